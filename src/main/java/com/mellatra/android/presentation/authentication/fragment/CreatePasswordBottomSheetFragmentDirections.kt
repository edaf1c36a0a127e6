/*
 * Supplies navigation directions out of the create-password bottom sheet by delegating both of
 * them unchanged to LoginNavGraphDirections.
 */
package com.mellatra.android.presentation.authentication.fragment

import androidx.navigation.NavDirections
import com.mellatra.android.LoginNavGraphDirections
import com.mellatra.android.data.order.model.GuestUserBody

class CreatePasswordBottomSheetFragmentDirections private constructor() {
  companion object {
    /**
     * isGuest defaults to false when omitted.
     */
    fun actionLoginFragmentToCreatePasswordFragment(guestUserInfo: GuestUserBody, isGuest: Boolean = false):
        NavDirections = LoginNavGraphDirections.actionLoginFragmentToCreatePasswordFragment(guestUserInfo,
            isGuest)

    fun showGenericDialog(): NavDirections = LoginNavGraphDirections.showGenericDialog()
  }
}
