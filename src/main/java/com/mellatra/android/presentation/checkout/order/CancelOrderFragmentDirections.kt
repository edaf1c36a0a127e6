/*
 * Exposes the navigation actions for the cancel-order screen as companion functions. Every
 * function forwards its arguments unchanged and in the same order to NavGraphDirections, so these
 * are the graph's global actions reachable under this fragment's name.
 */
package com.mellatra.android.presentation.checkout.order

import androidx.navigation.NavDirections
import com.mellatra.android.NavGraphDirections
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailProduct
import com.mellatra.android.util.ui.RadioGroupDialogFragment

/**
 * The private constructor means the class is never instantiated; callers use the companion
 * functions directly.
 */
class CancelOrderFragmentDirections private constructor() {
  companion object {
    fun debugFragmentAction(): NavDirections =
        NavGraphDirections.debugFragmentAction()

    fun showSelectOrderTypeDialog(): NavDirections =
        NavGraphDirections.showSelectOrderTypeDialog()

    fun showGenericDialog(): NavDirections =
        NavGraphDirections.showGenericDialog()

    fun actionMainNavToCheckoutNavGraph(): NavDirections =
        NavGraphDirections.actionMainNavToCheckoutNavGraph()

    fun actionHomeFragment(): NavDirections =
        NavGraphDirections.actionHomeFragment()

    fun actionTrayDetailFragmentToCheckoutFragment(): NavDirections =
        NavGraphDirections.actionTrayDetailFragmentToCheckoutFragment()

    /**
     * Only phoneNumber is required. The five flags default to false and are passed by position, so
     * their order must match the NavGraphDirections signature.
     */
    fun actionPhoneNumberVerificationFragment(
      phoneNumber: String,
      comingFromSignUp: Boolean = false,
      comingFromProfileUpdate: Boolean = false,
      comingFromContactInfo: Boolean = false,
      isCommRespDataNull: Boolean = false,
      isSocialSignUp: Boolean = false
    ): NavDirections = NavGraphDirections.actionPhoneNumberVerificationFragment(
        phoneNumber, 
        comingFromSignUp, 
        comingFromProfileUpdate, 
        comingFromContactInfo, 
        isCommRespDataNull, 
        isSocialSignUp
    )

    fun actionPhoneNumberVerificationFragmentToCheckoutFragment(): NavDirections =
        NavGraphDirections.actionPhoneNumberVerificationFragmentToCheckoutFragment()

    fun actionTrayDetailFragmentToCheckoutPaymentTypeFragment(): NavDirections =
        NavGraphDirections.actionTrayDetailFragmentToCheckoutPaymentTypeFragment()

    /**
     * comeFromCheckout defaults to false when the caller does not set it.
     */
    fun actionGlobalPaymentMethodsFragment(comeFromCheckout: Boolean = false): NavDirections =
        NavGraphDirections.actionGlobalPaymentMethodsFragment(comeFromCheckout)

    /**
     * paymentMethod has no default, so callers must pass it even when it is null. isNewCard is the
     * one flag that defaults to true; the other three default to false.
     */
    fun actionGlobalPaymentNewCardFragment(
      paymentMethod: CreditCard?,
      comeFromCheckout: Boolean = false,
      isNewCard: Boolean = true,
      hasExistingCards: Boolean = false,
      displayError: Boolean = false
    ): NavDirections = NavGraphDirections.actionGlobalPaymentNewCardFragment(
        paymentMethod, 
        comeFromCheckout, 
        isNewCard, 
        hasExistingCards, 
        displayError
    )

    fun actionGlobalPaymentGiftCardDetailsFragment(): NavDirections =
        NavGraphDirections.actionGlobalPaymentGiftCardDetailsFragment()

    fun actionGlobalPaymentNewGiftCardFragment(): NavDirections =
        NavGraphDirections.actionGlobalPaymentNewGiftCardFragment()

    /**
     * comeFromBagScreen is required. With no other arguments, the action carries target UNDEFINED,
     * productPosition -1, a null product and choices 0.
     */
    fun actionGlobalCarInfoDialogFragmentExt(
      comeFromBagScreen: Boolean,
      radioGroupTarget: RadioGroupDialogFragment.Target = RadioGroupDialogFragment.Target.UNDEFINED,
      productPosition: Int = -1,
      product: TrayDetailProduct? = null,
      choices: Int = 0
    ): NavDirections = NavGraphDirections.actionGlobalCarInfoDialogFragmentExt(
        comeFromBagScreen, 
        radioGroupTarget, 
        productPosition, 
        product, 
        choices
    )

    /**
     * Like most actions here, it takes no arguments and returns the graph's direction as is.
     */
    fun actionToOpenRyoSurveyWebViewFragment(): NavDirections =
        NavGraphDirections.actionToOpenRyoSurveyWebViewFragment()
  }
}
