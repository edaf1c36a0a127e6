/*
 * Carries one timeExpired flag for the edit-pickup-time screen and converts it to and from a
 * Bundle or a SavedStateHandle under the key "timeExpired". Both readers fall back to false when
 * the key is absent.
 */
package com.mellatra.android.presentation.checkout.editpickuptime

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class EditPickupTimeFragmentArgs(
  val timeExpired: Boolean = false
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("timeExpired", this.timeExpired)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result["timeExpired"] = this.timeExpired
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): EditPickupTimeFragmentArgs {
      // Points the bundle at this class's loader before any value is read from it.
      bundle.setClassLoader(EditPickupTimeFragmentArgs::class.java.classLoader)
      val __timeExpired : Boolean
      if (bundle.containsKey("timeExpired")) {
        __timeExpired = bundle.getBoolean("timeExpired")
      } else {
        // A missing key gives the same false default as the constructor parameter.
        __timeExpired = false
      }
      return EditPickupTimeFragmentArgs(__timeExpired)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EditPickupTimeFragmentArgs
        {
      val __timeExpired : Boolean?
      if (savedStateHandle.contains("timeExpired")) {
        __timeExpired = savedStateHandle["timeExpired"]
        // A key that is present but holds null is rejected with an exception instead of
        // defaulting, unlike a missing key.
        if (__timeExpired == null) {
          throw IllegalArgumentException("Argument \"timeExpired\" of type boolean does not support null values")
        }
      } else {
        __timeExpired = false
      }
      return EditPickupTimeFragmentArgs(__timeExpired)
    }
  }
}
