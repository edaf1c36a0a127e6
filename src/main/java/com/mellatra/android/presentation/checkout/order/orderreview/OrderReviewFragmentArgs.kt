/*
 * Holds the two arguments of the order review screen: a required guestUserInfo and an isGuest flag
 * that defaults to false. toBundle and toSavedStateHandle write them under the keys "isGuest" and
 * "guestUserInfo". fromBundle and fromSavedStateHandle read them back under the same keys, so both
 * sides must agree on those strings. GuestUserBody is stored as Parcelable if its class implements
 * Parcelable, otherwise as Serializable, otherwise UnsupportedOperationException is thrown. That
 * choice is a runtime reflection test on the class. A missing or null guestUserInfo throws
 * IllegalArgumentException on reading, while a missing isGuest falls back to false.
 */
package com.mellatra.android.presentation.checkout.order.orderreview

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import com.mellatra.android.data.order.model.GuestUserBody

import java.io.Serializable

data class OrderReviewFragmentArgs(
  val guestUserInfo: GuestUserBody,
  val isGuest: Boolean = false
) : NavArgs {
  /**
   * The cast below is guarded by the isAssignableFrom test at runtime rather than by the static
   * type, which is why the warning is suppressed.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("isGuest", this.isGuest)
    // Parcelable is checked first, so a GuestUserBody that implements both interfaces is always
    // stored as Parcelable.
    if (Parcelable::class.java.isAssignableFrom(GuestUserBody::class.java)) {
      result.putParcelable("guestUserInfo", this.guestUserInfo as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(GuestUserBody::class.java)) {
      result.putSerializable("guestUserInfo",
          this.guestUserInfo as Serializable)
    } else {
      // isGuest has already been put by this point, but the Bundle is dropped because the method
      // throws instead of returning it.
      throw UnsupportedOperationException(GuestUserBody::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    // Stored under the same keys as toBundle, so fromSavedStateHandle and fromBundle can read
    // either form.
    result.set("isGuest", this.isGuest)
    if (Parcelable::class.java.isAssignableFrom(GuestUserBody::class.java)) {
      result.set("guestUserInfo", this.guestUserInfo as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(GuestUserBody::class.java)) {
      result.set("guestUserInfo", this.guestUserInfo as Serializable)
    } else {
      throw UnsupportedOperationException(GuestUserBody::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    public fun fromBundle(bundle: Bundle): OrderReviewFragmentArgs {
      // Sets this class's loader on the Bundle so that a parcelled GuestUserBody can be rebuilt
      // when it is read.
      bundle.setClassLoader(OrderReviewFragmentArgs::class.java.getClassLoader())
      val __isGuest : Boolean
      // A missing key gives false, which matches the default in the constructor.
      if (bundle.containsKey("isGuest")) {
        __isGuest = bundle.getBoolean("isGuest")
      } else {
        __isGuest = false
      }
      val __guestUserInfo : GuestUserBody?
      if (bundle.containsKey("guestUserInfo")) {
        if (Parcelable::class.java.isAssignableFrom(GuestUserBody::class.java) ||
            Serializable::class.java.isAssignableFrom(GuestUserBody::class.java)) {
          // The cast is to a nullable type, so a stored null reaches the explicit check below
          // instead of failing in the cast.
          __guestUserInfo = bundle.get("guestUserInfo") as GuestUserBody?
        } else {
          throw UnsupportedOperationException(GuestUserBody::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__guestUserInfo == null) {
          throw IllegalArgumentException("Argument \"guestUserInfo\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"guestUserInfo\" is missing and does not have an android:defaultValue")
      }
      // The constructor takes guestUserInfo first, so the order here is the reverse of the order
      // in which the values were read.
      return OrderReviewFragmentArgs(__guestUserInfo, __isGuest)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): OrderReviewFragmentArgs {
      // Nullable because SavedStateHandle lookups can return null; a key that is present with a
      // null value throws, and only an absent key falls back to false.
      val __isGuest : Boolean?
      if (savedStateHandle.contains("isGuest")) {
        __isGuest = savedStateHandle["isGuest"]
        if (__isGuest == null) {
          throw IllegalArgumentException("Argument \"isGuest\" of type boolean does not support null values")
        }
      } else {
        __isGuest = false
      }
      val __guestUserInfo : GuestUserBody?
      if (savedStateHandle.contains("guestUserInfo")) {
        if (Parcelable::class.java.isAssignableFrom(GuestUserBody::class.java) ||
            Serializable::class.java.isAssignableFrom(GuestUserBody::class.java)) {
          // The value type comes from the nullable local, and a stored null is rejected just
          // below.
          __guestUserInfo = savedStateHandle["guestUserInfo"]
        } else {
          throw UnsupportedOperationException(GuestUserBody::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__guestUserInfo == null) {
          throw IllegalArgumentException("Argument \"guestUserInfo\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"guestUserInfo\" is missing and does not have an android:defaultValue")
      }
      return OrderReviewFragmentArgs(__guestUserInfo, __isGuest)
    }
  }
}
