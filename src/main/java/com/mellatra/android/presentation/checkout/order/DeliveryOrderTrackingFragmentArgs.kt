/*
 * Carries the two navigation arguments for the delivery order tracking screen and converts them to
 * and from a Bundle or a SavedStateHandle under the same string keys. Each reader falls back to
 * the constructor defaults, a null URL and a false flag, when a key is absent, so writing and then
 * reading gives back the same values.
 */
package com.mellatra.android.presentation.checkout.order

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class DeliveryOrderTrackingFragmentArgs(
  public val orderTrackingUrl: String? = null,
  public val isShowOrderConfirmationContentCard: Boolean = false
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("orderTrackingUrl", this.orderTrackingUrl)
    result.putBoolean("isShowOrderConfirmationContentCard", this.isShowOrderConfirmationContentCard)
    return result
  }

  /**
   * Stores a null URL as a present key with a null value, which fromSavedStateHandle reads back as
   * null without error.
   */
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("orderTrackingUrl", this.orderTrackingUrl)
    result.set("isShowOrderConfirmationContentCard", this.isShowOrderConfirmationContentCard)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): DeliveryOrderTrackingFragmentArgs {
      // Sets the bundle's class loader to this class's loader before any value is read from it.
      bundle.classLoader = DeliveryOrderTrackingFragmentArgs::class.java.classLoader
      val __orderTrackingUrl : String?
      if (bundle.containsKey("orderTrackingUrl")) {
        // A key that is present but mapped to null still yields null here, which the nullable
        // field accepts.
        __orderTrackingUrl = bundle.getString("orderTrackingUrl")
      } else {
        __orderTrackingUrl = null
      }
      val __isShowOrderConfirmationContentCard : Boolean
      // An absent flag becomes false, the same value as the constructor default.
      if (bundle.containsKey("isShowOrderConfirmationContentCard")) {
        __isShowOrderConfirmationContentCard = bundle.getBoolean("isShowOrderConfirmationContentCard")
      } else {
        __isShowOrderConfirmationContentCard = false
      }
      return DeliveryOrderTrackingFragmentArgs(__orderTrackingUrl, __isShowOrderConfirmationContentCard)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        DeliveryOrderTrackingFragmentArgs {
      val __orderTrackingUrl : String?
      if (savedStateHandle.contains("orderTrackingUrl")) {
        // Unlike the flag below, a URL key that is present with a null value is accepted and stays
        // null.
        __orderTrackingUrl = savedStateHandle["orderTrackingUrl"]
      } else {
        __orderTrackingUrl = null
      }
      // Declared nullable so that a stored null can be detected before it reaches the non-null
      // constructor parameter.
      val __isShowOrderConfirmationContentCard : Boolean?
      if (savedStateHandle.contains("isShowOrderConfirmationContentCard")) {
        __isShowOrderConfirmationContentCard = savedStateHandle["isShowOrderConfirmationContentCard"]
        // A flag key that is present but null is rejected, while a missing key falls back to
        // false.
        if (__isShowOrderConfirmationContentCard == null) {
          throw IllegalArgumentException("Argument \"isShowOrderConfirmationContentCard\" of type boolean does not support null values")
        }
      } else {
        __isShowOrderConfirmationContentCard = false
      }
      return DeliveryOrderTrackingFragmentArgs(__orderTrackingUrl,
          __isShowOrderConfirmationContentCard)
    }
  }
}
