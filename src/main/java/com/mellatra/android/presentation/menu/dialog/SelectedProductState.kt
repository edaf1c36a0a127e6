/*
 * Mutable holder for a product selection and its starting location tab (pick-up by default);
 * openPDP has no default and must always be supplied.
 */
package com.mellatra.android.presentation.menu.dialog

import android.widget.ImageView
import com.mellatra.android.data.menu.Product
import com.mellatra.android.presentation.location.LocationsFragment

data class SelectedProductState(
    var selectedProduct: Product? = null,
    var chainProductId: Long? = null,
    var itemImage: ImageView? = null,
    var defaultTabIndex: LocationsFragment.LocationTabs = LocationsFragment.LocationTabs.PICK_UP,
    var openPDP: Boolean
)
