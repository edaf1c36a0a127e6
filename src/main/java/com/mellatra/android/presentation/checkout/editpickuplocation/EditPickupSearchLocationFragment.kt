/*
 * Lets the user change the tray's store or delivery address from checkout, with the mode read once
 * from the tray's delivery mode in onViewCreated. Typed text goes to the shared
 * LocationsViewModel, whose prediction flow fills the suggestion list. Picking a suggestion either
 * lists that area's stores (pick-up) or shows the start-order button (delivery). A tapped store
 * leads to the pick-up type screen, through a start-over sheet when the view model reports a
 * different store. The start button asks for a delivery estimate; on success a NEW_TRAY flag is
 * left on the previous back-stack entry and the stack pops to checkout.
 */
package com.mellatra.android.presentation.checkout.editpickuplocation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.location.model.locationPlaceSS2.GooglePlacesResponse
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.databinding.FragmentEditPickSearchLocationBinding
import com.mellatra.android.databinding.FragmentStartOverBottomSheetBinding
import com.mellatra.android.presentation.location.DisplayRegionOrLocation
import com.mellatra.android.presentation.location.LocationAdapter
import com.mellatra.android.presentation.location.LocationsViewModel
import com.mellatra.android.presentation.location.displayText
import com.mellatra.android.presentation.location.getLocationsOf
import com.mellatra.android.presentation.location.showSelected
import com.mellatra.android.presentation.location.showSuggestions
import com.mellatra.android.util.Constants
import com.mellatra.android.util.afterTextChanged
import com.mellatra.android.util.hide
import com.mellatra.android.util.navigateSafely
import com.mellatra.android.util.show
import com.mellatra.android.util.underline
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * Changes the store (pick-up) or the address (delivery) of the order being checked out, whichever
 * mode the bag is in. A store other than the bag's starts a new order there, after the user
 * confirms it; a new address gets a delivery estimate, and checkout comes back with it.
 */
@AndroidEntryPoint
class EditPickupSearchLocationFragment : Hilt_EditPickupSearchLocationFragment() {

    override val analyticsScreen = AnalyticsNavigationScreen.EDIT_PICKUP_SEARCH_LOCATION

    /**
     * Activity-scoped, so search state and results are shared with other screens using this view
     * model; onViewCreated therefore resets its location data first.
     */
    private val locationsViewModel: LocationsViewModel by activityViewModels()

    private var _binding: FragmentEditPickSearchLocationBinding? = null
    private val binding get() = _binding!!

    /** True once the field holds the bag's current delivery address. */
    var populatedAdress = false

    /** True when the bag is a delivery order, so an address is searched for. */
    var deliveryAddress = false

    /** The region, address or store address chosen from the suggestions. */
    var regionOrLocation = DisplayRegionOrLocation()

    private lateinit var locationAdapter: LocationAdapter
    private lateinit var searchLocationAdapter: SearchLocationAdapter
    /**
     * Kept so onDestroyView can dismiss a start-over sheet that is still open.
     */
    private var startOverDialog: BottomSheetDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentEditPickSearchLocationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before any collector starts, so they begin from reset data rather than results left
        // by an earlier visit.
        locationsViewModel.resetLocationData()
        // Read only here; every later branch uses this flag, so a mode change while the screen is
        // open is not seen.
        deliveryAddress = locationsViewModel.currentTray().deliveryMode == TrayHandoffMode.Delivery

        locationAdapter = LocationAdapter(requireContext()) { location -> onStoreSelected(location) }
        binding.locationRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.locationRecyclerView.adapter = locationAdapter
        searchLocationAdapter = SearchLocationAdapter { item -> onSuggestionSelected(item) }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = searchLocationAdapter

        // The selection row, fee-waiver group, suggestion list and start button stay hidden until
        // a search or choice brings them up.
        hide(binding.selectedLocationViewGroup, binding.menuDeliveryFeeWaiverDiscountGroup, binding.recyclerView, binding.startOrderButton)
        binding.pickupLocationSearchEditTextLayout.hint = getString(
            if (deliveryAddress) R.string.locations_search_delivery_hint else R.string.locations_search_pick_up_hint
        )
        if (deliveryAddress) {
            show(binding.pickupLocationAptFloorSuiteTextLayout)
            hide(binding.locationRecyclerView)
            // Delivery mode shows the apartment field, hides the store list and passes the tray's
            // stored full address to PopulatedAddressUpdater.
            PopulatedAddressUpdater(binding, this).update(locationsViewModel.getFullTrayDeliveryAddress().value)
        } else {
            hide(binding.pickupLocationAptFloorSuiteTextLayout)
            // Pick-up mode starts by loading every store; onLocations puts them in the list.
            locationsViewModel.getAllLocations()
        }

        binding.pickupLocationSearchEditText.afterTextChanged { text -> onSearchTextChanged(text) }
        binding.searchSelectedClearImageView.setOnClickListener { clearSelection() }
        binding.startOrderButton.setOnClickListener { startDeliveryOrder() }

        // Registered with the view lifecycle owner, so a CLEAR_DELIVERY_SEARCH result clears the
        // search only while this view exists.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            com.mellatra.android.presentation.location.NoNearLocationFragment.CLEAR_DELIVERY_SEARCH,
            viewLifecycleOwner,
        ) { _, _ -> clearSelection() }

        // Only the current mode's flow is collected, so predictions for the other mode never reach
        // the suggestion list.
        val predictions =
            if (deliveryAddress) locationsViewModel.deliveryPlacePredictions else locationsViewModel.pickupPlacePredictions
        viewLifecycleOwner.lifecycleScope.launch {
            // The collectors run only while the view is at least STARTED and are launched again
            // each time it returns there.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { predictions.collect(::onPredictions) }
                launch { locationsViewModel.locations.collect(::onLocations) }
                // Both the full store list and nearby stores feed one handler, so whichever emits
                // last fills the list.
                launch { locationsViewModel.nearbyLocations.collect(::onLocations) }
                launch { locationsViewModel.deliveryEstimateResult.collect(::onDeliveryEstimateResult) }
                launch {
                    // Only a successful true result opens the no-nearby-location screen; false,
                    // loading and errors are ignored.
                    locationsViewModel.noNearDeliveryResult.collect { result ->
                        if (result is UIResult.Success && result.data) {
                            findNavController().navigateSafely(
                                EditPickupSearchLocationFragmentDirections.noNearLocationAction(isDelivery = true)
                            )
                        }
                    }
                }
                launch {
                    locationsViewModel.serverError.collect { message ->
                        if (message.isNotEmpty()) {
                            // Reset before showing the sheet; an empty message means no error
                            // here, so the same message is not shown again.
                            locationsViewModel.resetServerError()
                            displayErrorBottomSheet(message)
                        }
                    }
                }
            }
        }
    }

    private fun onSearchTextChanged(text: String) {
        if (binding.selectedLocationViewGroup.visibility == View.VISIBLE || populatedAdress) {
            // The pre-filled address is being edited: from now on the field is a search again.
            populatedAdress = false
            // With the button hidden, an edited address must be picked again from the suggestions
            // before an estimate can be asked.
            hide(binding.startOrderButton)
        }
        // Blank text, spaces alone included, empties and hides the suggestions, brings back the
        // store list in pick-up mode and sends no search.
        if (text.isBlank()) {
            searchLocationAdapter.submit(emptyList(), "")
            hide(binding.recyclerView)
            if (!deliveryAddress) show(binding.locationRecyclerView)
            return
        }
        locationsViewModel.updateSearchQuery(text)
        // Every text change sends a search for the current mode; nothing here delays or merges
        // keystrokes.
        if (deliveryAddress) {
            locationsViewModel.searchDeliveryLocations(text)
        } else {
            locationsViewModel.searchPickupLocations(text)
        }
    }

    private fun onPredictions(result: Result<GooglePlacesResponse?>) {
        when (result) {
            is Result.Loading -> if (result.loading) show(binding.spinnerLayout.spinner) else hide(binding.spinnerLayout.spinner)
            is Result.Error -> hide(binding.spinnerLayout.spinner)
            is Result.Success -> {
                val query = binding.pickupLocationSearchEditText.text?.toString().orEmpty()
                // Drops results that land after the field was cleared, while the pre-filled
                // address is shown or after a pick, so a late response cannot reopen the list over
                // a selection.
                if (query.isBlank() || populatedAdress || binding.selectedLocationViewGroup.visibility == View.VISIBLE) return
                binding.showSuggestions(searchLocationAdapter, result.data, locationsViewModel.searchTermsToHighLight)
            }
        }
    }

    private fun onSuggestionSelected(item: DisplayRegionOrLocation) {
        regionOrLocation = item
        // The view model gets both the chosen item and the text typed when it was picked.
        locationsViewModel.selectedRegionOrLocation(item, binding.pickupLocationSearchEditText.text?.toString().orEmpty())
        binding.showSelected(item)
        if (deliveryAddress) {
            show(binding.startOrderButton)
            // In delivery mode the chosen address is usable at once, so the button is shown and
            // enabled.
            binding.startOrderButton.isEnabled = true
        } else {
            show(binding.locationRecyclerView)
            // In pick-up mode the region's stores replace the list when they arrive through
            // onLocations.
            locationsViewModel.getLocationsOf(item)
        }
    }

    private fun clearSelection() {
        regionOrLocation = DisplayRegionOrLocation()
        // Both selection and pre-filled state are dropped, so the next text typed is treated as a
        // fresh search.
        populatedAdress = false
        hide(binding.selectedLocationViewGroup, binding.startOrderButton, binding.recyclerView)
        binding.pickupLocationSearchEditText.setText("")
        binding.pickupLocationAptFloorSuiteEditText.setText("")
        locationsViewModel.updateSearchQuery("")
        if (!deliveryAddress) {
            show(binding.locationRecyclerView)
            // Reloads every store, since the list may still hold only the last region's stores.
            locationsViewModel.getAllLocations()
        }
    }

    private fun onLocations(result: Result<List<Location>>) {
        // Store results are ignored in delivery mode, where the store list stays hidden.
        if (deliveryAddress) return
        when (result) {
            is Result.Loading -> if (result.loading) show(binding.spinnerLayout.spinner) else hide(binding.spinnerLayout.spinner)
            is Result.Error -> hide(binding.spinnerLayout.spinner)
            is Result.Success -> locationAdapter.submit(result.data)
        }
    }

    /**
     * The bag's own store only changes the pick-up type; another store starts a new order there,
     * once the user has agreed to it.
     */
    private fun onStoreSelected(location: Location) {
        if (locationsViewModel.hasNewLocationBeenSelected(location)) {
            showStartOverSheet(location)
        } else {
            findNavController().navigateSafely(
                EditPickupSearchLocationFragmentDirections.pickupTypeAction(location)
            )
        }
    }

    private fun showStartOverSheet(location: Location) {
        val sheetBinding = FragmentStartOverBottomSheetBinding.inflate(layoutInflater)
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(sheetBinding.root)
        // Opens fully expanded; StartOverBottomSheetCallback gets the same behavior object whose
        // state it follows.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        @Suppress("UNCHECKED_CAST")
        val behavior = dialog.behavior as BottomSheetBehavior<View>
        behavior.addBottomSheetCallback(StartOverBottomSheetCallback(behavior))
        sheetBinding.goBackLink.underline()
        sheetBinding.goBackLink.setOnClickListener { dialog.dismiss() }
        sheetBinding.closeBottomSheetBtn.setOnClickListener { dialog.dismiss() }
        sheetBinding.startANewOrderButton.setOnClickListener {
            // Dismissed before navigating so the sheet does not stay on top of the screen being
            // opened.
            dialog.dismiss()
            findNavController().navigateSafely(
                EditPickupSearchLocationFragmentDirections.pickupTypeAction(location, startNewOrder = true)
            )
        }
        startOverDialog = dialog
        dialog.show()
    }

    private fun startDeliveryOrder() {
        // Without a place id there is nothing to estimate, so the tap does nothing.
        val placeId = regionOrLocation.placeId ?: return
        // Trimmed apartment text is sent even when empty.
        val aptFloorSuite = binding.pickupLocationAptFloorSuiteEditText.text?.toString().orEmpty().trim()
        val address = regionOrLocation.displayText()
        // Both addresses are saved before the estimate is asked, so they stay set even when the
        // estimate then fails.
        locationsViewModel.setTrayDeliveryAddress(address)
        locationsViewModel.setFullAddressDeliveryAddress(regionOrLocation.copy(apartmentUnit = aptFloorSuite))
        // A missing authenticationListener counts as a user without an account.
        locationsViewModel.getDeliveryEstimate(placeId, aptFloorSuite, address, authenticationListener?.hasUserAccount() ?: false)
    }

    private fun onDeliveryEstimateResult(result: UIResult<Boolean>) {
        when (result) {
            is UIResult.Loading -> if (result.loading) show(binding.spinnerLayout.spinner) else hide(binding.spinnerLayout.spinner)
            is UIResult.Error -> {
                // Errors and success both reset the shared location data before acting, so the
                // next visit starts from a clean state.
                locationsViewModel.resetLocationData()
                displayErrorBottomSheet(result.error)
            }
            is UIResult.Success -> {
                locationsViewModel.resetLocationData()
                // The flag goes on the previous back-stack entry's saved state; popping to
                // checkout_fragment without removing it lets that screen read the flag on return.
                findNavController().previousBackStackEntry?.savedStateHandle?.set(Constants.NEW_TRAY, true)
                findNavController().popBackStack(R.id.checkout_fragment, false)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The start-over sheet goes away with the view, so it cannot outlive the views and
        // navigation it uses.
        startOverDialog?.dismiss()
        startOverDialog = null
        _binding = null
    }
}
