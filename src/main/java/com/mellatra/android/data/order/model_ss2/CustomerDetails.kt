/*
 * Holds a customer's contact fields under Gson JSON keys; every field is nullable with a null
 * default, so partial records are allowed.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CustomerDetails(
    @SerializedName("emailAddress")
    val emailAddress: String? = null,
    @SerializedName("firstName")
    val firstName: String? = null,
    @SerializedName("lastName")
    val lastName: String? = null,
    @SerializedName("phoneNumber")
    val phoneNumber: String? = null
) : Serializable {

}
