/*
 * Saves an edited content card under its card id in the adapter's map, then redraws the selected
 * row.
 */
package com.mellatra.android.presentation.notifications

import com.mellatra.android.data.notifications.model.CustomContentCard
import kotlin.jvm.internal.Ref

internal fun NotificationInboxItemAdapter.updateContentCardPromo(
    it: CustomContentCard,
    selectedIndex: Ref.ObjectRef<Int?>
) {
    editedItemsMap[it.card.id] = it.card
    // selectedIndex must already hold a row index; a null index throws here.
    notifyItemChanged(selectedIndex.element!!)
}
