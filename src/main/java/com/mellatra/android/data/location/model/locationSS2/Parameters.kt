/*
 * Carries a location's operational settings, mapped from JSON by Gson through the serialized
 * names; every field is nullable, so a key absent from the payload arrives as null, and Java
 * serialization succeeds only if the nested handoff and order-ahead types are Serializable too.
 */
package com.mellatra.android.data.location.model.locationSS2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Parameters(
    @SerializedName("bufferLengthMinutes") val bufferLengthMinutes: Int?,
    @SerializedName("daasPickupInstructions") val daasPickupInstructions: String?,
    @SerializedName("dineinCapacity") val dineinCapacity: Int?,
    @SerializedName("handoffModes") val handoffModes: HandoffModes?,
    @SerializedName("kioskGroupId") val kioskGroupId: String?,
    @SerializedName("orderAheadResetMobile") val orderAheadResetMobile: OrderAheadResetMobile?,
    @SerializedName("orderAheadResetWeb") val orderAheadResetWeb: OrderAheadResetWeb?,
    @SerializedName("pickupPrepDurationSeconds") val pickupPrepDurationSeconds: Int?
)  : Serializable
