/*
 * Supplies the NavDirections that navigation from the gift-card refund screen can follow: one
 * action defined here that carries its own arguments, and three that forward to
 * SupportNavGraphDirections. The private constructor leaves the companion factories as the only
 * entry points.
 */
package com.mellatra.android.presentation.support

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.mellatra.android.R
import com.mellatra.android.SupportNavGraphDirections
import com.mellatra.android.util.SupportFlowOrigin
import java.io.Serializable

class SupportGiftCardRefundFragmentDirections private constructor() {
  /**
   * Private, so callers obtain it only through refundProcessSuccessScreenDialogAction; being a
   * data class, two instances with equal arguments compare equal.
   */
  private data class RefundProcessSuccessScreenDialogAction(
    val supportFlowOrigin: SupportFlowOrigin,
    val orderId: String,
    val isRefunded: Boolean = false
  ) : NavDirections {
    /**
     * The NavController uses this resource ID to choose the destination.
     */
    public override val actionId: Int =
        R.id.refund_process_success_screen_dialog_action

    /**
     * Rebuilt on every access. isRefunded is written even when false, so the destination always
     * receives an explicit value.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isRefunded", this.isRefunded)
        // Same Parcelable-first choice as the args class, so the receiving side reads
        // supportFlowOrigin under the same key.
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

  public companion object {
    /**
     * isRefunded defaults to false, so callers pass it only for a completed refund.
     */
    public fun refundProcessSuccessScreenDialogAction(
      supportFlowOrigin: SupportFlowOrigin,
      orderId: String,
      isRefunded: Boolean = false
    ): NavDirections =
        RefundProcessSuccessScreenDialogAction(supportFlowOrigin, orderId, isRefunded)

    public fun deliveryOrderTrackingAction(): NavDirections =
        SupportNavGraphDirections.deliveryOrderTrackingAction()

    public fun orderTrackingAction(): NavDirections =
        SupportNavGraphDirections.orderTrackingAction()

    /**
     * Forwards orderId unchanged; no check is made here on its content.
     */
    public fun orderDetailAction(orderId: String): NavDirections =
        SupportNavGraphDirections.orderDetailAction(orderId)
  }
}
