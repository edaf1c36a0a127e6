/*
 * Matched span within a text, given as an offset and a length.
 */
package com.mellatra.android.data.location

import com.google.gson.annotations.SerializedName

data class MatchedSubstrings(
        @SerializedName("length") val length: Int,
        @SerializedName("offset") val offset: Int
)
