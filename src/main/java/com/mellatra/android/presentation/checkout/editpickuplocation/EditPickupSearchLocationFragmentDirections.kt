/*
 * Builds the navigation requests for leaving the pickup location search screen. Each companion
 * function wraps its arguments in a private data class that callers see only as NavDirections,
 * with a fixed action id. Reading arguments packs the fields into a fresh Bundle under string
 * keys.
 */
package com.mellatra.android.presentation.checkout.editpickuplocation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.mellatra.android.R
import com.mellatra.android.data.location.Location
import java.io.Serializable

public class EditPickupSearchLocationFragmentDirections private constructor() {
  public companion object {
    public fun pickupTypeAction(
      location: Location?,
      comeFromHomeScreen: Boolean = false,
      startNewOrder: Boolean = false,
    ): NavDirections = PickupTypeAction(location, comeFromHomeScreen, startNewOrder)

    public fun noNearLocationAction(isDelivery: Boolean = false): NavDirections =
        NoNearLocationAction(isDelivery)
  }

  private data class PickupTypeAction(
    public val location: Location?,
    public val comeFromHomeScreen: Boolean = false,
    public val startNewOrder: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = R.id.pickup_type_action

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      @SuppressWarnings("unchecked")
      get() {
        val result = Bundle()
        // Location is stored as Parcelable when it implements that interface, and otherwise as
        // Serializable. If it implements neither, reading arguments throws
        // UnsupportedOperationException instead of returning a Bundle. A null location passes
        // through the nullable cast and is stored as null.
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
  }

  private data class NoNearLocationAction(
    public val isDelivery: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = R.id.no_near_location_action

    /**
     * A new Bundle is built on every read, so it always reflects isDelivery, which defaults to
     * false.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isDelivery", this.isDelivery)
        return result
      }
  }
}
