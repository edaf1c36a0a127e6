/*
 * Holds the order-tracking screen's three navigation arguments and converts them to and from a
 * Bundle or SavedStateHandle under the fixed keys orderId, guestUserInfo and
 * isShowOrderConfirmationContentCard. Writers store guestUserInfo as Parcelable or Serializable
 * depending on which interface GuestUserBody implements; readers fall back to the constructor
 * defaults (null, null, false) for any absent key, so the key strings must match across all four
 * methods.
 */
package com.mellatra.android.presentation.checkout.order.ordertracking

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.mellatra.android.data.order.model.GuestUserBody
import java.io.Serializable

data class OrderTrackingFragmentArgs(
    val orderId: String? = null,
    val guestUserInfo: GuestUserBody? = null,
    val isShowOrderConfirmationContentCard: Boolean = false,
) : NavArgs {
    /**
     * Writes every field, including a null orderId or guestUserInfo, so those keys exist in the
     * Bundle and fromBundle reads the nulls back rather than defaults.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("orderId", this.orderId)
        // The branch depends on GuestUserBody's type, not the value; if it implements neither
        // interface, guestUserInfo is never written and fromBundle returns null for it.
        if (Parcelable::class.java.isAssignableFrom(GuestUserBody::class.java)) {
            result.putParcelable("guestUserInfo", this.guestUserInfo as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(GuestUserBody::class.java)) {
            result.putSerializable("guestUserInfo", this.guestUserInfo as Serializable?)
        }
        result.putBoolean("isShowOrderConfirmationContentCard", this.isShowOrderConfirmationContentCard)
        return result
    }

    /**
     * Mirrors toBundle key for key, storing null values too, so fromSavedStateHandle finds every
     * key present.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["orderId"] = this.orderId
        if (Parcelable::class.java.isAssignableFrom(GuestUserBody::class.java)) {
            result["guestUserInfo"] = this.guestUserInfo as Parcelable?
        } else if (Serializable::class.java.isAssignableFrom(GuestUserBody::class.java)) {
            result["guestUserInfo"] = this.guestUserInfo as Serializable?
        }
        result["isShowOrderConfirmationContentCard"] =
            this.isShowOrderConfirmationContentCard

        return result
    }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): OrderTrackingFragmentArgs {
            // Lets the Bundle unparcel GuestUserBody with this app's class loader; without it a
            // parceled guestUserInfo can fail to load its class.
            bundle.setClassLoader(OrderTrackingFragmentArgs::class.java.classLoader)

            return OrderTrackingFragmentArgs(
                orderId = if (bundle.containsKey("orderId")) bundle.getString("orderId") else null,
                guestUserInfo = if (bundle.containsKey("guestUserInfo")) {
                    when {
                        // A present key with GuestUserBody implementing neither interface throws
                        // UnsupportedOperationException; otherwise the raw value is cast, so a
                        // stored value of another type raises ClassCastException.
                        Parcelable::class.java.isAssignableFrom(GuestUserBody::class.java) ||
                                Serializable::class.java.isAssignableFrom(GuestUserBody::class.java) ->
                            bundle["guestUserInfo"] as GuestUserBody?

                        else -> throw UnsupportedOperationException("${GuestUserBody::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
                    }
                } else null,
                isShowOrderConfirmationContentCard = if (bundle.containsKey("isShowOrderConfirmationContentCard")) {
                    // getBoolean returns false when the stored value is not a Boolean, e.g. the
                    // String "true" yields false here.
                    bundle.getBoolean("isShowOrderConfirmationContentCard")
                } else false,
            )
        }

        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                OrderTrackingFragmentArgs {
            return OrderTrackingFragmentArgs(
                orderId = if (savedStateHandle.contains("orderId")) {
                    savedStateHandle.get<String>("orderId")
                } else null,
                guestUserInfo = if (savedStateHandle.contains("guestUserInfo")) {
                    when {
                        Parcelable::class.java.isAssignableFrom(GuestUserBody::class.java) ||
                                Serializable::class.java.isAssignableFrom(GuestUserBody::class.java) ->
                            savedStateHandle.get<GuestUserBody>("guestUserInfo")

                        else -> throw UnsupportedOperationException("${GuestUserBody::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
                    }
                } else null,
                isShowOrderConfirmationContentCard = if (savedStateHandle.contains("isShowOrderConfirmationContentCard")) {
                    // Unlike fromBundle, a present key holding null throws
                    // IllegalArgumentException instead of defaulting to false.
                    savedStateHandle.get<Boolean>("isShowOrderConfirmationContentCard") ?: throw
                    IllegalArgumentException("Argument \"isShowOrderConfirmationContentCard\" of type boolean does not support null values")
                } else false,
            )
        }
    }
}
