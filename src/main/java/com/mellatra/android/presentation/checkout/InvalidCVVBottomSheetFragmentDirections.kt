/*
 * Supplies the navigation actions reachable from the invalid-CVV screen as companion functions, so
 * callers never create an instance. Each function passes its arguments unchanged to the matching
 * NavGraphDirections function and returns its NavDirections, so these are graph-wide actions
 * rather than ones specific to this screen. The defaults written here are what callers get when
 * they leave an argument out. Navigation state, back stack handling and argument checks all live
 * in NavGraphDirections and the graph.
 */
package com.mellatra.android.presentation.checkout

import androidx.navigation.NavDirections
import com.mellatra.android.NavGraphDirections
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailProduct
import com.mellatra.android.util.ui.RadioGroupDialogFragment

class InvalidCVVBottomSheetFragmentDirections private constructor() {
  companion object {
    fun debugFragmentAction(): NavDirections = NavGraphDirections.debugFragmentAction()

    fun showSelectOrderTypeDialog(): NavDirections =
        NavGraphDirections.showSelectOrderTypeDialog()

    fun showGenericDialog(): NavDirections = NavGraphDirections.showGenericDialog()

    fun actionMainNavToCheckoutNavGraph(): NavDirections =
        NavGraphDirections.actionMainNavToCheckoutNavGraph()

    fun actionHomeFragment(): NavDirections = NavGraphDirections.actionHomeFragment()

    fun actionTrayDetailFragmentToCheckoutFragment(): NavDirections =
        NavGraphDirections.actionTrayDetailFragmentToCheckoutFragment()

    /**
     * phoneNumber is the only required argument; all five flags default to false.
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

    /**
     * comeFromCheckout defaults to false, while this screen's own isCheckout argument defaults to
     * true, so an omitted flag means the opposite flow in each case.
     */
    fun actionGlobalPaymentMethodsFragment(comeFromCheckout: Boolean = false): NavDirections =
        NavGraphDirections.actionGlobalPaymentMethodsFragment(comeFromCheckout)

    /**
     * paymentMethod must be given even though it may be null; isNewCard defaults to true and the
     * other flags default to false.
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
     * Only comeFromBagScreen is required; the rest default to Target.UNDEFINED, position -1, a
     * null product and 0 choices.
     */
    fun actionGlobalCarInfoDialogFragmentExt(
      comeFromBagScreen: Boolean,
      radioGroupTarget: RadioGroupDialogFragment.Target = RadioGroupDialogFragment.Target.UNDEFINED,
      productPosition: Int = -1,
      product: TrayDetailProduct? = null,
      choices: Int = 0
    ): NavDirections = NavGraphDirections.actionGlobalCarInfoDialogFragmentExt(comeFromBagScreen,
        radioGroupTarget, productPosition, product, choices)

    fun actionToOpenRyoSurveyWebViewFragment(): NavDirections =
        NavGraphDirections.actionToOpenRyoSurveyWebViewFragment()
  }
}
