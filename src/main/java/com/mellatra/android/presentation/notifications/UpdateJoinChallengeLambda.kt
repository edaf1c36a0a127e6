/*
 * Records the card as edited in the adapter's map, keyed by card id, then redraws the selected
 * row.
 */
package com.mellatra.android.presentation.notifications

import com.mellatra.android.data.notifications.model.CustomContentCard
import kotlin.jvm.internal.Ref

class UpdateJoinChallengeLambda(
    private val adapter: NotificationInboxItemAdapter,
    private val customContentCard: CustomContentCard,
    private val selectedIndex: Ref.ObjectRef<Int>
) {
    operator fun invoke() {
        adapter.editedItemsMap[customContentCard.card.id] = customContentCard.card
        // selectedIndex is a shared mutable holder read at call time. A null element throws here.
        adapter.notifyItemChanged(selectedIndex.element!!)
    }
}
