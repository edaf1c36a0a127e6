/*
 * Builds argument-free NavDirections for update_payment_system_action; the private constructor
 * leaves the companion function as the only entry point.
 */
package com.mellatra.android.presentation.account.fragment.payment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.mellatra.android.R

class PaymentMethodsFragmentDirections private constructor() {
  companion object {
    fun updatePaymentSystemAction(): NavDirections =
        ActionOnlyNavDirections(R.id.update_payment_system_action)
  }
}
