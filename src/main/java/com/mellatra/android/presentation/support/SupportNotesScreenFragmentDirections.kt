/*
 * Builds the NavDirections for navigating away from the support notes screen. The refund success
 * action is a private data class whose arguments property packs the origin, order id and refund
 * flag into a fresh Bundle on each read. The other three factories only delegate to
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
 * The private constructor keeps the class from being instantiated, so callers use only the
 * companion factories.
 */
class SupportNotesScreenFragmentDirections private constructor() {
  private data class RefundProcessSuccessScreenDialogAction(
    val supportFlowOrigin: SupportFlowOrigin,
    val orderId: String,
    val isRefunded: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.refund_process_success_screen_dialog_action

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // isRefunded is written even when it keeps its default of false, so the receiver always
        // finds the key.
        result.putBoolean("isRefunded", this.isRefunded)
        // Uses the same Parcelable-first, then Serializable choice as the screen's args class, so
        // an enum origin takes the Serializable branch.
        if (Parcelable::class.java.isAssignableFrom(SupportFlowOrigin::class.java)) {
          result.putParcelable("supportFlowOrigin", this.supportFlowOrigin as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SupportFlowOrigin::class.java)) {
          result.putSerializable("supportFlowOrigin", this.supportFlowOrigin as Serializable)
        } else {
          throw UnsupportedOperationException(SupportFlowOrigin::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("orderId", this.orderId)
        return result
      }
  }

  companion object {
    fun refundProcessSuccessScreenDialogAction(
      supportFlowOrigin: SupportFlowOrigin,
      orderId: String,
      isRefunded: Boolean = false
    ): NavDirections = RefundProcessSuccessScreenDialogAction(supportFlowOrigin, orderId, isRefunded)

    fun deliveryOrderTrackingAction(): NavDirections =
        SupportNavGraphDirections.deliveryOrderTrackingAction()

    fun orderTrackingAction(): NavDirections =
        SupportNavGraphDirections.orderTrackingAction()

    fun orderDetailAction(orderId: String): NavDirections =
        SupportNavGraphDirections.orderDetailAction(orderId)
  }
}
