/*
 * Packs and unpacks the single required navigation argument, a PromotionDetails, for the
 * promotions bottom sheet. The argument can go into a Bundle or a SavedStateHandle under the key
 * "promotionDetails", and can be read back from either. Each path checks at runtime whether
 * PromotionDetails is Parcelable or Serializable, and throws if it is neither. Reading fails with
 * IllegalArgumentException when the key is absent or holds null.
 */
package com.mellatra.android.presentation.checkout

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.mellatra.android.data.order.model.PromotionDetails
import java.io.Serializable

data class PromotionsBottomSheetFragmentArgs(
    val promotionDetails: PromotionDetails,
) : NavArgs {
    /**
     * Storage is chosen by a runtime type check. Parcelable is tested first, so a type that
     * implements both is stored as Parcelable. A type that implements neither throws here instead
     * of producing a bundle with the key missing.
     */
    fun toBundle() = Bundle().apply {
        when {
            Parcelable::class.java.isAssignableFrom(PromotionDetails::class.java) -> {
                putParcelable("promotionDetails", this@PromotionsBottomSheetFragmentArgs.promotionDetails as Parcelable)
            }
            Serializable::class.java.isAssignableFrom(PromotionDetails::class.java) -> {
                putSerializable("promotionDetails", this@PromotionsBottomSheetFragmentArgs.promotionDetails as Serializable)
            }
            else -> throw UnsupportedOperationException(PromotionDetails::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
    }

    /**
     * Uses the same key and the same check order as toBundle, so a handle built here can be read
     * back by fromSavedStateHandle.
     */
    fun toSavedStateHandle(): SavedStateHandle = SavedStateHandle().apply {
        when {
            Parcelable::class.java.isAssignableFrom(PromotionDetails::class.java) -> {
                set("promotionDetails", this@PromotionsBottomSheetFragmentArgs.promotionDetails as Parcelable)
            }
            Serializable::class.java.isAssignableFrom(PromotionDetails::class.java) -> {
                set("promotionDetails", this@PromotionsBottomSheetFragmentArgs.promotionDetails as Serializable)
            }
            else -> throw UnsupportedOperationException(PromotionDetails::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PromotionsBottomSheetFragmentArgs {
            // The class loader is set before reading so the bundle can unmarshal a Parcelable
            // defined in the app's own classes.
            bundle.setClassLoader(PromotionsBottomSheetFragmentArgs::class.java.classLoader)
            val __promotionDetails : PromotionDetails?
            if (bundle.containsKey("promotionDetails")) {
                if (Parcelable::class.java.isAssignableFrom(PromotionDetails::class.java) ||
                        Serializable::class.java.isAssignableFrom(PromotionDetails::class.java)) {
                    // The cast targets the nullable type, so a stored null gets past this line and
                    // is rejected by the null check below, with its own message.
                    __promotionDetails = bundle.get("promotionDetails") as PromotionDetails?
                } else {
                    throw UnsupportedOperationException(PromotionDetails::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__promotionDetails == null) {
                    throw IllegalArgumentException("Argument \"promotionDetails\" is marked as non-null but was passed a null value.")
                }
            } else {
                // A missing key and a null value raise different messages, and there is no default
                // to fall back on, so callers must always supply the argument.
                throw IllegalArgumentException("Required argument \"promotionDetails\" is missing and does not have an android:defaultValue")
            }
            return PromotionsBottomSheetFragmentArgs(__promotionDetails)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                PromotionsBottomSheetFragmentArgs {
            // Follows the same key, type check and two failure cases as fromBundle, but sets no
            // class loader.
            val __promotionDetails : PromotionDetails?
            if (savedStateHandle.contains("promotionDetails")) {
                if (Parcelable::class.java.isAssignableFrom(PromotionDetails::class.java) ||
                        Serializable::class.java.isAssignableFrom(PromotionDetails::class.java)) {
                    __promotionDetails = savedStateHandle.get<PromotionDetails?>("promotionDetails")
                } else {
                    throw UnsupportedOperationException(PromotionDetails::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__promotionDetails == null) {
                    throw IllegalArgumentException("Argument \"promotionDetails\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"promotionDetails\" is missing and does not have an android:defaultValue")
            }
            return PromotionsBottomSheetFragmentArgs(__promotionDetails)
        }
    }
}
