/*
 * Matched span within a main text, given as an offset and a length.
 */
package com.mellatra.android.data.location

import com.google.gson.annotations.SerializedName

data class MainTextMatchedSubstrings(
        @SerializedName("length") val length: Int,
        @SerializedName("offset") val offset: Int
)
