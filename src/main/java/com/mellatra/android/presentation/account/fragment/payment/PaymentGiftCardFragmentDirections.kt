/*
 * Gives the payment gift card screen typed navigation actions. Each function forwards its
 * arguments unchanged, in the same order, to the matching factory in NavGraphDirections and
 * returns the NavDirections it builds. Default parameter values fill in any arguments the caller
 * leaves out before forwarding.
 */
package com.mellatra.android.presentation.account.fragment.payment

import androidx.navigation.NavDirections
import com.mellatra.android.NavGraphDirections
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailProduct
import com.mellatra.android.util.ui.RadioGroupDialogFragment

/**
 * The private constructor blocks instances, so only the companion functions can be used.
 */
class PaymentGiftCardFragmentDirections private constructor() {
  companion object {
    fun debugFragmentAction(): NavDirections = NavGraphDirections.debugFragmentAction()

    fun showSelectOrderTypeDialog(): NavDirections = NavGraphDirections.showSelectOrderTypeDialog()

    fun showGenericDialog(): NavDirections = NavGraphDirections.showGenericDialog()

    fun actionMainNavToCheckoutNavGraph(): NavDirections =
        NavGraphDirections.actionMainNavToCheckoutNavGraph()

    fun actionHomeFragment(): NavDirections = NavGraphDirections.actionHomeFragment()

    fun actionTrayDetailFragmentToCheckoutFragment(): NavDirections =
        NavGraphDirections.actionTrayDetailFragmentToCheckoutFragment()

    /**
     * Only phoneNumber is required; the five flags default to false. They are passed by position,
     * so any reordering here must match the parameter order of NavGraphDirections.
     */
    fun actionPhoneNumberVerificationFragment(
      phoneNumber: String,
      comingFromSignUp: Boolean = false,
      comingFromProfileUpdate: Boolean = false,
      comingFromContactInfo: Boolean = false,
      isCommRespDataNull: Boolean = false,
      isSocialSignUp: Boolean = false,
    ): NavDirections = NavGraphDirections.actionPhoneNumberVerificationFragment(phoneNumber,
        comingFromSignUp, comingFromProfileUpdate, comingFromContactInfo, isCommRespDataNull,
        isSocialSignUp)

    fun actionPhoneNumberVerificationFragmentToCheckoutFragment(): NavDirections =
        NavGraphDirections.actionPhoneNumberVerificationFragmentToCheckoutFragment()

    fun actionTrayDetailFragmentToCheckoutPaymentTypeFragment(): NavDirections =
        NavGraphDirections.actionTrayDetailFragmentToCheckoutPaymentTypeFragment()

    /**
     * A bare call forwards comeFromCheckout as false.
     */
    fun actionGlobalPaymentMethodsFragment(comeFromCheckout: Boolean = false): NavDirections =
        NavGraphDirections.actionGlobalPaymentMethodsFragment(comeFromCheckout)

    /**
     * paymentMethod has no default, so callers must pass it, even as null. isNewCard is the only
     * flag here that defaults to true.
     */
    fun actionGlobalPaymentNewCardFragment(
      paymentMethod: CreditCard?,
      comeFromCheckout: Boolean = false,
      isNewCard: Boolean = true,
      hasExistingCards: Boolean = false,
      displayError: Boolean = false,
    ): NavDirections = NavGraphDirections.actionGlobalPaymentNewCardFragment(paymentMethod,
        comeFromCheckout, isNewCard, hasExistingCards, displayError)

    fun actionGlobalPaymentGiftCardDetailsFragment(): NavDirections =
        NavGraphDirections.actionGlobalPaymentGiftCardDetailsFragment()

    fun actionGlobalPaymentNewGiftCardFragment(): NavDirections =
        NavGraphDirections.actionGlobalPaymentNewGiftCardFragment()

    /**
     * Only comeFromBagScreen is required. For example, actionGlobalCarInfoDialogFragmentExt(true)
     * forwards (true, UNDEFINED, -1, null, 0) for target, productPosition, product and choices.
     */
    fun actionGlobalCarInfoDialogFragmentExt(
      comeFromBagScreen: Boolean,
      radioGroupTarget: RadioGroupDialogFragment.Target = RadioGroupDialogFragment.Target.UNDEFINED,
      productPosition: Int = -1,
      product: TrayDetailProduct? = null,
      choices: Int = 0,
    ): NavDirections = NavGraphDirections.actionGlobalCarInfoDialogFragmentExt(comeFromBagScreen,
        radioGroupTarget, productPosition, product, choices)

    /**
     * Takes no arguments, so the action carries nothing beyond its destination.
     */
    fun actionToOpenRyoSurveyWebViewFragment(): NavDirections =
        NavGraphDirections.actionToOpenRyoSurveyWebViewFragment()
  }
}
