/*
 * Maps one selected option read from JSON by Gson.
 */
package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName

/**
 * Timestamp has no default, so no no-argument constructor exists. Unless an instance creator is
 * registered, Gson builds the object without running the constructor, and missing keys come out
 * null.
 */
data class SelectedOptions(@SerializedName("chainOptionId"   ) val chainOptionId   : Long?       = null,
                           @SerializedName("canonicalName"   ) val canonicalName   : String?     = null,
                           @SerializedName("description"     ) val description     : String?     = null,
                           @SerializedName("type"            ) val type            : String?     = null,
                           @SerializedName("optionPrice"     ) val optionPrice     : Double?     = null,
                           @SerializedName("quantity"        ) val quantity        : Int?        = null,
                           @SerializedName("timestamp"       ) val timestamp       : Timestamp?)
