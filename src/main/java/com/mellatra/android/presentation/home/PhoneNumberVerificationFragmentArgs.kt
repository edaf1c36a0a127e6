/*
 * Carries the arguments for the phone number verification screen as a NavArgs value: one required
 * phone number and five boolean flags that default to false. toBundle and toSavedStateHandle write
 * each property under a key spelled like the property name, and fromBundle and
 * fromSavedStateHandle read those same keys back, so the key strings must match across all four
 * methods. The two readers treat a missing flag as false, but throw IllegalArgumentException when
 * phoneNumber is missing or null, so a round trip through either container needs a non-null phone
 * number.
 */
package com.mellatra.android.presentation.home

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * phoneNumber is the first constructor parameter, and both readers build the result by position in
 * this order, so reordering the boolean properties would silently swap flag values rather than
 * fail to compile.
 */
data class PhoneNumberVerificationFragmentArgs(
  val phoneNumber: String,
  val comingFromSignUp: Boolean = false,
  val comingFromProfileUpdate: Boolean = false,
  val comingFromContactInfo: Boolean = false,
  val isCommRespDataNull: Boolean = false,
  val isSocialSignUp: Boolean = false
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    // Each property goes into a fresh Bundle under its own name, so the key set is fixed:
    // phoneNumber plus the five flags.
    val result = Bundle()
    result.putBoolean("comingFromSignUp", this.comingFromSignUp)
    result.putBoolean("comingFromProfileUpdate", this.comingFromProfileUpdate)
    result.putBoolean("comingFromContactInfo", this.comingFromContactInfo)
    result.putString("phoneNumber", this.phoneNumber)
    result.putBoolean("isCommRespDataNull", this.isCommRespDataNull)
    result.putBoolean("isSocialSignUp", this.isSocialSignUp)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    // The values are stored boxed in the handle, which is why fromSavedStateHandle reads every
    // flag back as a nullable Boolean and checks it for null.
    val result = SavedStateHandle()
    result.set("comingFromSignUp", this.comingFromSignUp)
    result.set("comingFromProfileUpdate", this.comingFromProfileUpdate)
    result.set("comingFromContactInfo", this.comingFromContactInfo)
    result.set("phoneNumber", this.phoneNumber)
    result.set("isCommRespDataNull", this.isCommRespDataNull)
    result.set("isSocialSignUp", this.isSocialSignUp)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PhoneNumberVerificationFragmentArgs {
      // Sets this class's loader on the bundle before any value is read, so the bundle uses it if
      // it has to unparcel its contents.
      bundle.classLoader = PhoneNumberVerificationFragmentArgs::class.java.classLoader
      val __comingFromSignUp : Boolean
      // A missing key falls back to false, the same as the constructor default; for example, a
      // bundle holding only phoneNumber yields all five flags false.
      if (bundle.containsKey("comingFromSignUp")) {
        __comingFromSignUp = bundle.getBoolean("comingFromSignUp")
      } else {
        __comingFromSignUp = false
      }
      val __comingFromProfileUpdate : Boolean
      if (bundle.containsKey("comingFromProfileUpdate")) {
        __comingFromProfileUpdate = bundle.getBoolean("comingFromProfileUpdate")
      } else {
        __comingFromProfileUpdate = false
      }
      val __comingFromContactInfo : Boolean
      if (bundle.containsKey("comingFromContactInfo")) {
        __comingFromContactInfo = bundle.getBoolean("comingFromContactInfo")
      } else {
        __comingFromContactInfo = false
      }
      // phoneNumber has no fallback: a missing key and a key mapped to null both throw, each with
      // its own message.
      val __phoneNumber : String?
      if (bundle.containsKey("phoneNumber")) {
        __phoneNumber = bundle.getString("phoneNumber")
        // getString also returns null when the stored value is not a String, so a wrong-typed
        // entry is rejected here as well.
        if (__phoneNumber == null) {
          throw IllegalArgumentException("Argument \"phoneNumber\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"phoneNumber\" is missing and does not have an android:defaultValue")
      }
      val __isCommRespDataNull : Boolean
      if (bundle.containsKey("isCommRespDataNull")) {
        __isCommRespDataNull = bundle.getBoolean("isCommRespDataNull")
      } else {
        __isCommRespDataNull = false
      }
      val __isSocialSignUp : Boolean
      if (bundle.containsKey("isSocialSignUp")) {
        __isSocialSignUp = bundle.getBoolean("isSocialSignUp")
      } else {
        __isSocialSignUp = false
      }
      // After the checks above, __phoneNumber is smart-cast to non-null, and the arguments are
      // passed in constructor order, not key order.
      return PhoneNumberVerificationFragmentArgs(__phoneNumber, __comingFromSignUp,
          __comingFromProfileUpdate, __comingFromContactInfo, __isCommRespDataNull,
          __isSocialSignUp)
    }

    @JvmStatic
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        PhoneNumberVerificationFragmentArgs {
      // Unlike the Bundle path, a key here can be present yet hold null, which the following check
      // turns into an IllegalArgumentException instead of defaulting to false.
      val __comingFromSignUp : Boolean?
      if (savedStateHandle.contains("comingFromSignUp")) {
        __comingFromSignUp = savedStateHandle["comingFromSignUp"]
        if (__comingFromSignUp == null) {
          throw IllegalArgumentException("Argument \"comingFromSignUp\" of type boolean does not support null values")
        }
      } else {
        __comingFromSignUp = false
      }
      val __comingFromProfileUpdate : Boolean?
      if (savedStateHandle.contains("comingFromProfileUpdate")) {
        __comingFromProfileUpdate = savedStateHandle["comingFromProfileUpdate"]
        if (__comingFromProfileUpdate == null) {
          throw IllegalArgumentException("Argument \"comingFromProfileUpdate\" of type boolean does not support null values")
        }
      } else {
        __comingFromProfileUpdate = false
      }
      val __comingFromContactInfo : Boolean?
      if (savedStateHandle.contains("comingFromContactInfo")) {
        __comingFromContactInfo = savedStateHandle["comingFromContactInfo"]
        if (__comingFromContactInfo == null) {
          throw IllegalArgumentException("Argument \"comingFromContactInfo\" of type boolean does not support null values")
        }
      } else {
        __comingFromContactInfo = false
      }
      val __phoneNumber : String?
      if (savedStateHandle.contains("phoneNumber")) {
        // Same rule as fromBundle: a missing key and a stored null both throw, so no default phone
        // number is ever made up.
        __phoneNumber = savedStateHandle["phoneNumber"]
        if (__phoneNumber == null) {
          throw IllegalArgumentException("Argument \"phoneNumber\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"phoneNumber\" is missing and does not have an android:defaultValue")
      }
      val __isCommRespDataNull : Boolean?
      if (savedStateHandle.contains("isCommRespDataNull")) {
        __isCommRespDataNull = savedStateHandle["isCommRespDataNull"]
        if (__isCommRespDataNull == null) {
          throw IllegalArgumentException("Argument \"isCommRespDataNull\" of type boolean does not support null values")
        }
      } else {
        __isCommRespDataNull = false
      }
      val __isSocialSignUp : Boolean?
      if (savedStateHandle.contains("isSocialSignUp")) {
        __isSocialSignUp = savedStateHandle["isSocialSignUp"]
        if (__isSocialSignUp == null) {
          throw IllegalArgumentException("Argument \"isSocialSignUp\" of type boolean does not support null values")
        }
      } else {
        __isSocialSignUp = false
      }
      // The result is built in the same positional order as fromBundle, so both readers give equal
      // objects for equal stored values.
      return PhoneNumberVerificationFragmentArgs(__phoneNumber, __comingFromSignUp,
          __comingFromProfileUpdate, __comingFromContactInfo, __isCommRespDataNull,
          __isSocialSignUp)
    }
  }
}
