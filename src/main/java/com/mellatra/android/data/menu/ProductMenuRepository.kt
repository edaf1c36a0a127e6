/*
 * Holds menu, cross-sell and allergen data for the selected location as state flows, and fills
 * them from either the SS2 endpoints or the older endpoints. The choice comes from a remote-config
 * flag, which GlobalSettingsRepository is asked for on each fetch. Callers choose a location
 * through the setSelected methods, which record the id. The menu then loads either as a cold flow
 * of loading and result states or, for reorder, by writing a success flag into
 * productMenuSetForReorder. Both menu loaders record the delivery mode for isDeliveryModeChanged.
 * Every catch block rethrows coroutine cancellation before turning other failures into error
 * states.
 */
package com.mellatra.android.data.menu

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.mellatra.android.data.menu.menu_allergens_ss2.AllergensMenuApiSS2
import com.mellatra.android.data.menu.menu_allergens_ss2.AllergensResponse
import com.mellatra.android.data.menu.menu_cross_sell_ss2.CrossSellResponseProductWrapper as CrossSellResponseProductWrapperSS2
import com.mellatra.android.data.menu.menu_ss2.ProductMenuApiSS2
import com.mellatra.android.data.menu.menu_ss2.mapSS2ResponseToMenuCategory
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.data.settings.GlobalSettingsRepository
import com.mellatra.android.util.Constants
import com.mellatra.android.util.getApiErrorMessage
import com.mellatra.android.util.safeApiCallWithCrashlyticsAndEndpointLogging
import com.mellatra.android.util.ui.StorageUtil

import java.util.concurrent.CancellationException

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow

/**
 * Singleton, so every injected consumer observes the same state flows; Crashlytics falls back to
 * the shared instance when none is passed.
 */
@Singleton
class ProductMenuRepository @Inject constructor(
    private val productMenuApi: ProductMenuApi,
    private val productMenuApiSS2: ProductMenuApiSS2,
    private val allergensMenuApi: AllergensMenuApi,
    private val allergensMenuApiSS2: AllergensMenuApiSS2,
    private val firebaseCrashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance(),
    private val settingsRepository: GlobalSettingsRepository,
    private val storageUtil: StorageUtil,
) {
    // State flows for tracking changes in the menu data
    private val _selectedLocationId = MutableStateFlow(37774)
    val selectedLocationId: StateFlow<Int> get() = _selectedLocationId

    private val _productMenu = MutableStateFlow<List<MenuCategory>>(emptyList())
    val productMenu: StateFlow<List<MenuCategory>> get() = _productMenu

    /**
     * In this class only Loading states are written here; the success or error of a fetch reaches
     * callers through the flow returned by getProductMenu.
     */
    private val _productMenuRequest = MutableStateFlow<UIResult<List<MenuCategory>>>(UIResult.Loading(false))
    val productMenuRequest: StateFlow<UIResult<List<MenuCategory>>> get() = _productMenuRequest

    /**
     * Becomes Success(true) or Error after a reorder fetch and stays there until
     * resetProductMenuSetForReorder puts it back to Loading(false), so a later reorder result can
     * be told apart.
     */
    private val _productMenuSetForReorder = MutableStateFlow<UIResult<Boolean>>(UIResult.Loading(false))
    val productMenuSetForReorder: StateFlow<UIResult<Boolean>> get() = _productMenuSetForReorder

    /**
     * Unlike the other request states this starts as Loading(true), so observers see loading
     * before getAllergens is first called.
     */
    private val _allergens = MutableStateFlow<UIResult<AllergensResponse>>(
        UIResult.Loading(true),
    )
    val allergens: StateFlow<UIResult<AllergensResponse>> get() = _allergens

    private val _crossSells = MutableStateFlow<List<List<CrossSellResponseProductWrapper>>>(
        emptyList(),
    )
    val crossSells: StateFlow<List<List<CrossSellResponseProductWrapper>>> get() = _crossSells

    /**
     * The SS2 path replaces this whole wrapper with one response, while the legacy path fills
     * crossSells with a list of lists.
     */
    private val _crossSellsSS2 = MutableStateFlow(CrossSellResponseProductWrapperSS2())

    val crossSellsSS2: StateFlow<CrossSellResponseProductWrapperSS2> get() = _crossSellsSS2

    private val _locationWithMenu = MutableStateFlow<Result<LocationWithMenu>>(Result.Loading(false))
    val locationWithMenu: StateFlow<Result<LocationWithMenu>> = _locationWithMenu.asStateFlow()
    /**
     * Delivery mode of the latest menu load, written before the request is sent, so it changes
     * even when that load fails.
     */
    private var pastDeliveryMode: String? = ""

    // Accessor for the inner value if needed
    fun getLocationWithMenuValue(): Result<LocationWithMenu> = _locationWithMenu.value

    /**
     * The location id is published at once, before the returned cold flow is collected; the menu
     * itself loads only when the flow is collected.
     */
    fun setSelectedLocationAndFetchMenu(locationId: Int, deliveryMode: String?): Flow<UIResult<List<MenuCategory>>> {
        _selectedLocationId.value = locationId
        return getProductMenu(locationId, deliveryMode)
    }

    suspend fun setSelectedLocationAndFetchMenuForReorder(locationId: Int, deliveryMode: String?) {
        _selectedLocationId.value = locationId
        getProductMenuForReorder(locationId, deliveryMode)
    }

    // Method to update the LocationWithMenu state
    fun setLocationWithMenu(locWithMenu: Result<LocationWithMenu>) {
        _locationWithMenu.value = locWithMenu
    }

    /**
     * Results go to productMenu and productMenuSetForReorder rather than to a returned flow, and
     * the legacy call is made without the Crashlytics logging wrapper.
     */
    private suspend fun getProductMenuForReorder(
        locationId: Int,
        deliveryMode: String?,
    ) {
        try {
            pastDeliveryMode = deliveryMode
            coroutineScope {
                val menuData = if (settingsRepository.isSS2MenuRemoteConfigsEnable()) {
                    fetchSS2MenuData(locationId, deliveryMode)
                } else {
                    productMenuApi.getMenusForLocation(locationId, deliveryMode = deliveryMode)
                }
                _productMenu.value = menuData
                _productMenuSetForReorder.value = UIResult.Success(true)
            }
        } catch (e: Exception) {
            // Must run first so that a cancelled caller is not turned into an Error state with an
            // emptied menu.
            rethrowIfCancellation(e)
            _productMenu.value = emptyList()
            _productMenuSetForReorder.value = UIResult.Error("oops")
        }
    }

    fun resetProductMenuSetForReorder() {
        _productMenuSetForReorder.value = UIResult.Loading(false)
    }

    /**
     * Empties the menu and resets the request state together; clearData resets only the request
     * state.
     */
    fun clearProductMenu() {
        _productMenu.value = emptyList()
        _productMenuRequest.value = UIResult.Loading(false)
    }

    /**
     * Fetches the menu for the [locationId] passed as argument and emits
     * a Flow with the current status of the request (loading, success with data, failure
     * with optional error / exception)
     */
    internal fun getProductMenu(
        locationId: Int,
        deliveryMode: String?,
    ): Flow<UIResult<List<MenuCategory>>> = flow {
        // Collectors receive Loading(true), then Loading(false), then the Success or Error, in
        // that order; the request state flow mirrors only the two loading steps.
        _productMenuRequest.value = UIResult.Loading(true)
        emit(UIResult.Loading(true))

        val result: UIResult<List<MenuCategory>> = try {
            pastDeliveryMode = deliveryMode

            // Determine whether to use the SS2 menu data
            val menuData = if (settingsRepository.isSS2MenuRemoteConfigsEnable()) {
                // Use the menu SS2 endpoint if the feature flag is on
                fetchSS2MenuData(locationId, deliveryMode)
            } else {
                // Use the ProductMenu endpoint if the feature flag is off
                safeApiCallWithCrashlyticsAndEndpointLogging {
                    productMenuApi.getMenusForLocation(locationId, deliveryMode = deliveryMode)
                }
            }

            _productMenu.value = menuData
            UIResult.Success(menuData)
        } catch (e: Exception) {
            rethrowIfCancellation(e)
            _productMenu.value = emptyList()
            // The breadcrumb is logged before the exception is recorded, so the report carries the
            // location id; the original error is kept as the cause.
            firebaseCrashlytics.log("Error loading menu for location $locationId")
            firebaseCrashlytics.recordException(Exception("Error loading menu", e))
            UIResult.Error(getApiErrorMessage(e))
        }
        _productMenuRequest.value = UIResult.Loading(false)
        emit(UIResult.Loading(false))
        emit(result)
    }

    /**
     * Both requests run concurrently inside coroutineScope; if either fails, the other is
     * cancelled and the exception reaches the caller's catch block.
     */
    private suspend fun fetchSS2MenuData(locationId: Int, deliveryMode: String?): List<MenuCategory> =
        coroutineScope {
            // Launch both async calls simultaneously
            val menuAsync = async { productMenuApiSS2.getMenusForLocationSS2(locationId) }
            val menuImagesAsync = async { productMenuApiSS2.getMenuImages() }

            // Await before using in the mapping function
            val menuResponse = menuAsync.await()
            val menuImagesResponse = menuImagesAsync.await()

            // Save the menu images as menu_images.json
            val menuImagesJson = Gson().toJson(menuImagesResponse.data.menuImages)
            // The images file is written before mapping, so it is updated even if the mapping
            // later throws.
            storageUtil.saveJsonToFile(Constants.MENU_IMAGES_FILE_NAME, menuImagesJson)

            // Map the SS2 menu response to List<MenuCategory>
            menuResponse.data.menu.menuCategories.mapSS2ResponseToMenuCategory(
                utcOffSet = menuResponse.data.menu.utcOffSet,
                menuImages = menuImagesResponse.data.menuImages,
                deliveryMode = deliveryMode,
            )
        }

    /**
     * Failures leave the previous cross-sell values in place. The SS2 path uses the locationId
     * argument, which may be null, while the legacy path ignores it and uses selectedLocationId.
     */
    suspend fun getCrossSellsForProducts(
        products: List<CrossSellRequestProduct>,
        deliveryMode: String? = null,
        locationId: Int? = null,
    ) {
        try {
            if (settingsRepository.isSS2MenuRemoteConfigsEnable()) {
                _crossSellsSS2.value = productMenuApiSS2.getCrossSellsForLocationAndProductsSS2(
                    products = getCrossSellRequestBody(locationId, products),
                )
            } else {
                _crossSells.value = productMenuApi.getCrossSellsForLocationAndProducts(
                    locationId = selectedLocationId.value,
                    products = products,
                    deliveryMode = deliveryMode,
                )
            }
        } catch (e: Exception) {
            rethrowIfCancellation(e)
            UIResult.Error(getApiErrorMessage(e))
        }
    }

    /**
     * Wraps the products with the location id and a fixed platform string into the SS2 request
     * body.
     */
    private fun getCrossSellRequestBody(locationId: Int?, products: List<CrossSellRequestProduct>) =
        CrossSellRequestProductSS2(locationId, "android", products)

    suspend fun getAllergens() {
        try {
            _allergens.value = UIResult.Loading(true)
            val newAllergens: AllergensResponse
            if (settingsRepository.isSS2MenuRemoteConfigsEnable()) {
                newAllergens = allergensMenuApiSS2.getAllergensSS2()
            } else {
                val oldAllergens = allergensMenuApi.getAllergens()
                // Converts the legacy response into the SS2 type, so observers of allergens handle
                // a single shape whichever endpoint served it.
                newAllergens = oldAllergens.mapToAllergensResponseSS2(oldAllergens)
            }

            // Loading(false) is set directly before the final value; since StateFlow conflates, a
            // collector may observe only the Success or Error.
            _allergens.value = UIResult.Loading(false)
            _allergens.value = UIResult.Success(newAllergens)
        } catch (e: Exception) {
            rethrowIfCancellation(e)
            _allergens.value = UIResult.Loading(false)
            _allergens.value = UIResult.Error(getApiErrorMessage(e))
        }
    }

    /**
     * True when either the last loaded mode or the current one equals "Delivery", ignoring case;
     * for example, past "pickup" with current "DELIVERY" gives true, and past "pickup" with
     * current "curbside" gives false.
     */
    fun isDeliveryModeChanged(currentDeliveryMode: String?): Boolean = pastDeliveryMode.equals("Delivery", true) || currentDeliveryMode.equals("Delivery", true)

    private fun rethrowIfCancellation(e: Throwable) {
        // Catches both a direct cancellation and one wrapped as a cause; on the JVM, coroutine
        // cancellation exceptions extend this CancellationException.
        if (e is CancellationException || e.cause is CancellationException) throw e
    }

    fun clearData() {
        // Only the request state is reset; the loaded menu in productMenu is kept.
        _productMenuRequest.value = UIResult.Loading(false)
    }
}
