/*
 * Wraps the object that Gson reads from the JSON key user.
 */
package com.mellatra.android.data.authentication.model

import com.google.gson.annotations.SerializedName

data class Error(
    @SerializedName("user")
    val userError: UserError
) {

}
