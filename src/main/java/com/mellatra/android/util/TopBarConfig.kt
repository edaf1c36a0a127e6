package com.mellatra.android.util

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * Bundles the screen-specific top bar views used to render the shared top bar.
 *
 * @property menusImageViewContainer Container for the menu image view.
 * @property bagContainer Container for the bag view.
 * @property orderInfoContainer Container for order information.
 * @property orderModeTextView [TextView] that displays the order mode.
 * @property orderLocationTextView [TextView] that displays the order location.
 * @property orderTimeTextView [TextView] that displays the order time.
 * @property bellContainer Optional container for the bell icon on pages where it appears.
 * @property mellaTraLogo Optional Shake Shack logo view that can be part of the top bar.
 * @property bellBadgeCounter Optional [TextView] displaying the bell badge counter.
 * @property bagBadgeCounter Optional [TextView] displaying the bag badge counter.
 */
data class TopBarConfig(
    val menusImageViewContainer: View,
    val bagContainer: View,
    val orderInfoContainer: View,
    val orderNowCtaContainer: View,
    val orderNowCta: View?,
    val orderModeTextView: TextView,
    val orderLocationTextView: TextView,
    val orderTimeTextView: TextView,
    val bellContainer: View? = null,
    val mellaTraLogo: ImageView? = null,
    val bellBadgeCounter: TextView? = null,
    val bagBadgeCounter: TextView? = null,
)
