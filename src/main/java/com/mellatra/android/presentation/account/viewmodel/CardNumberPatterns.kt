/*
 * Holds one anchored regular expression per card brand, each matching a whole digit string by its
 * leading prefix.
 */
package com.mellatra.android.presentation.account.viewmodel

enum class CardNumberPatterns(val pattern: String) {
    AMEX("^3[47][0-9]{1,13}$"),
    DINERS("^3[068][0-9]{1,14}$"),
    DISCOVER("^6(?:011|5[0-9]{2})[0-9]{3,}$"),
    JCB("^(?:2131|1800|35[0-9]{3})[0-9]{3,}$"),
    MASTER("^5[1-5][0-9]{1,14}$"),
    VISA("^4[0-9]{1,18}$")

}
