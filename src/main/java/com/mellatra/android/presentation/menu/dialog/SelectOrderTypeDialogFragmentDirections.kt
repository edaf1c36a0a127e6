/*
 * Builds the navigation action that opens the order-type dialog by forwarding every argument to
 * the nav-graph's generated directions. The private constructor leaves the companion function as
 * the only entry point. Callers who omit the last four arguments get the DEFAULT request key,
 * green colors for both buttons and an enabled delivery button. bottomText is the only nullable
 * text, and it ends up as the dialog's underlined link.
 */
package com.mellatra.android.presentation.menu.dialog

import androidx.navigation.NavDirections
import com.mellatra.android.SelectOrderTypeDialogNavGraphDirections
import com.mellatra.android.presentation.error.GenericDialogKey
import com.mellatra.android.presentation.error.PositiveButtonColors

class SelectOrderTypeDialogFragmentDirections private constructor() {
    companion object {
        @Suppress("LongParameterList") // OK to violate this time
        fun showSelectOrderTypeDialog(
            title: String,
            message: String,
            leftButtonText: String,
            leftButtonContentDescription: String,
            rightButtonText: String,
            rightButtonContentDescription: String,
            bottomText: String?,
            closeCtaContentDescription:String,
            locationSource:String,
            requestKey: GenericDialogKey = GenericDialogKey.DEFAULT,
            leftButtonColor: PositiveButtonColors = PositiveButtonColors.GREEN,
            rightButtonColor: PositiveButtonColors = PositiveButtonColors.GREEN,
            isDaasAvailable:Boolean=true
        ): NavDirections =
            SelectOrderTypeDialogNavGraphDirections.showSelectOrderTypeDialog(
                title,
                message,
                leftButtonText,
                leftButtonContentDescription,
                rightButtonText,
                rightButtonContentDescription,
                bottomText,
                closeCtaContentDescription,
                locationSource,
                requestKey,
                leftButtonColor = leftButtonColor,
                rightButtonColor = rightButtonColor,
                isDaasAvailable=isDaasAvailable)
    }
}
