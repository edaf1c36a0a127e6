/*
 * Carries the five navigation arguments of the more-support-options screen and converts them to
 * and from a Bundle and a SavedStateHandle under the same string keys. The two writers, toBundle
 * and toSavedStateHandle, store every field. The two companion readers, fromBundle and
 * fromSavedStateHandle, apply the same rules: moreOptions, orderId, providerOrderId and
 * supportFlowOrigin must be present, only moreOptions may hold null, and hasUsedGiftCard falls
 * back to false when absent. supportFlowOrigin is stored as Parcelable or Serializable depending
 * on which interface SupportFlowOrigin implements, and if it implements neither, writing throws
 * UnsupportedOperationException, as does reading a stored value.
 */
package com.mellatra.android.presentation.support

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.mellatra.android.util.SupportFlowOrigin
import java.io.Serializable
import kotlin.jvm.JvmStatic

/**
 * moreOptions is nullable but still required: a key holding null is accepted, while a missing key
 * makes both readers throw. hasUsedGiftCard is the only field with a default.
 */
data class MoreSupportOptionsFragmentArgs(
  val moreOptions: String?,
  val orderId: String,
  val providerOrderId: String,
  val supportFlowOrigin: SupportFlowOrigin,
  val hasUsedGiftCard: Boolean = false
) : NavArgs {
  /**
   * Every key written here matches a key that fromBundle reads, so renaming one side without the
   * other breaks the round trip.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("moreOptions", this.moreOptions)
    result.putString("orderId", this.orderId)
    result.putString("providerOrderId", this.providerOrderId)
    result.putBoolean("hasUsedGiftCard", this.hasUsedGiftCard)
    // The check tests the SupportFlowOrigin class, not this value, so each instance takes the same
    // branch. Parcelable is tested first, so a type implementing both interfaces is written with
    // putParcelable.
    if (Parcelable::class.java.isAssignableFrom(SupportFlowOrigin::class.java)) {
      result.putParcelable("supportFlowOrigin", this.supportFlowOrigin as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(SupportFlowOrigin::class.java)) {
      result.putSerializable("supportFlowOrigin", this.supportFlowOrigin as Serializable?)
    } else {
      throw UnsupportedOperationException(SupportFlowOrigin::class.java.getName() +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  /**
   * Stores the same keys and applies the same Parcelable-then-Serializable choice as toBundle, so
   * fromSavedStateHandle can read the result back.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("moreOptions", this.moreOptions)
    result.set("orderId", this.orderId)
    result.set("providerOrderId", this.providerOrderId)
    result.set("hasUsedGiftCard", this.hasUsedGiftCard)
    if (Parcelable::class.java.isAssignableFrom(SupportFlowOrigin::class.java)) {
      result.set("supportFlowOrigin", this.supportFlowOrigin as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(SupportFlowOrigin::class.java)) {
      result.set("supportFlowOrigin", this.supportFlowOrigin as Serializable?)
    } else {
      throw UnsupportedOperationException(SupportFlowOrigin::class.java.getName() +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): MoreSupportOptionsFragmentArgs {
      // The class loader is set before any read so that a Parcelable or Serializable
      // supportFlowOrigin can be rebuilt with this class's loader.
      bundle.setClassLoader(MoreSupportOptionsFragmentArgs::class.java.getClassLoader())
      val __moreOptions : String?
      if (bundle.containsKey("moreOptions")) {
        __moreOptions = bundle.getString("moreOptions")
      } else {
        throw IllegalArgumentException("Required argument \"moreOptions\" is missing and does not have an android:defaultValue")
      }
      val __orderId : String?
      if (bundle.containsKey("orderId")) {
        __orderId = bundle.getString("orderId")
        // Non-null arguments need two checks: the key must exist, and the value read from it must
        // not be null.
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
      val __hasUsedGiftCard : Boolean
      if (bundle.containsKey("hasUsedGiftCard")) {
        // Bundle.getBoolean returns false when the stored value is null, so in this reader a null
        // flag quietly becomes false.
        __hasUsedGiftCard = bundle.getBoolean("hasUsedGiftCard")
      } else {
        __hasUsedGiftCard = false
      }
      val __supportFlowOrigin : SupportFlowOrigin?
      if (bundle.containsKey("supportFlowOrigin")) {
        if (Parcelable::class.java.isAssignableFrom(SupportFlowOrigin::class.java) ||
            Serializable::class.java.isAssignableFrom(SupportFlowOrigin::class.java)) {
          // bundle.get returns an untyped value, and the cast fails with ClassCastException if the
          // key holds something other than a SupportFlowOrigin.
          __supportFlowOrigin = bundle.get("supportFlowOrigin") as SupportFlowOrigin?
        } else {
          throw UnsupportedOperationException(SupportFlowOrigin::class.java.getName() +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__supportFlowOrigin == null) {
          throw IllegalArgumentException("Argument \"supportFlowOrigin\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"supportFlowOrigin\" is missing and does not have an android:defaultValue")
      }
      return MoreSupportOptionsFragmentArgs(__moreOptions, __orderId, __providerOrderId,
          __supportFlowOrigin, __hasUsedGiftCard)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MoreSupportOptionsFragmentArgs {
      // Follows the same order and rules as fromBundle but reads through the handle's generic
      // getter, so no class loader is set here.
      val __moreOptions : String?
      if (savedStateHandle.contains("moreOptions")) {
        __moreOptions = savedStateHandle["moreOptions"]
      } else {
        throw IllegalArgumentException("Required argument \"moreOptions\" is missing and does not have an android:defaultValue")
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
      val __hasUsedGiftCard : Boolean?
      if (savedStateHandle.contains("hasUsedGiftCard")) {
        // Unlike fromBundle, a key present with a null value is rejected rather than read as
        // false: {"hasUsedGiftCard": null} throws, while a missing key gives false.
        __hasUsedGiftCard = savedStateHandle["hasUsedGiftCard"]
        if (__hasUsedGiftCard == null) {
          throw IllegalArgumentException("Argument \"hasUsedGiftCard\" of type boolean does not support null values")
        }
      } else {
        __hasUsedGiftCard = false
      }
      val __supportFlowOrigin : SupportFlowOrigin?
      if (savedStateHandle.contains("supportFlowOrigin")) {
        if (Parcelable::class.java.isAssignableFrom(SupportFlowOrigin::class.java) ||
            Serializable::class.java.isAssignableFrom(SupportFlowOrigin::class.java)) {
          // The generic getter takes its type from the declared variable, and erasure leaves that
          // cast unchecked, so a wrong-typed value is not caught on this line.
          __supportFlowOrigin = savedStateHandle["supportFlowOrigin"]
        } else {
          throw UnsupportedOperationException(SupportFlowOrigin::class.java.getName() +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__supportFlowOrigin == null) {
          throw IllegalArgumentException("Argument \"supportFlowOrigin\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"supportFlowOrigin\" is missing and does not have an android:defaultValue")
      }
      // The constructor takes supportFlowOrigin before hasUsedGiftCard, the reverse of the order
      // in which they are read, so positional arguments must follow the constructor.
      return MoreSupportOptionsFragmentArgs(__moreOptions, __orderId, __providerOrderId,
          __supportFlowOrigin, __hasUsedGiftCard)
    }
  }
}
