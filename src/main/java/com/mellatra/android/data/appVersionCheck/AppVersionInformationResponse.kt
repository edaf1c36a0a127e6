/*
 * Top-level JSON wrapper; Gson maps only its "Android" key onto the Android entry.
 */
package com.mellatra.android.data.appVersionCheck

import com.google.gson.annotations.SerializedName

data class AppVersionInformationResponse(
    @SerializedName("Android")
    val android: AndroidVersionInformation,
)
