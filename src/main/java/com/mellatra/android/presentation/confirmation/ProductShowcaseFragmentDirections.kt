/*
 * Builds the navigation requests that leave the product showcase screen for order tracking,
 * delivery tracking or contact info. Callers use the companion factories, and each factory wraps
 * its parameters in a private data class that implements NavDirections. The navigation component
 * reads the action id and then the arguments getter. That getter packs the stored fields into a
 * new Bundle under fixed string keys each time it is read.
 */
package com.mellatra.android.presentation.confirmation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.mellatra.android.R
import com.mellatra.android.data.order.model.GuestUserBody
import java.io.Serializable

/**
 * The private constructor leaves the companion factories as the only way to get these directions.
 */
class ProductShowcaseFragmentDirections private constructor() {
  private data class OrderTrackingAction(
    val orderId: String? = null,
    val guestUserInfo: GuestUserBody? = null,
    val isShowOrderConfirmationContentCard: Boolean = false,
  ) : NavDirections {
    override val actionId: Int = R.id.order_tracking_action

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // A null orderId is still stored under its key, as a null string value.
        result.putString("orderId", this.orderId)
        // Which branch runs depends on whether GuestUserBody implements Parcelable or Serializable
        // at run time, so the cast that follows always matches; if it implements neither, no
        // guestUserInfo entry is written.
        if (Parcelable::class.java.isAssignableFrom(GuestUserBody::class.java)) {
          result.putParcelable("guestUserInfo", this.guestUserInfo as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(GuestUserBody::class.java)) {
          result.putSerializable("guestUserInfo", this.guestUserInfo as Serializable?)
        }
        result.putBoolean("isShowOrderConfirmationContentCard",
            this.isShowOrderConfirmationContentCard)
        return result
      }
  }

  private data class DeliveryOrderTrackingAction(
    val orderTrackingUrl: String? = null,
    val isShowOrderConfirmationContentCard: Boolean = false,
  ) : NavDirections {
    override val actionId: Int = R.id.delivery_order_tracking_action

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("orderTrackingUrl", this.orderTrackingUrl)
        result.putBoolean("isShowOrderConfirmationContentCard",
            this.isShowOrderConfirmationContentCard)
        return result
      }
  }

  private data class ActionProductShowcaseFragmentToContactInfoFragment(
    val comeFromCheckout: Boolean = false,
    val phoneNumberError: Boolean = false,
  ) : NavDirections {
    override val actionId: Int = R.id.action_product_showcase_fragment_to_contactInfoFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Booleans are always written, so with the defaults the receiver finds false rather than a
        // missing key.
        result.putBoolean("comeFromCheckout", this.comeFromCheckout)
        result.putBoolean("phoneNumberError", this.phoneNumberError)
        return result
      }
  }

  /**
   * These defaults mirror the data class defaults, so a call with no arguments yields an action
   * whose bundle holds nulls and false.
   */
  companion object {
    fun orderTrackingAction(
      orderId: String? = null,
      guestUserInfo: GuestUserBody? = null,
      isShowOrderConfirmationContentCard: Boolean = false,
    ): NavDirections = OrderTrackingAction(orderId, guestUserInfo,
        isShowOrderConfirmationContentCard)

    fun deliveryOrderTrackingAction(
      orderTrackingUrl: String? = null,
      isShowOrderConfirmationContentCard: Boolean = false,
    ): NavDirections = DeliveryOrderTrackingAction(orderTrackingUrl,
        isShowOrderConfirmationContentCard)

    fun actionProductShowcaseFragmentToContactInfoFragment(comeFromCheckout: Boolean = false,
        phoneNumberError: Boolean = false): NavDirections =
        ActionProductShowcaseFragmentToContactInfoFragment(comeFromCheckout, phoneNumberError)
  }
}
