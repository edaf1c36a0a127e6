/*
 * Maps one autocomplete prediction from snake_case JSON keys onto Kotlin properties. All fields
 * have non-null types, but Gson can still leave one null when its key is absent.
 */
package com.mellatra.android.data.location

import com.google.gson.annotations.SerializedName

data class Prediction(
    @SerializedName("description") val description: String,
    @SerializedName("matched_substrings") val matchedSubstrings: List<MatchedSubstrings>,
    @SerializedName("place_id") val place_id: String,
    @SerializedName("reference") val reference: String,
    @SerializedName("structured_formatting") val structuredFormatting: StructuredFormatting,
    @SerializedName("terms") val terms: List<Terms>,
    @SerializedName("types") val types: List<String>
)
