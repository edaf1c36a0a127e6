/*
 * Callback for taps on a card row's terms text or its link call-to-action, with the row position.
 */
package com.mellatra.android.presentation.notifications

import android.widget.TextView
import com.braze.models.cards.Card

interface TermsAndCondListener {
    fun onTermsAndCondClicked(termsTv: TextView, termsLinkText: String, position: Int, card: Card)
    fun onLinkCTAClicked(termsLinkText: String, position: Int)
}
