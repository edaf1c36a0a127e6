/*
 * Offers the contact info screen's one route to phone number verification by passing both
 * arguments unchanged to the graph's shared directions; the private constructor leaves only the
 * companion function.
 */
package com.mellatra.android.presentation.checkout

import androidx.navigation.NavDirections
import com.mellatra.android.CheckoutContactInfoNavGraphDirections

public class ContactInfoFragmentDirections private constructor() {
  public companion object {
    public fun actionContactInfoFragmentToPhoneNumberVerificationFragment(phoneNumber: String,
        comingFromContactInfo: Boolean = false): NavDirections =
        CheckoutContactInfoNavGraphDirections.actionContactInfoFragmentToPhoneNumberVerificationFragment(phoneNumber,
        comingFromContactInfo)
  }
}
