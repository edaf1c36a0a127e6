/*
 * Supplies navigation directions by passing each call straight through to the matching
 * NavGraphDirections function, so code near the radio-group dialog can reach graph-level actions
 * without referring to the graph class. Every function returns the NavDirections built there.
 * Arguments are passed unchanged and in the same order. The defaults declared here apply whenever
 * a caller leaves an argument out.
 */
package com.mellatra.android.util.ui

import androidx.navigation.NavDirections
import com.mellatra.android.NavGraphDirections
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailProduct
import com.mellatra.android.util.ui.RadioGroupDialogFragment.Target

/**
 * The private constructor blocks instances, so every direction is reached through the companion
 * object.
 */
class RadioGroupDialogFragmentDirections private constructor() {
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
         * Only phoneNumber is required. The five flags default to false here and are passed by
         * position, so their order must match NavGraphDirections' parameter order or values will
         * land in the wrong flags.
         */
        fun actionPhoneNumberVerificationFragment(
            phoneNumber: String,
            comingFromSignUp: Boolean = false,
            comingFromProfileUpdate: Boolean = false,
            comingFromContactInfo: Boolean = false,
            isCommRespDataNull: Boolean = false,
            isSocialSignUp: Boolean = false
        ): NavDirections =
            NavGraphDirections.actionPhoneNumberVerificationFragment(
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

        fun actionGlobalPaymentMethodsFragment(comeFromCheckout: Boolean = false): NavDirections =
            NavGraphDirections.actionGlobalPaymentMethodsFragment(comeFromCheckout)

        /**
         * paymentMethod has no default, so callers must pass it, even if only as null. isNewCard
         * is the only flag here that defaults to true.
         */
        fun actionGlobalPaymentNewCardFragment(paymentMethod: CreditCard?, comeFromCheckout: Boolean = false, isNewCard: Boolean = true, hasExistingCards: Boolean = false, displayError: Boolean = false): NavDirections =
                NavGraphDirections.actionGlobalPaymentNewCardFragment(paymentMethod, comeFromCheckout, isNewCard, hasExistingCards, displayError)

        fun actionGlobalPaymentGiftCardDetailsFragment(): NavDirections =
            NavGraphDirections.actionGlobalPaymentGiftCardDetailsFragment()

        fun actionGlobalPaymentNewGiftCardFragment(): NavDirections =
            NavGraphDirections.actionGlobalPaymentNewGiftCardFragment()

        /**
         * If a caller passes only comeFromBagScreen, the target is Target.UNDEFINED,
         * productPosition is -1, product is null and choices is 0. The target type is
         * RadioGroupDialogFragment.Target, imported above.
         */
        fun actionGlobalCarInfoDialogFragmentExt(
            comeFromBagScreen: Boolean,
            radioGroupTarget: Target = Target.UNDEFINED,
            productPosition: Int = -1,
            product: TrayDetailProduct? = null,
            choices: Int = 0
        ): NavDirections = NavGraphDirections.actionGlobalCarInfoDialogFragmentExt(
            comeFromBagScreen,
            radioGroupTarget, productPosition, product, choices
        )

        fun actionToOpenRyoSurveyWebViewFragment(): NavDirections =
            NavGraphDirections.actionToOpenRyoSurveyWebViewFragment()
    }
}
