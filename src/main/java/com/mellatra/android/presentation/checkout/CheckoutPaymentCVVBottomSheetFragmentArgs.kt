/*
 * Carries the CVV bottom sheet's navigation arguments: a credit card, guest user details and a
 * guest flag that defaults to false. toBundle and toSavedStateHandle store them under
 * "paymentMethod", "guestUserInfo" and "isGuest", and fromBundle and fromSavedStateHandle read the
 * same keys back. Each object is stored as Parcelable or Serializable depending on which interface
 * its class implements, checked at runtime. Both readers require the two objects and throw
 * IllegalArgumentException when either is absent or null, while a missing flag falls back to
 * false.
 */
package com.mellatra.android.presentation.checkout

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.mellatra.android.data.order.model.GuestUserBody
import com.mellatra.android.data.payment.model.CreditCard
import java.io.Serializable

data class CheckoutPaymentCVVBottomSheetFragmentArgs(
  val paymentMethod: CreditCard,
  val guestUserInfo : GuestUserBody,
  val isGuest: Boolean = false
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a class implementing both interfaces is stored as Parcelable.
    // A class implementing neither throws UnsupportedOperationException when this runs, not at
    // compile time.
    if (Parcelable::class.java.isAssignableFrom(CreditCard::class.java)) {
      result.putParcelable("paymentMethod", this.paymentMethod as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(CreditCard::class.java)) {
      result.putSerializable("paymentMethod", this.paymentMethod as Serializable)
    } else {
      throw UnsupportedOperationException(CreditCard::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // The flag is always written, even when false, so readers never fall back to the default for
    // bundles made here.
    result.putBoolean("isGuest", this.isGuest)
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

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    // Same check order as toBundle, so both containers hold the same representation of each
    // object.
    if (Parcelable::class.java.isAssignableFrom(CreditCard::class.java)) {
      result.set("paymentMethod", this.paymentMethod as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(CreditCard::class.java)) {
      result.set("paymentMethod", this.paymentMethod as Serializable)
    } else {
      throw UnsupportedOperationException(CreditCard::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // Stored as a boxed Boolean, which fromSavedStateHandle reads back as nullable.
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

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CheckoutPaymentCVVBottomSheetFragmentArgs {
      // Lets the bundle resolve app classes such as CreditCard when it unparcels them; without it
      // the default loader may not find them.
      bundle.setClassLoader(CheckoutPaymentCVVBottomSheetFragmentArgs::class.java.classLoader)
      val __paymentMethod : CreditCard?
      if (bundle.containsKey("paymentMethod")) {
        if (Parcelable::class.java.isAssignableFrom(CreditCard::class.java) ||
            Serializable::class.java.isAssignableFrom(CreditCard::class.java)) {
          // get returns whatever is stored, and a value of another type fails this cast with
          // ClassCastException.
          __paymentMethod = bundle.get("paymentMethod") as CreditCard?
        } else {
          throw UnsupportedOperationException(CreditCard::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected just like a missing one.
        if (__paymentMethod == null) {
          throw IllegalArgumentException("Argument \"paymentMethod\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"paymentMethod\" is missing and does not have an android:defaultValue")
      }
      val __isGuest : Boolean
      if (bundle.containsKey("isGuest")) {
        // getBoolean cannot yield null, so unlike the SavedStateHandle path there is no null check
        // here.
        __isGuest = bundle.getBoolean("isGuest")
      } else {
        __isGuest = false
      }
      // Required even when isGuest is false; a bundle without it throws below.
      val __guestUserInfo : GuestUserBody?
      if (bundle.containsKey("guestUserInfo")) {
        if (Parcelable::class.java.isAssignableFrom(GuestUserBody::class.java) ||
            Serializable::class.java.isAssignableFrom(GuestUserBody::class.java)) {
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
      // Arguments are positional in declaration order, which differs from the order the keys are
      // read.
      return CheckoutPaymentCVVBottomSheetFragmentArgs(__paymentMethod, __guestUserInfo,
          __isGuest)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        CheckoutPaymentCVVBottomSheetFragmentArgs {
      val __paymentMethod : CreditCard?
      if (savedStateHandle.contains("paymentMethod")) {
        if (Parcelable::class.java.isAssignableFrom(CreditCard::class.java) ||
            Serializable::class.java.isAssignableFrom(CreditCard::class.java)) {
          // Checks mirror fromBundle, and a stored value of another type fails this cast with
          // ClassCastException.
          __paymentMethod = savedStateHandle.get("paymentMethod") as CreditCard?
        } else {
          throw UnsupportedOperationException(CreditCard::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__paymentMethod == null) {
          throw IllegalArgumentException("Argument \"paymentMethod\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"paymentMethod\" is missing and does not have an android:defaultValue")
      }
      // Nullable here because the handle can hold an explicit null under this key, which is
      // rejected below instead of becoming false.
      val __isGuest : Boolean?
      if (savedStateHandle.contains("isGuest")) {
        __isGuest = savedStateHandle["isGuest"]
        if (__isGuest == null) {
          throw IllegalArgumentException("Argument \"isGuest\" of type boolean does not support null values")
        }
      } else {
        // For an absent flag, a handle holding only the two objects yields isGuest = false.
        __isGuest = false
      }
      val __guestUserInfo : GuestUserBody?
      if (savedStateHandle.contains("guestUserInfo")) {
        if (Parcelable::class.java.isAssignableFrom(GuestUserBody::class.java) ||
            Serializable::class.java.isAssignableFrom(GuestUserBody::class.java)) {
          __guestUserInfo = savedStateHandle.get("guestUserInfo") as GuestUserBody?
        } else {
          throw UnsupportedOperationException(GuestUserBody::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Present-but-null is rejected, as in fromBundle.
        if (__guestUserInfo == null) {
          throw IllegalArgumentException("Argument \"guestUserInfo\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"guestUserInfo\" is missing and does not have an android:defaultValue")
      }
      // Same positional order as fromBundle.
      return CheckoutPaymentCVVBottomSheetFragmentArgs(__paymentMethod, __guestUserInfo,
          __isGuest)
    }
  }
}
