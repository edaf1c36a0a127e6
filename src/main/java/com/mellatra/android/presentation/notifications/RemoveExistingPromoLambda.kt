/*
 * Resets every card the adapter holds, passing each card's position and the card itself to
 * resetContentCard.
 */
package com.mellatra.android.presentation.notifications

class RemoveExistingPromoLambda(
    private val adapter: NotificationInboxItemAdapter
) {
    suspend operator fun invoke() {
        for ((index, card) in adapter.cards.withIndex()) {
            adapter.resetContentCard(index, card)
        }
    }
}
