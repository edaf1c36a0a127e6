/*
 * Holds the region list read from JSON; an absent key leaves it empty.
 */
package com.mellatra.android.data.location.model.regionSS2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Data(
    @SerializedName("regions")
    val regions: List<Regions> = arrayListOf()
) : Serializable
