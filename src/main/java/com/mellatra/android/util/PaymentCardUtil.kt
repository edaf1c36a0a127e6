/*
 * Packs a card's number, expiry and security code into one delimited string, RSA-encrypts it with
 * the public key taken from a Base64 X.509 certificate, and returns the ciphertext as Base64.
 * Encryption failures give null, but certificate parsing runs before the try, so its exceptions
 * reach the caller.
 */
package com.mellatra.android.util

import android.util.Base64
import com.mellatra.android.data.payment.model.CreditCardBody
import java.io.ByteArrayInputStream
import java.security.PublicKey
import java.security.cert.CertificateFactory
import javax.crypto.Cipher

class PaymentCardUtil {
    companion object {
        private const val MANUAL_ENTRY_CODE = 'M'
        private const val EQUALS_SYMBOL = '='
        private const val COLON_SYMBOL = ':'
        fun getEncryptedCardData(creditCardBody: CreditCardBody, certificateString: String): String? {
            val cardNumber = creditCardBody.cardNumber
            // Keeps the characters from index 2 on, so a four-digit year such as "2027" becomes
            // "27"; a year shorter than two characters throws here.
            val year = creditCardBody.expiryYear.substring(2)
            val month = creditCardBody.expiryMonth
            val securityCode = creditCardBody.cvv
            // The layout is M, number, '=', year, month, ':', code; for example, number
            // 4111111111111111, year 2027, month 09 and code 123 give
            // "M4111111111111111=2709:123".
            val rawCardData =
                (MANUAL_ENTRY_CODE.toString()).plus(cardNumber).plus(EQUALS_SYMBOL).plus(year).plus(month)
                    .plus(COLON_SYMBOL).plus(securityCode)
            val publicKey = extractPublicKey(certificateString)
            return try {
                rawCardData.encryptData(publicKey)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * @param publicKey - PublicKey object extracted from a certificate
         * @return Base64 string representation of the encrypted data
         */
        fun String.encryptData(publicKey: PublicKey): String {
            // OAEP with SHA-1 caps the plaintext at the key length in bytes minus 42, which is 214
            // bytes for a 2048-bit key; longer input fails in doFinal.
            val cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, publicKey)
            // NO_WRAP keeps the encoded ciphertext on a single line.
            return Base64.encode(cipher.doFinal(toByteArray()), Base64.NO_WRAP).toString(Charsets.UTF_8)
        }

        /**
         * @param certificateString is a base 64 string representation of an X.509 certificate
         * @return PublicKey object that is extracted from the certificate string provided
         *
         */
        private fun extractPublicKey(certificateString: String): PublicKey {
            val certBytes: ByteArray = Base64.decode(certificateString.toByteArray(), Base64.DEFAULT)
            val certStream = ByteArrayInputStream(certBytes)
            val certFactory = CertificateFactory.getInstance("X.509")
            val cert = certFactory.generateCertificate(certStream)
            certStream.close()
            return cert.publicKey
        }
    }
}
