/*
 * Holds stateless, independent checks for form input: names, phone numbers, emails, birthdays,
 * card numbers and expiry dates, and gift card numbers and PINs. Each check is reached through the
 * companion object and returns true only when the input passes.
 */
package com.mellatra.android.util

import android.text.TextUtils
import android.util.Patterns
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeParseException
import java.util.regex.Pattern

class ValidationUtils {
    companion object {
        fun validateName(name: String): Boolean {
            // Surrounding whitespace is not counted, so " a " fails and "Al" passes.
            return (name.isNotEmpty() && TextUtils.getTrimmedLength(name) >= 2)
        }
        fun validatePhoneNumber(phoneNumber: String): Boolean {
            // Spaces, dashes and parentheses are dropped, so "(555) 123-4567" keeps ten digits and
            // passes, while a leading country code makes eleven and fails.
            val numbersOnly = PhoneNumberUtil.normalizeDigitsOnly(phoneNumber)
            return (numbersOnly.length == 10)
        }
        fun validateEmail(email: String): Boolean {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches()
        }
        fun validateBirthday(birthday: String): Boolean {
            try {
                // Only the ISO yyyy-MM-dd form parses, such as "1990-04-15".
                LocalDate.parse(birthday)
                return true
            } catch (e: DateTimeParseException) {
                return false
            }
        }
        // Luhn checksum
        fun validateCreditCardNumber(cardNumber: String): Boolean {
            if (cardNumber.length !in 13..19) return false
            var sum = 0
            var alternate = false
            for (i in cardNumber.length - 1 downTo 0) {
                var n = Integer.parseInt(cardNumber.substring(i, i + 1))
                if (alternate) {
                    n *= 2
                    if (n > 9) {
                        // This equals summing the digits of the doubled value: 7 doubled is 14,
                        // and 14 % 10 + 1 = 5 = 1 + 4.
                        n = n % 10 + 1
                    }
                }
                sum += n
                alternate = !alternate
            }
            // For "4111111111111111", the undoubled 1s give 8, the doubled 1s give 14 and the
            // doubled 4 gives 8, so the sum is 30 and the number passes.
            return sum % 10 == 0
        }
        fun validateCreditCardExpDate(expDate: String): Boolean {
            val pattern: Pattern = Pattern.compile("^\\d{2}/\\d{4}$")
            val currentDateTime: LocalDateTime = LocalDateTime.now()
            var creditCardExpiredDate: List<String> = expDate.split("/")
            return if (pattern.matcher(expDate).matches()) {
                // && binds tighter than ||, so a later year passes, or the same year passes when
                // the month is not earlier than the current one.
                Integer.parseInt(creditCardExpiredDate[1]) > currentDateTime.year
                        || Integer.parseInt(creditCardExpiredDate[0]) >= currentDateTime.monthValue
                        && Integer.parseInt(creditCardExpiredDate[1]) == currentDateTime.year
            } else {
                false
            }
        }
        fun validateGiftCardNumber(cardNumber: String): Boolean {
            // Only the length is checked, 12 to 19 inclusive.
            return (cardNumber.length in 12..19)
        }
        fun validateGiftCardPin(cardNumber: String): Boolean {
            // Despite the parameter name, this checks a PIN's length, 4 to 6 inclusive.
            return (cardNumber.length in 4..6)
        }
    }
}
