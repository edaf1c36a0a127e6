/*
 * Converts the car-info screen's arguments to and from a Bundle and a SavedStateHandle, under the
 * keys location, pickup_type, comeFromHomeScreen and startNewOrder. For the location and pickup
 * type, the class is checked at run time: Parcelable is preferred, Serializable comes second, and
 * a type that is neither throws UnsupportedOperationException. On reading, the location key must
 * exist though its value may be null. The pickup type must exist and be non-null, and each flag
 * defaults to false when its key is absent.
 */
package com.mellatra.android.presentation.location.pickuptype

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.order.model.TrayHandoffMode
import java.io.Serializable

/**
 * The car details screen's arguments: the chosen store, the pick-up type (under the key
 * "pickup_type") and where the order setup started.
 */
data class PickupCarInfoFragmentArgs(
  val location: Location?,
  val pickupType: TrayHandoffMode,
  val comeFromHomeScreen: Boolean = false,
  val startNewOrder: Boolean = false
) : NavArgs {
  /**
   * The casts compile only with this suppression; the branch taken is chosen by the run-time class
   * check.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    if (Parcelable::class.java.isAssignableFrom(Location::class.java)) {
      // A null location is still written, so the key exists and fromBundle accepts it.
      result.putParcelable("location", this.location as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Location::class.java)) {
      result.putSerializable("location", this.location as Serializable?)
    } else {
      // Reached only when Location is neither Parcelable nor Serializable; the check runs on every
      // call.
      throw UnsupportedOperationException(Location::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(TrayHandoffMode::class.java)) {
      // The property is non-null, so the non-null cast holds.
      result.putParcelable("pickup_type", this.pickupType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(TrayHandoffMode::class.java)) {
      result.putSerializable("pickup_type", this.pickupType as Serializable)
    } else {
      throw UnsupportedOperationException(TrayHandoffMode::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // Both flags are written every time, false included.
    result.putBoolean("comeFromHomeScreen", this.comeFromHomeScreen)
    result.putBoolean("startNewOrder", this.startNewOrder)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    // Applies the same key and type rules as toBundle to a SavedStateHandle.
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(Location::class.java)) {
      result.set("location", this.location as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Location::class.java)) {
      result.set("location", this.location as Serializable?)
    } else {
      throw UnsupportedOperationException(Location::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(TrayHandoffMode::class.java)) {
      result.set("pickup_type", this.pickupType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(TrayHandoffMode::class.java)) {
      result.set("pickup_type", this.pickupType as Serializable)
    } else {
      throw UnsupportedOperationException(TrayHandoffMode::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // Flags are stored as Boolean objects, and fromSavedStateHandle reads them back with their
    // nullable type.
    result.set("comeFromHomeScreen", this.comeFromHomeScreen)
    result.set("startNewOrder", this.startNewOrder)
    return result
  }

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): PickupCarInfoFragmentArgs {
      // Lets the bundle resolve this app's Parcelable classes when it is unparcelled.
      bundle.classLoader = PickupCarInfoFragmentArgs::class.java.classLoader
      // The key is required even though the value may be null; a missing key throws
      // IllegalArgumentException.
      val __location : Location?
      if (bundle.containsKey("location")) {
        if (Parcelable::class.java.isAssignableFrom(Location::class.java) ||
            Serializable::class.java.isAssignableFrom(Location::class.java)) {
          // Either interface is enough on reading, because get returns whatever object was stored.
          // A value of another class fails the cast with ClassCastException, and a stored null
          // gives a null location.
          __location = bundle.get("location") as Location?
        } else {
          throw UnsupportedOperationException(Location::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"location\" is missing and does not have an android:defaultValue")
      }
      // Nullable only until the null check below.
      val __pickupType : TrayHandoffMode?
      if (bundle.containsKey("pickup_type")) {
        if (Parcelable::class.java.isAssignableFrom(TrayHandoffMode::class.java) ||
            Serializable::class.java.isAssignableFrom(TrayHandoffMode::class.java)) {
          __pickupType = bundle.get("pickup_type") as TrayHandoffMode?
        } else {
          throw UnsupportedOperationException(TrayHandoffMode::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A present but null value is rejected for pickup_type, unlike location.
        if (__pickupType == null) {
          throw IllegalArgumentException("Argument \"pickup_type\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"pickup_type\" is missing and does not have an android:defaultValue")
      }
      // An absent flag key falls back to false, matching the constructor defaults.
      val __comeFromHomeScreen : Boolean
      if (bundle.containsKey("comeFromHomeScreen")) {
        // getBoolean yields false when the stored value is not a boolean.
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
      return PickupCarInfoFragmentArgs(__location, __pickupType, __comeFromHomeScreen, __startNewOrder)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PickupCarInfoFragmentArgs {
      val __location : Location?
      if (savedStateHandle.contains("location")) {
        if (Parcelable::class.java.isAssignableFrom(Location::class.java) ||
            Serializable::class.java.isAssignableFrom(Location::class.java)) {
          __location = savedStateHandle.get<Location?>("location")
        } else {
          throw UnsupportedOperationException(Location::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"location\" is missing and does not have an android:defaultValue")
      }
      val __pickupType : TrayHandoffMode?
      if (savedStateHandle.contains("pickup_type")) {
        if (Parcelable::class.java.isAssignableFrom(TrayHandoffMode::class.java) ||
            Serializable::class.java.isAssignableFrom(TrayHandoffMode::class.java)) {
          __pickupType = savedStateHandle.get<TrayHandoffMode?>("pickup_type")
        } else {
          throw UnsupportedOperationException(TrayHandoffMode::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__pickupType == null) {
          throw IllegalArgumentException("Argument \"pickup_type\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"pickup_type\" is missing and does not have an android:defaultValue")
      }
      // Boolean? so that a stored null can be detected and rejected.
      val __comeFromHomeScreen : Boolean?
      if (savedStateHandle.contains("comeFromHomeScreen")) {
        __comeFromHomeScreen = savedStateHandle.get<Boolean?>("comeFromHomeScreen")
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
      // Every key has been checked by now, so the constructor receives a non-null pickup type.
      return PickupCarInfoFragmentArgs(__location, __pickupType, __comeFromHomeScreen, __startNewOrder)
    }
  }
}
