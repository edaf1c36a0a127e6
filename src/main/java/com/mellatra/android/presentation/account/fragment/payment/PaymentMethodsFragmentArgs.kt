/*
 * Holds the single comeFromCheckout navigation argument and converts it to and from a Bundle or a
 * SavedStateHandle under the key "comeFromCheckout". Both readers fall back to false when the key
 * is absent.
 */
package com.mellatra.android.presentation.account.fragment.payment

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class PaymentMethodsFragmentArgs(
    val comeFromCheckout: Boolean = false
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("comeFromCheckout", this.comeFromCheckout)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("comeFromCheckout", this.comeFromCheckout)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PaymentMethodsFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read.
            bundle.classLoader = PaymentMethodsFragmentArgs::class.java.classLoader
            val __comeFromCheckout : Boolean
            // An absent key gives the default, so an empty bundle yields comeFromCheckout = false.
            if (bundle.containsKey("comeFromCheckout")) {
                __comeFromCheckout = bundle.getBoolean("comeFromCheckout")
            } else {
                __comeFromCheckout = false
            }
            return PaymentMethodsFragmentArgs(__comeFromCheckout)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
            PaymentMethodsFragmentArgs {
            val __comeFromCheckout : Boolean?
            if (savedStateHandle.contains("comeFromCheckout")) {
                __comeFromCheckout = savedStateHandle["comeFromCheckout"]
                // A key that is present but holds null is rejected with an exception instead of
                // taking the default.
                if (__comeFromCheckout == null) {
                    throw IllegalArgumentException("Argument \"comeFromCheckout\" of type boolean does not support null values")
                }
            } else {
                __comeFromCheckout = false
            }
            return PaymentMethodsFragmentArgs(__comeFromCheckout)
        }
    }
}
