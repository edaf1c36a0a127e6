/*
 * Inner object of an update reply, where Gson maps the capitalised Status key to a nullable
 * string.
 */
package com.mellatra.android.data.profile.ss2

import com.google.gson.annotations.SerializedName

data class PutCustomerSubscription(
    @SerializedName(value = "Status") val status: String? = null
)
