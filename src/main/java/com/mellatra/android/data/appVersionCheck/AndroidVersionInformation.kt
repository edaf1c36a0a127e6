/*
 * Holds the Android entry of the version-check JSON, with Gson mapping each snake_case key onto a
 * field.
 */
package com.mellatra.android.data.appVersionCheck

import com.google.gson.annotations.SerializedName

data class AndroidVersionInformation(
    @SerializedName("version_code")
    val version_code: Int,
    @SerializedName("update_required")
    val update_required: Int,
    @SerializedName("display_message")
    val display_message: String,
    @SerializedName("app_store_link")
    val app_store_link: String,
) {
    fun isUpdateRequired(): Boolean {
        // Only exactly 1 means required; 0 or any other integer gives false.
        return update_required == 1
    }
}
