/*
 * Builds navigation actions that leave the checkout payment type screen for either the fee details
 * or the promotion details destination. Callers use the two companion factories, which hide the
 * private action classes behind NavDirections; the navigation component then reads actionId and
 * arguments. Each action packs its single payload into a Bundle under a fixed key, choosing
 * Parcelable or Serializable storage from the payload's class.
 */
package com.mellatra.android.presentation.checkout

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.mellatra.android.R
import com.mellatra.android.data.order.model.FeeBottomSheetDetails
import com.mellatra.android.data.order.model.PromotionDetails
import java.io.Serializable

/**
 * The private constructor leaves the companion factories as the only entry point; no instances are
 * created.
 */
class PaymentTypeFragmentDirections private constructor() {

    companion object {

        fun actionCheckoutPaymentTypeFragmentToFeeDetailsFragment(
            feeBottomSheetDetails: FeeBottomSheetDetails
        ): NavDirections = ActionCheckoutPaymentTypeFragmentToFeeDetailsFragment(
            feeBottomSheetDetails
        )

        fun actionCheckoutPaymentTypeFragmentToPromotionDetailsFragment(
            promotionDetails: PromotionDetails
        ): NavDirections = ActionCheckoutPaymentTypeFragmentToPromotionDetailsFragment(
            promotionDetails
        )
    }

    /**
     * Being a data class, two actions with equal payloads compare equal.
     */
    private data class ActionCheckoutPaymentTypeFragmentToFeeDetailsFragment(
        val feeBottomSheetDetails: FeeBottomSheetDetails
    ) : NavDirections {

        override val actionId = R.id.action_checkout_payment_type_fragment_to_fee_details_fragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The type check runs on the declared class each time arguments is read;
                // Parcelable is preferred when a type implements both.
                if (Parcelable::class.java.isAssignableFrom(FeeBottomSheetDetails::class.java)) {
                    result.putParcelable("feeBottomSheetDetails", feeBottomSheetDetails as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(FeeBottomSheetDetails::class.java)) {
                    result.putSerializable("feeBottomSheetDetails", feeBottomSheetDetails as Serializable)
                } else {
                    // Reached when arguments is read, not at construction, if the payload type
                    // implements neither interface.
                    throw UnsupportedOperationException(
                        "${FeeBottomSheetDetails::class.java.name} must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                return result
            }
    }

    private data class ActionCheckoutPaymentTypeFragmentToPromotionDetailsFragment(
        val promotionDetails: PromotionDetails
    ) : NavDirections {

        override val actionId =
            R.id.action_checkout_payment_type_fragment_to_promotion_details_fragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(PromotionDetails::class.java)) {
                    // The receiving side must use this same key string to read the argument back
                    // from the Bundle.
                    result.putParcelable("promotionDetails", promotionDetails as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PromotionDetails::class.java)) {
                    result.putSerializable("promotionDetails", promotionDetails as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        "${PromotionDetails::class.java.name} must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                return result
            }
    }
}
