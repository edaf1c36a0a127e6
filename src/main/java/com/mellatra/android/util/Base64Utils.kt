package com.mellatra.android.util

import android.util.Base64

object Base64Utils {

    /**
     * Encodes "token:password" as one line of Base64, the form of an HTTP Basic credential.
     */
    fun convertToBase64String(token: String, password: String): String =
        Base64.encodeToString("$token:$password".toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
}
