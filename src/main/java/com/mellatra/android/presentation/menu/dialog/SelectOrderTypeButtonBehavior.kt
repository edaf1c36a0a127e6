/*
 * Callbacks for the pick-up, delivery and dismiss buttons; implementations must be Serializable.
 */
package com.mellatra.android.presentation.menu.dialog

import java.io.Serializable

interface SelectOrderTypeButtonBehavior : Serializable {
    fun onPickUpCTAClick()
    fun onDeliveryCTAClick()
    fun onDismissCTAClick()
}
