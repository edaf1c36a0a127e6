/*
 * Carries the fee details argument to the fee bottom sheet, converting it to and from a Bundle or
 * a SavedStateHandle under the key "feeBottomSheetDetails". The writers store the value as
 * Parcelable if its type implements Parcelable, otherwise as Serializable, and throw
 * UnsupportedOperationException if it implements neither. The readers require the key to be
 * present with a non-null value and throw IllegalArgumentException otherwise, so the fragment
 * never receives a null argument.
 */
package com.mellatra.android.presentation.checkout

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.mellatra.android.data.order.model.FeeBottomSheetDetails
import java.io.Serializable

/**
 * Holds the single required argument; being a data class, two instances with equal details compare
 * equal.
 */
data class FeeDetailsBottomSheetFragmentArgs(
    val feeBottomSheetDetails: FeeBottomSheetDetails
) : NavArgs {
    /**
     * The suppression covers the casts below, which the isAssignableFrom checks guard at runtime.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a type implementing both interfaces is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(FeeBottomSheetDetails::class.java)) {
            result.putParcelable("feeBottomSheetDetails", this.feeBottomSheetDetails as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FeeBottomSheetDetails::class.java)) {
            result.putSerializable("feeBottomSheetDetails", this.feeBottomSheetDetails as Serializable)
        } else {
            throw UnsupportedOperationException(FeeBottomSheetDetails::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(FeeBottomSheetDetails::class.java)) {
            // Same type selection as toBundle, but the value goes into a SavedStateHandle instead
            // of a Bundle.
            result.set("feeBottomSheetDetails", this.feeBottomSheetDetails as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FeeBottomSheetDetails::class.java)) {
            result.set("feeBottomSheetDetails", this.feeBottomSheetDetails as Serializable)
        } else {
            throw UnsupportedOperationException(FeeBottomSheetDetails::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): FeeDetailsBottomSheetFragmentArgs {
            // Setting the class loader lets the bundle unmarshal the app's own Parcelable classes.
            bundle.setClassLoader(FeeDetailsBottomSheetFragmentArgs::class.java.classLoader)
            val __feeBottomSheetDetails : FeeBottomSheetDetails?
            if (bundle.containsKey("feeBottomSheetDetails")) {
                if (Parcelable::class.java.isAssignableFrom(FeeBottomSheetDetails::class.java) ||
                        Serializable::class.java.isAssignableFrom(FeeBottomSheetDetails::class.java)) {
                    // bundle.get is deprecated, which is why the function suppresses DEPRECATION;
                    // a stored null casts to null here and is rejected just below.
                    __feeBottomSheetDetails = bundle.get("feeBottomSheetDetails") as FeeBottomSheetDetails?
                } else {
                    throw UnsupportedOperationException(FeeBottomSheetDetails::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected like a missing key, with a
                // different message.
                if (__feeBottomSheetDetails == null) {
                    throw IllegalArgumentException("Argument \"feeBottomSheetDetails\" is marked as non-null but was passed a null value.")
                }
            } else {
                // No default value exists, so a bundle without the key cannot produce arguments.
                throw IllegalArgumentException("Required argument \"feeBottomSheetDetails\" is missing and does not have an android:defaultValue")
            }
            return FeeDetailsBottomSheetFragmentArgs(__feeBottomSheetDetails)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                FeeDetailsBottomSheetFragmentArgs {
            val __feeBottomSheetDetails : FeeBottomSheetDetails?
            if (savedStateHandle.contains("feeBottomSheetDetails")) {
                if (Parcelable::class.java.isAssignableFrom(FeeBottomSheetDetails::class.java) ||
                        Serializable::class.java.isAssignableFrom(FeeBottomSheetDetails::class.java)) {
                    // The handle's typed get returns null for a stored null, which the check below
                    // then rejects.
                    __feeBottomSheetDetails = savedStateHandle.get<FeeBottomSheetDetails?>("feeBottomSheetDetails")
                } else {
                    throw UnsupportedOperationException(FeeBottomSheetDetails::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__feeBottomSheetDetails == null) {
                    throw IllegalArgumentException("Argument \"feeBottomSheetDetails\" is marked as non-null but was passed a null value")
                }
            } else {
                // As in fromBundle, a missing key is an error because the argument has no default.
                throw IllegalArgumentException("Required argument \"feeBottomSheetDetails\" is missing and does not have an android:defaultValue")
            }
            return FeeDetailsBottomSheetFragmentArgs(__feeBottomSheetDetails)
        }
    }
}
