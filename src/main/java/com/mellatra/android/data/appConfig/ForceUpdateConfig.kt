package com.mellatra.android.data.appConfig

/**
 * Holds force-update settings; only updateRequired equal to exactly 1 means an update is required.
 */
data class ForceUpdateConfig(
    val versionCode: String,
    val updateRequired: Int,
    val displayMessage: String,
    val appStoreLink: String
) {
    val isUpdateRequired: Boolean get() = updateRequired == 1
}
