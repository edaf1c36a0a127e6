/*
 * Builds the navigation actions that leave the order support screen. The companion's factory
 * functions wrap their arguments in private NavDirections data classes, whose arguments getter
 * packs them into a new Bundle under fixed string keys each time it is read. The three
 * argument-light actions are passed straight through to SupportNavGraphDirections.
 * SupportFlowOrigin is stored as Parcelable or Serializable, chosen by a reflection check on its
 * class, and the getter throws if it is neither.
 */
package com.mellatra.android.presentation.support

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.mellatra.android.R
import com.mellatra.android.SupportNavGraphDirections
import com.mellatra.android.util.SupportFlowOrigin
import java.io.Serializable

class OrderGetSupportFragmentDirections private constructor() {
  companion object {
    /**
     * hasUsedGiftCard defaults to false when the caller omits it, and moreOptions may be null.
     */
    fun moreSupportOptionsFragmentAction(
      moreOptions: String?,
      orderId: String,
      providerOrderId: String,
      supportFlowOrigin: SupportFlowOrigin,
      hasUsedGiftCard: Boolean = false,
    ): NavDirections = MoreSupportOptionsFragmentAction(moreOptions, orderId, providerOrderId,
        supportFlowOrigin, hasUsedGiftCard)

    fun refundProcessSuccessScreenDialogAction(
      supportFlowOrigin: SupportFlowOrigin,
      orderId: String,
      isRefunded: Boolean = false,
    ): NavDirections = RefundProcessSuccessScreenDialogAction(supportFlowOrigin, orderId,
        isRefunded)

    fun deliveryOrderTrackingAction(): NavDirections =
        SupportNavGraphDirections.deliveryOrderTrackingAction()

    fun orderTrackingAction(): NavDirections = SupportNavGraphDirections.orderTrackingAction()

    fun orderDetailAction(orderId: String): NavDirections =
        SupportNavGraphDirections.orderDetailAction(orderId)
  }

  /**
   * Being a data class, two instances with the same five values are equal, so repeated builds of
   * the same action compare equal.
   */
  private data class MoreSupportOptionsFragmentAction(
    public val moreOptions: String?,
    public val orderId: String,
    public val providerOrderId: String,
    public val supportFlowOrigin: SupportFlowOrigin,
    public val hasUsedGiftCard: Boolean = false,
  ) : NavDirections {
    /**
     * Ties this action to its destination in the navigation graph; the Bundle keys below must
     * match that destination's argument names.
     */
    public override val actionId: Int = R.id.more_support_options_fragment_action

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // A null moreOptions is stored as a null string under the key rather than being left out.
        result.putString("moreOptions", this.moreOptions)
        result.putString("orderId", this.orderId)
        result.putString("providerOrderId", this.providerOrderId)
        result.putBoolean("hasUsedGiftCard", this.hasUsedGiftCard)
        // If SupportFlowOrigin implemented both interfaces, the Parcelable branch would win
        // because it is checked first.
        if (Parcelable::class.java.isAssignableFrom(SupportFlowOrigin::class.java)) {
          result.putParcelable("supportFlowOrigin", this.supportFlowOrigin as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SupportFlowOrigin::class.java)) {
          result.putSerializable("supportFlowOrigin", this.supportFlowOrigin as
              Serializable)
        } else {
          // Thrown only when arguments is read, not when the action is built, so a bad type
          // surfaces at navigation time.
          throw UnsupportedOperationException(SupportFlowOrigin::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class RefundProcessSuccessScreenDialogAction(
    public val supportFlowOrigin: SupportFlowOrigin,
    public val orderId: String,
    public val isRefunded: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = R.id.refund_process_success_screen_dialog_action

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        result.putBoolean("isRefunded", this.isRefunded)
        // The same type check and error as the other action, repeated here because each class
        // builds its Bundle on its own.
        if (Parcelable::class.java.isAssignableFrom(SupportFlowOrigin::class.java)) {
          result.putParcelable("supportFlowOrigin", this.supportFlowOrigin as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SupportFlowOrigin::class.java)) {
          result.putSerializable("supportFlowOrigin", this.supportFlowOrigin as
              Serializable)
        } else {
          throw UnsupportedOperationException(SupportFlowOrigin::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Putting orderId last has no effect, because Bundle values are looked up by key.
        result.putString("orderId", this.orderId)
        return result
      }
  }
}
