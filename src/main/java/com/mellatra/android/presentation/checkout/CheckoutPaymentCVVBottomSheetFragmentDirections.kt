/*
 * Builds the navigation actions that leave the CVV sheet. Each private data class pairs an action
 * id with the argument Bundle it sends, and the companion functions are the only way to obtain
 * them, typed as plain NavDirections. The Bundle is built anew on every read of arguments.
 */
package com.mellatra.android.presentation.checkout

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.mellatra.android.R
import com.mellatra.android.data.order.model.GuestUserBody
import java.io.Serializable

/**
 * Never instantiated; the companion builds the NavDirections for each action leaving the CVV
 * sheet.
 */
class CheckoutPaymentCVVBottomSheetFragmentDirections private constructor() {
  /**
   * Defaults to true, so the invalid-CVV screen is told it is inside checkout unless the caller
   * passes false.
   */
  private data class CvvToInvalidCvv(
    val isCheckout: Boolean = true
  ) : NavDirections {
    override val actionId: Int = R.id.cvv_to_invalid_cvv

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isCheckout", this.isCheckout)
        return result
      }
  }

  private data class CvvToOrderProccessing(
    val showcaseMessage: String,
    val executionArn: String?,
    val guestUserInfo: GuestUserBody,
    val orderId: String? = null,
    val isGuest: Boolean = false,
  ) : NavDirections {
    override val actionId: Int = R.id.cvv_to_order_proccessing

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        result.putString("showcaseMessage", this.showcaseMessage)
        // Nullable values are stored as they are, so a null orderId or executionArn is put under
        // its key as a null string.
        result.putString("orderId", this.orderId)
        result.putString("executionArn", this.executionArn)
        result.putBoolean("isGuest", this.isGuest)
        // Decides at run time how to store the guest details by checking which interface
        // GuestUserBody implements; Parcelable is chosen when it implements both.
        if (Parcelable::class.java.isAssignableFrom(GuestUserBody::class.java)) {
          result.putParcelable("guestUserInfo", this.guestUserInfo as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(GuestUserBody::class.java)) {
          result.putSerializable("guestUserInfo", this.guestUserInfo as Serializable)
        } else {
          // Thrown when arguments is read, not when the direction is built, if GuestUserBody
          // implements neither interface.
          throw UnsupportedOperationException(GuestUserBody::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    /**
     * These defaults mirror the data classes' own, so a call with no arguments gives isCheckout
     * true.
     */
    fun cvvToInvalidCvv(isCheckout: Boolean = true): NavDirections = CvvToInvalidCvv(isCheckout)

    fun cvvToOrderProccessing(
      showcaseMessage: String,
      executionArn: String?,
      guestUserInfo: GuestUserBody,
      orderId: String? = null,
      isGuest: Boolean = false,
    ): NavDirections = CvvToOrderProccessing(showcaseMessage, executionArn, guestUserInfo, orderId,
        isGuest)
  }
}
