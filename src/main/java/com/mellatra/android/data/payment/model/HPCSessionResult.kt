/*
 * Holds the session key and certificate strings parsed from JSON.
 */
package com.mellatra.android.data.payment.model

import com.google.gson.annotations.SerializedName

data class HPCSessionResult (
        @SerializedName("sessionKey")
        val sessionKey: String,
        @SerializedName("certificate")
        val certificate: String
)
