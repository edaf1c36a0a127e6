/*
 * Drives the location-picking screens by passing user actions to the location, order, settings,
 * analytics and delivery-estimate collaborators, and exposing their results as flows. Most network
 * actions run on the injected dispatcher inside viewModelScope and share one `lastJob` slot, so
 * starting a new request cancels whichever one is still running. Failures are caught per request
 * and turned into a message on `serverError`, while cancellations are swallowed. Region loading
 * also publishes a separate `GetAllRegionsState`, and search calls wait out a debounce before
 * hitting the repository.
 */
package com.mellatra.android.presentation.location

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.Analytics
import com.mellatra.android.data.analytic.model.DeliveryLocationSearchEvent
import com.mellatra.android.data.authentication.AuthenticationHandler
import com.mellatra.android.data.location.DeliveryEstimatesHandler
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.location.LocationRepository
import com.mellatra.android.data.location.model.regionSS2.RegionResponse
import com.mellatra.android.data.order.OrderRepository
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.data.settings.GlobalSettingsRepository

import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Every collaborator, including the coroutine dispatcher, is injected, so tests can pass a test
 * dispatcher to control when the launched requests run.
 */
class LocationsViewModel @Inject constructor(
        private val authenticationHandler: AuthenticationHandler,
        private val locationRepository: LocationRepository,
        private val orderRepository: OrderRepository,
        private val globalSettingsRepository: GlobalSettingsRepository,
        private val analytics: Analytics,
        private val deliveryEstimatesHandler: DeliveryEstimatesHandler,
        private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    val userNearbyLocations = locationRepository.userNearbyLocation
    val locations = locationRepository.locations

    /**
     * Starts as `Loading(false)` and is put back to that value by `resetLocationData`, so a screen
     * reopened after a reset sees the same state as a fresh one.
     */
    private val _regions = MutableStateFlow<UIResult<RegionResponse>>(UIResult.Loading(false))
    val regions: StateFlow<UIResult<RegionResponse>>
        get() = _regions

    val currentLocation = locationRepository.currentLocation
    val nearbyLocations = locationRepository.nearbyLocations
    val pickupPlacePredictions = locationRepository.pickUpSearchResults
    val deliveryPlacePredictions = locationRepository.deliverySearchResults
    val deliveryrecentAddress = locationRepository.deliveryRecentResults
    val geocodeSearchResult = locationRepository.geocodeSearchResult
    /**
     * Backed by the repository's flow, so tray changes made through `orderRepository` elsewhere
     * show up here as well.
     */
    val currentTray: StateFlow<Tray> = orderRepository.tray
    /**
     * Each request's catch block overwrites this with its own message, so only the latest failure
     * is visible; `resetServerError` puts back the initial value.
     */
    private val _serverError: MutableStateFlow<String> = MutableStateFlow("")

    val serverError: StateFlow<String>
        get() = _serverError

    private val _selectedRegionOrLocation = MutableStateFlow(DisplayRegionOrLocation())

    private val _searchQuery = MutableStateFlow("")
    val lastSearchQuery: StateFlow<String> = _searchQuery

    val deliveryEstimateResult = deliveryEstimatesHandler.deliveryEstimateResult
    val noNearDeliveryResult = deliveryEstimatesHandler.noNearDeliveryResult

    /**
     * This shared flow has no replay, so a marker index emitted while nothing is collecting is
     * lost rather than cached.
     */
    private val _currentMarketSelected = MutableSharedFlow<@JvmSuppressWildcards Int>()
    val currentMarketSelected: SharedFlow<Int> = _currentMarketSelected

    /**
     * Set at the start of each search call, before the debounce, so highlighting follows the
     * newest terms even when the search for them has not run yet.
     */
    private var _searchTermsToHighLight = ""
    val searchTermsToHighLight: String get() = _searchTermsToHighLight
    /**
     * `.value` is read once when the view model is built, so this is a snapshot and does not
     * follow later settings updates.
     */
    val globalSettings = globalSettingsRepository.globalSettings.value

    private val _fullScreenSearch = MutableStateFlow(false)
    val fullScreenSearch = _fullScreenSearch.asStateFlow()

    val globalSettingsLocation get() = globalSettingsRepository

    fun getGlobalSettingsResult() = globalSettingsRepository.globalSettingsResult

    /**
     * Returns true when the given pickup location differs from the current one, or when the tray
     * reports that a delivery location has been chosen.
     */
    fun hasNewLocationBeenSelected(location: Location): Boolean {
        return isPickupLocationNew(location) || currentTray().hasDeliveryLocationBeenSelected()
    }

    /**
     * With no current location id, this is false for any input. For example, current id null and
     * candidate id 7 gives false, while current 3 and candidate 7 gives true.
     */
    private fun isPickupLocationNew(location: Location): Boolean {
        return locationRepository.currentLocation.value.locationId != null &&
                location.locationId != locationRepository.currentLocation.value.locationId
    }

    /**
     * Clears the delivery estimates, the region result and the repository's location data
     * together, so no screen is left showing results from an earlier flow.
     */
    fun resetLocationData() {
        deliveryEstimatesHandler.resetDeliveryEstimateResult()
        _regions.value = UIResult.Loading(false)
        locationRepository.resetAllLocationData()
    }

    /**
     * Stores the chosen region or location together with the query that led to it, so
     * `lastSearchQuery` matches the selection.
     */
    fun selectedRegionOrLocation(
            displayRegionOrLocation: DisplayRegionOrLocation,
            searchQuery: String
    ) {
        _selectedRegionOrLocation.value = displayRegionOrLocation
        _searchQuery.value = searchQuery
    }

    fun updateSearchQuery(searchQuery: String) {
        _searchQuery.value = searchQuery
    }

    /**
     * The one in-flight request slot shared by the region, location, geocode, search,
     * recent-address and delivery-estimate calls. Assigning a new job after cancelling this one
     * keeps at most one of them active at a time.
     */
    private var lastJob: Job? = null

    /*
        State of the getAllRegions request.
    */
    sealed class GetAllRegionsState {
        object Idle : GetAllRegionsState()
        object Loading : GetAllRegionsState()
        data class Success(val data: RegionResponse) : GetAllRegionsState()
        data class Error(val message: String) : GetAllRegionsState()

        /**
         * Set when a newer request cancels the region load, so observers can tell a cancelled load
         * apart from a failed one.
         */
        object Cancelled : GetAllRegionsState()
    }

    private val _getAllRegionsState =
            MutableStateFlow<GetAllRegionsState>(GetAllRegionsState.Idle)
    val getAllRegionsState: StateFlow<GetAllRegionsState> = _getAllRegionsState

    /**
     * `regions` moves through `Loading(true)` and `Loading(false)` to `Success` or `Error`, and
     * `getAllRegionsState` mirrors this. Because StateFlow conflates values, a slow collector may
     * see only the final one.
     */
    fun getAllRegions() {
        lastJob?.cancel()
        lastJob = viewModelScope.launch(dispatcher) {
            try {
                _getAllRegionsState.value = GetAllRegionsState.Loading
                _regions.value = UIResult.Loading(true)
                val response = locationRepository.getRegions()
                _regions.value = UIResult.Loading(false)
                _regions.value = UIResult.Success(response)
                _getAllRegionsState.value = GetAllRegionsState.Success(response)
            } catch (ce: CancellationException) {
                _getAllRegionsState.value = GetAllRegionsState.Cancelled
            } catch (e: Exception) {
                // On failure the final value is Error, so a collector that only sees the latest
                // value still observes it. Loading(false) is only an intermediate value.
                _regions.value = UIResult.Loading(false)
                _regions.value = UIResult.Error("")
                _getAllRegionsState.value =
                        GetAllRegionsState.Error(e.message ?: "Unknown error")
            }
        }
    }

    /**
     * Calls `getLocations` with no coordinates, so the repository is asked for locations without a
     * position.
     */
    fun getAllLocations() {
        getLocations()
    }

    fun getNearbyLocations(lat: Double, lng: Double) {
        getLocations(lat, lng)
    }

    /**
     * Reads the tray's current value, so the result is a snapshot and not an observable stream.
     */
    fun currentTray(): Tray {
        return orderRepository.tray.value
    }

    /**
     * This is launched without touching `lastJob`, so it is not cancelled by other requests and
     * does not cancel them either.
     */
    fun getUserNearbyLocations(lat: Double, lng: Double) {
        viewModelScope.launch(dispatcher) {
            try {
                locationRepository.getUserNearbyLocations(lat, lng)
            } catch (e: Exception) {
                e.printStackTrace()
                _serverError.value = "Error fetching locations."
            }
        }
    }

    /**
     * This overload looks up locations by place id, while the one above uses coordinates; both
     * share the `lastJob` slot.
     */
    fun getNearbyLocations(placeId: String) {
        lastJob?.cancel()
        lastJob = viewModelScope.launch(dispatcher) {
            try {
                locationRepository.getLocations(placeId)
            } catch (ce: CancellationException) {
                // no-op
            } catch (e: Exception) {
                e.printStackTrace()
                _serverError.value = "Error fetching nearby locations."
            }
        }
    }

    fun getRegionLocations(regionId: String) {
        lastJob?.cancel()
        lastJob = viewModelScope.launch(dispatcher) {
            try {
                locationRepository.getRegionLocations(regionId)
            } catch (ce: CancellationException) {
                // no-op
            } catch (e: Exception) {
                e.printStackTrace()
                _serverError.value = "Error fetching states."
            }
        }
    }

    fun geocode(lat: Double, lng: Double) {
        lastJob?.cancel()
        lastJob = viewModelScope.launch(dispatcher) {
            try {
                locationRepository.geocode(lat, lng)
            } catch (ce: CancellationException) {
                // no-op
            } catch (e: Exception) {
                e.printStackTrace()
                _serverError.value = "Error fetching locations based on your location."
            }
        }
    }

    /**
     * Both coordinates default to null, so one private helper serves both the all-locations and
     * the nearby-locations calls.
     */
    private fun getLocations(lat: Double? = null, lng: Double? = null) {
        lastJob?.cancel()
        lastJob = viewModelScope.launch(dispatcher) {
            try {
                locationRepository.getLocations(lat, lng)
            } catch (ce: CancellationException) {
                // no-op
            } catch (e: Exception) {
                e.printStackTrace()
                _serverError.value = "Error fetching locations."
            }
        }
    }

    fun searchPickupLocations(searchTerms: String) {
        _searchTermsToHighLight = searchTerms

        lastJob?.cancel()
        lastJob = viewModelScope.launch(dispatcher) {
            try {
                // debounce typing before searching
                delay(800)
                locationRepository.searchPickupLocation(searchTerms)
            } catch (ce: CancellationException) {
                // no-op
            } catch (e: Exception) {
                e.printStackTrace()
                _serverError.value = "Error searching for Pickup locations."
            }
        }
    }

    fun searchDeliveryLocations(searchTerms: String) {
        _searchTermsToHighLight = searchTerms

        lastJob?.cancel()
        lastJob = viewModelScope.launch(dispatcher) {
            try {
                delay(800)
                // The analytics event is sent only when the debounced term is exactly one
                // character long, so a search started by typing one letter and then pausing is
                // logged.
                if ((searchTerms.length == 1)) {
                    val deliveryLocationSearchEvent = DeliveryLocationSearchEvent(
                            AnalyticCategory.DELIVERY.categoryName
                    )
                    analytics.deliveryLocationSearch(deliveryLocationSearchEvent)
                }
                locationRepository.searchDeliveryLocation(searchTerms)
            } catch (ce: CancellationException) {
                // no-op
            } catch (e: Exception) {
                e.printStackTrace()
                _serverError.value = "Error searching for delivery locations."
            }
        }
    }

    /**
     * Uses the shared slot like the searches do, so opening recent addresses cancels a pending
     * debounced search.
     */
    fun getMostRecentAddress() {
        lastJob?.cancel()
        lastJob = viewModelScope.launch(dispatcher) {
            try {
                locationRepository.callRecentDeliveryAddress()
            } catch (ce: CancellationException) {
                // no-op
            } catch (e: Exception) {
                e.printStackTrace()
                _serverError.value = "Error searching for recent delivery locations."
            }
        }
    }

    fun onMarkerSelected(markerPosition: Int) {
        // This launch uses viewModelScope's default dispatcher rather than the injected one, and
        // `emit` suspends until the current subscribers have received the value.
        viewModelScope.launch { _currentMarketSelected.emit(markerPosition) }
    }

    fun getDeliveryEstimate(
            placeId: String,
            aptFloorSuite: String,
            address: String,
            userLoggedIn: Boolean = false
    ) {
        // The handler returns its own `Job`, which is stored in the shared slot, so a later search
        // or location request cancels a pending estimate and the reverse.
        lastJob?.cancel()
        lastJob = deliveryEstimatesHandler.getDeliveryEstimate(
                placeId,
                aptFloorSuite,
                address,
                userLoggedIn
        )
    }

    fun setTrayDeliveryAddress(deliveryAddress: String) {
        orderRepository.setTrayDeliveryAddress(deliveryAddress)
    }

    fun setFullAddressDeliveryAddress(deliveryAddress: DisplayRegionOrLocation) {
        orderRepository.setFullAddressDeliveryAddress(deliveryAddress)
    }

    fun clearTray() {
        orderRepository.clearTray()
    }

    fun resetServerError() {
        _serverError.value = ""
    }

    /**
     * Only records whether search is shown full screen; the screen reads it through
     * `fullScreenSearch`.
     */
    fun fullScreenSearch(fullScreen: Boolean) {
        _fullScreenSearch.value = fullScreen
    }

    /**
     * These three pass straight through to the repositories, so the state they read or clear lives
     * there and not in this view model.
     */
    fun getFullTrayDeliveryAddress() = orderRepository.fullTrayDeliveryAddress
    fun clearRecentAddress() = locationRepository.clearRecentDeliveryAddress()
    fun clearFullAddressDeliveryAddress() = orderRepository.clearFullAddressDeliveryAddress()

}
