/*
 * Gson model of one hero slide: desktop and mobile headings, a mobile image with alt text, colors,
 * an overlay flag, and call-to-action and learn-more links.
 */
package com.mellatra.android.data.drupal

import com.google.gson.annotations.SerializedName

/**
 * The defaults apply only when the class is built from Kotlin code; Gson finds no no-arg
 * constructor here, so it leaves absent keys null rather than empty strings. logClick and
 * logImpression are optional callbacks that return a Boolean.
 */
data class HeroResponseItem(
    @SerializedName("title")
    val title: String?,
    @SerializedName("sub_header")
    val subHeader: String?,
    @SerializedName("mobile_title")
    val mobileTitle: String?,
    @SerializedName("mobile_sub_header")
    val mobileSubHeader: String?,
    @SerializedName("image_mobile")
    val image: String?,
    @SerializedName("alt")
    val alt: String?,
    @SerializedName("background_color")
    val backgroundColor: String?,
    @SerializedName("hero_text_color")
    val heroTextColor: String?,
    @SerializedName("text_overlay_background")
    val textOverlayBackground: Boolean?,
    @SerializedName("cta_url")
    val ctaUrl: String?,
    @SerializedName("cta_text")
    val ctaText: String?,
    @SerializedName("link_accessibility_text")
    val linkAccessibilityText: String? = null,
    @SerializedName("logClick")
    val logClick: (() -> Boolean)? = null,
    @SerializedName("logImpression")
    val logImpression: (() -> Boolean)? = null,
    @SerializedName("field_learn_more_cta")
    val learnMoreCTAURL: String? = "",
    @SerializedName("field_learn_more_cta_1")
    val learnMoreCTA: String? = ""
)
