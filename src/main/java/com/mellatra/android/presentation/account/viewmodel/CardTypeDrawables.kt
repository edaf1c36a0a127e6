/*
 * Links each card brand to its drawable resource, so a detected CardTypes value can be turned into
 * the icon to show.
 */
package com.mellatra.android.presentation.account.viewmodel

import com.mellatra.android.R

enum class CardTypeDrawables(val drawable: Int) {
    AMEX(R.drawable.ic_amex),
    DINERS(R.drawable.ic_diners_club),
    DISCOVER(R.drawable.ic_discover_card),
    JCB(R.drawable.ic_jcb_card),
    MASTER(R.drawable.ic_vector_mastercard),
    VISA(R.drawable.ic_visa);

    companion object {
        /**
         * Returns the drawable of the entry with the same name. The when has no else branch, so a
         * new CardTypes constant will not compile until it gets a branch here.
         */
        fun drawCardFromType(type: CardTypes): Int {
            return when (type) {
                CardTypes.AMEX -> AMEX.drawable
                CardTypes.DINERS -> DINERS.drawable
                CardTypes.DISCOVER -> DISCOVER.drawable
                CardTypes.JCB -> JCB.drawable
                CardTypes.MASTER -> MASTER.drawable
                CardTypes.VISA -> VISA.drawable
            }
        }
    }
}
