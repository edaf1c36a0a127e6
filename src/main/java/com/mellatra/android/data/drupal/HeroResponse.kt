/*
 * Gson model of the hero payload: an optional item list and an autoplay-disable flag.
 */
package com.mellatra.android.data.drupal

import com.google.gson.annotations.SerializedName

data class HeroResponse(
    @SerializedName("items")
    val items: List<HeroResponseItem>?,
    @SerializedName("autoplay_disable")
    val autoplayDisable: Boolean?
)
