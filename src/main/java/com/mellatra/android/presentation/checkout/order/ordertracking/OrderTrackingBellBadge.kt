/*
 * Shows the notification count badge over the bell icon: the badge is sized and given a background
 * from the chosen Badge style, made visible, its width set to the default size when numberLength
 * is 0 and the expanded size otherwise, then the bell is resized and the badge text filled in.
 */
package com.mellatra.android.presentation.checkout.order.ordertracking

import androidx.core.content.ContextCompat
import com.mellatra.android.R
import com.mellatra.android.databinding.FragmentOrderTrackingBinding
import com.mellatra.android.presentation.home.ItemBadgeUtility
import com.mellatra.android.util.show

private fun OrderTrackingFragment.showBellBadgeContent(
    binding: FragmentOrderTrackingBinding,
    totalNotificationCount: Int,
    badge: ItemBadgeUtility.Badge,
    numberLength: Int
) {
    val itemBadgeCounter = binding.bellNotificationLayout.itemBadgeCounter
    // Badge holds dimension resource ids; getDimension turns them into pixels, which toInt
    // truncates.
    itemBadgeCounter.layoutParams?.width = itemBadgeCounter.resources.getDimension(badge.width).toInt()
    itemBadgeCounter.layoutParams.height = itemBadgeCounter.resources.getDimension(badge.height).toInt()
    itemBadgeCounter.background = ContextCompat.getDrawable(requireContext(), badge.backgroundDrawable)
    show(itemBadgeCounter)
    setBadgeViewWidth(getSizeInDp(if (numberLength == 0) DEFAULT_ICON_SIZE else EXPANDED_ICON_SIZE))
    resizeBellIcon()
    updateBadgeText(binding, totalNotificationCount)
    // getQuantityString picks the plural form for the count and also formats the count into the
    // label.
    binding.bellContainer.contentDescription = resources.getQuantityString(
        R.plurals.accessibility_bell_icon_alert_state,
        totalNotificationCount,
        totalNotificationCount
    )
}
