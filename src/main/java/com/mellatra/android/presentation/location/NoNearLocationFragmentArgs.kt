/*
 * Carries one navigation argument, isDelivery, and converts it to and from a Bundle or a
 * SavedStateHandle under the same key. A missing key yields false both ways.
 */
package com.mellatra.android.presentation.location

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class NoNearLocationFragmentArgs(
    val isDelivery: Boolean = false
): NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("isDelivery", this.isDelivery)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("isDelivery", this.isDelivery)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NoNearLocationFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read from
            // it.
            bundle.classLoader = NoNearLocationFragmentArgs::class.java.classLoader
            val _arg_isDelivery: Boolean
            // An absent key falls back to false, which matches the constructor default.
            if (bundle.containsKey("isDelivery")) {
                _arg_isDelivery = bundle.getBoolean("isDelivery")
            } else {
                _arg_isDelivery = false
            }
            return NoNearLocationFragmentArgs(_arg_isDelivery)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NoNearLocationFragmentArgs {
            val _arg_isDelivery: Boolean?
            if (savedStateHandle.contains("isDelivery")) {
                // A key that is present but holds null throws IllegalArgumentException instead of
                // defaulting; only an absent key gets false.
                _arg_isDelivery = savedStateHandle["isDelivery"]
                if (_arg_isDelivery == null) {
                    throw IllegalArgumentException("Argument \"isDelivery\" of type boolean does not support null values")
                }
            } else {
                _arg_isDelivery = false
            }
            return NoNearLocationFragmentArgs(_arg_isDelivery)
        }
    }
}
