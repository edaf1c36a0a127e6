/*
 * Builds the navigation action from order tracking to order review, packing the guest user info
 * and guest flag into a Bundle that the navigation component reads for the destination.
 */
package com.mellatra.android.presentation.checkout.order.ordertracking

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.mellatra.android.R
import com.mellatra.android.data.order.model.GuestUserBody
import java.io.Serializable

/**
 * Instances come only through orderReviewAction, since the constructor is private.
 */
class OrderTrackingFragmentDirections private constructor() {
    private data class OrderReviewAction(
        val guestUserInfo: GuestUserBody,
        val isGuest: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.order_review_action

        /**
         * A new Bundle is built on each read, under the keys "isGuest" and "guestUserInfo".
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putBoolean("isGuest", this.isGuest)
                // The check tests the class, not the value, so every read takes the same branch.
                // Parcelable wins if GuestUserBody implements both.
                if (Parcelable::class.java.isAssignableFrom(GuestUserBody::class.java)) {
                    result.putParcelable("guestUserInfo", this.guestUserInfo as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(GuestUserBody::class.java)) {
                    result.putSerializable("guestUserInfo", this.guestUserInfo as Serializable)
                } else {
                    // Thrown when arguments is read, not when the action is created.
                    throw UnsupportedOperationException(GuestUserBody::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }

                return result
            }
    }

    companion object {
        public fun orderReviewAction(
            guestUserInfo: GuestUserBody,
            isGuest: Boolean = false
        ): NavDirections = OrderReviewAction(guestUserInfo, isGuest)
    }
}
