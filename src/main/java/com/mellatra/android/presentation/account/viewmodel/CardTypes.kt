/*
 * Lists the supported card brands, each with a type string and an optional Google Pay network
 * identifier, and Gson maps JSON names to constants through SerializedName. The companion maps a
 * drawable resource id back to a brand and collects the Google Pay identifiers.
 */
package com.mellatra.android.presentation.account.viewmodel

import com.google.gson.annotations.SerializedName

enum class CardTypes(val type: String, val googlePayIdentifier: String? = null) {
    @SerializedName("Amex")
    AMEX("Amex", "AMEX"),

    @SerializedName("Dinersclub")
    DINERS("Dinersclub"),

    @SerializedName("Discover")
    DISCOVER("Discover", "DISCOVER"),

    /**
     * Gson reads and writes "Jcb" for this constant while type holds "JCB Card", so the two
     * strings are not interchangeable.
     */
    @SerializedName("Jcb")
    JCB("JCB Card", "JCB"),

    @SerializedName("Mastercard")
    MASTER("Mastercard", "MASTERCARD"),

    @SerializedName("Visa")
    VISA("Visa", "VISA")
    ;


    companion object {
        /**
         * Checks the ids in declaration order and returns the first match. Any id that matches
         * none, such as 0, falls back to DISCOVER.
         */
        fun drawCardTypeFromDrawable(typeDrawables: Int): CardTypes {
            if (typeDrawables == CardTypeDrawables.AMEX.drawable)
                return AMEX
            if (typeDrawables == CardTypeDrawables.DINERS.drawable)
                return DINERS
            if (typeDrawables == CardTypeDrawables.DISCOVER.drawable)
                return DISCOVER
            if (typeDrawables == CardTypeDrawables.JCB.drawable)
                return JCB
            if (typeDrawables == CardTypeDrawables.MASTER.drawable)
                return MASTER
            if (typeDrawables == CardTypeDrawables.VISA.drawable)
                return VISA
            return DISCOVER
        }

        // Card types without a Google Pay identifier are skipped.
        fun googlePayIdentifiers(): List<String> =
            values().mapNotNull { it.googlePayIdentifier }
    }

}
