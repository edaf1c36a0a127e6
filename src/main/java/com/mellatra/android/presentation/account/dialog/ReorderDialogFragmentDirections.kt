/*
 * Builds navigation actions by passing each call straight to the matching NavGraphDirections
 * function with the same arguments and returning its NavDirections unchanged. All functions sit in
 * the companion object, so callers use them without an instance. Each forwarding call passes every
 * argument positionally, so the defaults declared here are the ones that take effect.
 */
package com.mellatra.android.presentation.account.dialog

import androidx.navigation.NavDirections
import com.mellatra.android.NavGraphDirections
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailProduct
import com.mellatra.android.util.ui.RadioGroupDialogFragment

/**
 * The private constructor blocks instances; the companion functions are the only entry points.
 */
class ReorderDialogFragmentDirections private constructor() {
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
     * Only phoneNumber is required and every flag defaults to false. Arguments are passed by
     * position, so their order here must match the NavGraphDirections parameter order, or flags
     * get swapped silently.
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
     * With no argument this passes comeFromCheckout as false.
     */
    fun actionGlobalPaymentMethodsFragment(comeFromCheckout: Boolean = false): NavDirections =
        NavGraphDirections.actionGlobalPaymentMethodsFragment(comeFromCheckout)

    /**
     * paymentMethod has no default, so callers must pass null explicitly when there is no card.
     * isNewCard is the one flag here that defaults to true.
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
     * Only comeFromBagScreen is required. Omitted values go through as Target.UNDEFINED, position
     * -1, a null product and 0 choices; for example, actionGlobalCarInfoDialogFragmentExt(true)
     * forwards (true, UNDEFINED, -1, null, 0).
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
     * Takes no arguments, so the target receives nothing from this call.
     */
    fun actionToOpenRyoSurveyWebViewFragment(): NavDirections =
        NavGraphDirections.actionToOpenRyoSurveyWebViewFragment()
  }
}
