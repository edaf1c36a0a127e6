package com.mellatra.android.presentation.account.fragment

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Keeps the sheet pinned open: slide offsets are ignored, and any drag that starts is answered by
 * forcing the expanded state.
 */
class ReorderBottomSheetCallback(private val standardBottomSheetBehavior: BottomSheetBehavior<View>) :
    BottomSheetBehavior.BottomSheetCallback() {

    override fun onSlide(bottomSheet: View, slideOffset: Float) {

    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Dragging is not allowed to collapse the sheet; snap it back to expanded
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            standardBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
