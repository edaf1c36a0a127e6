/*
 * Supplies navigation directions out of the create-account screen: one plain action to the
 * forgot-password destination, while the create-password and generic-dialog directions pass
 * through unchanged to LoginNavGraphDirections.
 */
package com.mellatra.android.presentation.authentication.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mellatra.android.LoginNavGraphDirections
import com.mellatra.android.R
import com.mellatra.android.data.order.model.GuestUserBody

class CreateAccountFragmentDirections private constructor() {
  companion object {
    fun actionCreateAccountFragmentToForgotPasswordFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_create_account_fragment_to_forgot_password_fragment)

    /**
     * isGuest defaults to false, so callers passing only guestUserInfo navigate as a non-guest.
     */
    fun actionLoginFragmentToCreatePasswordFragment(guestUserInfo: GuestUserBody, isGuest: Boolean = false):
        NavDirections = LoginNavGraphDirections.actionLoginFragmentToCreatePasswordFragment(guestUserInfo,
            isGuest)

    fun showGenericDialog(): NavDirections = LoginNavGraphDirections.showGenericDialog()
  }
}
