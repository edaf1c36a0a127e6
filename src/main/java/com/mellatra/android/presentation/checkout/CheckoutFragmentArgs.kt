/*
 * Holds the checkout screen's single navigation argument and converts it to and from a Bundle or
 * SavedStateHandle, both under the key "validateTray". Reading from either source yields the
 * default false when the key is missing.
 */
package com.mellatra.android.presentation.checkout

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class CheckoutFragmentArgs(
    val validateTray: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("validateTray", this.validateTray)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("validateTray", this.validateTray)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CheckoutFragmentArgs {
            // Sets the class loader before reading, so bundle values are unmarshalled with this
            // app's classes.
            bundle.classLoader = CheckoutFragmentArgs::class.java.classLoader
            val __validateTray : Boolean
            // A missing key falls back to false, matching the constructor default.
            if (bundle.containsKey("validateTray")) {
                __validateTray = bundle.getBoolean("validateTray")
            } else {
                __validateTray = false
            }
            return CheckoutFragmentArgs(__validateTray)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CheckoutFragmentArgs {
            val __validateTray : Boolean?
            if (savedStateHandle.contains("validateTray")) {
                __validateTray = savedStateHandle["validateTray"]
                // The handle can store an explicit null under the key, which is rejected because
                // the field is a non-null Boolean.
                if (__validateTray == null) {
                    throw IllegalArgumentException("Argument \"validateTray\" of type boolean does not support null values")
                }
            } else {
                __validateTray = false
            }
            return CheckoutFragmentArgs(__validateTray)
        }
    }
}
