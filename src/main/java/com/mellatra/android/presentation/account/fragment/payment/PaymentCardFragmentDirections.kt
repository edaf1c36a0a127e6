/*
 * Builds the NavDirections used to leave the payment card screen. Only the invalid CVV action is
 * defined here: its single isCheckout flag is packed into a new Bundle each time its arguments are
 * read. Every other factory forwards its parameters unchanged to the NavGraphDirections function
 * of the same name, so the action id and the argument Bundle come from there. The class cannot be
 * instantiated, so callers use only the companion functions.
 */
package com.mellatra.android.presentation.account.fragment.payment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.mellatra.android.NavGraphDirections
import com.mellatra.android.R
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailProduct
import com.mellatra.android.util.ui.RadioGroupDialogFragment

class PaymentCardFragmentDirections private constructor() {
    /**
     * Being a data class, two instances with the same isCheckout are equal. Being private, it can
     * only be obtained through paymentToInvalidCvv, typed as NavDirections.
     */
    private data class PaymentToInvalidCvv(
        val isCheckout: Boolean = true
    ) : NavDirections {
        override val actionId: Int = R.id.payment_to_invalid_cvv

        /**
         * The getter builds a fresh Bundle on every access, so changing the returned Bundle does
         * not affect later reads. "isCheckout" is the key a receiver must read.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putBoolean("isCheckout", this.isCheckout)
                return result
            }
    }

    companion object {
        /**
         * With no argument, isCheckout is true, so a caller must pass false explicitly for a flow
         * outside checkout.
         */
        fun paymentToInvalidCvv(isCheckout: Boolean = true): NavDirections =
            PaymentToInvalidCvv(isCheckout)

        fun debugFragmentAction(): NavDirections = NavGraphDirections.debugFragmentAction()

        fun showSelectOrderTypeDialog(): NavDirections = NavGraphDirections.showSelectOrderTypeDialog()

        fun showGenericDialog(): NavDirections = NavGraphDirections.showGenericDialog()

        fun actionMainNavToCheckoutNavGraph(): NavDirections = NavGraphDirections.actionMainNavToCheckoutNavGraph()

        fun actionHomeFragment(): NavDirections = NavGraphDirections.actionHomeFragment()

        fun actionTrayDetailFragmentToCheckoutFragment(): NavDirections =
            NavGraphDirections.actionTrayDetailFragmentToCheckoutFragment()

        /**
         * Only phoneNumber is required. The five flags default to false and reach the delegate by
         * name, so reordering the parameters here cannot swap their values.
         */
        fun actionPhoneNumberVerificationFragment(
            phoneNumber: String,
            comingFromSignUp: Boolean = false,
            comingFromProfileUpdate: Boolean = false,
            comingFromContactInfo: Boolean = false,
            isCommRespDataNull: Boolean = false,
            isSocialSignUp: Boolean = false
        ): NavDirections = NavGraphDirections.actionPhoneNumberVerificationFragment(
                phoneNumber = phoneNumber,
                comingFromSignUp = comingFromSignUp,
                comingFromProfileUpdate = comingFromProfileUpdate,
                comingFromContactInfo = comingFromContactInfo,
                isCommRespDataNull = isCommRespDataNull,
                isSocialSignUp = isSocialSignUp
            )

        fun actionPhoneNumberVerificationFragmentToCheckoutFragment(): NavDirections =
            NavGraphDirections.actionPhoneNumberVerificationFragmentToCheckoutFragment()

        fun actionTrayDetailFragmentToCheckoutPaymentTypeFragment(): NavDirections =
            NavGraphDirections.actionTrayDetailFragmentToCheckoutPaymentTypeFragment()

        /**
         * comeFromCheckout defaults to false and is passed positionally, as the delegate's single
         * argument.
         */
        fun actionGlobalPaymentMethodsFragment(comeFromCheckout: Boolean = false): NavDirections =
            NavGraphDirections.actionGlobalPaymentMethodsFragment(comeFromCheckout)

        /**
         * The parameters and defaults match the PaymentCardFragmentArgs constructor: paymentMethod
         * must be given, though it may be null, while isNewCard defaults to true and the other
         * flags to false.
         */
        fun actionGlobalPaymentNewCardFragment(
            paymentMethod: CreditCard?,
            comeFromCheckout: Boolean = false,
            isNewCard: Boolean = true,
            hasExistingCards: Boolean = false,
            displayError: Boolean = false
        ): NavDirections = NavGraphDirections.actionGlobalPaymentNewCardFragment(
                paymentMethod = paymentMethod,
                comeFromCheckout = comeFromCheckout,
                isNewCard = isNewCard,
                hasExistingCards = hasExistingCards,
                displayError = displayError
            )

        fun actionGlobalPaymentGiftCardDetailsFragment(): NavDirections =
            NavGraphDirections.actionGlobalPaymentGiftCardDetailsFragment()

        fun actionGlobalPaymentNewGiftCardFragment(): NavDirections =
            NavGraphDirections.actionGlobalPaymentNewGiftCardFragment()

        /**
         * comeFromBagScreen is the only required parameter. The defaults are Target.UNDEFINED,
         * productPosition -1, a null product and choices 0, and all are forwarded by name.
         */
        fun actionGlobalCarInfoDialogFragmentExt(
            comeFromBagScreen: Boolean,
            radioGroupTarget: RadioGroupDialogFragment.Target = RadioGroupDialogFragment.Target.UNDEFINED,
            productPosition: Int = -1,
            product: TrayDetailProduct? = null,
            choices: Int = 0
        ): NavDirections = NavGraphDirections.actionGlobalCarInfoDialogFragmentExt(
                comeFromBagScreen = comeFromBagScreen,
                radioGroupTarget = radioGroupTarget,
                productPosition = productPosition,
                product = product,
                choices = choices
            )

        /**
         * Takes no arguments and returns whatever the delegate builds.
         */
        fun actionToOpenRyoSurveyWebViewFragment(): NavDirections =
            NavGraphDirections.actionToOpenRyoSurveyWebViewFragment()
    }
}
