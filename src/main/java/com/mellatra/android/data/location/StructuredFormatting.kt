package com.mellatra.android.data.location

import com.google.gson.annotations.SerializedName

/**
 * A place prediction's text split in two: the main text (the street line) with the spans of it that
 * matched the input, and the secondary text (city, state...).
 */
data class StructuredFormatting(
    @SerializedName("main_text") val mainText: String,
    @SerializedName("main_text_matched_substrings") val mainTextMatchedSubstrings: List<MainTextMatchedSubstrings>?,
    @SerializedName("secondary_text") val secondaryText: String,
)
