/*
 * Gathers the navigation actions available from the product detail page. Each one forwards its
 * arguments unchanged to the same-named function in NavGraphDirections and returns the
 * NavDirections that call builds. No state is held, and no argument is checked or altered here.
 */
package com.mellatra.android.presentation.pdp

import androidx.navigation.NavDirections
import com.mellatra.android.NavGraphDirections
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailProduct
import com.mellatra.android.util.ui.RadioGroupDialogFragment

/**
 * The private constructor leaves the companion functions as the only entry point, so the class is
 * never instantiated.
 */
class ProductDetailPageFragmentDirections private constructor() {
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
     * phoneNumber is required and the five flags default to false. Every value is passed on
     * explicitly, so these defaults apply regardless of any defaults NavGraphDirections declares.
     */
    fun actionPhoneNumberVerificationFragment(
      phoneNumber: String,
      comingFromSignUp: Boolean = false,
      comingFromProfileUpdate: Boolean = false,
      comingFromContactInfo: Boolean = false,
      isCommRespDataNull: Boolean = false,
      isSocialSignUp: Boolean = false
    ): NavDirections =
        NavGraphDirections.actionPhoneNumberVerificationFragment(phoneNumber,
            comingFromSignUp, comingFromProfileUpdate, comingFromContactInfo, isCommRespDataNull,
            isSocialSignUp)

    fun actionPhoneNumberVerificationFragmentToCheckoutFragment(): NavDirections =
        NavGraphDirections.actionPhoneNumberVerificationFragmentToCheckoutFragment()

    fun actionTrayDetailFragmentToCheckoutPaymentTypeFragment(): NavDirections =
        NavGraphDirections.actionTrayDetailFragmentToCheckoutPaymentTypeFragment()

    fun actionGlobalPaymentMethodsFragment(comeFromCheckout: Boolean = false): NavDirections =
        NavGraphDirections.actionGlobalPaymentMethodsFragment(comeFromCheckout)

    /**
     * paymentMethod must be supplied even when it is null. isNewCard is the one flag here that
     * defaults to true; the other three default to false.
     */
    fun actionGlobalPaymentNewCardFragment(
      paymentMethod: CreditCard?,
      comeFromCheckout: Boolean = false,
      isNewCard: Boolean = true,
      hasExistingCards: Boolean = false,
      displayError: Boolean = false
    ): NavDirections =
        NavGraphDirections.actionGlobalPaymentNewCardFragment(paymentMethod, comeFromCheckout,
            isNewCard, hasExistingCards, displayError)

    fun actionGlobalPaymentGiftCardDetailsFragment(): NavDirections =
        NavGraphDirections.actionGlobalPaymentGiftCardDetailsFragment()

    fun actionGlobalPaymentNewGiftCardFragment(): NavDirections =
        NavGraphDirections.actionGlobalPaymentNewGiftCardFragment()

    /**
     * Only comeFromBagScreen is required. Omitted values are sent as Target.UNDEFINED,
     * productPosition -1, product null and choices 0.
     */
    fun actionGlobalCarInfoDialogFragmentExt(
      comeFromBagScreen: Boolean,
      radioGroupTarget: RadioGroupDialogFragment.Target =
      RadioGroupDialogFragment.Target.UNDEFINED,
      productPosition: Int = -1,
      product: TrayDetailProduct? = null,
      choices: Int = 0
    ): NavDirections =
        NavGraphDirections.actionGlobalCarInfoDialogFragmentExt(comeFromBagScreen,
            radioGroupTarget, productPosition, product, choices)

    fun actionToOpenRyoSurveyWebViewFragment(): NavDirections =
        NavGraphDirections.actionToOpenRyoSurveyWebViewFragment()
  }
}
