/*
 * Forwards a tapped content card and its challenge-initiator flag to the fragment's onCardClicked.
 */
package com.mellatra.android.presentation.notifications

import com.braze.models.cards.Card

public fun NotificationInboxFragment.handleContentCardClicked(
    card: Card,
    isChallengeInitiator: Boolean
) {
    onCardClicked(card, isChallengeInitiator)
}
