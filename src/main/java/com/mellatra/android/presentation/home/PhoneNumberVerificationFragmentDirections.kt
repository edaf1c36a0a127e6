/*
 * Lists the navigation actions reachable from the phone number verification screen. Each function
 * forwards its arguments unchanged to the function of the same name on NavGraphDirections and
 * returns the NavDirections it gets back. The private constructor leaves the companion object as
 * the only entry point. The defaults written here are the ones a caller gets when it leaves out an
 * argument.
 */
package com.mellatra.android.presentation.home

import androidx.navigation.NavDirections
import com.mellatra.android.NavGraphDirections
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailProduct
import com.mellatra.android.util.ui.RadioGroupDialogFragment

class PhoneNumberVerificationFragmentDirections private constructor() {
  companion object {
    /**
     * Actions without parameters are returned as-is from NavGraphDirections.
     */
    fun debugFragmentAction(): NavDirections = NavGraphDirections.debugFragmentAction()

    fun showSelectOrderTypeDialog(): NavDirections = NavGraphDirections.showSelectOrderTypeDialog()

    fun showGenericDialog(): NavDirections = NavGraphDirections.showGenericDialog()

    fun actionMainNavToCheckoutNavGraph(): NavDirections =
        NavGraphDirections.actionMainNavToCheckoutNavGraph()

    fun actionHomeFragment(): NavDirections = NavGraphDirections.actionHomeFragment()

    fun actionTrayDetailFragmentToCheckoutFragment(): NavDirections =
        NavGraphDirections.actionTrayDetailFragmentToCheckoutFragment()

    /**
     * Takes the same six values as the PhoneNumberVerificationFragmentArgs constructor, with the
     * same order, names and defaults; only phoneNumber has to be given.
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

    fun actionPhoneNumberVerificationFragmentToCheckoutFragment():
        NavDirections = NavGraphDirections.actionPhoneNumberVerificationFragmentToCheckoutFragment()

    fun actionTrayDetailFragmentToCheckoutPaymentTypeFragment(): NavDirections =
        NavGraphDirections.actionTrayDetailFragmentToCheckoutPaymentTypeFragment()

    /**
     * comeFromCheckout defaults to false when left out.
     */
    fun actionGlobalPaymentMethodsFragment(comeFromCheckout: Boolean = false): NavDirections =
        NavGraphDirections.actionGlobalPaymentMethodsFragment(comeFromCheckout)

    /**
     * paymentMethod has no default, so callers must pass it explicitly, even as null. isNewCard is
     * the only flag here that defaults to true.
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
     * Only comeFromBagScreen is required. By default the other values are radioGroupTarget
     * UNDEFINED, productPosition -1, product null and choices 0, and they are forwarded in this
     * same order.
     */
    fun actionGlobalCarInfoDialogFragmentExt(
      comeFromBagScreen: Boolean,
      radioGroupTarget: RadioGroupDialogFragment.Target = RadioGroupDialogFragment.Target.UNDEFINED,
      productPosition: Int = -1,
      product: TrayDetailProduct? = null,
      choices: Int = 0
    ): NavDirections = NavGraphDirections.actionGlobalCarInfoDialogFragmentExt(comeFromBagScreen,
        radioGroupTarget, productPosition, product, choices)

    /**
     * Last action, with no arguments, forwarded like the others.
     */
    fun actionToOpenRyoSurveyWebViewFragment(): NavDirections =
        NavGraphDirections.actionToOpenRyoSurveyWebViewFragment()
  }
}
