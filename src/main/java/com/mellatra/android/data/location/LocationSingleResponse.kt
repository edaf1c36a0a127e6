/*
 * Gson target that unwraps a single location sent under "result".
 */
package com.mellatra.android.data.location

import com.google.gson.annotations.SerializedName

data class LocationSingleResponse(@SerializedName("result") val location: Location)
