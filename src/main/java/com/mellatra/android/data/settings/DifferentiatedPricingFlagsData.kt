/*
 * Carries the differentiated pricing switch and two message lines. Both directions of conversion
 * to and from an org.json JSONObject pass through Gson text, so the same keys are written and
 * read.
 */
package com.mellatra.android.data.settings

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

data class DifferentiatedPricingFlagsData(
    @SerializedName("is_differentiated_pricing_enabled")
    val isDifferentiatedPricingEnabled: Boolean,
    @SerializedName("dp_message1_line1")
    val dpMessage1Line1: String,
    @SerializedName("dp_message1_line2")
    val dpMessage1Line2: String,
) {

    /**
     * The JSON text stored for these flags, under the SerializedName keys.
     */
    fun toJsonObject(): JSONObject = JSONObject(Gson().toJson(this))

    companion object {
        // Parses through the JSON string. fromJsonObject(toJsonObject()) gives back an equal
        // object, and a key absent from json leaves its field at Gson's default instead of
        // throwing.
        fun fromJsonObject(json: JSONObject): DifferentiatedPricingFlagsData =
            Gson().fromJson(json.toString(), DifferentiatedPricingFlagsData::class.java)
    }
}
