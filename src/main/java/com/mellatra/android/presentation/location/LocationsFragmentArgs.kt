/*
 * Carries the nine navigation arguments of LocationsFragment and converts them to and from a
 * Bundle and a SavedStateHandle. toBundle and toSavedStateHandle write each property under a
 * string key equal to its name, and fromBundle and fromSavedStateHandle read those same keys back,
 * so renaming a key on one side breaks the round trip. A key missing on read falls back to the
 * same default the constructor uses. A key that is present but holds null makes both readers throw
 * IllegalArgumentException instead of using the default.
 */
package com.mellatra.android.presentation.location

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

/**
 * As a data class it gets equals, copy and componentN from its nine properties in declaration
 * order, and both readers below call this constructor positionally in that same order.
 */
data class LocationsFragmentArgs(
  val locationSource: String = "",
  val isFromCheckout: Boolean = false,
  val comeFromHomeScreen: Boolean = false,
  val startNewOrder: Boolean = false,
  val showNearbyLocations: Boolean = false,
  val nearbyLocationId: Int = 0,
  val isFromReorder: Boolean = false,
  val tabSelection: String = "",
  val defaultTabIndex: LocationsFragment.LocationTabs = LocationsFragment.LocationTabs.PICK_UP,
) : NavArgs {
  /**
   * Folds each property into the running result by multiplying by 31 and adding its hash, in
   * declaration order, with Int overflow wrapping silently; each Boolean contributes 1231 for true
   * and 1237 for false.
   */
  override fun hashCode(): Int {
    var result = locationSource.hashCode()
    result = 31 * result + isFromCheckout.hashCode()
    result = 31 * result + comeFromHomeScreen.hashCode()
    result = 31 * result + startNewOrder.hashCode()
    result = 31 * result + showNearbyLocations.hashCode()
    // The Int is added as is, and three more multiply-by-31 steps follow, so raising
    // nearbyLocationId by 1 raises the final hash by 31^3 = 29791, modulo Int wrap.
    result = 31 * result + nearbyLocationId
    result = 31 * result + isFromReorder.hashCode()
    result = 31 * result + tabSelection.hashCode()
    result = 31 * result + defaultTabIndex.hashCode()
    return result
  }

  @SuppressWarnings("CyclomaticComplexMethod")
  fun toBundle(): Bundle {
    // Every key is written even when its value equals the default, so for a Bundle built here
    // fromBundle always takes the containsKey branch.
    val result = Bundle()
    result.putString("locationSource", this.locationSource)
    result.putBoolean("isFromCheckout", this.isFromCheckout)
    result.putBoolean("comeFromHomeScreen", this.comeFromHomeScreen)
    result.putBoolean("startNewOrder", this.startNewOrder)
    result.putBoolean("showNearbyLocations", this.showNearbyLocations)
    result.putInt("nearbyLocationId", this.nearbyLocationId)
    result.putBoolean("isFromReorder", this.isFromReorder)
    result.putString("tabSelection", this.tabSelection)
    // The Parcelable check comes first, so a type implementing both interfaces is stored with
    // putParcelable; if LocationTabs implemented neither, no defaultTabIndex key would be written
    // and fromBundle would return PICK_UP.
    if (Parcelable::class.java.isAssignableFrom(LocationsFragment.LocationTabs::class.java)) {
      result.putParcelable("defaultTabIndex", this.defaultTabIndex as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(LocationsFragment.LocationTabs::class.java)) {
      result.putSerializable("defaultTabIndex", this.defaultTabIndex as Serializable)
    }
    return result
  }

  @SuppressWarnings("CyclomaticComplexMethod")
  fun toSavedStateHandle(): SavedStateHandle {
    // Mirrors toBundle key for key, putting the values into the handle instead of a Bundle.
    val result = SavedStateHandle()
    result["locationSource"] = this.locationSource
    result["isFromCheckout"] = this.isFromCheckout
    result["comeFromHomeScreen"] = this.comeFromHomeScreen
    result["startNewOrder"] = this.startNewOrder
    result["showNearbyLocations"] = this.showNearbyLocations
    result["nearbyLocationId"] = this.nearbyLocationId
    result["isFromReorder"] = this.isFromReorder
    result["tabSelection"] = this.tabSelection
    if (Parcelable::class.java.isAssignableFrom(LocationsFragment.LocationTabs::class.java)) {
      result["defaultTabIndex"] = this.defaultTabIndex as Parcelable
    } else if (Serializable::class.java.isAssignableFrom(LocationsFragment.LocationTabs::class.java)) {
      result["defaultTabIndex"] = this.defaultTabIndex as Serializable
    }
    return result
  }

  companion object {
    @JvmStatic
    @SuppressWarnings("CyclomaticComplexMethod")
    fun fromBundle(bundle: Bundle): LocationsFragmentArgs {
      // Set before any read, so a Parcelable or Serializable value under defaultTabIndex is
      // resolved with the class loader that loaded LocationsFragmentArgs.
      bundle.classLoader = LocationsFragmentArgs::class.java.classLoader
      val __locationSource: String
      if (bundle.containsKey("locationSource")) {
        // A present key holding null throws here instead of falling back to the default, because
        // the property is non-null.
        __locationSource = bundle.getString("locationSource") ?:
            throw IllegalArgumentException("Argument \"locationSource\" is marked as non-null but was passed a null value.")
      } else {
        __locationSource = ""
      }
      val __isFromCheckout: Boolean
      if (bundle.containsKey("isFromCheckout")) {
        // getBoolean is reached only when the key exists; a stored value of another type reads as
        // false.
        __isFromCheckout = bundle.getBoolean("isFromCheckout")
      } else {
        __isFromCheckout = false
      }
      val __comeFromHomeScreen: Boolean
      if (bundle.containsKey("comeFromHomeScreen")) {
        __comeFromHomeScreen = bundle.getBoolean("comeFromHomeScreen")
      } else {
        __comeFromHomeScreen = false
      }
      val __startNewOrder: Boolean
      if (bundle.containsKey("startNewOrder")) {
        __startNewOrder = bundle.getBoolean("startNewOrder")
      } else {
        __startNewOrder = false
      }
      val __showNearbyLocations: Boolean
      if (bundle.containsKey("showNearbyLocations")) {
        __showNearbyLocations = bundle.getBoolean("showNearbyLocations")
      } else {
        __showNearbyLocations = false
      }
      val __nearbyLocationId: Int
      if (bundle.containsKey("nearbyLocationId")) {
        __nearbyLocationId = bundle.getInt("nearbyLocationId")
      } else {
        __nearbyLocationId = 0
      }
      val __isFromReorder: Boolean
      if (bundle.containsKey("isFromReorder")) {
        __isFromReorder = bundle.getBoolean("isFromReorder")
      } else {
        __isFromReorder = false
      }
      val __tabSelection: String
      if (bundle.containsKey("tabSelection")) {
        __tabSelection = bundle.getString("tabSelection")
            ?: throw IllegalArgumentException("Argument \"tabSelection\" is marked as non-null but was passed a null value.")
      } else {
        __tabSelection = ""
      }
      val __defaultTabIndex: LocationsFragment.LocationTabs
      if (bundle.containsKey("defaultTabIndex")) {
        // Both checks test the LocationTabs class, not the stored value, so the same branch is
        // taken on every call; only the else path throws UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(LocationsFragment.LocationTabs::class.java) ||
            Serializable::class.java.isAssignableFrom(LocationsFragment.LocationTabs::class.java)) {
          // bundle.get returns the stored object untyped; the cast to LocationTabs? throws
          // ClassCastException if another type sits under this key, and a null result throws
          // IllegalArgumentException.
          __defaultTabIndex = bundle.get("defaultTabIndex") as LocationsFragment.LocationTabs?
              ?: throw IllegalArgumentException("Argument \"defaultTabIndex\" is marked as non-null but was passed a null value.")
        } else {
          throw UnsupportedOperationException(LocationsFragment.LocationTabs::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __defaultTabIndex = LocationsFragment.LocationTabs.PICK_UP
      }
      // Arguments are passed by position, so their order must match the constructor's parameter
      // order; swapping two Boolean arguments would still compile.
      return LocationsFragmentArgs(__locationSource, __isFromCheckout, __comeFromHomeScreen,
          __startNewOrder, __showNearbyLocations, __nearbyLocationId, __isFromReorder,
          __tabSelection, __defaultTabIndex)
    }

    @JvmStatic
    @SuppressWarnings("CyclomaticComplexMethod")
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): LocationsFragmentArgs {
      // Each local is nullable because the handle's get can return null even when the key exists;
      // contains decides between that read and the default.
      val __locationSource : String?
      if (savedStateHandle.contains("locationSource")) {
        __locationSource = savedStateHandle["locationSource"]
        if (__locationSource == null) {
          throw IllegalArgumentException("Argument \"locationSource\" is marked as non-null but was passed a null value")
        }
      } else {
        __locationSource = ""
      }
      val __isFromCheckout : Boolean?
      if (savedStateHandle.contains("isFromCheckout")) {
        __isFromCheckout = savedStateHandle["isFromCheckout"]
        if (__isFromCheckout == null) {
          // Unlike fromBundle, where getBoolean cannot yield null, a boolean key holding null in
          // the handle is rejected with an exception rather than read as false.
          throw IllegalArgumentException("Argument \"isFromCheckout\" of type boolean does not support null values")
        }
      } else {
        __isFromCheckout = false
      }
      val __comeFromHomeScreen : Boolean?
      if (savedStateHandle.contains("comeFromHomeScreen")) {
        __comeFromHomeScreen = savedStateHandle["comeFromHomeScreen"]
        if (__comeFromHomeScreen == null) {
          throw IllegalArgumentException("Argument \"comeFromHomeScreen\" of type boolean does not support null values")
        }
      } else {
        __comeFromHomeScreen = false
      }
      val __startNewOrder : Boolean?
      if (savedStateHandle.contains("startNewOrder")) {
        __startNewOrder = savedStateHandle["startNewOrder"]
        if (__startNewOrder == null) {
          throw IllegalArgumentException("Argument \"startNewOrder\" of type boolean does not support null values")
        }
      } else {
        __startNewOrder = false
      }
      val __showNearbyLocations : Boolean?
      if (savedStateHandle.contains("showNearbyLocations")) {
        __showNearbyLocations = savedStateHandle["showNearbyLocations"]
        if (__showNearbyLocations == null) {
          throw IllegalArgumentException("Argument \"showNearbyLocations\" of type boolean does not support null values")
        }
      } else {
        __showNearbyLocations = false
      }
      val __nearbyLocationId : Int?
      if (savedStateHandle.contains("nearbyLocationId")) {
        __nearbyLocationId = savedStateHandle["nearbyLocationId"]
        if (__nearbyLocationId == null) {
          throw IllegalArgumentException("Argument \"nearbyLocationId\" of type integer does not support null values")
        }
      } else {
        __nearbyLocationId = 0
      }
      val __isFromReorder : Boolean?
      if (savedStateHandle.contains("isFromReorder")) {
        __isFromReorder = savedStateHandle["isFromReorder"]
        if (__isFromReorder == null) {
          throw IllegalArgumentException("Argument \"isFromReorder\" of type boolean does not support null values")
        }
      } else {
        __isFromReorder = false
      }
      val __tabSelection : String?
      if (savedStateHandle.contains("tabSelection")) {
        __tabSelection = savedStateHandle["tabSelection"]
        if (__tabSelection == null) {
          throw IllegalArgumentException("Argument \"tabSelection\" is marked as non-null but was passed a null value")
        }
      } else {
        __tabSelection = ""
      }
      val __defaultTabIndex : LocationsFragment.LocationTabs?
      if (savedStateHandle.contains("defaultTabIndex")) {
        if (Parcelable::class.java.isAssignableFrom(LocationsFragment.LocationTabs::class.java) ||
            Serializable::class.java.isAssignableFrom(LocationsFragment.LocationTabs::class.java)) {
          // Read through the handle's generic get, typed by this local; a null stored value throws
          // below instead of falling back to PICK_UP.
          __defaultTabIndex = savedStateHandle["defaultTabIndex"]
          if (__defaultTabIndex == null) {
            throw IllegalArgumentException("Argument \"defaultTabIndex\" is marked as non-null but was passed a null value")
          }
        } else {
          throw UnsupportedOperationException(LocationsFragment.LocationTabs::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // This matches the default in the constructor and in fromBundle; if it changes, all three
        // must change together.
        __defaultTabIndex = LocationsFragment.LocationTabs.PICK_UP
      }
      return LocationsFragmentArgs(__locationSource, __isFromCheckout, __comeFromHomeScreen,
          __startNewOrder, __showNearbyLocations, __nearbyLocationId, __isFromReorder,
          __tabSelection, __defaultTabIndex)
    }
  }
}
