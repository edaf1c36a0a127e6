/*
 * Gson target that unwraps the location list sent under "result".
 */
package com.mellatra.android.data.location

import com.google.gson.annotations.SerializedName

data class LocationListResponse(@SerializedName("result") val locations: List<Location>)
