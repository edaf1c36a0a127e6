/*
 * Builds navigation directions for the feature-flag debug screen by forwarding every call to the
 * function of the same name on NavGraphDirections and returning its NavDirections unchanged.
 * Arguments are passed through positionally in the order they are declared. Default values are
 * supplied here, so callers only give the arguments they need. The class has no state, and the
 * companion functions can be called in any order.
 */
package com.mellatra.android.presentation.debug

import androidx.navigation.NavDirections
import com.mellatra.android.NavGraphDirections
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailProduct
import com.mellatra.android.util.ui.RadioGroupDialogFragment

/**
 * The private constructor stops the class from being created, so its companion functions are the
 * only way in.
 */
class FeatureFlagFragmentDirections private constructor() {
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
         * Only phoneNumber is required, and the five flags default to false. For example,
         * actionPhoneNumberVerificationFragment("5551234") forwards that number followed by five
         * false values. Because the arguments are passed by position, the order of the parameters
         * here must match the order NavGraphDirections expects.
         */
        fun actionPhoneNumberVerificationFragment(
            phoneNumber: String,
            comingFromSignUp: Boolean = false,
            comingFromProfileUpdate: Boolean = false,
            comingFromContactInfo: Boolean = false,
            isCommRespDataNull: Boolean = false,
            isSocialSignUp: Boolean = false,
        ): NavDirections = NavGraphDirections.actionPhoneNumberVerificationFragment(
            phoneNumber,
            comingFromSignUp,
            comingFromProfileUpdate,
            comingFromContactInfo,
            isCommRespDataNull,
            isSocialSignUp,
        )

        fun actionPhoneNumberVerificationFragmentToCheckoutFragment(): NavDirections =
            NavGraphDirections.actionPhoneNumberVerificationFragmentToCheckoutFragment()

        fun actionTrayDetailFragmentToCheckoutPaymentTypeFragment(): NavDirections =
            NavGraphDirections.actionTrayDetailFragmentToCheckoutPaymentTypeFragment()

        /**
         * comeFromCheckout defaults to false, so a call with no arguments forwards false.
         */
        fun actionGlobalPaymentMethodsFragment(comeFromCheckout: Boolean = false): NavDirections =
            NavGraphDirections.actionGlobalPaymentMethodsFragment(comeFromCheckout)

        /**
         * paymentMethod may be null and has no default. isNewCard defaults to true, while the
         * other three flags default to false.
         */
        fun actionGlobalPaymentNewCardFragment(
            paymentMethod: CreditCard?,
            comeFromCheckout: Boolean = false,
            isNewCard: Boolean = true,
            hasExistingCards: Boolean = false,
            displayError: Boolean = false,
        ): NavDirections = NavGraphDirections.actionGlobalPaymentNewCardFragment(
            paymentMethod,
            comeFromCheckout,
            isNewCard,
            hasExistingCards,
            displayError,
        )

        fun actionGlobalPaymentGiftCardDetailsFragment(): NavDirections =
            NavGraphDirections.actionGlobalPaymentGiftCardDetailsFragment()

        fun actionGlobalPaymentNewGiftCardFragment(): NavDirections =
            NavGraphDirections.actionGlobalPaymentNewGiftCardFragment()

        /**
         * Only comeFromBagScreen is required. Leaving out the rest forwards Target.UNDEFINED, a
         * position of -1, a null product and 0 choices.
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

        fun actionToOpenRyoSurveyWebViewFragment(): NavDirections =
            NavGraphDirections.actionToOpenRyoSurveyWebViewFragment()
    }
}
