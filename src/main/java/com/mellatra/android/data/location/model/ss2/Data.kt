/*
 * Payload holding a single startTime string, read by Gson from that key.
 */
package com.mellatra.android.data.location.model.ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Data(
    @SerializedName("startTime") val startTime: String
) : Serializable
