/*
 * Gson maps the JSON "username" array of strings into userName.
 */
package com.mellatra.android.data.authentication.model

import com.google.gson.annotations.SerializedName

data class UserError(
    @SerializedName("username")
    val userName: List<String>
)
