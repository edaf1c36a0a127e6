/*
 * Drives one tab of the location picker. It reads its tab from its arguments, sets up a store list
 * and a suggestion list, and sends field edits, suggestion taps and store taps to the view model
 * it shares with the parent fragment. Search text goes out as a pick-up or delivery search, and
 * the matching predictions flow comes back to onPredictions. onPredictions shows suggestions only
 * while the field has text and nothing is chosen. Choosing a suggestion records it in
 * regionOrLocation and then either loads its stores (pick-up) or enables the start-order button
 * (delivery); clearSelection undoes both.
 */
package com.mellatra.android.presentation.location

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.mellatra.android.R
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.location.model.locationPlaceSS2.GooglePlacesResponse
import com.mellatra.android.data.repository.Result
import com.mellatra.android.databinding.FragmentEditPickSearchLocationBinding
import com.mellatra.android.presentation.checkout.editpickuplocation.SearchLocationAdapter
import com.mellatra.android.util.afterTextChanged
import com.mellatra.android.util.hide
import com.mellatra.android.util.show
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * One tab of [LocationsFragment]: a search field with its suggestions, and
 * - for pick-up, the list of stores (all of them, or those of the chosen region or near the
 *   chosen address); a store is chosen by tapping it;
 * - for delivery, the chosen address with its apartment/floor/suite and the start-order button.
 * The choice goes to the parent, which shares its [LocationsViewModel] with the tabs.
 */
@AndroidEntryPoint
class LocationListFragment : Hilt_LocationListFragment() {

    /**
     * Owned by the parent fragment, so both tabs and LocationsFragment, whose own viewModels()
     * uses itself as owner, get the same instance; requireParentFragment throws if this fragment
     * is not hosted as a child.
     */
    private val locationsViewModel: LocationsViewModel by viewModels(ownerProducer = { requireParentFragment() })

    private var _binding: FragmentEditPickSearchLocationBinding? = null
    private val binding get() = _binding!!

    /**
     * Read from the arguments on each access; requireArguments throws unless the fragment was made
     * through newInstance or otherwise given ARG_TAB.
     */
    private val tab: LocationsFragment.LocationTabs
        get() = requireArguments().getSerializable(ARG_TAB) as LocationsFragment.LocationTabs

    /**
     * Looked up on every call; when the parent does not implement OnLocationSelected, the ?. calls
     * below do nothing.
     */
    private val onLocationSelected: OnLocationSelected?
        get() = parentFragment as? OnLocationSelected

    private lateinit var locationAdapter: LocationAdapter
    private lateinit var searchLocationAdapter: SearchLocationAdapter

    /**
     * The suggestion chosen last; set in onSuggestionSelected, reset in clearSelection and sent to
     * the parent on a start-order tap.
     */
    private var regionOrLocation = DisplayRegionOrLocation()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentEditPickSearchLocationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val isDelivery = tab == LocationsFragment.LocationTabs.DELIVERY

        // A tapped store always reports startNewOrder = true, which the parent ORs with its own
        // startNewOrder argument.
        locationAdapter = LocationAdapter(requireContext()) { location ->
            onLocationSelected?.pickUpLocationSelected(location, startNewOrder = true)
        }
        binding.locationRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.locationRecyclerView.adapter = locationAdapter

        searchLocationAdapter = SearchLocationAdapter { item -> onSuggestionSelected(item) }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = searchLocationAdapter

        // Start state: no selection, no suggestions, no fee-waiver group and no start-order
        // button; the selection, suggestions and button appear only after predictions arrive or a
        // suggestion is chosen.
        hide(binding.selectedLocationViewGroup, binding.menuDeliveryFeeWaiverDiscountGroup, binding.recyclerView, binding.startOrderButton)
        binding.pickupLocationSearchEditTextLayout.hint = getString(
            if (isDelivery) R.string.locations_search_delivery_hint else R.string.locations_search_pick_up_hint
        )
        // Delivery needs the apartment/floor/suite field and has no store list; pick-up hides that
        // field and starts loading every store, which arrives through the locations flow collected
        // below.
        if (isDelivery) {
            show(binding.pickupLocationAptFloorSuiteTextLayout)
            hide(binding.locationRecyclerView)
        } else {
            hide(binding.pickupLocationAptFloorSuiteTextLayout)
            locationsViewModel.getAllLocations()
        }

        binding.pickupLocationSearchEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) locationsViewModel.fullScreenSearch(true)
        }
        binding.pickupLocationSearchEditText.afterTextChanged { text -> onSearchTextChanged(text) }
        binding.searchSelectedClearImageView.setOnClickListener { clearSelection() }
        // Sends the chosen suggestion, the trimmed apartment text (for example "  4B " becomes
        // "4B") and the suggestion's display text; the parent ignores the call when the suggestion
        // has no place id.
        binding.startOrderButton.setOnClickListener {
            onLocationSelected?.deliverAddressSelected(
                regionOrLocation,
                startNewOrder = true,
                aptFloorSuite = binding.pickupLocationAptFloorSuiteEditText.text?.toString().orEmpty().trim(),
                address = regionOrLocation.displayText(),
            )
        }

        // Tied to viewLifecycleOwner, so the listener is removed with this view and clearSelection
        // never runs on a null binding.
        if (isDelivery) {
            // The no-store sheet asks for a new address through the activity's fragment manager.
            requireActivity().supportFragmentManager.setFragmentResultListener(
                NoNearLocationFragment.CLEAR_DELIVERY_SEARCH,
                viewLifecycleOwner,
            ) { _, _ -> clearSelection() }
        }

        val predictions: StateFlow<Result<GooglePlacesResponse?>> =
            if (isDelivery) locationsViewModel.deliveryPlacePredictions else locationsViewModel.pickupPlacePredictions
        viewLifecycleOwner.lifecycleScope.launch {
            // Collectors run only while the view is started and are cancelled when it stops, so no
            // callback touches the binding after onDestroyView.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { predictions.collect(::onPredictions) }
                if (!isDelivery) {
                    // Both store flows feed the same adapter; whichever emits a Success last
                    // decides the list shown.
                    launch { locationsViewModel.locations.collect(::onLocations) }
                    launch { locationsViewModel.nearbyLocations.collect(::onLocations) }
                    launch {
                        locationsViewModel.currentMarketSelected.collect { position ->
                            binding.locationRecyclerView.scrollToPosition(position)
                        }
                    }
                }
            }
        }
    }

    private fun onSearchTextChanged(text: String) {
        // While a selection is shown, edits are ignored; clearSelection hides the selection before
        // emptying the field so that the blank branch below still runs.
        if (binding.selectedLocationViewGroup.visibility == View.VISIBLE) return
        // Whitespace counts as blank, so "   " neither searches nor keeps old suggestions on
        // screen.
        if (text.isBlank()) {
            // Nothing to search for: the suggestions go and the stores come back.
            searchLocationAdapter.submit(emptyList(), "")
            hide(binding.recyclerView)
            if (tab == LocationsFragment.LocationTabs.PICK_UP) show(binding.locationRecyclerView)
            return
        }
        locationsViewModel.updateSearchQuery(text)
        if (tab == LocationsFragment.LocationTabs.DELIVERY) {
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
                // A late answer to a search the user has since emptied or ended is not shown.
                val query = binding.pickupLocationSearchEditText.text?.toString().orEmpty()
                if (query.isBlank() || binding.selectedLocationViewGroup.visibility == View.VISIBLE) return
                // Shows the suggestion list, hides the store list and highlights the view model's
                // search terms.
                binding.showSuggestions(searchLocationAdapter, result.data, locationsViewModel.searchTermsToHighLight)
            }
        }
    }

    private fun onSuggestionSelected(item: DisplayRegionOrLocation) {
        regionOrLocation = item
        locationsViewModel.selectedRegionOrLocation(item, binding.pickupLocationSearchEditText.text?.toString().orEmpty())
        binding.showSelected(item)
        locationsViewModel.fullScreenSearch(false)
        // Delivery waits for the start-order tap. Pick-up loads stores by place id, or by region
        // id when there is none, and loads nothing when both are empty.
        if (tab == LocationsFragment.LocationTabs.DELIVERY) {
            show(binding.startOrderButton)
            binding.startOrderButton.isEnabled = true
        } else {
            show(binding.locationRecyclerView)
            locationsViewModel.getLocationsOf(item)
        }
    }

    private fun clearSelection() {
        regionOrLocation = DisplayRegionOrLocation()
        // Hidden before setText so that onSearchTextChanged passes its first check and clears the
        // suggestions.
        hide(binding.selectedLocationViewGroup, binding.startOrderButton, binding.recyclerView)
        binding.pickupLocationSearchEditText.setText("")
        binding.pickupLocationAptFloorSuiteEditText.setText("")
        onLocationSelected?.searchQueryClear()
        // Only pick-up brings the full store list back; delivery keeps its store list hidden.
        if (tab == LocationsFragment.LocationTabs.PICK_UP) {
            show(binding.locationRecyclerView)
            locationsViewModel.getAllLocations()
        }
    }

    private fun onLocations(result: Result<List<Location>>) {
        // Loading and errors only drive the spinner, so a failed load leaves the previous list in
        // place.
        when (result) {
            is Result.Loading -> if (result.loading) show(binding.spinnerLayout.spinner) else hide(binding.spinnerLayout.spinner)
            is Result.Error -> hide(binding.spinnerLayout.spinner)
            is Result.Success -> locationAdapter.submit(result.data)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        private const val ARG_TAB = "tab"

        /**
         * The tab enum goes into the arguments as a Serializable, and the tab property reads it
         * back.
         */
        fun newInstance(tab: LocationsFragment.LocationTabs) = LocationListFragment().apply {
            arguments = bundleOf(ARG_TAB to tab)
        }
    }
}
