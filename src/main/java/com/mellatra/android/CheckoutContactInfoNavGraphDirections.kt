/*
 * Builds the navigation action from the contact-info fragment to phone number verification,
 * carrying the phone number and a boolean flag as Bundle arguments. Callers reach it only through
 * the companion factory, because the class constructor and the data type are both private.
 */
package com.mellatra.android

import android.os.Bundle
import androidx.navigation.NavDirections

public class CheckoutContactInfoNavGraphDirections private constructor() {
  private data class ActionContactInfoFragmentToPhoneNumberVerificationFragment(
    public val phoneNumber: String,
    public val comingFromContactInfo: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_contact_info_fragment_to_phone_number_verification_fragment

    public override val arguments: Bundle
      get() {
        // A new Bundle is built on each read. The flag is always written, and it is false when the
        // caller leaves it out.
        val result = Bundle()
        result.putBoolean("comingFromContactInfo", this.comingFromContactInfo)
        result.putString("phoneNumber", this.phoneNumber)
        return result
      }
  }

  public companion object {
    public fun actionContactInfoFragmentToPhoneNumberVerificationFragment(phoneNumber: String,
        comingFromContactInfo: Boolean = false): NavDirections =
        ActionContactInfoFragmentToPhoneNumberVerificationFragment(phoneNumber,
        comingFromContactInfo)
  }
}
