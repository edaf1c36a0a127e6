/*
 * Carries the five required navigation arguments of the gift-card refund screen and converts them
 * to and from a Bundle or a SavedStateHandle. The two writers and the two readers use the same
 * five string keys, so a value written by one side is read back by the matching reader. Readers
 * check every key in declaration order and throw at the first one that is absent or holds null, so
 * a half-built instance is never returned. The supportFlowOrigin value is stored as a Parcelable
 * or a Serializable depending on which interface its class implements, checked by reflection at
 * runtime.
 */
package com.mellatra.android.presentation.support

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.mellatra.android.util.SupportFlowOrigin
import java.io.Serializable

/**
 * Every property is non-null and has no default, so each key must be present in the source for
 * fromBundle or fromSavedStateHandle to succeed.
 */
data class SupportGiftCardRefundFragmentArgs(
  val supportFlowOrigin: SupportFlowOrigin,
  val orderId: String,
  val providerOrderId: String,
  val internalReason: String,
  val internalReasonId: String
) : NavArgs {
  /**
   * Builds a new Bundle on each call; the keys written here are the exact keys fromBundle looks
   * up.
   */
  public fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a class implementing both interfaces is stored with
    // putParcelable. If it implements neither, the exception is thrown before any string is
    // written.
    if (Parcelable::class.java.isAssignableFrom(SupportFlowOrigin::class.java)) {
      result.putParcelable("supportFlowOrigin", this.supportFlowOrigin as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SupportFlowOrigin::class.java)) {
      result.putSerializable("supportFlowOrigin", this.supportFlowOrigin as
          Serializable)
    } else {
      throw UnsupportedOperationException(SupportFlowOrigin::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // Strings are stored as given; an empty string is kept and passes the readers' checks, which
    // reject only null.
    result.putString("orderId", this.orderId)
    result.putString("providerOrderId", this.providerOrderId)
    result.putString("internalReason", this.internalReason)
    result.putString("internalReasonId", this.internalReasonId)
    return result
  }

  /**
   * Mirrors toBundle key for key, so fromSavedStateHandle can rebuild an equal instance from the
   * result.
   */
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(SupportFlowOrigin::class.java)) {
      result.set("supportFlowOrigin", this.supportFlowOrigin as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SupportFlowOrigin::class.java)) {
      result.set("supportFlowOrigin", this.supportFlowOrigin as Serializable)
    } else {
      throw UnsupportedOperationException(SupportFlowOrigin::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.set("orderId", this.orderId)
    result.set("providerOrderId", this.providerOrderId)
    result.set("internalReason", this.internalReason)
    result.set("internalReasonId", this.internalReasonId)
    return result
  }

  public companion object {
    @JvmStatic
    @JvmName("fromBundle")
    public fun fromBundle(bundle: Bundle): SupportGiftCardRefundFragmentArgs {
      // The Bundle needs this class loader to unmarshal a custom Parcelable or Serializable class
      // when get is called below; with the wrong loader, reading supportFlowOrigin can fail with a
      // class-not-found error.
      bundle.setClassLoader(SupportGiftCardRefundFragmentArgs::class.java.classLoader)
      val __supportFlowOrigin : SupportFlowOrigin?
      if (bundle.containsKey("supportFlowOrigin")) {
        if (Parcelable::class.java.isAssignableFrom(SupportFlowOrigin::class.java) ||
            Serializable::class.java.isAssignableFrom(SupportFlowOrigin::class.java)) {
          // The cast throws ClassCastException if the key holds a value of some other type; only a
          // stored null reaches the check below.
          __supportFlowOrigin = bundle.get("supportFlowOrigin") as SupportFlowOrigin?
          if (__supportFlowOrigin == null) {
            throw IllegalArgumentException("Argument \"supportFlowOrigin\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(SupportFlowOrigin::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // A missing key and a key mapped to null give different messages: a Bundle with
        // "supportFlowOrigin" absent fails here, while one with that key set to null fails at the
        // check above.
        throw IllegalArgumentException("Required argument \"supportFlowOrigin\" is missing and does not have an android:defaultValue")
      }
      val __orderId : String?
      if (bundle.containsKey("orderId")) {
        // getString returns null when the stored value is not a String, so a non-string value
        // under "orderId" is reported through the null-value error rather than a cast error.
        __orderId = bundle.getString("orderId")
        if (__orderId == null) {
          throw IllegalArgumentException("Argument \"orderId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"orderId\" is missing and does not have an android:defaultValue")
      }
      val __providerOrderId : String?
      if (bundle.containsKey("providerOrderId")) {
        __providerOrderId = bundle.getString("providerOrderId")
        if (__providerOrderId == null) {
          throw IllegalArgumentException("Argument \"providerOrderId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"providerOrderId\" is missing and does not have an android:defaultValue")
      }
      val __internalReason : String?
      if (bundle.containsKey("internalReason")) {
        __internalReason = bundle.getString("internalReason")
        if (__internalReason == null) {
          throw IllegalArgumentException("Argument \"internalReason\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"internalReason\" is missing and does not have an android:defaultValue")
      }
      val __internalReasonId : String?
      if (bundle.containsKey("internalReasonId")) {
        __internalReasonId = bundle.getString("internalReasonId")
        if (__internalReasonId == null) {
          throw IllegalArgumentException("Argument \"internalReasonId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"internalReasonId\" is missing and does not have an android:defaultValue")
      }
      // Arguments follow the constructor's declaration order; swapping the four String values
      // would compile and silently mix up the IDs.
      return SupportGiftCardRefundFragmentArgs(__supportFlowOrigin, __orderId, __providerOrderId,
          __internalReason, __internalReasonId)
    }

    @JvmStatic
    @JvmName("fromSavedStateHandle")
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        SupportGiftCardRefundFragmentArgs {
      // Unlike fromBundle, no class loader is set here; values are read as objects already held by
      // the handle.
      val __supportFlowOrigin : SupportFlowOrigin?
      if (savedStateHandle.contains("supportFlowOrigin")) {
        if (Parcelable::class.java.isAssignableFrom(SupportFlowOrigin::class.java) ||
            Serializable::class.java.isAssignableFrom(SupportFlowOrigin::class.java)) {
          __supportFlowOrigin = savedStateHandle.get<SupportFlowOrigin?>("supportFlowOrigin")
          if (__supportFlowOrigin == null) {
            throw IllegalArgumentException("Argument \"supportFlowOrigin\" is marked as non-null but was passed a null value")
          }
        } else {
          throw UnsupportedOperationException(SupportFlowOrigin::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"supportFlowOrigin\" is missing and does not have an android:defaultValue")
      }
      val __orderId : String?
      if (savedStateHandle.contains("orderId")) {
        // The value is cast to String on assignment, so a stored value of another type throws a
        // cast error instead of becoming null.
        __orderId = savedStateHandle["orderId"]
        if (__orderId == null) {
          throw IllegalArgumentException("Argument \"orderId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"orderId\" is missing and does not have an android:defaultValue")
      }
      val __providerOrderId : String?
      if (savedStateHandle.contains("providerOrderId")) {
        __providerOrderId = savedStateHandle["providerOrderId"]
        if (__providerOrderId == null) {
          throw IllegalArgumentException("Argument \"providerOrderId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"providerOrderId\" is missing and does not have an android:defaultValue")
      }
      val __internalReason : String?
      if (savedStateHandle.contains("internalReason")) {
        __internalReason = savedStateHandle["internalReason"]
        if (__internalReason == null) {
          throw IllegalArgumentException("Argument \"internalReason\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"internalReason\" is missing and does not have an android:defaultValue")
      }
      val __internalReasonId : String?
      if (savedStateHandle.contains("internalReasonId")) {
        __internalReasonId = savedStateHandle["internalReasonId"]
        if (__internalReasonId == null) {
          throw IllegalArgumentException("Argument \"internalReasonId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"internalReasonId\" is missing and does not have an android:defaultValue")
      }
      // Reached only after all five keys passed both the presence check and the null check.
      return SupportGiftCardRefundFragmentArgs(__supportFlowOrigin, __orderId, __providerOrderId,
          __internalReason, __internalReasonId)
    }
  }
}
