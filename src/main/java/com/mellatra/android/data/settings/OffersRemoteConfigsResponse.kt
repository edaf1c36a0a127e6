/*
 * Holds offer remote config: a display flag, an optional Lottie host URL, and string-to-string
 * maps of Lottie files and icons.
 */
package com.mellatra.android.data.settings

import com.google.gson.annotations.SerializedName
import java.util.HashMap

data class OffersRemoteConfigsResponse(
    @SerializedName("show_new_offers")
    val showNewOffers: Boolean,
    @SerializedName("lottie_host_url")
    val lottieHostUrl: String?,
    @SerializedName("lottie_files")
    val lottieFiles: HashMap<String, String>,
    @SerializedName("icons")
    val icons: HashMap<String, String>,
)
