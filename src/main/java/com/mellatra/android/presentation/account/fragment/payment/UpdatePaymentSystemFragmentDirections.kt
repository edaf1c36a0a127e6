/*
 * Re-exposes shared navigation actions for this screen by delegating every call to
 * NavGraphDirections, so each function returns whatever the shared graph builds. The private
 * constructor leaves the companion object as the only access path. Functions with parameters
 * forward them positionally and unchanged. Kotlin default values let callers omit most arguments,
 * and changing a default here alters only calls made through this class, not calls made to
 * NavGraphDirections directly.
 */
package com.mellatra.android.presentation.account.fragment.payment

import androidx.navigation.NavDirections

import com.mellatra.android.NavGraphDirections
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailProduct
import com.mellatra.android.util.ui.RadioGroupDialogFragment

class UpdatePaymentSystemFragmentDirections private constructor() {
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
     * Only phoneNumber is required, and the five flags default to false. The flags are forwarded
     * in declared order, so reordering parameters here without matching NavGraphDirections would
     * silently swap flags, since all of them are Booleans.
     */
    fun actionPhoneNumberVerificationFragment(
        phoneNumber: String,
        comingFromSignUp: Boolean = false,
        comingFromProfileUpdate: Boolean = false,
        comingFromContactInfo: Boolean = false,
        isCommRespDataNull: Boolean = false,
        isSocialSignUp: Boolean = false,
    ): NavDirections = NavGraphDirections.actionPhoneNumberVerificationFragment(phoneNumber,
        comingFromSignUp, comingFromProfileUpdate, comingFromContactInfo,
        isCommRespDataNull, isSocialSignUp)

    fun actionPhoneNumberVerificationFragmentToCheckoutFragment(): NavDirections =
        NavGraphDirections.actionPhoneNumberVerificationFragmentToCheckoutFragment()

    fun actionTrayDetailFragmentToCheckoutPaymentTypeFragment(): NavDirections =
        NavGraphDirections.actionTrayDetailFragmentToCheckoutPaymentTypeFragment()

    /**
     * A call with no argument forwards comeFromCheckout = false.
     */
    fun actionGlobalPaymentMethodsFragment(comeFromCheckout: Boolean = false):
        NavDirections = NavGraphDirections.actionGlobalPaymentMethodsFragment(comeFromCheckout)

    /**
     * paymentMethod has no default and must be passed explicitly, even as null. isNewCard is the
     * only flag that defaults to true, so a call with just null forwards (null, false, true,
     * false, false).
     */
    fun actionGlobalPaymentNewCardFragment(paymentMethod: CreditCard?, comeFromCheckout: Boolean =
        false, isNewCard: Boolean = true, hasExistingCards: Boolean = false, displayError: Boolean
        = false): NavDirections = NavGraphDirections.actionGlobalPaymentNewCardFragment(paymentMethod,
        comeFromCheckout, isNewCard, hasExistingCards, displayError)

    fun actionGlobalPaymentGiftCardDetailsFragment(): NavDirections =
        NavGraphDirections.actionGlobalPaymentGiftCardDetailsFragment()

    fun actionGlobalPaymentNewGiftCardFragment(): NavDirections =
        NavGraphDirections.actionGlobalPaymentNewGiftCardFragment()

    /**
     * A call passing only comeFromBagScreen = true forwards (true, Target.UNDEFINED, -1, null, 0)
     * to NavGraphDirections in that order.
     */
    fun actionGlobalCarInfoDialogFragmentExt(
        comeFromBagScreen: Boolean,
        radioGroupTarget: RadioGroupDialogFragment.Target = RadioGroupDialogFragment.Target.UNDEFINED,
        productPosition: Int = -1,
        product: TrayDetailProduct? = null,
        choices: Int = 0,
    ): NavDirections = NavGraphDirections.actionGlobalCarInfoDialogFragmentExt(comeFromBagScreen,
        radioGroupTarget, productPosition, product, choices)

    fun actionToOpenRyoSurveyWebViewFragment(): NavDirections =
        NavGraphDirections.actionToOpenRyoSurveyWebViewFragment()
  }
}
