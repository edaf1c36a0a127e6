/*
 * Returns the SHA-256 digest of the input's UTF-8 bytes as 64 lowercase hex characters.
 */
package com.mellatra.android.util

import java.security.MessageDigest

class CryptoUtils {

    companion object {

        fun getSha256Hash(input: String): String {
            val bytes = MessageDigest.getInstance("SHA-256").digest(input.toByteArray())
            var result = ""
            for (i in bytes.indices) {
                // %02x pads to two digits and prints a negative byte unsigned, e.g. -1 as ff.
                result += "%02x".format(bytes[i])
            }
            return result
        }
    }
}
