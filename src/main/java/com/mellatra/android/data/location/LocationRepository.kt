/*
 * Loads locations, regions, place searches, geocodes, delivery estimates and recent delivery
 * addresses. On every call it reads a remote-config flag from GlobalSettingsRepository to choose
 * between a legacy API and an SS2 API, then maps responses to one shared shape. Results go into
 * StateFlows of Result, usually as Loading(true), then Loading(false), then Success or Error, so
 * callers observe the flows rather than return values. The selected current location is shared
 * state: the fee-tier methods and the current-location delivery estimate both read it, so
 * updateCurrentLocation should run first. getDeliveryEstimate also stores the address that
 * getCurrentLocationDeliveryEstimate later resends.
 */
package com.mellatra.android.data.location

import android.net.Uri

import com.mellatra.android.R
import com.mellatra.android.data.authentication.api.UserAuthApi
import com.mellatra.android.data.authentication.api.UserAuthApiSS2
import com.mellatra.android.data.location.model.DeliveryEstimateBody
import com.mellatra.android.data.location.model.DeliveryEstimateResponse
import com.mellatra.android.data.location.model.DeliveryRecentAddressResponse
import com.mellatra.android.data.location.model.mapToGeocodeResponseSS2
import com.mellatra.android.data.location.model.availableTimeSlotsSS2.AvailableTimeSlots as AvailableTimeSlotsSS2
import com.mellatra.android.data.location.model.availableTimeSlotsSS2.AvailableTimeSlotsRequest
import com.mellatra.android.data.location.model.deliveryEstimateSS2.mapDeliveryQuotesSS2ToDeliveryEstimateResponse
import com.mellatra.android.data.location.model.locationPlaceSS2.GooglePlacesResponse as GooglePlacesResponseSS2
import com.mellatra.android.data.location.model.locationPlaceSS2.getLocationsFromPredictedPlace
import com.mellatra.android.data.location.model.locationPlaceSS2.mapToGooglePlacesResponseSS2
import com.mellatra.android.data.location.model.locationSS2.GeocodeResponse
import com.mellatra.android.data.location.model.locationSS2.LocationListResponseSS2
import com.mellatra.android.data.location.model.locationSS2.getAsapAvailableLocationIds
import com.mellatra.android.data.location.model.locationSS2.mapLocationSS2ToLocation
import com.mellatra.android.data.location.model.locationSS2.mapToDeliveryRecentAddressResponse
import com.mellatra.android.data.location.model.regionSS2.RegionResponse as RegionResponseSS2
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.settings.GlobalSettingsRepository
import com.mellatra.android.presentation.checkout.DeliveryFeeLine
import com.mellatra.android.presentation.checkout.DeliveryFeeTier
import com.mellatra.android.presentation.checkout.dto.DeliverFeeWaiver
import com.mellatra.android.util.FirebaseCrashlyticsUtils
import com.mellatra.android.util.StringResolverInterface

import java.math.BigDecimal
import java.math.RoundingMode

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Being a singleton, one instance holds every flow, so all injectors see the same state and each
 * new fetch overwrites what other observers saw.
 */
@Singleton
class LocationRepository @Inject constructor(
    private val locationApi: LocationApi,
    private val locationPlacesApi: LocationPlacesApi,
    private val deliveryAPI: DeliveryAPI,
    private val deliveryEstimateAPI: DeliveryEstimateAPI,
    private val stringResolver: StringResolverInterface,
    private val userAuthApi: UserAuthApi,
    private val userAuthApiSS2: UserAuthApiSS2,
    private val globalSettingsRepository: GlobalSettingsRepository,
    private val locationApiSS2: LocationApiSS2,
    private val locationPlacesApiSS2: LocationPlacesApiSS2,
    private val deliveryEstimateAPISS2: DeliveryEstimateApiSS2,
) {
    companion object {
        const val ORDER_STATUS_ERROR_MESSAGE = "An error occurred while getting order status"
    }

    /**
     * Holds the place id from getLocations(placeId) or the region id from getRegionLocations,
     * whichever ran last; nothing here clears it.
     */
    var lastPlaceId: String? = null

    /**
     * Starts as Loading(false), the idle state that resetAllLocationData also restores;
     * Loading(true) marks a request in flight.
     */
    private val _userNearbyLocations = MutableStateFlow<Result<List<Location>>>(Result.Loading(false))
    val userNearbyLocation: StateFlow<Result<List<Location>>> = _userNearbyLocations

    /**
     * Written by both getLocations(lat, lng) and getRegionLocations, so the two share one result
     * stream and the later call wins.
     */
    private val _locations = MutableStateFlow<Result<List<Location>>>(Result.Loading(false))
    val locations: StateFlow<Result<List<Location>>> = _locations

    private val _nearbyLocations = MutableStateFlow<Result<List<Location>>>(Result.Loading(false))
    val nearbyLocations: StateFlow<Result<List<Location>>> = _nearbyLocations

    private val _regionLocations = MutableStateFlow<Result<List<Location>>>(Result.Loading(false))
    val regionLocations: StateFlow<Result<List<Location>>> = _regionLocations

    /**
     * Holds SS2-shaped results whichever API answered, because legacy responses are mapped with
     * mapToGooglePlacesResponseSS2.
     */
    private val _deliverySearchResults = MutableStateFlow<Result<GooglePlacesResponseSS2?>>(Result.Loading(false))
    val deliverySearchResults: StateFlow<Result<GooglePlacesResponseSS2?>> = _deliverySearchResults

    private val _pickUpSearchResults = MutableStateFlow<Result<GooglePlacesResponseSS2?>>(Result.Loading(false))
    val pickUpSearchResults: StateFlow<Result<GooglePlacesResponseSS2?>> = _pickUpSearchResults

    private val _geocodeSearchResult = MutableStateFlow<Result<GeocodeResponse>>(Result.Loading(false))
    val geocodeSearchResult: StateFlow<Result<GeocodeResponse>> = _geocodeSearchResult

    /**
     * Starts as an empty Location(), which clearData restores; in that state the fee map is empty
     * and estimate location ids become an empty string.
     */
    private val _currentLocation = MutableStateFlow(Location())
    val currentLocation: StateFlow<Location> = _currentLocation

    /**
     * Set only by updateDPTime; getDynamicPrepTime returns its value without storing it.
     */
    private val _currentPrepDuration = MutableStateFlow(0)
    val currentPrepDuration: StateFlow<Int> = _currentPrepDuration

    /**
     * Grows through addTimeSlotToUnavailableTimeslot and empties only through
     * clearUnavailableTimeslot; duplicates are kept.
     */
    var unavailableTimeSlots: MutableList<AvailableTimeSlots> = mutableListOf()
    /**
     * Remembered by getDeliveryEstimate and resent by getCurrentLocationDeliveryEstimate; it
     * starts as an empty string, not null.
     */
    private var _address : String? = ""

    /**
     * Any exception becomes Result.Error, and a null response gives Success with an empty list.
     * The SS2 path makes a second request for time slots inside mapSS2Response.
     */
    suspend fun getUserNearbyLocations(lat: Double?, lng: Double?) {
        _userNearbyLocations.value = Result.Loading(true)
        try {
            val response =
                if (globalSettingsRepository.isSS2LocationRemoteConfigsEnable()) {
                    val responseSS2 = locationApiSS2.getLocationsSS2(lat, lng)
                    responseSS2.mapSS2Response()
                } else {
                    locationApi.getLocations(lat, lng)
                }
            // Loading(false) is emitted just before the outcome. StateFlow keeps only the latest
            // value, so a slow collector may see only the Success.
            _userNearbyLocations.value = Result.Loading(false)
            _userNearbyLocations.value = Result.Success(response?.locations ?: emptyList())
        } catch (e: Exception) {
            _userNearbyLocations.value = Result.Loading(false)
            _userNearbyLocations.value = Result.Error(e)
        }
    }

    /**
     * Unlike the other list loaders, this one catches nothing, so a failed request throws to the
     * caller.
     */
    suspend fun getLocations(lat: Double?, lng: Double?) {
        _locations.value = Result.Loading(true)
        val response =
            if (!globalSettingsRepository.isSS2LocationRemoteConfigsEnable()) {
                locationApi.getLocations(lat, lng)
            } else {
                val responseSS2 = locationApiSS2.getLocationsSS2(lat, lng)
                responseSS2.mapSS2Response()
            }
        _locations.value = Result.Loading(false)
        _locations.value = Result.Success(response?.locations ?: emptyList())
    }

    /**
     * Records placeId before the request, so it is kept even when the request fails.
     */
    suspend fun getLocations(placeId: String?) {
        lastPlaceId = placeId
        _nearbyLocations.value = Result.Loading(true)
        try {
            val response =
                if (globalSettingsRepository.isSS2LocationRemoteConfigsEnable()) {
                    val responseSS2 = locationApiSS2.getLocationsSS2(placeId = placeId)
                    responseSS2.mapSS2Response()
                } else {
                    locationApi.getLocations(placeId = placeId)
                }
            _nearbyLocations.value = Result.Loading(false)
            _nearbyLocations.value = Result.Success(response?.locations ?: emptyList())
        } catch (e: Exception) {
            _nearbyLocations.value = Result.Loading(false)
            _nearbyLocations.value = Result.Error(e)
        }
    }

    /**
     * The legacy path returns the response's location directly. The SS2 path makes two requests,
     * the location and its time slots, and returns the first mapped location, or an empty
     * Location() when data is missing. Exceptions from either request propagate;
     * getSingleLocationOrNull turns them into null.
     */
    suspend fun getSingleLocation(locationID: String): Location {
        return if (!globalSettingsRepository.isSS2LocationRemoteConfigsEnable()) {
            locationApi.getSingleLocation(locationId = locationID).location
        } else {
            val responseSS2 = locationApiSS2.getSingleLocationSS2(locationId = locationID)
            // Time slots are requested for this id directly, without the ASAP filter that
            // mapSS2Response applies.
            val availableTimeSlotsSS2 =
                locationApiSS2.getAvailableTimeSlotsSS2(AvailableTimeSlotsRequest(listOf(locationID)))
            val response = responseSS2.data?.locationInfo?.locations?.let { locations ->
                locations.mapLocationSS2ToLocation(
                    availableTimeSlotsSS2.data.locationInfo.locations
                )
            }
            response?.locations?.firstOrNull() ?: Location()
        }
    }

    /**
     * Swallows any exception from either API path and returns null instead.
     */
    suspend fun getSingleLocationOrNull(locationID: String): Location? {
        return try {
            getSingleLocation(locationID)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Legacy regions are mapped into the SS2 region shape, so callers handle one type.
     */
    suspend fun getRegions(): RegionResponseSS2 {
        return if (globalSettingsRepository.isSS2LocationRemoteConfigsEnable()) {
            locationApiSS2.getRegionsSS2()
        } else {
            with(locationApi.getRegions()) { mapToRegionResponseSS2() }
        }
    }

    /**
     * Stores the region id in lastPlaceId, the same field the place-id search uses, and publishes
     * into the shared locations flow.
     */
    suspend fun getRegionLocations(regionId: String?) {
        lastPlaceId = regionId
        _locations.value = Result.Loading(true)
        try {
            val response =
                if (globalSettingsRepository.isSS2LocationRemoteConfigsEnable()) {
                    val responseSS2 = locationApiSS2.getLocationsSS2(regionId = regionId)
                    responseSS2.mapSS2Response()
                } else {
                    locationApi.getLocations(regionId = regionId)
                }
            _locations.value = Result.Loading(false)
            _locations.value = Result.Success(response?.locations ?: emptyList())
        } catch (e: Exception) {
            _locations.value = Result.Loading(false)
            _locations.value = Result.Error(e)
        }
    }

    /**
     * Makes a second request for time slots, limited to the ids that getAsapAvailableLocationIds
     * picks from this response, and merges them into the mapped locations. If that request yields
     * null, mapping goes on with null slots. Returns null when the response has no location data.
     */
    private suspend fun LocationListResponseSS2.mapSS2Response(): LocationListResponse? {
        val allOpenPrePostLocationIds = data?.locationInfo?.locations?.getAsapAvailableLocationIds()
        val fetchAvailableTimeSlotsSS2 =
            fetchAvailableTimeSlots(AvailableTimeSlotsRequest(allOpenPrePostLocationIds))
        return data?.locationInfo?.locations?.let { locations ->
            locations.mapLocationSS2ToLocation(
                availableTimeSlotsSS2 = fetchAvailableTimeSlotsSS2?.data?.locationInfo?.locations
            )
        }
    }

    // Returns null when there are no location ids or the request fails.
    private suspend fun fetchAvailableTimeSlots(locationIds: AvailableTimeSlotsRequest): AvailableTimeSlotsSS2? {
        return runCatching {
            if (!locationIds.locationIds.isNullOrEmpty())
                locationApiSS2.getAvailableTimeSlotsSS2(locationIds)
            else null
        }.getOrNull()
    }

    /**
     * Puts region suggestions ahead of place predictions. Each region becomes a PredictedPlaces
     * entry with its name, a pluralized count label from R.plurals.shack (a null count is treated
     * as 0) and the region id. Inserting at index 0 keeps them first, so two regions and three
     * predictions give five entries, regions first. Exceptions propagate to the caller.
     */
    suspend fun searchPickupLocation(input: String) {
        _pickUpSearchResults.value = Result.Loading(true)
        val regionResponse = if (!globalSettingsRepository.isSS2LocationRemoteConfigsEnable()) {
            locationApi.searchRegions(input).mapToRegionResponseSS2()
        } else {
            locationApiSS2.searchRegionsSS2(input)
        }
        val response = with(regionResponse) {
            val addressSuggestions =
                data.regions.map { region ->
                    PredictedPlaces(
                        region.name ?: "",
                        stringResolver.resolve(
                            R.plurals.shack, region.count ?: 0, region.count ?: 0
                        ),
                        null,
                        region.id,
                    )
                }
            if (!globalSettingsRepository.isSS2LocationRemoteConfigsEnable()) {
                locationPlacesApi.searchPickupLocation(input).apply {
                    result.places.addAll(0, addressSuggestions)
                }.mapToGooglePlacesResponseSS2()
            } else {
                // In the SS2 path, getLocationsFromPredictedPlace converts the suggestions using
                // the search input, and they go to the front of the SS2 location list; the with
                // block just returns ss2Response.
                val ss2Response =
                    locationPlacesApiSS2.searchPickupLocationSS2(input).apply {
                        val locationsList =
                            addressSuggestions.getLocationsFromPredictedPlace(input)
                        data.locations.addAll(0, locationsList)
                    }
                with(ss2Response) { this }
            }
        }
        _pickUpSearchResults.value = Result.Loading(false)
        _pickUpSearchResults.value = Result.Success(response)
    }

    /**
     * Only the legacy request URI-encodes the input with Uri.encode; the SS2 API receives it raw.
     * No exception is caught.
     */
    suspend fun searchDeliveryLocation(input: String) {
        _deliverySearchResults.value = Result.Loading(true)
        val response =
            if (globalSettingsRepository.isSS2LocationRemoteConfigsEnable()) {
                locationPlacesApiSS2.searchDeliveryLocationSS2(input)
            } else {
                locationPlacesApi.run {
                    searchDeliveryLocation(Uri.encode(input)).mapToGooglePlacesResponseSS2()
                }
            }
        _deliverySearchResults.value = Result.Loading(false)
        _deliverySearchResults.value = Result.Success(response)
    }

    /**
     * Legacy geocode results are mapped into the SS2 GeocodeResponse shape; exceptions propagate.
     */
    suspend fun geocode(lat: Double, lng: Double) {
        _geocodeSearchResult.value = Result.Loading(true)
        val response =
            if (globalSettingsRepository.isSS2LocationRemoteConfigsEnable()) {
                locationApiSS2.geocodeSS2(lat = lat, lng = lng)
            } else {
                locationApi.geocode(lat = lat, lng = lng).mapToGeocodeResponseSS2()
            }
        _geocodeSearchResult.value = Result.Loading(false)
        _geocodeSearchResult.value = Result.Success(response)
    }

    /**
     * Chooses by the order flag, not the location flag. The address is saved before the request,
     * so it is kept even if the request fails. In the SS2 path, missing data or quotes throw
     * IllegalStateException instead of returning an empty estimate.
     */
    suspend fun getDeliveryEstimate(placeID: String?, address: String?): DeliveryEstimateResponse {

        this._address = address

        return if (globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
            deliveryEstimateAPISS2
                .getDeliveryEstimate(DeliveryEstimateBody(placeID, address = address))
                .data
                ?.deliveryQuotes
                ?.let { deliveryQuotes -> deliveryQuotes.mapDeliveryQuotesSS2ToDeliveryEstimateResponse() }
                ?: throw IllegalStateException("No delivery estimate available")
        } else {
            deliveryEstimateAPI.getDeliveryEstimate(DeliveryEstimateBody(placeID, address = address))
        }
    }

    /**
     * The parameter shadows the lastPlaceId property, so the caller's value is sent. The location
     * id comes from the current location: its locationId under SS2, or ssmaId as text on the
     * legacy path, with an empty string when absent. The address sent is whatever
     * getDeliveryEstimate stored last.
     */
    suspend fun getCurrentLocationDeliveryEstimate(lastPlaceId: String?): DeliveryEstimateResponse {
        val ss2Enabled = globalSettingsRepository.isSS2OrderRemoteConfigsEnable()
        val locationId =
            if (ss2Enabled) {
                currentLocation.value.locationId ?: ""
            } else {
                currentLocation.value.ssmaId?.toString() ?: ""
            }

        return if (ss2Enabled) {
            deliveryEstimateAPISS2
                .getDeliveryEstimate(DeliveryEstimateBody(lastPlaceId, locationId, address = _address))
                .data
                ?.deliveryQuotes
                ?.let { deliveryQuotes -> deliveryQuotes.mapDeliveryQuotesSS2ToDeliveryEstimateResponse() }
                ?: throw IllegalStateException("No delivery estimate available")
        } else {
            deliveryEstimateAPI.getDeliveryEstimate(DeliveryEstimateBody(lastPlaceId, locationId, address = _address))
        }
    }

    /**
     * Returns four flows to idle. The user-nearby, geocode and recent-address flows and the
     * current location keep their values.
     */
    fun resetAllLocationData() {
        _pickUpSearchResults.value = Result.Loading(false)
        _nearbyLocations.value = Result.Loading(false)
        _deliverySearchResults.value = Result.Loading(false)
        _locations.value = Result.Loading(false)
    }


    /**
     * Also tags crash reports with the location name, using an empty string when the name is null.
     */
    fun updateCurrentLocation(location: Location) {
        _currentLocation.value = location
        FirebaseCrashlyticsUtils.setLocationName(location.name ?: "")
    }

    /**
     * Both the handoff charge and each tier amount are rounded to two places with HALF_DOWN, and
     * the first equal pair gives the tier. Going through toString keeps 4.99 as 4.99 rather than
     * its binary double expansion. setScale is needed because BigDecimal equality compares scale,
     * so 5.0 and 5.00 would differ. The first match in map order TIER_1, TIER_2, TIER_3 wins, and
     * no match gives a null tier.
     */
    internal fun getDeliverFeeWaiver(handoffCharge: Double, location: Location? = null): DeliverFeeWaiver {
        val deliveryFeeMap = getDeliveryFeeMap(location)
        val escapedHandoff = handoffCharge.toString().toBigDecimal()
        val setScaleForHandOff = escapedHandoff.setScale(2, RoundingMode.HALF_DOWN)

        var selectedTier: DeliveryFeeTier? = null
        deliveryFeeMap.entries.forEach {
            val setScaleForValue = it.value.amount?.toString()?.toBigDecimal()?.setScale(2, RoundingMode.HALF_DOWN)
            if (selectedTier == null && setScaleForValue == setScaleForHandOff)
                selectedTier = it.key
        }
        return DeliverFeeWaiver(
            deliverFeeTier = selectedTier,
            tier3SubTotalMinimum = deliveryFeeMap[DeliveryFeeTier.TIER_3]?.subtotalMinimum
        )
    }

    /**
     * Uses the same tier match as getDeliverFeeWaiver, then splits the fee into lines. For tiers
     * 7.99, 4.99 and 0, a handoff of 7.99 matches TIER_1 and gives a 3.00 small-order line plus a
     * 4.99 line. A handoff of 4.99 gives one 4.99 line. A handoff of 0 matches TIER_3, whose zero
     * amount yields a 4.99 line marked waived. An unmatched charge gives an empty list.
     */
    fun getDeliveryFees(handoffCharge: Double, location: Location? = null): List<DeliveryFeeLine> {
        val deliveryFeeMap = getDeliveryFeeMap(location)
        val escapedHandoff = handoffCharge.toString().toBigDecimal()
        val setScaleForHandOff = escapedHandoff.setScale(2, RoundingMode.HALF_DOWN)

        var selectedTier: DeliveryFeeTier? = null
        deliveryFeeMap.entries.forEach {
            val setScaleForValue = it.value.amount?.toString()?.toBigDecimal()?.setScale(2, RoundingMode.HALF_DOWN)
            if (selectedTier == null && setScaleForValue == setScaleForHandOff)
                selectedTier = it.key
        }
        // A missing tier counts as zero. With only one tier, a TIER_1 match gives a small-order
        // line equal to the whole tier 1 amount plus a zero line.
        val tier1Amount = deliveryFeeMap.tierAmount(DeliveryFeeTier.TIER_1)
        val tier2Amount = deliveryFeeMap.tierAmount(DeliveryFeeTier.TIER_2)
        val tier3Amount = deliveryFeeMap.tierAmount(DeliveryFeeTier.TIER_3)

        return when (selectedTier) {
            DeliveryFeeTier.TIER_1 -> {
                listOf(
                    DeliveryFeeLine(tier1Amount - tier2Amount, isSmallOrderFee = true),
                    DeliveryFeeLine(tier2Amount)
                )
            }
            DeliveryFeeTier.TIER_2 -> {
                listOf(
                    DeliveryFeeLine(tier2Amount)
                )
            }
            DeliveryFeeTier.TIER_3 -> {
                listOf(
                    if (tier3Amount > BigDecimal.ZERO) {
                        DeliveryFeeLine(tier3Amount)
                    } else {
                        DeliveryFeeLine(tier2Amount, isFeeWaived = true)
                    }
                )
            }
            else -> emptyList()
        }
    }

    /**
     * Converts through Double and its text form, so an amount of 4.99 becomes BigDecimal 4.99 with
     * scale 2.
     */
    private fun Map<DeliveryFeeTier,DeliveryTier>.tierAmount(tier: DeliveryFeeTier): BigDecimal {
        return  (this[tier]?.amount?.let { BigDecimal(it.toDouble().toString()) } ?: BigDecimal.ZERO)
    }

    // The first three sorted tiers become TIER_1, TIER_2 and TIER_3; any further tiers are ignored.
    private fun getDeliveryFeeMap(gLocation: Location? = null) : Map<DeliveryFeeTier,DeliveryTier> {
        // Tiers from the given location win. The current location's tiers are used only when the
        // argument or its tier list is null, and no tiers give an empty map. Sorting by
        // subtotalMinimum makes TIER_1 the tier with the lowest minimum.
        val listDeliveryFields =
            (gLocation?.deliveryFeeTiers ?: currentLocation.value.deliveryFeeTiers ?: emptyList())
                .sortedBy { it.subtotalMinimum }

        // mutableMapOf keeps insertion order, which gives the TIER_1 to TIER_3 order that the fee
        // methods scan for their first match.
        val deliverFeeMap: MutableMap<DeliveryFeeTier,DeliveryTier> = mutableMapOf<DeliveryFeeTier,DeliveryTier>()
        listDeliveryFields.forEachIndexed { index, deliveryTier ->
            when (index) {
                0 -> deliverFeeMap[DeliveryFeeTier.TIER_1] = deliveryTier
                1 -> deliverFeeMap[DeliveryFeeTier.TIER_2] = deliveryTier
                2 -> deliverFeeMap[DeliveryFeeTier.TIER_3] = deliveryTier
            }
        }
        return deliverFeeMap
    }

    fun addTimeSlotToUnavailableTimeslot(timeSlots: AvailableTimeSlots) {
        unavailableTimeSlots.add(timeSlots)
    }

    /**
     * Always calls the legacy API, whatever the SS2 flags say, and returns
     * pickupPrepDurationSeconds without storing it; updateDPTime stores it.
     */
    suspend fun getDynamicPrepTime(locationID: String): Int {
        val response = locationApi.dynamicPrepTime(locationId = locationID)
        return response.dynamicPrepTime.pickupPrepDurationSeconds
    }

    fun clearUnavailableTimeslot() {
        unavailableTimeSlots.clear()
    }

    fun updateDPTime(pickupPrepDuration: Int) {
        _currentPrepDuration.value = pickupPrepDuration
    }

    fun clearData() {
        _currentLocation.value = Location()
    }

    /**
     * Chooses by the customer flag and asks for the default delivery addresses. A null response is
     * published as an empty DeliveryRecentAddressResponse, and exceptions propagate.
     */
    suspend fun callRecentDeliveryAddress() {
        _deliveryRecentResults.value = Result.Loading(true)
        val response =
            if (globalSettingsRepository.isSS2CustomerRemoteConfigsEnable()) {
                userAuthApiSS2.deliveryRecentAddress(isDefault = true, addressType = "delivery")?.mapToDeliveryRecentAddressResponse()
            } else {
                userAuthApi.deliveryRecentAddress(isDefault = true, addressType = "delivery")
            }
        _deliveryRecentResults.value = Result.Loading(false)
        _deliveryRecentResults.value = Result.Success(response ?: DeliveryRecentAddressResponse())
    }

    /**
     * Publishes an empty Success rather than idle Loading, so observers see a finished result with
     * no addresses.
     */
    fun  clearRecentDeliveryAddress(){
        _deliveryRecentResults.value = Result.Loading(false)
        _deliveryRecentResults.value = Result.Success(DeliveryRecentAddressResponse())
    }

    /**
     * This property is declared after the methods that use it. That works because those methods
     * can only run once construction has initialized every property.
     */
    private val _deliveryRecentResults = MutableStateFlow<Result<DeliveryRecentAddressResponse>>(Result.Loading(false))
    val deliveryRecentResults: StateFlow<Result<DeliveryRecentAddressResponse>> = _deliveryRecentResults
}
