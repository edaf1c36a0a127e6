/*
 * Holds the screen's single boolean argument, isCheckout, and copies it to or from a Bundle or a
 * SavedStateHandle under the key "isCheckout". A missing key in either source gives true, the same
 * as the constructor default.
 */
package com.mellatra.android.presentation.checkout

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class InvalidCVVBottomSheetFragmentArgs(
  val isCheckout: Boolean = true
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("isCheckout", this.isCheckout)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("isCheckout", this.isCheckout)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): InvalidCVVBottomSheetFragmentArgs {
      // Sets the class loader before any value is read from the bundle.
      bundle.setClassLoader(InvalidCVVBottomSheetFragmentArgs::class.java.classLoader)
      val __isCheckout : Boolean
      if (bundle.containsKey("isCheckout")) {
        __isCheckout = bundle.getBoolean("isCheckout")
      } else {
        __isCheckout = true
      }
      return InvalidCVVBottomSheetFragmentArgs(__isCheckout)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        InvalidCVVBottomSheetFragmentArgs {
      val __isCheckout : Boolean?
      if (savedStateHandle.contains("isCheckout")) {
        __isCheckout = savedStateHandle["isCheckout"]
        // A key that is present but holds null is rejected here instead of falling back to true.
        if (__isCheckout == null) {
          throw IllegalArgumentException("Argument \"isCheckout\" of type boolean does not support null values")
        }
      } else {
        __isCheckout = true
      }
      return InvalidCVVBottomSheetFragmentArgs(__isCheckout)
    }
  }
}
