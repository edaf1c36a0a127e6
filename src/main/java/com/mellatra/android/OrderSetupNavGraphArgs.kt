/*
 * Holds the two boolean arguments of the order setup graph and converts them to and from a Bundle
 * or a SavedStateHandle. Each conversion uses the keys comeFromHomeScreen and startNewOrder. These
 * keys must match in all four conversion methods, because a renamed key would silently fall back
 * to the false default when read back.
 */
package com.mellatra.android

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

public data class OrderSetupNavGraphArgs(
  public val comeFromHomeScreen: Boolean = false,
  public val startNewOrder: Boolean = false,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("comeFromHomeScreen", this.comeFromHomeScreen)
    result.putBoolean("startNewOrder", this.startNewOrder)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    // A new, empty handle is created and filled here, and fromSavedStateHandle reads it back under
    // the same keys.
    val result = SavedStateHandle()
    result["comeFromHomeScreen"] = this.comeFromHomeScreen
    result["startNewOrder"] = this.startNewOrder
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): OrderSetupNavGraphArgs {
      bundle.classLoader = OrderSetupNavGraphArgs::class.java.classLoader
      val __comeFromHomeScreen : Boolean
      // A missing key yields false, matching the constructor default. For example, a bundle
      // holding only startNewOrder=true gives comeFromHomeScreen=false, startNewOrder=true.
      if (bundle.containsKey("comeFromHomeScreen")) {
        __comeFromHomeScreen = bundle.getBoolean("comeFromHomeScreen")
      } else {
        __comeFromHomeScreen = false
      }
      val __startNewOrder : Boolean
      if (bundle.containsKey("startNewOrder")) {
        __startNewOrder = bundle.getBoolean("startNewOrder")
      } else {
        __startNewOrder = false
      }
      return OrderSetupNavGraphArgs(__comeFromHomeScreen, __startNewOrder)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): OrderSetupNavGraphArgs {
      val __comeFromHomeScreen : Boolean?
      if (savedStateHandle.contains("comeFromHomeScreen")) {
        // Unlike fromBundle, a key that is present with a null value is rejected with
        // IllegalArgumentException rather than defaulted. Only an absent key gives false.
        __comeFromHomeScreen = savedStateHandle["comeFromHomeScreen"]
        if (__comeFromHomeScreen == null) {
          throw IllegalArgumentException("Argument \"comeFromHomeScreen\" of type boolean does not support null values")
        }
      } else {
        __comeFromHomeScreen = false
      }
      val __startNewOrder : Boolean?
      if (savedStateHandle.contains("startNewOrder")) {
        // The same rule applies here: a present null throws, and an absent key gives false.
        __startNewOrder = savedStateHandle["startNewOrder"]
        if (__startNewOrder == null) {
          throw IllegalArgumentException("Argument \"startNewOrder\" of type boolean does not support null values")
        }
      } else {
        __startNewOrder = false
      }
      return OrderSetupNavGraphArgs(__comeFromHomeScreen, __startNewOrder)
    }
  }
}
