/*
 * Builds navigation directions for the login screen: two fixed actions to account creation and
 * forgot-password, plus the create-password and generic-dialog actions taken from
 * LoginNavGraphDirections, matching those in ForgotPasswordFragmentDirections.
 */
package com.mellatra.android.presentation.authentication.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mellatra.android.LoginNavGraphDirections
import com.mellatra.android.R
import com.mellatra.android.data.order.model.GuestUserBody

class LoginFragmentDirections private constructor() {
  companion object {
    /**
     * ActionOnlyNavDirections carries only the action id and an empty argument bundle, so these
     * two destinations receive no data.
     */
    fun actionLoginFragmentToCreateAccountFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_login_fragment_to_create_account_fragment)

    fun actionLoginFragmentToForgotPasswordFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_login_fragment_to_forgot_password_fragment)

    fun actionLoginFragmentToCreatePasswordFragment(
      guestUserInfo: GuestUserBody,
      isGuest: Boolean = false
    ): NavDirections = LoginNavGraphDirections.actionLoginFragmentToCreatePasswordFragment(guestUserInfo, isGuest)

    fun showGenericDialog(): NavDirections = LoginNavGraphDirections.showGenericDialog()
  }
}
