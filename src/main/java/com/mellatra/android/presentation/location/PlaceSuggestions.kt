package com.mellatra.android.presentation.location

import com.mellatra.android.data.location.model.locationPlaceSS2.GooglePlacesResponse
import com.mellatra.android.databinding.FragmentEditPickSearchLocationBinding
import com.mellatra.android.presentation.checkout.editpickuplocation.SearchLocationAdapter
import com.mellatra.android.util.hide
import com.mellatra.android.util.hideKeyboard
import com.mellatra.android.util.show

/**
 * What the pick-up and delivery searches share: the suggestions of a places answer, shown in
 * place of the store list; the chosen one, shown in place of the field; and the stores it lists.
 */
fun GooglePlacesResponse?.toDisplayRegionsOrLocations(): List<DisplayRegionOrLocation> =
    this?.data?.locations.orEmpty().map { place ->
        DisplayRegionOrLocation(
            regionId = place.regionId,
            placeId = place.placeId,
            name = place.addressLine1,
            locationAddress = place.addressLine2,
        )
    }

/**
 * "name, address", or the address alone when it already holds the name.
 */
fun DisplayRegionOrLocation.displayText(): String {
    val address = locationAddress.orEmpty()
    return when {
        address.isEmpty() -> name
        address.contains(name) -> address
        else -> "$name, $address"
    }
}

/**
 * The stores near the chosen place; a region suggestion has no place id: it lists the region's
 * stores.
 */
fun LocationsViewModel.getLocationsOf(item: DisplayRegionOrLocation) {
    val regionId = item.regionId
    val placeId = item.placeId
    if (!placeId.isNullOrEmpty()) {
        getNearbyLocations(placeId)
    } else if (!regionId.isNullOrEmpty()) {
        getRegionLocations(regionId)
    }
}

/** The suggestions of a places answer, shown in place of the store list. */
fun FragmentEditPickSearchLocationBinding.showSuggestions(
    adapter: SearchLocationAdapter,
    response: GooglePlacesResponse?,
    searchTerms: String
) {
    adapter.submit(response.toDisplayRegionsOrLocations(), searchTerms)
    show(recyclerView)
    hide(locationRecyclerView)
}

/** The chosen suggestion, shown in place of the field; the suggestions and the keyboard go. */
fun FragmentEditPickSearchLocationBinding.showSelected(item: DisplayRegionOrLocation) {
    searchSelectedLocationTextView.text = item.displayText()
    show(selectedLocationViewGroup)
    hide(recyclerView)
    pickupLocationSearchEditText.clearFocus()
    pickupLocationSearchEditText.hideKeyboard()
}
