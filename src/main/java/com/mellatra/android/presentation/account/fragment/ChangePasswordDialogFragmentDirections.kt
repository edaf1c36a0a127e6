/*
 * Gives the change-password dialog access to the navigation actions declared for the whole graph.
 * It declares no actions of its own. Each companion factory forwards its arguments unchanged to
 * NavGraphDirections and returns the resulting NavDirections for the dialog's navigation
 * controller. The parameter lists and defaults are the same as in the other directions classes, so
 * a call behaves identically from any screen.
 */
package com.mellatra.android.presentation.account.fragment

import androidx.navigation.NavDirections
import com.mellatra.android.NavGraphDirections
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailProduct
import com.mellatra.android.util.ui.RadioGroupDialogFragment

/**
 * The constructor is private and nothing creates an instance; only the companion factories are
 * used.
 */
class ChangePasswordDialogFragmentDirections private constructor() {
  companion object {
    /**
     * None of these factories adds arguments or checks input; whatever NavGraphDirections builds
     * is returned as is.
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
     * Omitted flags are forwarded as false, so only phoneNumber is needed to start verification.
     */
    fun actionPhoneNumberVerificationFragment(
      phoneNumber: String,
      comingFromSignUp: Boolean = false,
      comingFromProfileUpdate: Boolean = false,
      comingFromContactInfo: Boolean = false,
      isCommRespDataNull: Boolean = false,
      isSocialSignUp: Boolean = false
    ): NavDirections =
        NavGraphDirections.actionPhoneNumberVerificationFragment(phoneNumber, comingFromSignUp,
        comingFromProfileUpdate, comingFromContactInfo, isCommRespDataNull, isSocialSignUp)

    fun actionPhoneNumberVerificationFragmentToCheckoutFragment(): NavDirections =
        NavGraphDirections.actionPhoneNumberVerificationFragmentToCheckoutFragment()

    fun actionTrayDetailFragmentToCheckoutPaymentTypeFragment(): NavDirections =
        NavGraphDirections.actionTrayDetailFragmentToCheckoutPaymentTypeFragment()

    fun actionGlobalPaymentMethodsFragment(comeFromCheckout: Boolean = false): NavDirections =
        NavGraphDirections.actionGlobalPaymentMethodsFragment(comeFromCheckout)

    /**
     * paymentMethod is nullable with no default, so the caller must pass null explicitly. The
     * other flags default to false, except isNewCard, which defaults to true.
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
     * When only comeFromBagScreen is given, the target receives Target.UNDEFINED, position -1, a
     * null product and zero choices.
     */
    fun actionGlobalCarInfoDialogFragmentExt(
      comeFromBagScreen: Boolean,
      radioGroupTarget: RadioGroupDialogFragment.Target = RadioGroupDialogFragment.Target.UNDEFINED,
      productPosition: Int = -1,
      product: TrayDetailProduct? = null,
      choices: Int = 0
    ): NavDirections =
        NavGraphDirections.actionGlobalCarInfoDialogFragmentExt(comeFromBagScreen, radioGroupTarget,
        productPosition, product, choices)

    /**
     * Takes no parameters and forwards the graph-level action unchanged.
     */
    fun actionToOpenRyoSurveyWebViewFragment(): NavDirections =
        NavGraphDirections.actionToOpenRyoSurveyWebViewFragment()
  }
}
