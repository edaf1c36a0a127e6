/*
 * Carries the guestUserInfo and isGuest navigation arguments for the create-password bottom sheet
 * and converts them to and from a Bundle or a SavedStateHandle. toBundle pairs with fromBundle and
 * toSavedStateHandle with fromSavedStateHandle; each pair reads and writes the same keys, so
 * renaming a key on one side breaks the round trip. isGuest is optional with default false, while
 * guestUserInfo is required and non-null.
 */
package com.mellatra.android.presentation.authentication.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.mellatra.android.data.order.model.GuestUserBody
import java.io.Serializable
import kotlin.jvm.JvmStatic

public data class CreatePasswordBottomSheetFragmentArgs(
    public val guestUserInfo: GuestUserBody,
    public val isGuest: Boolean = false,
) : NavArgs {
  /**
   * Stores guestUserInfo as Parcelable when GuestUserBody implements it, checked first, so a type
   * implementing both interfaces is written as Parcelable; otherwise it is stored as Serializable.
   */
  public fun toBundle(): Bundle {
    val result = Bundle()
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

  /**
   * Mirrors toBundle with the same keys and the same Parcelable-before-Serializable order, but
   * stores into a SavedStateHandle.
   */
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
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
    public fun fromBundle(bundle: Bundle): CreatePasswordBottomSheetFragmentArgs {
      // Sets the class loader before reading so the Bundle can unmarshal GuestUserBody, an app
      // class, from its Parcelable or Serializable form.
      bundle.classLoader = CreatePasswordBottomSheetFragmentArgs::class.java.classLoader
      val __isGuest : Boolean
      // A missing isGuest key falls back to false, matching the constructor default.
      if (bundle.containsKey("isGuest")) {
        __isGuest = bundle.getBoolean("isGuest")
      } else {
        __isGuest = false
      }
      // guestUserInfo has no default, so its absence is an error rather than a fallback.
      if (!bundle.containsKey("guestUserInfo")) {
        throw IllegalArgumentException("Required argument \"guestUserInfo\" is missing and does not have an android:defaultValue")
      }
      val __guestUserInfo : GuestUserBody?
      if (Parcelable::class.java.isAssignableFrom(GuestUserBody::class.java) ||
          Serializable::class.java.isAssignableFrom(GuestUserBody::class.java)) {
        // Reads the raw value and casts it nullably, so a key that is present but maps to null
        // gets past this point and is rejected by the null check below.
        __guestUserInfo = bundle.get("guestUserInfo") as GuestUserBody?
      } else {
        throw UnsupportedOperationException(GuestUserBody::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      if (__guestUserInfo == null) {
        throw IllegalArgumentException("Argument \"guestUserInfo\" is marked as non-null but was passed a null value.")
      }
      return CreatePasswordBottomSheetFragmentArgs(__guestUserInfo, __isGuest)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CreatePasswordBottomSheetFragmentArgs {
      // Unlike fromBundle, where getBoolean turns a null entry into false, a present isGuest key
      // holding null is rejected here.
      val __isGuest : Boolean?
      if (savedStateHandle.contains("isGuest")) {
        __isGuest = savedStateHandle["isGuest"]
        if (__isGuest == null) {
          throw IllegalArgumentException("Argument \"isGuest\" of type boolean does not support null values")
        }
      } else {
        __isGuest = false
      }
      if (!savedStateHandle.contains("guestUserInfo")) {
        throw IllegalArgumentException("Required argument \"guestUserInfo\" is missing and does not have an android:defaultValue")
      }
      val __guestUserInfo : GuestUserBody?
      if (Parcelable::class.java.isAssignableFrom(GuestUserBody::class.java) ||
          Serializable::class.java.isAssignableFrom(GuestUserBody::class.java)) {
        // Both a missing key and a null entry end in IllegalArgumentException, so the returned
        // args always hold a non-null guestUserInfo.
        __guestUserInfo = savedStateHandle["guestUserInfo"]
        if (__guestUserInfo == null) {
          throw IllegalArgumentException("Argument \"guestUserInfo\" is marked as non-null but was passed a null value")
        }
      } else {
        throw UnsupportedOperationException(GuestUserBody::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return CreatePasswordBottomSheetFragmentArgs(__guestUserInfo, __isGuest)
    }
  }
}
