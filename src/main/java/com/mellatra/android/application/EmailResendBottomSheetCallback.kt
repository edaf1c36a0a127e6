/*
 * Bottom-sheet callback bound to the behavior passed in: each drag start is answered by setting
 * that behavior back to expanded, and slide offsets are ignored.
 */
package com.mellatra.android.application

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class EmailResendBottomSheetCallback(
    private val standardBottomSheetBehavior: BottomSheetBehavior<View>
) :
    BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Keep the sheet expanded instead of letting the user drag it away
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            standardBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
}
