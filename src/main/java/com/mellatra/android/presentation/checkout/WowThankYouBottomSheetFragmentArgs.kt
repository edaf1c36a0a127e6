/*
 * Holds the three navigation arguments of the thank-you bottom sheet, a tip amount string and two
 * ErrorButtonBehavior values, and moves them into and out of a Bundle or a SavedStateHandle. The
 * instance methods write each value under a key equal to its property name, and the companion
 * readers look up those same keys to rebuild the object, so the key strings must stay identical on
 * both sides. Each ErrorButtonBehavior is stored as Parcelable if its class implements that
 * interface, otherwise as Serializable, and any other type raises UnsupportedOperationException.
 * Readers throw IllegalArgumentException when a key is absent or holds null, because no argument
 * has a default.
 */
package com.mellatra.android.presentation.checkout

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.mellatra.android.presentation.error.ErrorButtonBehavior
import java.io.Serializable
import kotlin.jvm.JvmStatic

/**
 * As a data class, equality, hashCode and copy cover all three properties, so two instances built
 * from the same stored values compare equal.
 */
data class WowThankYouBottomSheetFragmentArgs(
  val tipAmount: String,
  val confirmButtonBehavior: ErrorButtonBehavior,
  val changeAmountButtonBehavior: ErrorButtonBehavior
) : NavArgs {
  /**
   * Builds a new Bundle on each call. The Parcelable test runs first, so a class implementing both
   * interfaces goes through putParcelable. The test looks at the declared class, not at the
   * runtime value, so both behaviors take the same branch. The suppression covers the casts, which
   * only run after the matching interface check has passed.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("tipAmount", this.tipAmount)
    // isAssignableFrom is true when ErrorButtonBehavior is Parcelable or a subtype of it. For
    // example, if ErrorButtonBehavior implements Parcelable, the value is written with
    // putParcelable and the Serializable branch is skipped.
    if (Parcelable::class.java.isAssignableFrom(ErrorButtonBehavior::class.java)) {
      result.putParcelable("confirmButtonBehavior", this.confirmButtonBehavior as
          Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ErrorButtonBehavior::class.java)) {
      result.putSerializable("confirmButtonBehavior", this.confirmButtonBehavior as
          Serializable)
    } else {
      // The message mentions enums, but a Kotlin enum already implements Serializable through
      // java.lang.Enum, so an enum type takes the branch above and never reaches this throw.
      throw UnsupportedOperationException(ErrorButtonBehavior::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // Repeats the same class-based choice for the second behavior, so it always ends in the same
    // branch as the first one.
    if (Parcelable::class.java.isAssignableFrom(ErrorButtonBehavior::class.java)) {
      result.putParcelable("changeAmountButtonBehavior", this.changeAmountButtonBehavior as
          Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ErrorButtonBehavior::class.java)) {
      result.putSerializable("changeAmountButtonBehavior", this.changeAmountButtonBehavior as
          Serializable)
    } else {
      throw UnsupportedOperationException(ErrorButtonBehavior::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  /**
   * Writes the same three keys with the same Parcelable-before-Serializable order as toBundle, so
   * both containers carry matching entries for the two readers.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("tipAmount", this.tipAmount)
    if (Parcelable::class.java.isAssignableFrom(ErrorButtonBehavior::class.java)) {
      result.set("confirmButtonBehavior", this.confirmButtonBehavior as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ErrorButtonBehavior::class.java)) {
      result.set("confirmButtonBehavior", this.confirmButtonBehavior as Serializable)
    } else {
      throw UnsupportedOperationException(ErrorButtonBehavior::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(ErrorButtonBehavior::class.java)) {
      result.set("changeAmountButtonBehavior", this.changeAmountButtonBehavior as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ErrorButtonBehavior::class.java)) {
      result.set("changeAmountButtonBehavior", this.changeAmountButtonBehavior as Serializable)
    } else {
      throw UnsupportedOperationException(ErrorButtonBehavior::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): WowThankYouBottomSheetFragmentArgs {
      // Points the bundle at this class's loader before any value is read, so a custom Parcelable
      // ErrorButtonBehavior can be unparcelled with application classes instead of only framework
      // ones.
      bundle.setClassLoader(WowThankYouBottomSheetFragmentArgs::class.java.classLoader)
      val __tipAmount : String?
      if (bundle.containsKey("tipAmount")) {
        __tipAmount = bundle.getString("tipAmount")
        if (__tipAmount == null) {
          throw IllegalArgumentException("Argument \"tipAmount\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"tipAmount\" is missing and does not have an android:defaultValue")
      }
      val __confirmButtonBehavior : ErrorButtonBehavior?
      if (bundle.containsKey("confirmButtonBehavior")) {
        if (Parcelable::class.java.isAssignableFrom(ErrorButtonBehavior::class.java) ||
            Serializable::class.java.isAssignableFrom(ErrorButtonBehavior::class.java)) {
          // bundle.get returns an untyped value. Casting to the nullable type lets a stored null
          // reach the null check below, while a non-null value of another type fails here with
          // ClassCastException.
          __confirmButtonBehavior = bundle.get("confirmButtonBehavior") as ErrorButtonBehavior?
        } else {
          throw UnsupportedOperationException(ErrorButtonBehavior::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__confirmButtonBehavior == null) {
          throw IllegalArgumentException("Argument \"confirmButtonBehavior\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"confirmButtonBehavior\" is missing and does not have an android:defaultValue")
      }
      val __changeAmountButtonBehavior : ErrorButtonBehavior?
      if (bundle.containsKey("changeAmountButtonBehavior")) {
        if (Parcelable::class.java.isAssignableFrom(ErrorButtonBehavior::class.java) ||
            Serializable::class.java.isAssignableFrom(ErrorButtonBehavior::class.java)) {
          // Reads the second behavior with the same nullable cast as the first, so a stored null
          // is caught by the check that follows.
          __changeAmountButtonBehavior =
              bundle.get("changeAmountButtonBehavior") as ErrorButtonBehavior?
        } else {
          throw UnsupportedOperationException(ErrorButtonBehavior::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__changeAmountButtonBehavior == null) {
          throw IllegalArgumentException("Argument \"changeAmountButtonBehavior\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"changeAmountButtonBehavior\" is missing and does not have an android:defaultValue")
      }
      // The earlier null checks let the nullable locals be passed as non-null constructor
      // arguments.
      return WowThankYouBottomSheetFragmentArgs(__tipAmount, __confirmButtonBehavior,
          __changeAmountButtonBehavior)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): WowThankYouBottomSheetFragmentArgs {
      // Mirrors fromBundle with the same keys, checks and messages, but skips any class loader
      // step. The stored value is returned as an object, so no unparcelling happens at this point.
      val __tipAmount : String?
      if (savedStateHandle.contains("tipAmount")) {
        __tipAmount = savedStateHandle["tipAmount"]
        if (__tipAmount == null) {
          throw IllegalArgumentException("Argument \"tipAmount\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"tipAmount\" is missing and does not have an android:defaultValue")
      }
      val __confirmButtonBehavior : ErrorButtonBehavior?
      if (savedStateHandle.contains("confirmButtonBehavior")) {
        if (Parcelable::class.java.isAssignableFrom(ErrorButtonBehavior::class.java) ||
            Serializable::class.java.isAssignableFrom(ErrorButtonBehavior::class.java)) {
          // The indexed get takes its type from the nullable local, so a stored null is still
          // caught by the check below.
          __confirmButtonBehavior = savedStateHandle["confirmButtonBehavior"]
        } else {
          throw UnsupportedOperationException(ErrorButtonBehavior::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__confirmButtonBehavior == null) {
          throw IllegalArgumentException("Argument \"confirmButtonBehavior\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"confirmButtonBehavior\" is missing and does not have an android:defaultValue")
      }
      val __changeAmountButtonBehavior : ErrorButtonBehavior?
      if (savedStateHandle.contains("changeAmountButtonBehavior")) {
        if (Parcelable::class.java.isAssignableFrom(ErrorButtonBehavior::class.java) ||
            Serializable::class.java.isAssignableFrom(ErrorButtonBehavior::class.java)) {
          __changeAmountButtonBehavior = savedStateHandle["changeAmountButtonBehavior"]
        } else {
          throw UnsupportedOperationException(ErrorButtonBehavior::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__changeAmountButtonBehavior == null) {
          throw IllegalArgumentException("Argument \"changeAmountButtonBehavior\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"changeAmountButtonBehavior\" is missing and does not have an android:defaultValue")
      }
      // This is reached only after all three keys were found with non-null values. Any failure has
      // already thrown, so no partly filled object is ever returned.
      return WowThankYouBottomSheetFragmentArgs(__tipAmount, __confirmButtonBehavior,
          __changeAmountButtonBehavior)
    }
  }
}
