/*
 * Builds the navigation action to the order review destination and packs guest user info and a
 * guest flag into its argument Bundle.
 */
package com.mellatra.android.presentation.checkout.order

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.mellatra.android.R
import com.mellatra.android.data.order.model.GuestUserBody
import java.io.Serializable

/**
 * The private constructor leaves the companion factory as the only way to get an action.
 */
public class DeliveryOrderTrackingFragmentDirections private constructor() {
  private data class OrderReviewAction(
    public val guestUserInfo: GuestUserBody,
    public val isGuest: Boolean = false
  ) : NavDirections {
    public override val actionId: Int = R.id.order_review_action

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // isGuest is written on every read of the arguments, including when it holds its default
        // of false.
        result.putBoolean("isGuest", this.isGuest)
        // The check is on the GuestUserBody class, not the instance: Parcelable is tried first,
        // then Serializable, and a class implementing neither makes every read of the arguments
        // throw.
        if (Parcelable::class.java.isAssignableFrom(GuestUserBody::class.java)) {
          result.putParcelable("guestUserInfo", this.guestUserInfo as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(GuestUserBody::class.java)) {
          result.putSerializable("guestUserInfo", this.guestUserInfo as Serializable)
        } else {
          throw UnsupportedOperationException(GuestUserBody::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    /**
     * isGuest defaults to false when callers omit it.
     */
    public fun orderReviewAction(guestUserInfo: GuestUserBody, isGuest: Boolean = false): NavDirections = OrderReviewAction(guestUserInfo, isGuest)
  }
}
