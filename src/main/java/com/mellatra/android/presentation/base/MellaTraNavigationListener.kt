package com.mellatra.android.presentation.base

import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavDirections
import com.mellatra.android.data.menu.Product
import com.mellatra.android.presentation.location.LocationsFragment
import com.mellatra.android.presentation.support.SupportScreen
import com.mellatra.android.util.SupportFlowOrigin

interface MellaTraNavigationListener {
    /**
     * hasUsedGiftCard has a default but comes before providerOrderId, so callers that omit it must
     * pass providerOrderId by name.
     */
    fun onNavigateToSupport(
        supportScreen: SupportScreen,
        supportFlowOrigin: SupportFlowOrigin,
        orderId: String,
        hasUsedGiftCard: Boolean = false,
        providerOrderId: String
    )

    /**
     * navDirections defaults to null, so a toolbar can be set up without a destination.
     */
    fun setUpToolbar(toolbar: Toolbar, navDirections: NavDirections? = null)

    fun refreshProfileData()

    fun onProductViewClicked(product: Product, itemImageView: ImageView, source: String)

    fun showTrayDetail()

    /**
     * Opens on the pick-up tab unless another LocationTabs value is passed.
     */
    fun showLocationFragment(
        source: String,
        showNearbyLocations: Boolean,
        nearbyLocationId: Int,
        defaultTabIndex: LocationsFragment.LocationTabs = LocationsFragment.LocationTabs.PICK_UP
    )

    fun onBackPressed()

    fun displayCanceledCardView()

    /**
     * This should be called from Fragments or BottomSheetFragment that are overlaying and they
     * should reset the menu item navigation tracking.
     */
    fun resetMenuDrawer(reset: Boolean)

    /**
     * This should be used when we explicitly need the drawer layout
     * disable/enable from visible to invisible based on [show] true or false.
     */
    fun toggleDrawerLayout(show: Boolean)

    /**
     * This should be used when we explicitly need to disable/enable the drawer
     */
    fun blockDrawer(block: Boolean)
}
