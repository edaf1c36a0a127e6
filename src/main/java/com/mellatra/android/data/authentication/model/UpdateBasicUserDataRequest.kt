/*
 * Request body with an optional first name, last name and new password, where newPassword goes
 * under the "password" key.
 */
package com.mellatra.android.data.authentication.model

import com.google.gson.annotations.SerializedName

data class UpdateBasicUserDataRequest(
    @SerializedName("first_name")
    val firstName: String? = null,

    @SerializedName("last_name")
    val lastName: String? = null,

    @SerializedName("password")
    var newPassword: String? = null,
)
