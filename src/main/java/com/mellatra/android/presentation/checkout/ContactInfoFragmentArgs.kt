/*
 * Holds the contact info screen's two boolean navigation flags and converts them to and from a
 * Bundle or a SavedStateHandle under the same two string keys. On read, a missing key falls back
 * to false, the same as the constructor defaults. So toBundle followed by fromBundle gives back
 * equal values, and an empty Bundle gives ContactInfoFragmentArgs(false, false).
 */
package com.mellatra.android.presentation.checkout

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class ContactInfoFragmentArgs(
  public val comeFromCheckout: Boolean = false,
  public val phoneNumberError: Boolean = false,
) : NavArgs {
  /**
   * Writes both flags every time, so a later fromBundle finds both keys and never takes the false
   * fallback.
   */
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("comeFromCheckout", this.comeFromCheckout)
    result.putBoolean("phoneNumberError", this.phoneNumberError)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("comeFromCheckout", this.comeFromCheckout)
    result.set("phoneNumberError", this.phoneNumberError)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ContactInfoFragmentArgs {
      // Points the bundle at this class's loader before any value is read from it.
      bundle.setClassLoader(ContactInfoFragmentArgs::class.java.classLoader)
      val __comeFromCheckout : Boolean
      // A missing key is mapped to false here, so an argument left off the caller's bundle reads
      // as not coming from checkout.
      if (bundle.containsKey("comeFromCheckout")) {
        __comeFromCheckout = bundle.getBoolean("comeFromCheckout")
      } else {
        __comeFromCheckout = false
      }
      val __phoneNumberError : Boolean
      if (bundle.containsKey("phoneNumberError")) {
        __phoneNumberError = bundle.getBoolean("phoneNumberError")
      } else {
        __phoneNumberError = false
      }
      return ContactInfoFragmentArgs(__comeFromCheckout, __phoneNumberError)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ContactInfoFragmentArgs {
      val __comeFromCheckout : Boolean?
      if (savedStateHandle.contains("comeFromCheckout")) {
        __comeFromCheckout = savedStateHandle["comeFromCheckout"]
        // The handle can hold a key whose value is null; that case throws, while a missing key
        // yields false. For example, set("comeFromCheckout", null) makes this method fail.
        if (__comeFromCheckout == null) {
          throw IllegalArgumentException("Argument \"comeFromCheckout\" of type boolean does not support null values")
        }
      } else {
        __comeFromCheckout = false
      }
      val __phoneNumberError : Boolean?
      if (savedStateHandle.contains("phoneNumberError")) {
        __phoneNumberError = savedStateHandle["phoneNumberError"]
        if (__phoneNumberError == null) {
          throw IllegalArgumentException("Argument \"phoneNumberError\" of type boolean does not support null values")
        }
      } else {
        __phoneNumberError = false
      }
      return ContactInfoFragmentArgs(__comeFromCheckout, __phoneNumberError)
    }
  }
}
