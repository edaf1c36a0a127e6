/*
 * Gson request body for a profile update where every field is nullable and defaults to null; the
 * ss2 mapping drops groups whose fields are all null.
 */
package com.mellatra.android.data.authentication.model

import com.google.gson.annotations.SerializedName

open class ProfileUpdateBody(
    @SerializedName("firstName")
    val firstName: String? = null,
    @SerializedName("lastName")
    val lastName: String? = null,
    @SerializedName("birthday")
    var birthday: String? = null,
    @SerializedName("phoneNumber")
    val phoneNumber: String? = null,
    @SerializedName("allergens")
    val allergens: List<Long>? = null,
    @SerializedName("emailaddress")
    val emailAddress: String? = null
)
