/*
 * Holds the three arguments of the refund success screen and converts them to and from a Bundle or
 * a SavedStateHandle under the keys "supportFlowOrigin", "orderId" and "isRefunded".
 * supportFlowOrigin is written as Parcelable or Serializable, decided at runtime by which
 * interface SupportFlowOrigin implements. When isRefunded is absent, both readers use false. Both
 * readers throw IllegalArgumentException when a required argument is missing or null, so a bad
 * caller fails as soon as the arguments are read.
 */
package com.mellatra.android.presentation.support

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.mellatra.android.util.SupportFlowOrigin
import java.io.Serializable

data class RefundProcessSuccessScreenFragmentArgs(
  val supportFlowOrigin: SupportFlowOrigin,
  val orderId: String,
  val isRefunded: Boolean = false
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Always written, so false survives a round trip as an explicit value.
    result.putBoolean("isRefunded", this.isRefunded)
    // Parcelable is checked first, so a type implementing both interfaces is stored as Parcelable.
    // An enum implements Serializable and takes the second branch unless it is also Parcelable.
    if (Parcelable::class.java.isAssignableFrom(SupportFlowOrigin::class.java)) {
      result.putParcelable("supportFlowOrigin", this.supportFlowOrigin as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SupportFlowOrigin::class.java)) {
      result.putSerializable("supportFlowOrigin", this.supportFlowOrigin as Serializable)
    } else {
      // The failure happens when toBundle is called, not when the object is constructed.
      throw UnsupportedOperationException("${SupportFlowOrigin::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putString("orderId", this.orderId)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    // SavedStateHandle.set accepts any value, so the same type check as toBundle decides which
    // branch runs.
    result.set("isRefunded", this.isRefunded)
    if (Parcelable::class.java.isAssignableFrom(SupportFlowOrigin::class.java)) {
      result.set("supportFlowOrigin", this.supportFlowOrigin as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SupportFlowOrigin::class.java)) {
      result.set("supportFlowOrigin", this.supportFlowOrigin as Serializable)
    } else {
      throw UnsupportedOperationException("${SupportFlowOrigin::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
    }
    result.set("orderId", this.orderId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): RefundProcessSuccessScreenFragmentArgs {
      // Setting the class loader lets the Bundle unparcel app-defined Parcelable values such as
      // supportFlowOrigin.
      bundle.classLoader = RefundProcessSuccessScreenFragmentArgs::class.java.classLoader
      val __orderId : String?
      val __supportFlowOrigin : SupportFlowOrigin?
      val __isRefunded : Boolean
      if (bundle.containsKey("isRefunded")) {
        __isRefunded = bundle.getBoolean("isRefunded")
      } else {
        // Matches the constructor default, so an absent key and the default argument give the same
        // result.
        __isRefunded = false
      }
      if (bundle.containsKey("supportFlowOrigin")) {
        if (Parcelable::class.java.isAssignableFrom(SupportFlowOrigin::class.java) ||
            Serializable::class.java.isAssignableFrom(SupportFlowOrigin::class.java)) {
          // A value of another type under this key fails here with ClassCastException. A null
          // value passes the cast and is rejected below.
          __supportFlowOrigin = bundle.get("supportFlowOrigin") as SupportFlowOrigin?
        } else {
          throw UnsupportedOperationException(SupportFlowOrigin::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected just like a missing key, only with a
        // different message.
        if (__supportFlowOrigin == null) {
          throw IllegalArgumentException("Argument \"supportFlowOrigin\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"supportFlowOrigin\" is missing and does not have an android:defaultValue")
      }
      if (bundle.containsKey("orderId")) {
        // Bundle.getString also returns null when the stored value is not a String, so that case
        // also reaches the null check.
        __orderId = bundle.getString("orderId")
        if (__orderId == null) {
          throw IllegalArgumentException("Argument \"orderId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"orderId\" is missing and does not have an android:defaultValue")
      }
      return RefundProcessSuccessScreenFragmentArgs(__supportFlowOrigin, __orderId, __isRefunded)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        RefundProcessSuccessScreenFragmentArgs {
      val __orderId : String?
      val __supportFlowOrigin : SupportFlowOrigin?
      val __isRefunded : Boolean?
      if (savedStateHandle.contains("isRefunded")) {
        // Nullable because the handle can hold null under a present key. For example, after
        // set("isRefunded", null), contains is true, the value is null, and the check throws.
        __isRefunded = savedStateHandle["isRefunded"]
        if (__isRefunded == null) {
          throw IllegalArgumentException("Argument \"isRefunded\" of type boolean does not support null values")
        }
      } else {
        __isRefunded = false
      }
      if (savedStateHandle.contains("supportFlowOrigin")) {
        if (Parcelable::class.java.isAssignableFrom(SupportFlowOrigin::class.java) ||
            Serializable::class.java.isAssignableFrom(SupportFlowOrigin::class.java)) {
          // This read is an unchecked generic cast, so a value of the wrong type may not fail on
          // this line.
          __supportFlowOrigin = savedStateHandle["supportFlowOrigin"]
        } else {
          throw UnsupportedOperationException(SupportFlowOrigin::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__supportFlowOrigin == null) {
          throw IllegalArgumentException("Argument \"supportFlowOrigin\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"supportFlowOrigin\" is missing and does not have an android:defaultValue")
      }
      if (savedStateHandle.contains("orderId")) {
        __orderId = savedStateHandle["orderId"]
        if (__orderId == null) {
          throw IllegalArgumentException("Argument \"orderId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"orderId\" is missing and does not have an android:defaultValue")
      }
      // Arguments follow the declaration order of the constructor: origin, orderId, then
      // isRefunded.
      return RefundProcessSuccessScreenFragmentArgs(__supportFlowOrigin, __orderId, __isRefunded)
    }
  }
}
