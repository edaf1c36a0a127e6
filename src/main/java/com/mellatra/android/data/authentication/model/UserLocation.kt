/*
 * Holds one location record as Gson reads it from JSON. Each property is bound to its snake_case
 * key through @SerializedName, so the Kotlin names can differ from the wire names. The outer class
 * nests three smaller records for hours, image variants and delivery tiers, which Gson fills from
 * nested objects and arrays in the same pass. Every property is nullable and has no default, so a
 * key missing from the JSON leaves that property null and callers must check each one before use.
 */
package com.mellatra.android.data.authentication.model

import com.google.gson.annotations.SerializedName

/**
 * As a data class, two instances are equal only when every field matches, including the nested
 * lists and the untyped locationError. Gson picks locationError's runtime type from the JSON: an
 * object becomes a map, an array a list, a number a Double and text a String, so reading code must
 * check its type first. The two coordinates are separate Doubles, and either one may be null on
 * its own.
 */
data class UserLocation(
    @SerializedName("asap_ordering")
    val asapOrdering: Boolean?,
    @SerializedName("city")
    val city: String?,
    @SerializedName("contact_tracing_message")
    val contactTracingMessage: String?,
    @SerializedName("cross_street")
    val crossStreet: String?,
    @SerializedName("curbside_custom_message")
    val curbsideCustomMessage: String?,
    @SerializedName("curbside_phone_number")
    val curbsidePhoneNumber: String?,
    @SerializedName("daas_bsp_enabled")
    val daasBspEnabled: Boolean?,
    @SerializedName("daas_pickup_instructions")
    val daasPickupInstructions: String?,
    @SerializedName("daas_prep_time")
    val daasPrepTime: Int?,
    @SerializedName("delivery_tiers")
    val deliveryTiers: List<DeliveryTier?>?,
    @SerializedName("driveup_custom_message")
    val driveupCustomMessage: String?,
    @SerializedName("driveup_phone_number")
    val driveupPhoneNumber: String?,
    @SerializedName("extref")
    val extref: String?,
    @SerializedName("fraud_flag")
    val fraudFlag: Boolean?,
    @SerializedName("id")
    val id: Int?,
    @SerializedName("images")
    val images: List<Image?>?,
    @SerializedName("is_android_available")
    val isAndroidAvailable: Boolean?,
    @SerializedName("is_available")
    val isAvailable: Boolean?,
    @SerializedName("is_contact_tracing_available")
    val isContactTracingAvailable: Boolean?,
    @SerializedName("is_curbside_available")
    val isCurbsideAvailable: Boolean?,
    @SerializedName("is_daas_available")
    val isDaasAvailable: Boolean?,
    @SerializedName("is_demo")
    val isDemo: Boolean?,
    @SerializedName("is_driveup_available")
    val isDriveupAvailable: Boolean?,
    @SerializedName("is_high_confusion_shack")
    val isHighConfusionShack: Boolean?,
    @SerializedName("is_ios_available")
    val isIosAvailable: Boolean?,
    @SerializedName("is_kiosk_available")
    val isKioskAvailable: Boolean?,
    @SerializedName("is_koala_available")
    val isKoalaAvailable: Boolean?,
    @SerializedName("is_order_ahead_available")
    val isOrderAheadAvailable: Boolean?,
    @SerializedName("is_oss_available")
    val isOssAvailable: Boolean?,
    @SerializedName("is_walkup_available")
    val isWalkupAvailable: Boolean?,
    @SerializedName("location_coordsX")
    val locationCoordsX: Double?,
    @SerializedName("location_coordsY")
    val locationCoordsY: Double?,
    @SerializedName("location_error")
    val locationError: Any?,
    @SerializedName("location_hours")
    val locationHours: LocationHours?,
    @SerializedName("location_name")
    val locationName: String?,
    @SerializedName("location_ncr_id")
    val locationNcrId: String?,
    @SerializedName("location_olo_id")
    val locationOloId: Int?,
    @SerializedName("order_confirmation_message")
    val orderConfirmationMessage: String?,
    @SerializedName("phone")
    val phone: String?,
    @SerializedName("state")
    val state: String?,
    @SerializedName("street_address")
    val streetAddress: String?,
    @SerializedName("supports_online_ordering")
    val supportsOnlineOrdering: Boolean?,
    @SerializedName("timezone")
    val timezone: String?,
    @SerializedName("walkup_custom_message")
    val walkupCustomMessage: String?,
    @SerializedName("walkup_phone_number")
    val walkupPhoneNumber: String?,
    @SerializedName("zip")
    val zip: String?
) {
    // start and end stay as raw strings. Nothing here parses them or ties them to the outer
    // timezone field, so any time math must do both itself.
    data class LocationHours(
        @SerializedName("end")
        val end: String?,
        @SerializedName("start")
        val start: String?
    )

    // Each size variant is its own nullable string, so one image may carry some sizes and lack
    // others. A caller picking a size needs a fallback.
    data class Image(
        @SerializedName("image")
        val image: String?,
        @SerializedName("image_lg")
        val imageLg: String?,
        @SerializedName("image_md")
        val imageMd: String?,
        @SerializedName("image_sm")
        val imageSm: String?,
        @SerializedName("image_xlg")
        val imageXlg: String?
    )

    // amount and subtotalMinimum arrive as strings, not numbers. Comparing a cart total against
    // subtotalMinimum therefore means parsing first, and a malformed value only fails at that
    // point. The outer list is typed List<DeliveryTier?>, so a null entry in the JSON array stays
    // as a null element.
    data class DeliveryTier(
        @SerializedName("amount")
        val amount: String?,
        @SerializedName("fee_type")
        val feeType: String?,
        @SerializedName("id")
        val id: Int?,
        @SerializedName("location")
        val location: Int?,
        @SerializedName("subtotal_minimum")
        val subtotalMinimum: String?
    )
}
