/*
 * For users with an account, connects the fragment's content-card stream to handleContentCards
 * through an observer bound to the view lifecycle, then requests the feed subscription.
 */
package com.mellatra.android.presentation.checkout.order.ordertracking

import com.braze.models.cards.Card
import com.freelapp.flowlifecycleobserver.ObserverWhileResumedImpl
import kotlinx.coroutines.CoroutineScope

internal class ContentCardFeedSubscriber(
    private val fragment: OrderTrackingFragment
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // A null listener yields null, which fails the true check, so both steps are skipped.
        if (fragment.authenticationListener?.hasUserAccount() == true) {
            ObserverWhileResumedImpl(
                fragment.viewLifecycleOwner,
                fragment.contentCardViewModel.contentCards
            ) { cards: List<Card> ->
                fragment.handleContentCards(cards)
            }
            fragment.contentCardViewModel.subscribeToContentCardFeed()
        }
    }

}
