/*
 * Wraps a session result and accepts either "result" or "data" as its JSON key.
 */
package com.mellatra.android.data.payment.model

import com.google.gson.annotations.SerializedName

data class HPCSessionResponse (
        @SerializedName("result", alternate = ["data"])
        val result: HPCSessionResult
)
