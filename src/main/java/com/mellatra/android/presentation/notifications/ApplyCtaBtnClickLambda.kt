/*
 * Maps a CTA type string to the adapter's item-click callback for one content card, so the action
 * can be held as an object and run later.
 */
package com.mellatra.android.presentation.notifications

import com.mellatra.android.R
import com.mellatra.android.data.notifications.model.CustomContentCard

class ApplyCtaBtnClickLambda(
    private val ctaType: String,
    private val adapter: NotificationInboxItemAdapter,
    private val customContentCard: CustomContentCard
) {
    operator fun invoke() {
        // The branches compare against resource strings fetched at call time. A ctaType that
        // matches neither does nothing, and a null onItemClick skips the call.
        when (ctaType) {
            adapter.context.getString(R.string.order_cta) -> {
                adapter.onItemClick?.invoke(
                    customContentCard.card,
                    false,
                    adapter.context.getString(R.string.order_cta)
                )
            }

            // Only this branch passes the card's isChallengeInitiator flag; the order branch
            // always passes false.
            adapter.context.getString(R.string.challenge_promo_cta) -> {
                adapter.onItemClick?.invoke(
                    customContentCard.card,
                    customContentCard.customContentCardData.isChallengeInitiator,
                    adapter.context.getString(R.string.challenge_promo_cta)
                )
            }
        }
    }
}
