/*
 * Carries the five required arguments of the support notes screen and converts them to and from a
 * Bundle or a SavedStateHandle under fixed string keys. toBundle and toSavedStateHandle write
 * every field, and fromBundle and fromSavedStateHandle read the same keys back to rebuild the data
 * class, so the key strings on both sides must stay identical. The origin is stored as Parcelable
 * or Serializable depending on which interface SupportFlowOrigin implements, and every other field
 * is a plain String. Reading fails fast with an exception as soon as any key is absent or holds
 * null.
 */
package com.mellatra.android.presentation.support

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.mellatra.android.util.SupportFlowOrigin
import java.io.Serializable

/**
 * All five properties are non-null, but an empty string is still accepted, because reading back
 * rejects only a missing key or a null value.
 */
data class SupportNotesScreenFragmentArgs(
  val supportFlowOrigin: SupportFlowOrigin,
  val orderId: String,
  val providerOrderId: String,
  val internalReason: String,
  val internalReasonId: String
) : NavArgs {
  /**
   * Writes each property under a key equal to its name. The branch for the origin is picked by
   * checking the class, not the instance. An enum lands in the Serializable branch unless it also
   * implements Parcelable, because every enum implements Serializable. So the exception is reached
   * only by a type that implements neither interface.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    if (Parcelable::class.java.isAssignableFrom(SupportFlowOrigin::class.java)) {
      result.putParcelable("supportFlowOrigin", this.supportFlowOrigin as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SupportFlowOrigin::class.java)) {
      result.putSerializable("supportFlowOrigin", this.supportFlowOrigin as Serializable)
    } else {
      throw UnsupportedOperationException(SupportFlowOrigin::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // These keys must match the getString calls in fromBundle exactly, or reading back reports the
    // argument as missing.
    result.putString("orderId", this.orderId)
    result.putString("providerOrderId", this.providerOrderId)
    result.putString("internalReason", this.internalReason)
    result.putString("internalReasonId", this.internalReasonId)
    return result
  }

  /**
   * Mirrors toBundle with the same keys and the same Parcelable-first choice for the origin,
   * producing state that fromSavedStateHandle can read back.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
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

  companion object {
    /**
     * Reads the fields in declaration order and throws IllegalArgumentException at the first one
     * that is missing or null. For example, a bundle holding every key but with orderId set to
     * null fails with the non-null message before providerOrderId is looked at.
     */
    @JvmStatic
    fun fromBundle(bundle: Bundle): SupportNotesScreenFragmentArgs {
      // The class loader is set before any read so that Parcelable or Serializable values of app
      // classes such as SupportFlowOrigin can be unmarshalled from a parcelled bundle.
      bundle.classLoader = SupportNotesScreenFragmentArgs::class.java.classLoader
      val __supportFlowOrigin : SupportFlowOrigin?
      if (bundle.containsKey("supportFlowOrigin")) {
        // This interface test only guards the read. The value itself is fetched with the untyped
        // get and cast, and a value of any other type under this key makes the cast throw
        // ClassCastException.
        if (Parcelable::class.java.isAssignableFrom(SupportFlowOrigin::class.java) ||
            Serializable::class.java.isAssignableFrom(SupportFlowOrigin::class.java)) {
          __supportFlowOrigin = bundle.get("supportFlowOrigin") as SupportFlowOrigin?
        } else {
          throw UnsupportedOperationException(SupportFlowOrigin::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Reached when the key exists but was stored with a null value.
        if (__supportFlowOrigin == null) {
          throw IllegalArgumentException("Argument \"supportFlowOrigin\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"supportFlowOrigin\" is missing and does not have an android:defaultValue")
      }
      // Each String argument follows the same pattern: containsKey tells a missing key apart from
      // a key stored with null, and each case gets its own error message.
      val __orderId : String?
      if (bundle.containsKey("orderId")) {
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
      return SupportNotesScreenFragmentArgs(__supportFlowOrigin, __orderId, __providerOrderId,
          __internalReason, __internalReasonId)
    }

    /**
     * Applies the same checks in the same key order as fromBundle, with contains in place of
     * containsKey.
     */
    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        SupportNotesScreenFragmentArgs {
      val __supportFlowOrigin : SupportFlowOrigin?
      if (savedStateHandle.contains("supportFlowOrigin")) {
        if (Parcelable::class.java.isAssignableFrom(SupportFlowOrigin::class.java) ||
            Serializable::class.java.isAssignableFrom(SupportFlowOrigin::class.java)) {
          __supportFlowOrigin = savedStateHandle.get("supportFlowOrigin")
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
      val __orderId : String?
      if (savedStateHandle.contains("orderId")) {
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
      return SupportNotesScreenFragmentArgs(__supportFlowOrigin, __orderId, __providerOrderId,
          __internalReason, __internalReasonId)
    }
  }
}
