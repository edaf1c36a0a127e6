package com.mellatra.android.util.ui

import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.TextWatcher

import com.google.i18n.phonenumbers.AsYouTypeFormatter
import com.google.i18n.phonenumbers.PhoneNumberUtil

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * This TextWatcher attempts to format phone numbers as they're typed (if possible), based on
 * their country code.
 *
 * Currently the following limitations exist:
 * - Deleting formatted phone numbers doesn't work properly: it will stop formatting as soon
 * as any formatting characters (e.g. "-") are removed.
 *
 * @constructor Creates a [TextWatcher] instance and implicitly initializes a formatter which
 * automatically formats numbers based on the given default country.
 */
open class PhoneNumberFormattingTextWatcher(
    defaultCountry: String = "US"
) : TextWatcher {

    /** When true, no formatting is performed. */
    private var isFormattingStopped = false

    /**
     * Formatter used to format a phone number as the user enters digits. It is constructed for the
     * specified default country.
     */
    private val formatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(defaultCountry)

    /** Active Flag used to track whether changes made as part of the text watcher are being
     * applied, so unnecessary recursive calls can be ignored. */
    private var isSelfChange = false

    private val _phoneNumberErrorFlow = MutableSharedFlow<Boolean>(replay = 1)
    val phoneNumberErrorFlow = _phoneNumberErrorFlow.asSharedFlow()

    /**
     * Format the given [number] for presentation in the [EditText]. Non-digit characters are
     * dropped and each digit is input to a freshly cleared [formatter]; blank input is returned
     * unchanged.
     */
    fun format(number: String): String = number
        .takeIf(String::isNotBlank)
        ?.filter(Char::isDigit)
        ?.also { formatter.clear() }
        ?.fold(String()) { _, char -> formatter.inputDigit(char).orEmpty() }
        ?: number

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) =
        run {
            // count here is the number of old characters about to be replaced. Deleting a
            // separator means the user is editing the formatting by hand.
            if (!isSelfChange && !isFormattingStopped && count > 0 && hasSeparator(s, start, count)) {
                stopFormatting()
            }
        }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) =
        run {
            // count here is the number of newly inserted characters, so typing a separator also
            // stops formatting.
            if (!isSelfChange && !isFormattingStopped && count > 0 && hasSeparator(s, start, count)) {
                stopFormatting()
            }
        }

    @Synchronized
    override fun afterTextChanged(s: Editable) {
        when {
            isFormattingStopped -> {
                // Formatting resumes only once the field has been emptied.
                isFormattingStopped = s.length != 0
            }

            // s.replace below triggers these callbacks again synchronously, and this flag makes
            // them ignore that nested change.
            isSelfChange -> Unit
            else -> {
                val formatted = format(s.toString())
                // Replacing only on a difference avoids rewriting text that is already formatted.
                if (s.toString() != formatted) {
                    isSelfChange = true
                    s.replace(0, s.length, formatted)
                    isSelfChange = false
                }
            }
        }
    }

    /** Stops phone number formatting for the phone number and reset the formatter. */
    private fun stopFormatting() {
        isFormattingStopped = true
        formatter.clear()
    }


    /*
  * Returns true if the [count] characters of [s] starting at [start] contain any separator
  * (non-dialable) characters.
  */
    private fun hasSeparator(s: CharSequence, start: Int, count: Int): Boolean {
        (start until start + count).forEach { i ->
            if (!PhoneNumberUtils.isNonSeparator(s[i])) {
                // A separator is any character that isNonSeparator rejects, such as '-', ' ' or
                // '('.
                return true
            }
        }
        return false
    }

}
