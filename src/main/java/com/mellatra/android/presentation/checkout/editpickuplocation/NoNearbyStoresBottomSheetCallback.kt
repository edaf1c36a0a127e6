/*
 * Stops a bottom sheet from being dragged away. Each time the watched sheet enters the dragging
 * state, the supplied behavior is set back to expanded. Slide progress is ignored.
 */
package com.mellatra.android.presentation.checkout.editpickuplocation

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class NoNearbyStoresBottomSheetCallback(private val standardBottomSheetBehavior: BottomSheetBehavior<View>) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            standardBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // no-op
    }
}
