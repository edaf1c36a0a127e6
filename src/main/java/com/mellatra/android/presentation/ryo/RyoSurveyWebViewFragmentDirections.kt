/*
 * Supplies the navigation actions used from the RYO survey web view screen. Each one is a thin
 * pass-through that returns the NavDirections built by the matching NavGraphDirections function.
 * Callers pick a method, fill in its arguments and hand the result to a NavController. Nothing is
 * stored here and the calls can be made in any order. Default argument values are applied at this
 * layer, so every graph-level call receives all of its arguments explicitly.
 */
package com.mellatra.android.presentation.ryo

import androidx.navigation.NavDirections
import com.mellatra.android.NavGraphDirections
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailProduct
import com.mellatra.android.util.ui.RadioGroupDialogFragment

/**
 * The private constructor leaves the companion object as the only entry point, so the class serves
 * as a namespace and is never instantiated.
 */
class RyoSurveyWebViewFragmentDirections private constructor() {
    companion object {
        fun debugFragmentAction(): NavDirections = NavGraphDirections.debugFragmentAction()

        fun showSelectOrderTypeDialog(): NavDirections = NavGraphDirections.showSelectOrderTypeDialog()

        fun showGenericDialog(): NavDirections = NavGraphDirections.showGenericDialog()

        fun actionMainNavToCheckoutNavGraph(): NavDirections = NavGraphDirections.actionMainNavToCheckoutNavGraph()

        fun actionHomeFragment(): NavDirections = NavGraphDirections.actionHomeFragment()

        fun actionTrayDetailFragmentToCheckoutFragment(): NavDirections =
            NavGraphDirections.actionTrayDetailFragmentToCheckoutFragment()

        /**
         * Only phoneNumber is required, and the five flags default to false and are forwarded in
         * their declared order, so a call with just a number passes five false values.
         */
        fun actionPhoneNumberVerificationFragment(
            phoneNumber: String,
            comingFromSignUp: Boolean = false,
            comingFromProfileUpdate: Boolean = false,
            comingFromContactInfo: Boolean = false,
            isCommRespDataNull: Boolean = false,
            isSocialSignUp: Boolean = false
        ): NavDirections = NavGraphDirections.actionPhoneNumberVerificationFragment(
            phoneNumber, comingFromSignUp, comingFromProfileUpdate, comingFromContactInfo, isCommRespDataNull, isSocialSignUp
        )

        fun actionPhoneNumberVerificationFragmentToCheckoutFragment(): NavDirections =
            NavGraphDirections.actionPhoneNumberVerificationFragmentToCheckoutFragment()

        fun actionTrayDetailFragmentToCheckoutPaymentTypeFragment(): NavDirections =
            NavGraphDirections.actionTrayDetailFragmentToCheckoutPaymentTypeFragment()

        fun actionGlobalPaymentMethodsFragment(comeFromCheckout: Boolean = false): NavDirections =
            NavGraphDirections.actionGlobalPaymentMethodsFragment(comeFromCheckout)

        /**
         * paymentMethod is nullable but has no default, so callers must pass it even when there is
         * no card, and isNewCard is the one flag here that defaults to true.
         */
        fun actionGlobalPaymentNewCardFragment(
            paymentMethod: CreditCard?,
            comeFromCheckout: Boolean = false,
            isNewCard: Boolean = true,
            hasExistingCards: Boolean = false,
            displayError: Boolean = false
        ): NavDirections = NavGraphDirections.actionGlobalPaymentNewCardFragment(
            paymentMethod, comeFromCheckout, isNewCard, hasExistingCards, displayError
        )

        fun actionGlobalPaymentGiftCardDetailsFragment(): NavDirections =
            NavGraphDirections.actionGlobalPaymentGiftCardDetailsFragment()

        fun actionGlobalPaymentNewGiftCardFragment(): NavDirections =
            NavGraphDirections.actionGlobalPaymentNewGiftCardFragment()

        /**
         * The defaults mark an absent selection: target UNDEFINED, productPosition -1 (not a valid
         * list index), product null and choices 0, so a call that passes only comeFromBagScreen
         * carries no product context.
         */
        fun actionGlobalCarInfoDialogFragmentExt(
            comeFromBagScreen: Boolean,
            radioGroupTarget: RadioGroupDialogFragment.Target = RadioGroupDialogFragment.Target.UNDEFINED,
            productPosition: Int = -1,
            product: TrayDetailProduct? = null,
            choices: Int = 0
        ): NavDirections = NavGraphDirections.actionGlobalCarInfoDialogFragmentExt(
            comeFromBagScreen, radioGroupTarget, productPosition, product, choices
        )

        fun actionToOpenRyoSurveyWebViewFragment(): NavDirections = NavGraphDirections.actionToOpenRyoSurveyWebViewFragment()
    }
}
