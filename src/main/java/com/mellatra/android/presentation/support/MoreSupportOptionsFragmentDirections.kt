/*
 * Builds the navigation actions that leave the support options screen. Two private data classes
 * each hold five arguments and pack them into a Bundle when navigation reads `arguments`. The
 * companion's factory functions are the only way to create these actions, and they hand them back
 * typed as plain NavDirections. The remaining three factories pass straight through to
 * SupportNavGraphDirections.
 */
package com.mellatra.android.presentation.support

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.mellatra.android.R
import com.mellatra.android.SupportNavGraphDirections
import com.mellatra.android.util.SupportFlowOrigin
import java.io.Serializable

/**
 * The private constructor blocks instances, so callers only ever use the companion functions.
 */
class MoreSupportOptionsFragmentDirections private constructor() {
    /**
     * Because this is a data class, two actions built from the same five values compare equal.
     */
    private data class SupportNotesScreenFragmentAction(
        val supportFlowOrigin: SupportFlowOrigin,
        val orderId: String,
        val providerOrderId: String,
        val internalReason: String,
        val internalReasonId: String
    ) : NavDirections {
        override val actionId: Int = R.id.support_notes_screen_fragment_action

        /**
         * Every read of this property builds a new Bundle from the current fields.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Parcelable is checked first, so a type that implements both interfaces is stored
                // as Parcelable. An enum is Serializable, so it falls to the second branch. The
                // exception is thrown only when the arguments are read, not when the action is
                // built.
                if (Parcelable::class.java.isAssignableFrom(SupportFlowOrigin::class.java)) {
                    result.putParcelable("supportFlowOrigin", this.supportFlowOrigin as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(SupportFlowOrigin::class.java)) {
                    result.putSerializable("supportFlowOrigin", this.supportFlowOrigin as Serializable)
                } else {
                    throw UnsupportedOperationException(SupportFlowOrigin::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                // The destination looks these values up by these exact keys, so renaming a key on
                // one side alone loses the value. All four strings are non-null.
                result.putString("orderId", this.orderId)
                result.putString("providerOrderId", this.providerOrderId)
                result.putString("internalReason", this.internalReason)
                result.putString("internalReasonId", this.internalReasonId)
                return result
            }
    }

    /**
     * This class stores the same keys in the same way as the notes action and differs only in its
     * action id.
     */
    private data class SupportGiftCardRefundFragmentAction(
        val supportFlowOrigin: SupportFlowOrigin,
        val orderId: String,
        val providerOrderId: String,
        val internalReason: String,
        val internalReasonId: String
    ) : NavDirections {
        override val actionId: Int = R.id.support_gift_card_refund_fragment_action

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(SupportFlowOrigin::class.java)) {
                    result.putParcelable("supportFlowOrigin", this.supportFlowOrigin as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(SupportFlowOrigin::class.java)) {
                    result.putSerializable("supportFlowOrigin", this.supportFlowOrigin as Serializable)
                } else {
                    throw UnsupportedOperationException(SupportFlowOrigin::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                result.putString("orderId", this.orderId)
                result.putString("providerOrderId", this.providerOrderId)
                result.putString("internalReason", this.internalReason)
                result.putString("internalReasonId", this.internalReasonId)
                return result
            }
    }

    companion object {
        /**
         * The arguments are passed positionally, so their order must match the data class
         * constructor.
         */
        fun supportNotesScreenFragmentAction(
            supportFlowOrigin: SupportFlowOrigin,
            orderId: String,
            providerOrderId: String,
            internalReason: String,
            internalReasonId: String
        ): NavDirections {
            return SupportNotesScreenFragmentAction(
                supportFlowOrigin,
                orderId,
                providerOrderId,
                internalReason,
                internalReasonId
            )
        }

        fun supportGiftCardRefundFragmentAction(
            supportFlowOrigin: SupportFlowOrigin,
            orderId: String,
            providerOrderId: String,
            internalReason: String,
            internalReasonId: String
        ): NavDirections {
            return SupportGiftCardRefundFragmentAction(
                supportFlowOrigin,
                orderId,
                providerOrderId,
                internalReason,
                internalReasonId
            )
        }

        /**
         * These actions come from the support graph, so the same calls are shared by other screens
         * in that graph.
         */
        fun deliveryOrderTrackingAction(): NavDirections =
            SupportNavGraphDirections.deliveryOrderTrackingAction()

        fun orderTrackingAction(): NavDirections =
            SupportNavGraphDirections.orderTrackingAction()

        /**
         * The order id is the only argument and is passed through unchanged.
         */
        fun orderDetailAction(orderId: String): NavDirections =
            SupportNavGraphDirections.orderDetailAction(orderId)
    }
}
