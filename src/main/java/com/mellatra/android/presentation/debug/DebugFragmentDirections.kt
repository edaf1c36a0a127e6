/*
 * Collects the navigation directions the debug screen can hand out. Every function but
 * locationsFragmentAction passes its arguments unchanged to the same-named function on
 * NavGraphDirections and returns that NavDirections. locationsFragmentAction instead wraps a
 * single action ID in ActionOnlyNavDirections. No caller state is kept, so the functions can be
 * called in any order.
 */
package com.mellatra.android.presentation.debug

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mellatra.android.NavGraphDirections
import com.mellatra.android.R
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailProduct
import com.mellatra.android.util.ui.RadioGroupDialogFragment

/**
 * With a private constructor, the class has no instances, and the companion object is the only way
 * to reach these functions.
 */
class DebugFragmentDirections private constructor() {
  companion object {
    /**
     * ActionOnlyNavDirections carries only the action ID and an empty argument set.
     */
    fun locationsFragmentAction(): NavDirections =
        ActionOnlyNavDirections(R.id.locations_fragment_action)

    fun debugFragmentAction(): NavDirections = NavGraphDirections.debugFragmentAction()

    fun showSelectOrderTypeDialog(): NavDirections = NavGraphDirections.showSelectOrderTypeDialog()

    fun showGenericDialog(): NavDirections = NavGraphDirections.showGenericDialog()

    fun actionMainNavToCheckoutNavGraph(): NavDirections =
        NavGraphDirections.actionMainNavToCheckoutNavGraph()

    fun actionHomeFragment(): NavDirections = NavGraphDirections.actionHomeFragment()

    fun actionTrayDetailFragmentToCheckoutFragment(): NavDirections =
        NavGraphDirections.actionTrayDetailFragmentToCheckoutFragment()

    /**
     * Every flag defaults to false, so callers name only phoneNumber and the flags that apply. The
     * values are passed by position, so their order must match NavGraphDirections' parameter
     * order.
     */
    fun actionPhoneNumberVerificationFragment(
        phoneNumber: String,
        comingFromSignUp: Boolean = false,
        comingFromProfileUpdate: Boolean = false,
        comingFromContactInfo: Boolean = false,
        isCommRespDataNull: Boolean = false,
        isSocialSignUp: Boolean = false
    ): NavDirections = NavGraphDirections.actionPhoneNumberVerificationFragment(phoneNumber,
        comingFromSignUp, comingFromProfileUpdate, comingFromContactInfo, isCommRespDataNull,
        isSocialSignUp)

    fun actionPhoneNumberVerificationFragmentToCheckoutFragment(): NavDirections =
        NavGraphDirections.actionPhoneNumberVerificationFragmentToCheckoutFragment()

    fun actionTrayDetailFragmentToCheckoutPaymentTypeFragment(): NavDirections =
        NavGraphDirections.actionTrayDetailFragmentToCheckoutPaymentTypeFragment()

    fun actionGlobalPaymentMethodsFragment(comeFromCheckout: Boolean = false): NavDirections =
        NavGraphDirections.actionGlobalPaymentMethodsFragment(comeFromCheckout)

    /**
     * paymentMethod is nullable but has no default, so callers must pass it even when it is null.
     * isNewCard defaults to true, unlike the other flags.
     */
    fun actionGlobalPaymentNewCardFragment(
        paymentMethod: CreditCard?,
        comeFromCheckout: Boolean = false,
        isNewCard: Boolean = true,
        hasExistingCards: Boolean = false,
        displayError: Boolean = false
    ): NavDirections = NavGraphDirections.actionGlobalPaymentNewCardFragment(paymentMethod,
        comeFromCheckout, isNewCard, hasExistingCards, displayError)

    fun actionGlobalPaymentGiftCardDetailsFragment(): NavDirections =
        NavGraphDirections.actionGlobalPaymentGiftCardDetailsFragment()

    fun actionGlobalPaymentNewGiftCardFragment(): NavDirections =
        NavGraphDirections.actionGlobalPaymentNewGiftCardFragment()

    /**
     * Only comeFromBagScreen is required. The other values default to UNDEFINED, -1, null and 0,
     * so a call like actionGlobalPaymentNewCardFragment(true) sends exactly those defaults.
     */
    fun actionGlobalCarInfoDialogFragmentExt(
        comeFromBagScreen: Boolean,
        radioGroupTarget: RadioGroupDialogFragment.Target = RadioGroupDialogFragment.Target.UNDEFINED,
        productPosition: Int = -1,
        product: TrayDetailProduct? = null,
        choices: Int = 0
    ): NavDirections { val target_ = radioGroupTarget
        val product_ = product
        // Named arguments bind each value by parameter name, so this call does not depend on
        // parameter order the way the positional forwards above do.
        return NavGraphDirections.actionGlobalCarInfoDialogFragmentExt(
            comeFromBagScreen = comeFromBagScreen, radioGroupTarget = target_, productPosition =
            productPosition, product = product_, choices = choices)
    }

    fun actionToOpenRyoSurveyWebViewFragment(): NavDirections =
        NavGraphDirections.actionToOpenRyoSurveyWebViewFragment()
  }
}
