package com.mellatra.android.presentation.checkout.order

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.mellatra.android.R
import com.mellatra.android.databinding.FragmentDeliveryOrderTrackingBinding
import com.mellatra.android.presentation.home.ItemBadgeUtility
import com.mellatra.android.util.Utils
import com.mellatra.android.util.show

/**
 * Updates the notification bell UI in the delivery order tracking screen.
 *
 * This function is responsible for:
 * - Applying badge styling based on the provided [ItemBadgeUtility.Badge]
 * - Resizing the notification badge container
 * - Updating the badge count with optional animation
 * - Adjusting the bell icon layout
 * - Providing accessibility text for screen readers
 *
 * @param binding View binding of the delivery order tracking screen
 * @param badge Badge configuration containing width, height, and background drawable
 * @param numberLength Length of the numeric badge value
 * @param totalNotificationCount Total number of active notifications
 */
internal suspend fun DeliveryOrderTrackingFragment.updateBellCount(
    binding: FragmentDeliveryOrderTrackingBinding,
    badge: ItemBadgeUtility.Badge,
    numberLength: Int,
    totalNotificationCount: Int
) {

    // Size and background are reapplied on every call, even when the count is unchanged. A
    // numberLength of zero picks the default width, and any positive length picks the same
    // expanded width, whatever the digit count.
    binding.bellNotificationLayout.itemBadgeCounter.apply {

        /**
         * Apply layout dimensions defined inside the selected badge model.
         */
        layoutParams?.width =
            resources.getDimension(badge.width).toInt()

        layoutParams.height =
            resources.getDimension(badge.height).toInt()

        /**
         * Apply corresponding badge background drawable.
         */
        background = ContextCompat.getDrawable(
            requireContext(),
            badge.backgroundDrawable
        )

        /**
         * Ensure badge is visible.
         */
        show(this)

        /**
         * Adjust badge width based on badge text length.
         */
        if (numberLength == 0) {

            /**
             * Default icon size.
             */
            setBadgeViewWidth(getSizeInDp(DEFAULT_ICON_SIZE))

        } else {

            /**
             * Expanded icon size.
             */
            setBadgeViewWidth(getSizeInDp(EXPANDED_ICON_SIZE))
        }

        /**
         * Resize bell icon to match the badge.
         */
        resizeBellIcon()
    }

    // The content description is rebuilt on every call. totalNotificationCount both selects the
    // plural form and fills it, so 1 and 5 read differently.
    binding.apply {

        /**
         * If animations are enabled and badge value changed,
         * animate the badge number transition.
         * Otherwise update the badge count immediately.
         */
        if (Utils.isAnimationEnabled(requireContext())) {

            // Comparing the shown text with the new count skips both animations when the badge
            // already displays that number. For example, repeated updates with 3 do not shift the
            // bell again.
            if (
                bellNotificationLayout.itemBadgeCounter.text.toString()
                != totalNotificationCount.toString()
            ) {

                // The text is not assigned in this branch. Showing the new number is left to
                // startBadgeAnimation, run on the fragment's lifecycleScope.
                with(ItemBadgeUtility) {
                    bellNotificationLayout.itemBadgeCounter.startBadgeAnimation(
                        totalNotificationCount,
                        lifecycleScope
                    )
                }

                /**
                 * Shift the bell container downward.
                 */
                ItemBadgeUtility.shiftDownAnimation(
                    bellContainer,
                    null
                )
            }
        } else {

            // Without animation the text is always set, even if unchanged, and the bell container
            // is never shifted.
            bellNotificationLayout.itemBadgeCounter.text = totalNotificationCount.toString()
        }

        /**
         * Update accessibility description for bell notification.
         */
        bellContainer.contentDescription =
            bellNotificationLayout.itemBadgeCounter.resources.getQuantityString(
                R.plurals.accessibility_bell_icon_alert_state,
                totalNotificationCount,
                totalNotificationCount
            )
    }
}
