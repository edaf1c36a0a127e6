/*
 * Carries the "vendorid" and "authtoken" fields; the token is a var, so it can be assigned after
 * construction.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class TrayBody(
    @SerializedName("vendorid")
    val vendorId: Int,
    @SerializedName("authtoken")
    var authToken: String? = null
)
