/*
 * Carries the arguments for a product showcase screen and converts them to and from a Bundle or a
 * SavedStateHandle under five fixed string keys. The writers store every field, nulls included, so
 * their output can be fed straight back to the matching reader. The readers decide which keys are
 * required, which may hold null, and which fall back to defaults. Any key or rule changed on one
 * side must be mirrored on the other.
 */
package com.mellatra.android.presentation.confirmation

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.mellatra.android.data.order.model.GuestUserBody
import java.io.Serializable

/**
 * The constructor puts executionArn before guestUserInfo and orderId. Positional calls, such as
 * the ones at the end of both readers, must follow this order, not the key order.
 */
data class ProductShowcaseFragmentArgs(
  public val showcaseMessage: String,
  public val executionArn: String?,
  public val guestUserInfo: GuestUserBody,
  public val orderId: String? = null,
  public val isGuest: Boolean = false,
) : NavArgs {
  /**
   * Writes every field under its own name as the key. A null orderId or executionArn is stored as
   * a null entry, so the key is still present when fromBundle checks for it.
   */
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("showcaseMessage", this.showcaseMessage)
    result.putString("orderId", this.orderId)
    result.putString("executionArn", this.executionArn)
    result.putBoolean("isGuest", this.isGuest)
    // GuestUserBody's type is fixed, so this check picks the same branch on every call. Parcelable
    // wins when the class implements both interfaces.
    if (Parcelable::class.java.isAssignableFrom(GuestUserBody::class.java)) {
      result.putParcelable("guestUserInfo", this.guestUserInfo as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(GuestUserBody::class.java)) {
      result.putSerializable("guestUserInfo", this.guestUserInfo as Serializable)
    } else {
      // Reached only if GuestUserBody implements neither interface, and then every call fails
      // before any bundle is returned.
      throw UnsupportedOperationException(GuestUserBody::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  /**
   * Mirrors toBundle with the same keys, so fromSavedStateHandle can read what this method writes.
   */
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("showcaseMessage", this.showcaseMessage)
    result.set("orderId", this.orderId)
    result.set("executionArn", this.executionArn)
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
    public fun fromBundle(bundle: Bundle): ProductShowcaseFragmentArgs {
      // Sets the class loader so that a Parcelable guestUserInfo can be rebuilt with this app's
      // classes when the bundle is unparceled.
      bundle.setClassLoader(ProductShowcaseFragmentArgs::class.java.classLoader)
      val __showcaseMessage : String?
      if (bundle.containsKey("showcaseMessage")) {
        __showcaseMessage = bundle.getString("showcaseMessage")
        if (__showcaseMessage == null) {
          throw IllegalArgumentException("Argument \"showcaseMessage\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"showcaseMessage\" is missing and does not have an android:defaultValue")
      }
      val __orderId : String?
      if (bundle.containsKey("orderId")) {
        __orderId = bundle.getString("orderId")
      } else {
        __orderId = null
      }
      // executionArn is required as a key, but its value may be null. A bundle that maps
      // executionArn to null is accepted, while a bundle without the key throws.
      val __executionArn : String?
      if (bundle.containsKey("executionArn")) {
        __executionArn = bundle.getString("executionArn")
      } else {
        throw IllegalArgumentException("Required argument \"executionArn\" is missing and does not have an android:defaultValue")
      }
      val __isGuest : Boolean
      if (bundle.containsKey("isGuest")) {
        // A missing key yields false, matching the constructor default. Bundle.getBoolean also
        // returns false when the key holds a value of another type.
        __isGuest = bundle.getBoolean("isGuest")
      } else {
        __isGuest = false
      }
      val __guestUserInfo : GuestUserBody?
      if (bundle.containsKey("guestUserInfo")) {
        if (Parcelable::class.java.isAssignableFrom(GuestUserBody::class.java) ||
            Serializable::class.java.isAssignableFrom(GuestUserBody::class.java)) {
          // The stored value is cast to GuestUserBody, so a value of another type under this key
          // throws ClassCastException rather than IllegalArgumentException.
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
      // Arguments are passed in constructor order, not in the order they were read.
      return ProductShowcaseFragmentArgs(__showcaseMessage, __executionArn, __guestUserInfo, __orderId, __isGuest)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ProductShowcaseFragmentArgs {
      val __showcaseMessage : String?
      if (savedStateHandle.contains("showcaseMessage")) {
        __showcaseMessage = savedStateHandle["showcaseMessage"]
        if (__showcaseMessage == null) {
          throw IllegalArgumentException("Argument \"showcaseMessage\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"showcaseMessage\" is missing and does not have an android:defaultValue")
      }
      val __orderId : String?
      if (savedStateHandle.contains("orderId")) {
        __orderId = savedStateHandle["orderId"]
      } else {
        __orderId = null
      }
      val __executionArn : String?
      if (savedStateHandle.contains("executionArn")) {
        __executionArn = savedStateHandle["executionArn"]
      } else {
        throw IllegalArgumentException("Required argument \"executionArn\" is missing and does not have an android:defaultValue")
      }
      // Unlike a Bundle, a SavedStateHandle can hold a null Boolean. A present key mapped to null
      // is therefore rejected, while a missing key defaults to false.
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
      // Given equivalent entries, this builds the same object that fromBundle would.
      return ProductShowcaseFragmentArgs(__showcaseMessage, __executionArn, __guestUserInfo, __orderId, __isGuest)
    }
  }
}
