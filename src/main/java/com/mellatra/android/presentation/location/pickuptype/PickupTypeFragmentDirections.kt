/*
 * Builds the navigation action that leaves the pickup-type screen through R.id.pickup_car_action,
 * carrying a location, a TrayHandoffMode and two flags. The outer class can't be instantiated, so
 * callers go through pickupCarAction. pickupCarAction wraps the values in a private NavDirections,
 * and that object rebuilds its arguments Bundle on each read.
 */
package com.mellatra.android.presentation.location.pickuptype

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.mellatra.android.R
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.order.model.TrayHandoffMode
import java.io.Serializable

class PickupTypeFragmentDirections private constructor() {
  private data class PickupCarAction(
    public val location: Location?,
    public val pickupType: TrayHandoffMode,
    public val comeFromHomeScreen: Boolean = false,
    public val startNewOrder: Boolean = false
  ) : NavDirections {
    /**
     * A NavController resolves this fixed action ID to its destination, and the bundle below
     * becomes that destination's arguments.
     */
    public override val actionId: Int = R.id.pickup_car_action

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // "location" and the two flags use the same keys and the same Parcelable-then-Serializable
        // rule as PickupTypeFragmentArgs.toBundle, so PickupTypeFragmentArgs.fromBundle can read
        // this bundle; it ignores the extra "pickup_type" entry.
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
        if (Parcelable::class.java.isAssignableFrom(TrayHandoffMode::class.java)) {
          // pickupType is non-null, so it is cast to a non-null type, unlike location; the same
          // class check picks Parcelable, then Serializable, otherwise it throws.
          result.putParcelable("pickup_type", this.pickupType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TrayHandoffMode::class.java)) {
          result.putSerializable("pickup_type", this.pickupType as Serializable)
        } else {
          throw UnsupportedOperationException(TrayHandoffMode::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun pickupCarAction(
      location: Location?,
      pickupType: TrayHandoffMode,
      comeFromHomeScreen: Boolean = false,
      startNewOrder: Boolean = false
    ): NavDirections = PickupCarAction(location, pickupType, comeFromHomeScreen, startNewOrder)
  }
}
