/*
 * Bottom sheet callback that snaps the sheet back to fully expanded whenever a drag begins, so it
 * cannot be dragged partway.
 */
package com.mellatra.android.presentation.checkout

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class TippingBottomSheetCallback(
    private val standardBottomSheetBehavior: BottomSheetBehavior<View>
) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Only dragging is intercepted; settling, collapsed and hidden states pass through.
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            standardBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // do nothing
    }

}
