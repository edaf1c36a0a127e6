/*
 * Supplies the navigation actions the user allergens screen can start, each as a NavDirections
 * value. Every companion function forwards its arguments unchanged to the NavGraphDirections
 * function of the same name and repeats that function's defaults. A call that omits arguments
 * therefore passes the same values as calling NavGraphDirections directly. No screen-specific
 * action is defined, so no argument Bundle is built here.
 */
package com.mellatra.android.presentation.account.fragment

import androidx.navigation.NavDirections
import com.mellatra.android.NavGraphDirections
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailProduct
import com.mellatra.android.util.ui.RadioGroupDialogFragment

/**
 * Only the companion object is usable; the private constructor means no instance is created.
 */
public class UserAllergensFragmentDirections private constructor() {
    public companion object {
        public fun debugFragmentAction(): NavDirections =
            NavGraphDirections.debugFragmentAction()

        public fun showSelectOrderTypeDialog(): NavDirections =
            NavGraphDirections.showSelectOrderTypeDialog()

        public fun showGenericDialog(): NavDirections = NavGraphDirections.showGenericDialog()

        public fun actionMainNavToCheckoutNavGraph(): NavDirections =
            NavGraphDirections.actionMainNavToCheckoutNavGraph()

        public fun actionHomeFragment(): NavDirections = NavGraphDirections.actionHomeFragment()

        public fun actionTrayDetailFragmentToCheckoutFragment(): NavDirections =
            NavGraphDirections.actionTrayDetailFragmentToCheckoutFragment()

        /**
         * phoneNumber is required and the five flags default to false, so
         * actionPhoneNumberVerificationFragment(number) forwards (number, false, false, false,
         * false, false).
         */
        public fun actionPhoneNumberVerificationFragment(
            phoneNumber: String,
            comingFromSignUp: Boolean = false,
            comingFromProfileUpdate: Boolean = false,
            comingFromContactInfo: Boolean = false,
            isCommRespDataNull: Boolean = false,
            isSocialSignUp: Boolean = false,
        ): NavDirections =
            NavGraphDirections.actionPhoneNumberVerificationFragment(phoneNumber, comingFromSignUp,
                comingFromProfileUpdate, comingFromContactInfo, isCommRespDataNull, isSocialSignUp)

        public fun actionPhoneNumberVerificationFragmentToCheckoutFragment(): NavDirections =
            NavGraphDirections.actionPhoneNumberVerificationFragmentToCheckoutFragment()

        public fun actionTrayDetailFragmentToCheckoutPaymentTypeFragment(): NavDirections =
            NavGraphDirections.actionTrayDetailFragmentToCheckoutPaymentTypeFragment()

        /**
         * comeFromCheckout defaults to false when omitted.
         */
        public fun actionGlobalPaymentMethodsFragment(comeFromCheckout: Boolean = false):
            NavDirections = NavGraphDirections.actionGlobalPaymentMethodsFragment(comeFromCheckout)

        public
            /**
             * paymentMethod has no default and may be null; isNewCard alone defaults to true.
             */
            fun actionGlobalPaymentNewCardFragment(
            paymentMethod: CreditCard?,
            comeFromCheckout: Boolean = false,
            isNewCard: Boolean = true,
            hasExistingCards: Boolean = false,
            displayError: Boolean = false,
        ): NavDirections =
            NavGraphDirections.actionGlobalPaymentNewCardFragment(paymentMethod, comeFromCheckout,
                isNewCard, hasExistingCards, displayError)

        public fun actionGlobalPaymentGiftCardDetailsFragment(): NavDirections =
            NavGraphDirections.actionGlobalPaymentGiftCardDetailsFragment()

        public fun actionGlobalPaymentNewGiftCardFragment(): NavDirections =
            NavGraphDirections.actionGlobalPaymentNewGiftCardFragment()

        public
            /**
             * Only comeFromBagScreen is required; omitted values become Target.UNDEFINED, position
             * -1, no product and choices 0 before forwarding.
             */
            fun actionGlobalCarInfoDialogFragmentExt(
            comeFromBagScreen: Boolean,
            radioGroupTarget: RadioGroupDialogFragment.Target = RadioGroupDialogFragment.Target.UNDEFINED,
            productPosition: Int = -1,
            product: TrayDetailProduct? = null,
            choices: Int = 0,
        ): NavDirections =
            NavGraphDirections.actionGlobalCarInfoDialogFragmentExt(comeFromBagScreen, radioGroupTarget,
                productPosition, product, choices)

        /**
         * Takes no arguments and returns the NavGraphDirections survey action as is.
         */
        public fun actionToOpenRyoSurveyWebViewFragment(): NavDirections =
            NavGraphDirections.actionToOpenRyoSurveyWebViewFragment()
    }
}
