/*
 * Holds the arguments of RadioGroupDialogFragment and converts them to and from a Bundle or a
 * SavedStateHandle under the same five string keys. The writers store the three primitive fields
 * unconditionally. The readers fall back to the constructor defaults for absent optional keys and
 * throw when comeFromBagScreen is missing. Target and TrayDetailProduct are written only in
 * whichever of Parcelable or Serializable form their class supports, checked by reflection at run
 * time, so the same checks appear on both sides. A type supporting neither is skipped when writing
 * but rejected when reading a present key.
 */
package com.mellatra.android.util.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailProduct
import java.io.Serializable

/**
 * The defaults UNDEFINED, -1, null and 0 match what both readers substitute for absent keys, so
 * changing one here means changing it there too. comeFromBagScreen has no default and is the one
 * required argument.
 */
data class RadioGroupDialogFragmentArgs(
    val comeFromBagScreen: Boolean,
    val radioGroupTarget: RadioGroupDialogFragment.Target = RadioGroupDialogFragment.Target.UNDEFINED,
    val productPosition: Int = -1,
    val product: TrayDetailProduct? = null,
    val choices: Int = 0,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tried before Serializable. When Target is neither, no radioGroupTarget
        // entry is written, and fromBundle later reads UNDEFINED for the absent key.
        if (Parcelable::class.java.isAssignableFrom(RadioGroupDialogFragment.Target::class.java)) {
            result.putParcelable(
                "radioGroupTarget", radioGroupTarget as Parcelable?
            )
        } else if (Serializable::class.java.isAssignableFrom(RadioGroupDialogFragment.Target::class.java)) {
            result.putSerializable(
                "radioGroupTarget", radioGroupTarget as Serializable?
            )
        }
        // Always written, so the default -1 reads back as -1 rather than being treated as absent.
        result.putInt("productPosition", this.productPosition)
        if (Parcelable::class.java.isAssignableFrom(TrayDetailProduct::class.java)) {
            // A null product is still stored under the key, and fromBundle then reads it back as
            // null without complaint, unlike a null radioGroupTarget.
            result.putParcelable("product", this.product as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(TrayDetailProduct::class.java)) {
            result.putSerializable("product", this.product as Serializable?)
        }
        result.putInt("choices", this.choices)
        result.putBoolean("comeFromBagScreen", this.comeFromBagScreen)
        return result
    }

    /**
     * Mirrors toBundle key for key, so either form can be read back by the matching from method.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(RadioGroupDialogFragment.Target::class.java)) {
            result.set("radioGroupTarget", radioGroupTarget as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(RadioGroupDialogFragment.Target::class.java)) {
            result.set("radioGroupTarget", radioGroupTarget as Serializable?)
        }
        result.set("productPosition", this.productPosition)
        if (Parcelable::class.java.isAssignableFrom(TrayDetailProduct::class.java)) {
            result.set("product", this.product as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(TrayDetailProduct::class.java)) {
            result.set("product", this.product as Serializable?)
        }
        result.set("choices", this.choices)
        result.set("comeFromBagScreen", this.comeFromBagScreen)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RadioGroupDialogFragmentArgs {
            // Set before any get so that Parcelable values of the app's own classes can be
            // unmarshalled, since the framework loader alone may not find them.
            bundle.classLoader = RadioGroupDialogFragmentArgs::class.java.classLoader
            val __radioGroupTarget: RadioGroupDialogFragment.Target?
            if (bundle.containsKey("radioGroupTarget")) {
                if (Parcelable::class.java.isAssignableFrom(RadioGroupDialogFragment.Target::class.java) || Serializable::class.java.isAssignableFrom(
                        RadioGroupDialogFragment.Target::class.java
                    )
                ) {
                    // A key that is present but holds null throws, whereas an absent key gives
                    // UNDEFINED. A value of another type fails the cast with ClassCastException.
                    __radioGroupTarget =
                        bundle.get("radioGroupTarget") as RadioGroupDialogFragment.Target?
                    if (__radioGroupTarget == null) {
                        throw IllegalArgumentException("Argument \"radioGroupTarget\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    // Reached only when the key is present but Target supports neither interface.
                    throw UnsupportedOperationException(
                        RadioGroupDialogFragment.Target::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                __radioGroupTarget = RadioGroupDialogFragment.Target.UNDEFINED
            }
            val __productPosition: Int
            __productPosition = if (bundle.containsKey("productPosition")) {
                // getInt returns 0 if the key holds null or a non-Int, so here a stored null reads
                // as 0, not -1.
                bundle.getInt("productPosition")
            } else {
                -1
            }
            val __product: TrayDetailProduct?
            if (bundle.containsKey("product")) {
                if (Parcelable::class.java.isAssignableFrom(TrayDetailProduct::class.java) || Serializable::class.java.isAssignableFrom(
                        TrayDetailProduct::class.java
                    )
                ) {
                    __product = bundle.get("product") as TrayDetailProduct?
                } else {
                    throw UnsupportedOperationException(
                        TrayDetailProduct::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                __product = null
            }
            val __choices: Int
            __choices = if (bundle.containsKey("choices")) {
                bundle.getInt("choices")
            } else {
                0
            }
            val __comeFromBagScreen: Boolean
            // Required: a Bundle without this key throws even though every other key is optional.
            if (bundle.containsKey("comeFromBagScreen")) {
                __comeFromBagScreen = bundle.getBoolean("comeFromBagScreen")
            } else {
                throw IllegalArgumentException("Required argument \"comeFromBagScreen\" is missing and does not have an android:defaultValue")
            }
            // Positional order follows the constructor, with comeFromBagScreen first.
            return RadioGroupDialogFragmentArgs(
                __comeFromBagScreen, __radioGroupTarget, __productPosition, __product, __choices
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RadioGroupDialogFragmentArgs {
            val __radioGroupTarget: RadioGroupDialogFragment.Target?
            if (savedStateHandle.contains("radioGroupTarget")) {
                if (Parcelable::class.java.isAssignableFrom(RadioGroupDialogFragment.Target::class.java) || Serializable::class.java.isAssignableFrom(
                        RadioGroupDialogFragment.Target::class.java
                    )
                ) {
                    __radioGroupTarget =
                        savedStateHandle["radioGroupTarget"] as RadioGroupDialogFragment.Target?
                    if (__radioGroupTarget == null) {
                        throw IllegalArgumentException("Argument \"radioGroupTarget\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(
                        RadioGroupDialogFragment.Target::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                __radioGroupTarget = RadioGroupDialogFragment.Target.UNDEFINED
            }
            val __productPosition: Int
            __productPosition = if (savedStateHandle.contains("productPosition")) {
                // Unlike fromBundle, a present key holding null throws here instead of reading as
                // 0.
                val productPosition: Int? = savedStateHandle["productPosition"]
                if (productPosition == null) {
                    throw IllegalArgumentException("Argument \"productPosition\" of type integer does not support null values")
                }
                productPosition
            } else {
                -1
            }
            val __product: TrayDetailProduct?
            if (savedStateHandle.contains("product")) {
                if (Parcelable::class.java.isAssignableFrom(TrayDetailProduct::class.java) || Serializable::class.java.isAssignableFrom(
                        TrayDetailProduct::class.java
                    )
                ) {
                    // As in fromBundle, a stored null product is accepted and reaches the
                    // constructor as null.
                    __product = savedStateHandle["product"] as TrayDetailProduct?
                } else {
                    throw UnsupportedOperationException(
                        TrayDetailProduct::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                __product = null
            }
            val __choices: Int
            __choices = if (savedStateHandle.contains("choices")) {
                // Same null rule as productPosition: an absent key gives 0, and a stored null
                // throws.
                val choices: Int? = savedStateHandle["choices"]
                if (choices == null) {
                    throw IllegalArgumentException("Argument \"choices\" of type reference does not support null values")
                }
                choices
            } else {
                0
            }
            val __comeFromBagScreen: Boolean?
            if (savedStateHandle.contains("comeFromBagScreen")) {
                // Typed as Boolean? so a stored null can be caught and turned into
                // IllegalArgumentException before the non-null constructor parameter is reached.
                __comeFromBagScreen = savedStateHandle["comeFromBagScreen"]
                if (__comeFromBagScreen == null) {
                    throw IllegalArgumentException("Argument \"comeFromBagScreen\" of type boolean does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"comeFromBagScreen\" is missing and does not have an android:defaultValue")
            }
            return RadioGroupDialogFragmentArgs(
                __comeFromBagScreen, __radioGroupTarget, __productPosition, __product, __choices
            )
        }
    }
}
