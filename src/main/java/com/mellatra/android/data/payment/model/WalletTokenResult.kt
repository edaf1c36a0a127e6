/*
 * Gson model for the permanent and transient session data; Gson leaves either null when its key is
 * missing.
 */
package com.mellatra.android.data.payment.model

import com.google.gson.annotations.SerializedName

data class WalletTokenResult(
    @SerializedName("permanentSession")
    val permanentSession: SessionData?,
    @SerializedName("transientSession")
    val transientSession: SessionData?
)
