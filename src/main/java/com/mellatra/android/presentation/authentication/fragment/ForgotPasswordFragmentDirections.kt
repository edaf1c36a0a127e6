/*
 * Supplies navigation directions for the forgot-password screen; both factories delegate to
 * LoginNavGraphDirections, so they build the same actions that graph defines.
 */
package com.mellatra.android.presentation.authentication.fragment

import androidx.navigation.NavDirections
import com.mellatra.android.LoginNavGraphDirections
import com.mellatra.android.data.order.model.GuestUserBody

class ForgotPasswordFragmentDirections private constructor() {
  companion object {
    /**
     * isGuest defaults to false, so callers passing only guestUserInfo get the non-guest variant.
     */
    fun actionLoginFragmentToCreatePasswordFragment(
      guestUserInfo: GuestUserBody,
      isGuest: Boolean = false
    ): NavDirections = LoginNavGraphDirections.actionLoginFragmentToCreatePasswordFragment(guestUserInfo, isGuest)

    fun showGenericDialog(): NavDirections = LoginNavGraphDirections.showGenericDialog()
  }
}
