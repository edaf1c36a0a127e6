/*
 * Builds navigation requests for the three actions that leave the locations screen. Each companion
 * factory function wraps its arguments in a private immutable data class that implements
 * NavDirections, so callers only ever see the NavDirections interface. Each class pairs a fixed
 * action id with an arguments getter that builds a new Bundle on every read, keyed by the argument
 * names. The navigation component reads both when the request is passed to navigate.
 */
package com.mellatra.android.presentation.location

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.mellatra.android.R
import com.mellatra.android.data.location.Location
import com.mellatra.android.presentation.location.LocationsFragment.LocationTabs
import java.io.Serializable

/**
 * The private constructor means this type is never instantiated; callers use only the companion
 * functions.
 */
class LocationsFragmentDirections private constructor() {
  /**
   * Every parameter has a default, so a caller can set only what it needs. Being a data class, two
   * requests with equal values compare equal.
   */
  private data class NearbyLocationsFragmentAction(
    public val locationSource: String = "",
    public val isFromCheckout: Boolean = false,
    public val comeFromHomeScreen: Boolean = false,
    public val startNewOrder: Boolean = false,
    public val showNearbyLocations: Boolean = false,
    public val nearbyLocationId: Int = 0,
    public val isFromReorder: Boolean = false,
    public val tabSelection: String = "",
    public val defaultTabIndex: LocationTabs = LocationTabs.PICK_UP
  ) : NavDirections {
    override public val actionId: Int = R.id.nearby_locations_fragment_action

    override public val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        // A new Bundle is built on each read, so callers never share or change one request's
        // Bundle through another.
        val result = Bundle()
        result.putString("locationSource", this.locationSource)
        result.putBoolean("isFromCheckout", this.isFromCheckout)
        result.putBoolean("comeFromHomeScreen", this.comeFromHomeScreen)
        result.putBoolean("startNewOrder", this.startNewOrder)
        result.putBoolean("showNearbyLocations", this.showNearbyLocations)
        result.putInt("nearbyLocationId", this.nearbyLocationId)
        result.putBoolean("isFromReorder", this.isFromReorder)
        result.putString("tabSelection", this.tabSelection)
        // A Kotlin enum always implements Serializable through java.lang.Enum. So unless
        // LocationTabs also implements Parcelable, the second branch runs, and the tab is stored
        // with putSerializable under "defaultTabIndex".
        if (Parcelable::class.java.isAssignableFrom(LocationTabs::class.java)) {
          result.putParcelable("defaultTabIndex", this.defaultTabIndex as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LocationTabs::class.java)) {
          result.putSerializable("defaultTabIndex", this.defaultTabIndex as Serializable)
        }
        return result
      }
  }

  private data class PickupTypeAction(
    public val location: Location?,
    public val comeFromHomeScreen: Boolean = false,
    public val startNewOrder: Boolean = false
  ) : NavDirections {
    override public val actionId: Int = R.id.pickup_type_action

    override public val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // Location is nullable, so the cast targets a nullable type. A null location is then
        // stored as a null value under "location" instead of failing the cast.
        if (Parcelable::class.java.isAssignableFrom(Location::class.java)) {
          result.putParcelable("location", this.location as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Location::class.java)) {
          result.putSerializable("location", this.location as Serializable?)
        } else {
          // This throws when arguments is read during navigation, not when the request is built,
          // if Location is neither Parcelable nor Serializable.
          throw UnsupportedOperationException(Location::class.java.getName() +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("comeFromHomeScreen", this.comeFromHomeScreen)
        result.putBoolean("startNewOrder", this.startNewOrder)
        return result
      }
  }

  private data class NoNearLocationAction(
    public val isDelivery: Boolean = false
  ) : NavDirections {
    override public val actionId: Int = R.id.no_near_location_action

    override public val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        result.putBoolean("isDelivery", this.isDelivery)
        return result
      }
  }

  public companion object {
    /**
     * The defaults here match the data class defaults. For example,
     * nearbyLocationsFragmentAction(isFromCheckout = true) yields a Bundle with that flag true,
     * empty strings, id 0 and the PICK_UP tab.
     */
    public fun nearbyLocationsFragmentAction(
      locationSource: String = "",
      isFromCheckout: Boolean = false,
      comeFromHomeScreen: Boolean = false,
      startNewOrder: Boolean = false,
      showNearbyLocations: Boolean = false,
      nearbyLocationId: Int = 0,
      isFromReorder: Boolean = false,
      tabSelection: String = "",
      defaultTabIndex: LocationTabs = LocationTabs.PICK_UP
    ): NavDirections = NearbyLocationsFragmentAction(locationSource, isFromCheckout,
        comeFromHomeScreen, startNewOrder, showNearbyLocations, nearbyLocationId, isFromReorder,
        tabSelection, defaultTabIndex)

    public fun pickupTypeAction(
      location: Location?,
      comeFromHomeScreen: Boolean = false,
      startNewOrder: Boolean = false
    ): NavDirections = PickupTypeAction(location, comeFromHomeScreen, startNewOrder)

    /**
     * The isDelivery flag ends up under the "isDelivery" key, which the no-near-location screen
     * reads to choose its wording.
     */
    public fun noNearLocationAction(isDelivery: Boolean = false): NavDirections =
        NoNearLocationAction(isDelivery)
  }
}
