/*
 * Prefills the pickup search form from a location, but only when the search field is empty and the
 * location has an address. It sets two flags on the fragment, stores a copy of the location with a
 * blank first field, shows and enables the start-order button, and then fills in the search text
 * and any apartment unit.
 */
package com.mellatra.android.presentation.checkout.editpickuplocation

import com.mellatra.android.databinding.FragmentEditPickSearchLocationBinding
import com.mellatra.android.presentation.location.DisplayRegionOrLocation
import com.mellatra.android.util.show

internal class PopulatedAddressUpdater(
    private val binding: FragmentEditPickSearchLocationBinding,
    private val fragment: EditPickupSearchLocationFragment
) {
    fun update(userLocation: DisplayRegionOrLocation) {
        val address = userLocation.locationAddress
        // Text the user has typed takes priority, and a null or empty address skips every update
        // below.
        if (!binding.pickupLocationSearchEditText.text.isNullOrEmpty() || address.isNullOrEmpty()) {
            return
        }
        fragment.populatedAdress = true
        fragment.deliveryAddress = true
        fragment.regionOrLocation = DisplayRegionOrLocation(
            "",
            userLocation.placeId,
            userLocation.name,
            locationAddress = address,
            apartmentUnit = userLocation.apartmentUnit
        )
        show(binding.startOrderButton)
        binding.startOrderButton.isEnabled = true

        // For example, the name "Oak Plaza" inside the address "Oak Plaza, 5 Elm St" shows only
        // the address; otherwise the field shows "name, address".
        if (fragment.regionOrLocation.locationAddress?.contains(fragment.regionOrLocation.name) == true) {
            binding.pickupLocationSearchEditText.setText("${fragment.regionOrLocation.locationAddress}")
        } else {
            binding.pickupLocationSearchEditText.setText("${fragment.regionOrLocation.name}, ${fragment.regionOrLocation.locationAddress}")
        }
        // A null or empty unit leaves the apartment field unchanged.
        fragment.regionOrLocation.apartmentUnit?.takeIf { it.isNotEmpty() }?.let {
            binding.pickupLocationAptFloorSuiteEditText.setText(it)
        }
    }
}
