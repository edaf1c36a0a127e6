/*
 * Supplies the navigation actions the profile screen can start, each as a NavDirections value
 * pairing an action id with an argument Bundle. Every companion function but the first forwards
 * its arguments unchanged to the NavGraphDirections function of the same name, repeating its
 * defaults. The first builds the private ActionProfileFragmentToPhoneNumberVerificationFragment
 * instead, whose Bundle is filled from its six fields each time arguments is read.
 */
package com.mellatra.android.presentation.account.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.mellatra.android.NavGraphDirections
import com.mellatra.android.R
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailProduct
import com.mellatra.android.util.ui.RadioGroupDialogFragment

/**
 * The private constructor leaves the companion object as the only way in; no instance is created.
 */
public class ProfileFragmentDirections private constructor() {
    public companion object {
        /**
         * Takes the same arguments and defaults as actionPhoneNumberVerificationFragment below,
         * but carries the profile-to-verification action id rather than whatever
         * NavGraphDirections returns.
         */
        public fun actionProfileFragmentToPhoneNumberVerificationFragment(
            phoneNumber: String,
            comingFromSignUp: Boolean = false,
            comingFromProfileUpdate: Boolean = false,
            comingFromContactInfo: Boolean = false,
            isCommRespDataNull: Boolean = false,
            isSocialSignUp: Boolean = false,
        ): NavDirections =
            ActionProfileFragmentToPhoneNumberVerificationFragment(phoneNumber, comingFromSignUp,
                comingFromProfileUpdate, comingFromContactInfo, isCommRespDataNull, isSocialSignUp)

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

        public fun actionGlobalPaymentMethodsFragment(comeFromCheckout: Boolean = false):
            NavDirections = NavGraphDirections.actionGlobalPaymentMethodsFragment(comeFromCheckout)

        public
            /**
             * Only paymentMethod is required and it may be null; isNewCard alone defaults to true,
             * so actionGlobalPaymentNewCardFragment(null) forwards (null, false, true, false,
             * false).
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
             * A bare call actionGlobalCarInfoDialogFragmentExt(true) forwards (true,
             * Target.UNDEFINED, -1, null, 0).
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

        public fun actionToOpenRyoSurveyWebViewFragment(): NavDirections =
            NavGraphDirections.actionToOpenRyoSurveyWebViewFragment()
    }

    /**
     * Being a data class, two instances holding the same six values are equal and hash alike.
     */
    private data class ActionProfileFragmentToPhoneNumberVerificationFragment(
        public val phoneNumber: String,
        public val comingFromSignUp: Boolean = false,
        public val comingFromProfileUpdate: Boolean = false,
        public val comingFromContactInfo: Boolean = false,
        public val isCommRespDataNull: Boolean = false,
        public val isSocialSignUp: Boolean = false,
    ) : NavDirections {
        /**
         * Fixed for every instance; the flags change only the arguments, never the action.
         */
        override public val actionId: Int =
                R.id.action_profile_fragment_to_phone_number_verification_fragment

        /**
         * Computed on each read, so every access returns a new Bundle and edits to one returned
         * Bundle are not seen by later reads.
         */
        override public val arguments: Bundle
            get() {
                val result = Bundle()
                // All six values are written even when false, so the destination always finds
                // every key. The receiving side must read these same literal key strings, and
                // renaming a property keeps the old key.
                result.putBoolean("comingFromSignUp", this.comingFromSignUp)
                result.putBoolean("comingFromProfileUpdate", this.comingFromProfileUpdate)
                result.putBoolean("comingFromContactInfo", this.comingFromContactInfo)
                // phoneNumber is non-null and is the only value stored with putString.
                result.putString("phoneNumber", this.phoneNumber)
                result.putBoolean("isCommRespDataNull", this.isCommRespDataNull)
                result.putBoolean("isSocialSignUp", this.isSocialSignUp)
                return result
            }
    }
}
