/*
 * Holds the pickup-type screen's three navigation arguments and converts them to and from a Bundle
 * or a SavedStateHandle under the keys "location", "comeFromHomeScreen" and "startNewOrder".
 * toBundle pairs with fromBundle, and toSavedStateHandle pairs with fromSavedStateHandle. Both
 * writers store all three keys. Both readers require "location" and fall back to false for a
 * missing flag. Location is stored as Parcelable if its class implements that, otherwise as
 * Serializable, otherwise the call throws.
 */
package com.mellatra.android.presentation.location.pickuptype

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.mellatra.android.data.location.Location
import java.io.Serializable

data class PickupTypeFragmentArgs(
  val location: Location?,
  val comeFromHomeScreen: Boolean = false,
  val startNewOrder: Boolean = false
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // The check is on the Location class, not the value, so a null location still takes this
    // branch and is stored as a null entry; the key is then present, which fromBundle requires.
    if (Parcelable::class.java.isAssignableFrom(Location::class.java)) {
      result.putParcelable("location", this.location as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Location::class.java)) {
      result.putSerializable("location", this.location as Serializable?)
    } else {
      throw UnsupportedOperationException(Location::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putBoolean("comeFromHomeScreen", this.comeFromHomeScreen)
    result.putBoolean("startNewOrder", this.startNewOrder)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(Location::class.java)) {
      result.set("location", this.location as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Location::class.java)) {
      result.set("location", this.location as Serializable?)
    } else {
      throw UnsupportedOperationException(Location::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.set("comeFromHomeScreen", this.comeFromHomeScreen)
    result.set("startNewOrder", this.startNewOrder)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PickupTypeFragmentArgs {
      // The class loader is set before any read so that the bundle can rebuild the app's Location
      // class from its parcelled form.
      bundle.classLoader = PickupTypeFragmentArgs::class.java.classLoader
      val __location : Location?
      if (bundle.containsKey("location")) {
        if (Parcelable::class.java.isAssignableFrom(Location::class.java) ||
            Serializable::class.java.isAssignableFrom(Location::class.java)) {
          __location = bundle.get("location") as Location?
        } else {
          throw UnsupportedOperationException(Location::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // A missing key is rejected even though the property is nullable; only a key that is
        // present and holds null yields a null location.
        throw IllegalArgumentException("Required argument \"location\" is missing and does not have an android:defaultValue")
      }
      val __comeFromHomeScreen : Boolean
      // A missing flag falls back to false, matching the constructor defaults; for example, a
      // bundle holding only "location" gives comeFromHomeScreen = false and startNewOrder = false.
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
      return PickupTypeFragmentArgs(__location, __comeFromHomeScreen, __startNewOrder)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PickupTypeFragmentArgs {
      val __location : Location?
      if (savedStateHandle.contains("location")) {
        if (Parcelable::class.java.isAssignableFrom(Location::class.java) ||
            Serializable::class.java.isAssignableFrom(Location::class.java)) {
          // get returns the stored object as it is, so a null written by toSavedStateHandle comes
          // back as a null location.
          __location = savedStateHandle.get<Location?>("location")
        } else {
          throw UnsupportedOperationException(Location::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"location\" is missing and does not have an android:defaultValue")
      }
      val __comeFromHomeScreen : Boolean?
      if (savedStateHandle.contains("comeFromHomeScreen")) {
        __comeFromHomeScreen = savedStateHandle.get<Boolean?>("comeFromHomeScreen")
        // Unlike fromBundle, where getBoolean turns a null entry into false, a present key holding
        // null is rejected here; only an absent key defaults to false.
        if (__comeFromHomeScreen == null) {
          throw IllegalArgumentException("Argument \"comeFromHomeScreen\" of type boolean does not support null values")
        }
      } else {
        __comeFromHomeScreen = false
      }
      val __startNewOrder : Boolean?
      if (savedStateHandle.contains("startNewOrder")) {
        __startNewOrder = savedStateHandle.get<Boolean?>("startNewOrder")
        if (__startNewOrder == null) {
          throw IllegalArgumentException("Argument \"startNewOrder\" of type boolean does not support null values")
        }
      } else {
        __startNewOrder = false
      }
      return PickupTypeFragmentArgs(__location, __comeFromHomeScreen, __startNewOrder)
    }
  }
}
