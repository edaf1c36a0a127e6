/*
 * Carries the error text that Gson maps from the JSON key error.
 */
package com.mellatra.android.data.authentication.model

import com.google.gson.annotations.SerializedName

data class LoginUserError(
    @SerializedName("error")
    val errorMessage: String
){
}
