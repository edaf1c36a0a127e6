/*
 * Gives this destination typed access to the graph's global navigation actions. Every function in
 * the companion object passes its arguments unchanged, in the same order, to the
 * NavGraphDirections function of the same name. Where a caller leaves an argument out, this class
 * supplies its own default value.
 */
package com.mellatra.android.presentation.account.fragment.payment

import androidx.navigation.NavDirections
import com.mellatra.android.NavGraphDirections
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailProduct
import com.mellatra.android.util.ui.RadioGroupDialogFragment

/**
 * The constructor is private, so the class is only used through its companion object.
 */
class PaymentGiftCardDetailsFragmentDirections private constructor() {
  companion object {
    /**
     * Functions without arguments return the NavDirections built by NavGraphDirections as they
     * are.
     */
    fun debugFragmentAction() = NavGraphDirections.debugFragmentAction()

    fun showSelectOrderTypeDialog() = NavGraphDirections.showSelectOrderTypeDialog()

    fun showGenericDialog() = NavGraphDirections.showGenericDialog()

    fun actionMainNavToCheckoutNavGraph() = NavGraphDirections.actionMainNavToCheckoutNavGraph()

    fun actionHomeFragment() = NavGraphDirections.actionHomeFragment()

    fun actionTrayDetailFragmentToCheckoutFragment() = NavGraphDirections.actionTrayDetailFragmentToCheckoutFragment()

    /**
     * Only phoneNumber is required; each flag defaults to false when it is omitted.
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

    fun actionPhoneNumberVerificationFragmentToCheckoutFragment() = NavGraphDirections.actionPhoneNumberVerificationFragmentToCheckoutFragment()

    fun actionTrayDetailFragmentToCheckoutPaymentTypeFragment() = NavGraphDirections.actionTrayDetailFragmentToCheckoutPaymentTypeFragment()

    /**
     * comeFromCheckout defaults to false when it is omitted.
     */
    fun actionGlobalPaymentMethodsFragment(comeFromCheckout: Boolean = false) = NavGraphDirections.actionGlobalPaymentMethodsFragment(comeFromCheckout)

    /**
     * paymentMethod may be null; isNewCard defaults to true, while the other flags default to
     * false.
     */
    fun actionGlobalPaymentNewCardFragment(
      paymentMethod: CreditCard?,
      comeFromCheckout: Boolean = false,
      isNewCard: Boolean = true,
      hasExistingCards: Boolean = false,
      displayError: Boolean = false
    ) = NavGraphDirections.actionGlobalPaymentNewCardFragment(
        paymentMethod,
        comeFromCheckout,
        isNewCard,
        hasExistingCards,
        displayError
        )

    fun actionGlobalPaymentGiftCardDetailsFragment() = NavGraphDirections.actionGlobalPaymentGiftCardDetailsFragment()

    fun actionGlobalPaymentNewGiftCardFragment() = NavGraphDirections.actionGlobalPaymentNewGiftCardFragment()

    /**
     * comeFromBagScreen must always be given. productPosition defaults to -1, choices to 0,
     * product to null and radioGroupTarget to RadioGroupDialogFragment.Target.UNDEFINED.
     */
    fun actionGlobalCarInfoDialogFragmentExt(
      comeFromBagScreen: Boolean,
      radioGroupTarget: RadioGroupDialogFragment.Target = RadioGroupDialogFragment.Target.UNDEFINED,
      productPosition: Int = -1,
      product: TrayDetailProduct? = null,
      choices: Int = 0
    ) =
        NavGraphDirections.actionGlobalCarInfoDialogFragmentExt(
        comeFromBagScreen,
        radioGroupTarget,
        productPosition,
        product,
        choices
        )

    fun actionToOpenRyoSurveyWebViewFragment() = NavGraphDirections.actionToOpenRyoSurveyWebViewFragment()
  }
}
