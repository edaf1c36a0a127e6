/*
 * Gson model of a plus code with its compound and global forms.
 */
package com.mellatra.android.data.location.model

import com.google.gson.annotations.SerializedName

data class PlusCode(
    @SerializedName("compound_code") val compoundCode: String,
    @SerializedName("global_code") val globalCode: String,
)
