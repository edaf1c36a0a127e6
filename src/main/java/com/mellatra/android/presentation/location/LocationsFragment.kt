/*
 * Owns the view model that the two tab pages share and reacts to its flows. The full-screen flag
 * sets the sheet height, and each successful store list redraws the map markers. A delivery
 * estimate or a no-nearby-store signal navigates onward, and server errors open an error sheet.
 * The tabs call back through OnLocationSelected: a store goes straight to the pick-up type screen,
 * while an address is stored in the view model and an estimate is requested, and that estimate's
 * result then leads to the menu. Map markers carry their list index as a tag, so a marker tap maps
 * back to a store.
 */
package com.mellatra.android.presentation.location

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navOptions
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayoutMediator
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.databinding.FragmentAllLocationsBinding
import com.mellatra.android.presentation.home.utils.MenuLoadState
import com.mellatra.android.util.Constants
import com.mellatra.android.util.hide
import com.mellatra.android.util.navigateSafely
import com.mellatra.android.util.show
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * Start of the order set-up: a map of the stores over a sheet with two tabs, pick-up (find a
 * store) and delivery (enter an address). Each tab is a [LocationListFragment]; the tabs report the
 * choice back through [OnLocationSelected].
 */
@AndroidEntryPoint
class LocationsFragment : Hilt_LocationsFragment(), OnLocationSelected {

    /**
     * Declaration order is page order: ordinals serve as pager indices for the adapter, the tab
     * titles and the default and pick-up tab selections.
     */
    enum class LocationTabs {
        PICK_UP,
        DELIVERY,
    }

    override val analyticsScreen = AnalyticsNavigationScreen.LOCATIONS

    val args: LocationsFragmentArgs by navArgs()

    /**
     * Owned by this fragment; the tab pages ask for it with this fragment as owner, so all three
     * share one instance.
     */
    private val locationsViewModel: LocationsViewModel by viewModels()

    private var _binding: FragmentAllLocationsBinding? = null
    private val binding get() = _binding!!

    private var bottomSheetBehavior: BottomSheetBehavior<RelativeLayout>? = null
    private var googleMap: GoogleMap? = null
    /**
     * The last successful store list, kept so markers can still be drawn when the map becomes
     * ready after the data.
     */
    private var shownLocations: List<Location> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAllLocationsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.locationViewPager.adapter = LocationTabsAdapter(this)
        TabLayoutMediator(binding.tabs, binding.locationViewPager) { tab, position ->
            tab.text = getString(
                when (LocationTabs.values()[position]) {
                    LocationTabs.PICK_UP -> R.string.locations_tab_pick_up
                    LocationTabs.DELIVERY -> R.string.locations_tab_delivery
                }
            )
        }.attach()
        // Runs only on first creation; after recreation the pager keeps the page it restored.
        // Passing false skips the scroll animation.
        if (savedInstanceState == null) {
            binding.locationViewPager.setCurrentItem(args.defaultTabIndex.ordinal, false)
        }

        bottomSheetBehavior = BottomSheetBehavior.from(binding.locationBottomSheet)
        binding.closeLocationButton.setOnClickListener { findNavController().popBackStack() }
        // Collapses the sheet through the view model flow rather than directly, so the close
        // button's visibility follows too.
        binding.closeBottomSheetBtn.setOnClickListener { locationsViewModel.fullScreenSearch(false) }

        (childFragmentManager.findFragmentById(R.id.map_fragment) as? SupportMapFragment)?.getMapAsync { map ->
            googleMap = map
            // Tags come from showMarkers as list indices; returning false keeps the map's default
            // marker behaviour of centring and opening the info window.
            map.setOnMarkerClickListener { marker ->
                (marker.tag as? Int)?.let { locationsViewModel.onMarkerSelected(it) }
                false
            }
            showMarkers(shownLocations)
        }

        // The no-store sheet asks for the pick-up tab through the activity's fragment manager.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            NoNearLocationFragment.SHOW_PICKUP_TAB,
            viewLifecycleOwner,
        ) { _, _ ->
            binding.locationViewPager.currentItem = LocationTabs.PICK_UP.ordinal
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // true expands the sheet and shows its close button; false drops it to half
                    // height and hides the button.
                    locationsViewModel.fullScreenSearch.collect { fullScreen ->
                        bottomSheetBehavior?.state =
                            if (fullScreen) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_HALF_EXPANDED
                        if (fullScreen) show(binding.closeBottomSheetBtn) else hide(binding.closeBottomSheetBtn)
                    }
                }
                launch { locationsViewModel.locations.collect(::onLocationsResult) }
                launch { locationsViewModel.nearbyLocations.collect(::onLocationsResult) }
                launch { locationsViewModel.deliveryEstimateResult.collect(::onDeliveryEstimateResult) }
                launch {
                    // Only a Success carrying true opens the no-store sheet; loading, errors and
                    // false do nothing here.
                    locationsViewModel.noNearDeliveryResult.collect { result ->
                        if (result is UIResult.Success && result.data) {
                            findNavController().navigateSafely(
                                LocationsFragmentDirections.noNearLocationAction(isDelivery = true)
                            )
                        }
                    }
                }
                launch {
                    locationsViewModel.serverError.collect { message ->
                        if (message.isNotEmpty()) {
                            locationsViewModel.resetServerError()
                            displayErrorBottomSheet(message)
                        }
                    }
                }
            }
        }
    }

    private fun onLocationsResult(result: Result<List<Location>>) {
        // Loading and errors leave the current markers and shownLocations as they were.
        if (result is Result.Success) {
            shownLocations = result.data
            showMarkers(result.data)
        }
    }

    private fun showMarkers(locations: List<Location>) {
        val map = googleMap ?: return
        // Removes every marker of the previous list before drawing the new one.
        map.clear()
        // The tag is the position in the full list, stores without coordinates included; for [A
        // without coordinates, B], B's marker carries 1.
        locations.forEachIndexed { index, location ->
            val latitude = location.latitude ?: return@forEachIndexed
            val longitude = location.longitude ?: return@forEachIndexed
            map.addMarker(MarkerOptions().position(LatLng(latitude, longitude)).title(location.name))?.tag = index
        }
        // The camera moves to the first store that has both coordinates, at MAP_ZOOM; when no
        // store has them, the camera stays where it is.
        locations.firstOrNull { it.latitude != null && it.longitude != null }?.let {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(it.latitude!!, it.longitude!!), MAP_ZOOM))
        }
    }

    private fun onDeliveryEstimateResult(result: UIResult<Boolean>) {
        when (result) {
            is UIResult.Loading -> showLoadingSpinner(result.loading)
            is UIResult.Error -> {
                // Both outcomes reset the location data first; an error then opens the error sheet
                // and a success opens the menu.
                locationsViewModel.resetLocationData()
                displayErrorBottomSheet(result.error)
            }
            is UIResult.Success -> {
                locationsViewModel.resetLocationData()
                goToMenu()
            }
        }
    }

    private fun showLoadingSpinner(loading: Boolean) {
        if (loading) show(binding.spinnerLayout.spinner) else hide(binding.spinnerLayout.spinner)
    }

    /**
     * The delivery order is started: the menu comes next, with the new tray.
     */
    private fun goToMenu() {
        val navController = findNavController()
        // Marks the screen below this one to expect a new tray; nothing is set when there is no
        // previous entry.
        navController.previousBackStackEntry?.savedStateHandle?.set(Constants.NEW_TRAY, true)
        MenuLoadState.isFromTrackOrder = false
        navController.navigate(
            R.id.home_fragment,
            null,
            navOptions {
                // Pops back to the start destination while keeping it, and reuses the home screen
                // if it is already on top.
                popUpTo(navController.graph.startDestinationId) { inclusive = false }
                launchSingleTop = true
            },
        )
    }

    /**
     * startNewOrder is true when either this screen's argument or the caller asks for it; for
     * example, false from the arguments and true from the tab gives true.
     */
    override fun pickUpLocationSelected(location: Location, startNewOrder: Boolean) {
        findNavController().navigateSafely(
            LocationsFragmentDirections.pickupTypeAction(
                location,
                comeFromHomeScreen = args.comeFromHomeScreen,
                startNewOrder = args.startNewOrder || startNewOrder,
            )
        )
    }

    override fun deliverAddressSelected(
        displayRegionOrLocation: DisplayRegionOrLocation,
        startNewOrder: Boolean,
        aptFloorSuite: String,
        address: String
    ) {
        // Without a place id, no address is stored and no estimate is requested.
        val placeId = displayRegionOrLocation.placeId ?: return
        locationsViewModel.setTrayDeliveryAddress(address)
        // The apartment text goes into apartmentUnit of a copy, so the tab's item is not changed.
        locationsViewModel.setFullAddressDeliveryAddress(displayRegionOrLocation.copy(apartmentUnit = aptFloorSuite))
        // The answer returns through deliveryEstimateResult; without an authentication listener,
        // the user counts as having no account.
        locationsViewModel.getDeliveryEstimate(
            placeId,
            aptFloorSuite,
            address,
            authenticationListener?.hasUserAccount() ?: false,
        )
    }

    override fun searchQueryClear() {
        locationsViewModel.updateSearchQuery("")
        locationsViewModel.fullScreenSearch(false)
    }

    override fun startOrderGoBackClicked() {
        findNavController().popBackStack()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The map, the sheet behaviour and the binding belong to the view and are released with
        // it.
        googleMap = null
        bottomSheetBehavior = null
        _binding = null
    }

    /**
     * One page per tab, in the order of [LocationTabs].
     */
    private class LocationTabsAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int = LocationTabs.values().size

        override fun createFragment(position: Int): Fragment =
            LocationListFragment.newInstance(LocationTabs.values()[position])
    }

    companion object {
        private const val MAP_ZOOM = 12f
    }
}
