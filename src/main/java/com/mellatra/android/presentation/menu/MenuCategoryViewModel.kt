/*
 * Holds the menu screen's state: it loads a location's menu, checks whether a previously chosen
 * product is on that menu, adds products to the tray and builds a tray from a recent order's
 * location. Shared data stays in the repositories and is re-exposed here as flows. Screen-only
 * state, such as picker visibility, the last scrolled category, add-to-tray status and product
 * availability, is kept in private mutable flows or LiveData behind read-only views. Work runs in
 * viewModelScope, often on the injected dispatcher or ioDispatcher, and results are published by
 * assigning flow values rather than returned. setLocationAndFetchProductMenu feeds
 * locationWithMenu and, for non-corporate locations, the availability check that feeds
 * productAvailableChecks.
 */
package com.mellatra.android.presentation.menu

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.mellatra.android.data.analytic.Analytics
import com.mellatra.android.data.analytic.AnalyticsAdapter
import com.mellatra.android.data.analytic.AnalyticsCommerceHandler
import com.mellatra.android.data.analytic.ExperienceQMMonitor
import com.mellatra.android.data.analytic.FirebaseAnalyticsHandler
import com.mellatra.android.data.analytic.ImpressionSupport
import com.mellatra.android.data.analytic.TrayActionSource
import com.mellatra.android.data.analytic.model.MenuImpressionEvent
import com.mellatra.android.data.analytic.model.OneTapCustomizeEvent
import com.mellatra.android.data.authentication.AuthenticationHandler
import com.mellatra.android.data.deeplink.model.BranchDeepLink
import com.mellatra.android.data.drupal.DrupalRepository
import com.mellatra.android.data.location.HandoffMode
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.location.LocationRepository
import com.mellatra.android.data.location.PickupMethodSelectionHandler
import com.mellatra.android.data.location.TrayCreationSource
import com.mellatra.android.data.menu.LocationWithMenu
import com.mellatra.android.data.menu.MenuCategory
import com.mellatra.android.data.menu.Product
import com.mellatra.android.data.menu.ProductMenuRepository
import com.mellatra.android.data.order.OrderRepository
import com.mellatra.android.data.order.model.OloErrorResponse
import com.mellatra.android.data.order.model.OrderStatusTracker
import com.mellatra.android.data.order.model.ProductBody
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.data.order.model.TrayProduct
import com.mellatra.android.data.pdp.SingleViewItem
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.data.settings.GlobalSettingsRepository
import com.mellatra.android.data.user.UserHandler
import com.mellatra.android.presentation.checkout.common.UtensilsValidationHandler
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailProduct
import com.mellatra.android.presentation.home.utils.MenuLoadState
import com.mellatra.android.presentation.menu.dialog.SelectedProductState
import com.mellatra.android.util.InvalidProductException
import com.mellatra.android.util.optimisely.OptimizelyWrapper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.HttpException
import javax.inject.Inject
import kotlin.reflect.KFunction

/**
 * orderStatusTracker and drupalRepository are read once during construction to copy out a flow, so
 * they are not kept as fields.
 */
class MenuCategoryViewModel @Inject constructor(
    private val productMenuRepository: ProductMenuRepository,
    private val orderRepository: OrderRepository,
    orderStatusTracker: OrderStatusTracker,
    val globalSettingsRepository: GlobalSettingsRepository,
    private val locationRepository: LocationRepository,
    private val authenticationHandler: AuthenticationHandler,
    private val pickupMethodSelectionHandler: PickupMethodSelectionHandler,
    private val utensilsValidationHandler: UtensilsValidationHandler,
    private val lanvoTroModule: ExperienceQMMonitor,
    private val dispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher,
    private val analytics: Analytics,
    private val commerceHandler: AnalyticsCommerceHandler,
    private val firebaseAnalyticsHandler: FirebaseAnalyticsHandler,
    drupalRepository: DrupalRepository,
    private val userHandler: UserHandler
) : ViewModel() {

    /**
     * These properties alias repository flows directly, so any writer of the repositories updates
     * them; this view model never reassigns them.
     */
    val currentLocation = locationRepository.currentLocation
    val nearbyLocations = locationRepository.userNearbyLocation
    val latestOrderInProgress = orderStatusTracker.latestOrderInProgress
    val recentOrders = authenticationHandler.recentOrders
    val asapResult = pickupMethodSelectionHandler.asapResult
    val oloToken = authenticationHandler.oloToken
    /**
     * Must be assigned before loadPriceVisibility runs, or reading it throws
     * UninitializedPropertyAccessException inside the launched coroutine.
     */
    lateinit var optimizelyWrapper: OptimizelyWrapper

    // Olo id of the location that serves the generic menu
    private val corporateVendorId = 37774
    private val _isCategoryPickerMenuShowing = MutableStateFlow(false)
    val isCategoryPickerMenuShowing = _isCategoryPickerMenuShowing.asStateFlow()

    /**
     * With no replay and one extra buffer slot, tryEmit never suspends. A request reaches current
     * collectors and is lost if nobody is collecting. A further request is dropped while one is
     * still buffered.
     */
    private val _openCategoryPicker = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val openCategoryPicker = _openCategoryPicker.asSharedFlow()

    /**
     * Starts as an empty string and holds whatever category name lastScrolledCategoryState was
     * last given.
     */
    private var _lastScrolledCategory = MutableLiveData("")
    val lastScrolledCategory: LiveData<String> = _lastScrolledCategory

    private var _locationChange = MutableLiveData(false)
    val locationChange: LiveData<Boolean> = _locationChange

    val heroResponse = drupalRepository.heroResponse

    /**
     * Exposed through a getter typed as StateFlow so callers cannot write it; resetMenu is the
     * only setter here.
     */
    private val _resetMenuItems = MutableStateFlow(false)
    val resetMenuItems: StateFlow<Boolean>
        get() = _resetMenuItems

    /**
     * Read with .value by getProducts, so tray products are resolved against whatever menu the
     * repository holds at that moment.
     */
    private val menuCategory = productMenuRepository.productMenu
    val productMenuRequest = productMenuRepository.productMenuRequest

    /**
     * Starts as Loading(false), the idle state. addProductToTray moves it through Loading(true)
     * and then to Success(true) or Error, and resetItemAddedToTray sets Success(false).
     */
    private val _itemAddedToTray =
        MutableStateFlow<Result<Boolean>>(Result.Loading(false))
    val itemAddedToTray = _itemAddedToTray.asStateFlow()
    val globalSettings = globalSettingsRepository.globalSettings

    val allergens = productMenuRepository.allergens

    // this can be used i.e. by menu, to observe the selected location with menu
    private val _locationWithMenu =
        MutableStateFlow<Result<LocationWithMenu>>(Result.Loading(false))
    val locationWithMenu = _locationWithMenu.asStateFlow()

    // this check if the product is available and then proceeds with selected product
    private var _productAvailableChecks =
        MutableStateFlow<SelectedProductState?>(null)
    val productAvailableChecks: StateFlow<SelectedProductState?>
        get() = _productAvailableChecks

    // this can be used i.e. by menu, to observe the cart bottom drawer
    private var _isDrawerClosed =
        MutableStateFlow(true)
    val isDrawerClosed: StateFlow<Boolean> get() = _isDrawerClosed

    /**
     * Read by checkIfProductAvailableWithMenu, which may fill in its selectedProduct; while it is
     * null, that check publishes null.
     */
    var selectedProductState: SelectedProductState? = null

    /**
     * Stays true until loadPriceVisibility's coroutine overwrites it, so code that reads it
     * earlier treats prices as shown.
     */
    var showPrice = true

    /**
     * Holds the single impression collector; trackMenuImpressionAnalytics does not start another
     * while this one is active.
     */
    private var lastImpressionJob: Job? = null

    val currentTray: StateFlow<Tray>
        get() = orderRepository.tray

    fun clearTray() {
        return orderRepository.clearTray()
    }

    fun getTrayDeliveryAddress(): StateFlow<String?> {
        return orderRepository.trayDeliveryAddress
    }

    fun getQuantityInTray(productId: Long): Int {
        return orderRepository.getQuantityInTray(productId)
    }

    fun showCategoryPickerMenu(isShowing: Boolean) {
        _isCategoryPickerMenuShowing.value = isShowing
    }

    fun resetItemAddedToTray() {
        _itemAddedToTray.value = Result.Success(false)
    }

    fun isDrawerClosed(value: Boolean) {
        _isDrawerClosed.value = value
    }

    /**
     * Launched on viewModelScope's default dispatcher, so showPrice is assigned asynchronously and
     * a read right after this call still sees the previous value.
     */
    fun loadPriceVisibility(context: Context) {
        viewModelScope.launch {
            showPrice = optimizelyWrapper.shouldShowPrice(context, true)
            optimizelyWrapper.getAllEventsVariation(context)
        }
    }

    /**
     * Switches to the generic menu by replacing the current location with an empty Location and
     * fetching the corporate vendor's menu. When the current oloId already equals
     * corporateVendorId nothing happens, so repeated calls do not refetch.
     */
    fun getGenericMenu() {
        val currentOloId = currentLocation.value.oloId
        if (currentOloId == null || currentOloId != corporateVendorId) {
            locationRepository.updateCurrentLocation(Location())
            setLocationAndFetchProductMenu(corporateVendorId)
        }
    }

    /**
     * Fire-and-forget on the injected dispatcher; the event id is fixed and only the primary value
     * and payload vary.
     */
    fun sendCustomEventToQM(primaryValue: String, eventDataObj: JSONObject?) {
        viewModelScope.launch(dispatcher) {
            lanvoTroModule.sendEventInLanvoTro(AnalyticsAdapter.EVENT_ID, primaryValue, eventDataObj)
        }
    }

    /**
     * Fetches the menu of the given location, or of the corporate vendor when none is given,
     * and publishes the progress and the result to [locationWithMenu].
     */
    fun setLocationAndFetchProductMenu(locationId: Int?) {
        // A null id falls back to the corporate vendor, so a null call loads the generic menu and,
        // by the check below, skips the availability step.
        val id = locationId ?: corporateVendorId
        // Set synchronously before launching, so observers see loading at once instead of after
        // the coroutine is scheduled.
        _locationWithMenu.value = Result.Loading(true)
        viewModelScope.launch(ioDispatcher) {

            // Yields "delivery" only when differentiated pricing is enabled and the tray's
            // delivery mode formalName equals "Delivery" ignoring case; otherwise, including when
            // settings are missing, it is null. Example: enabled true with formalName "DELIVERY"
            // gives "delivery", while enabled true with a pickup mode gives null. The same value
            // goes to the fetch and into LocationWithMenu.
            val diffPricingFlagsData = globalSettings.value?.differentiatedPricingFlagsData
                ?.isDifferentiatedPricingEnabled
                ?.takeIf {
                    it && orderRepository.tray.value.deliveryMode.formalName
                        .equals("Delivery", true)
                }
                ?.let {
                    "delivery"
                }

            // collect runs until the repository flow completes, so each emitted loading, success
            // or error state overwrites locationWithMenu in turn; a later success replaces an
            // earlier error.
            productMenuRepository.setSelectedLocationAndFetchMenu(id, diffPricingFlagsData).collect {
                when (it) {
                    is UIResult.Success -> {
                        _locationWithMenu.value =
                            Result.Success(
                                LocationWithMenu(
                                    id,
                                    it.data,
                                    diffPricingFlagsData
                                )
                            )
                        // Runs on every successful emission, after locationWithMenu already holds
                        // the new menu.
                        utensilsValidationHandler.configureUtensils()
                        // The corporate menu is never searched for the selected product, so
                        // productAvailableChecks keeps its previous value in that case.
                        if (!isCorporateVendorId(id)) {
                            checkIfProductAvailableWithMenu(
                                menuCategories = it.data
                            )
                        }
                    }

                    is UIResult.Error -> {
                        // Writes a shared flag outside this view model, so the customize button
                        // stays hidden for every reader of MenuLoadState until something sets it
                        // back.
                        MenuLoadState.isShowCustomizeButton = false
                        _locationWithMenu.value = Result.Error(Exception(it.error))
                    }

                    is UIResult.Loading -> {
                        _locationWithMenu.value = Result.Loading(true)
                    }
                }
            }
        }
    }

    /**
     * Publishes from its own coroutine, so its result can arrive after later emissions of the menu
     * fetch.
     */
    private fun checkIfProductAvailableWithMenu(menuCategories: List<MenuCategory>) {
        viewModelScope.launch(ioDispatcher) {
            // No selected product, or a tray whose vendorId is 0, clears the result so no earlier
            // state stays published.
            if (selectedProductState == null || !hasPickupOrDeliveryLocationSet()) {
                // nothing to check, clear _productAvailableChecks
                _productAvailableChecks.value = null
            } else {
                // Categories with null products contribute nothing; a menu without products yields
                // an empty list and therefore no match.
                val allProducts = menuCategories.flatMap { it.products.orEmpty() }

                // products matching the selected chain product id
                val productResult =
                    allProducts.filter {
                        it.chainProductId ==
                            selectedProductState!!.chainProductId
                    }

                // When several products share the chain id, the first in menu order wins. When
                // none match, the state is still published with its earlier selectedProduct left
                // unchanged.
                if (productResult.isNotEmpty()) {
                    selectedProductState!!.selectedProduct = productResult.first()
                }
                // A StateFlow ignores an assignment equal to its current value, so republishing
                // the same object notifies collectors only when the previous value differed.
                _productAvailableChecks.value = selectedProductState
            }
        }
    }

    fun resetProductAvailableChecks() {
        _productAvailableChecks.value = null
    }

    /**
     * Mutates the current state object in place and does nothing when it is null. StateFlow does
     * not emit for in-place changes, so collectors see the new openPDP only on their next read.
     */
    fun setProductAvailableChecksOpenPDP(setOpenPDP: Boolean) {
        _productAvailableChecks.value?.openPDP = setOpenPDP
    }

    /**
     * @return true if the provided location id is same as the corporateVendorId
     */
    fun isCorporateVendorId(locationId: Int?): Boolean {
        return locationId != null && locationId == corporateVendorId
    }

    /**
     * Passes the menu the repository holds at call time along with the request; the capacity rule
     * itself is in orderRepository.
     */
    fun isCapacityExceeded(
        productId: Long,
        quantity: Int,
        updateQuantity: Boolean = false
    ): Boolean {
        return orderRepository.isCapacityExceeded(
            productMenuRepository.productMenu.value,
            productId,
            quantity,
            updateQuantity
        )
    }

    /**
     * Returns how many more items fit in the category holding productId. It takes the first
     * category that lists the product and subtracts the tray quantities of all that category's
     * products from its capacity. It returns 0 when no category lists the product or the category
     * has no capacity.
     */
    fun totalSelectedCategoryQuantity(productId: Long): Int {
        val selectedCategory = productMenuRepository.productMenu.value.firstOrNull { category ->
            category.products.orEmpty().any {  product -> product.id == productId }
        }
        if (selectedCategory != null) {
            // Example: capacity 4, with the tray holding 1 of product A and 2 of product B from
            // this category, gives 4 − 3 = 1.
            val defaultQuantity = selectedCategory.capacity ?: return 0
            val capacityProducts = selectedCategory.products.orEmpty().mapNotNull { it.id }
            val trayProducts = currentTray.value.products.filter { trayProduct ->
                trayProduct.productId in capacityProducts
            }
            val quantityInTray = trayProducts.sumOf { it.quantity }
            // Not clamped, so a tray over capacity gives a negative result; capacity 2 with 3 in
            // the tray returns −1.
            return (defaultQuantity - quantityInTray)
        }
        return 0
    }

    /**
     * The handler turns any failure of the launched coroutine into Result.Error. Loading(false) is
     * set first, so observers leave the loading state even if reading the error body fails.
     */
    fun addProductToTray(productBody: ProductBody) {
        val handler = CoroutineExceptionHandler { _, throwable ->
            _itemAddedToTray.value = Result.Loading(false)
            try {
                // For HTTP errors the error body is parsed. A num of 211 or 212 becomes an
                // InvalidProductException carrying the response message; any other num keeps the
                // original HttpException.
                if (throwable is HttpException) {
                    val body = throwable.response()?.errorBody()?.string()
                    val errorResponse = Gson().fromJson(body, OloErrorResponse::class.java)
                    // Olo error codes for an invalid product
                    if (errorResponse.num == 211 || errorResponse.num == 212) {
                        _itemAddedToTray.value = Result.Error(
                            InvalidProductException(
                                errorResponse.message
                            )
                        )
                    } else {
                        _itemAddedToTray.value = Result.Error(throwable as Exception)
                    }
                } else {
                    // Other throwables are wrapped, so the published error is an Exception even
                    // when the throwable is an Error.
                    _itemAddedToTray.value = Result.Error(Exception(throwable))
                }
            } catch (e: Exception) {
                // If reading or parsing the error body throws, that exception is published instead
                // of the original failure.
                _itemAddedToTray.value = Result.Error(e)
            }
        }
        // Set before launching so each add moves the value off an earlier Success(true), and
        // collectors see this add's Success(true) as a new value.
        _itemAddedToTray.value = Result.Loading(true)
        // With the handler in the context, a failure in addProductInTray skips the success updates
        // and the analytics call below.
        viewModelScope.launch(dispatcher + handler) {
            // The tray id is read when the coroutine runs, not at the moment addProductToTray is
            // called.
            val tray = orderRepository.tray.value
            orderRepository.addProductInTray(
                productBody,
                tray.id,
                TrayActionSource.QUICK_ADD
            )
            // Loading(false) is set first and Success(true) last, so Success(true) stays the
            // latest value until the next add or resetItemAddedToTray.
            _itemAddedToTray.value = Result.Loading(false)
            _itemAddedToTray.value = Result.Success(true)
            // Reached only after a successful add, and it launches its own coroutine, so analytics
            // do not hold up this one.
            logAddToCartEvent()
        }
    }

    private fun logAddToCartEvent() {
        viewModelScope.launch { commerceHandler.logAddToCartEvent() }
    }

    fun requestOpenCategoryPicker() {
        // Returns false and drops the request when the buffer slot is already taken.
        _openCategoryPicker.tryEmit(Unit)
    }

    fun resetMenu(reset: Boolean) {
        _resetMenuItems.value = reset
    }

    /**
     * A vendorId of 0 counts as no pickup or delivery location chosen.
     */
    fun hasPickupOrDeliveryLocationSet(): Boolean = currentTray.value.vendorId != 0

    fun getAllergens() {
        viewModelScope.launch {
            productMenuRepository.getAllergens()
        }
    }

    fun getUserAllergens(): List<SingleViewItem> {
        return userHandler.getAllergens()
    }

    fun getProducts(trayProducts: List<TrayProduct>): List<TrayDetailProduct> {
        // Resolves tray products against the menu held at call time through
        // TrayProduct.getProducts.
        return TrayProduct.getProducts(trayProducts, menuCategory.value)
    }

    /**
     * This method fetches the locations list nearby the user's geographical co-ordinates.
     */
    fun getUserNearbyLocations(
        lat: Double,
        lng: Double
    ) {
        viewModelScope.launch {
            locationRepository.getUserNearbyLocations(
                lat,
                lng
            )
        }
    }

    /**
     * Picks a handoff mode at the given location and asks pickupMethodSelectionHandler to build a
     * tray. Each path that does not reach getLatestLocationResult reports
     * returnAsapTrayCreationFailure with source STARTUP, including a failure to fetch the
     * location.
     */
    fun createTrayForMostRecentOrder(
        locationId: String,
        handoffMode: TrayHandoffMode,
        orderId: String,
        isAuthenticated: Boolean
    ) {
        viewModelScope.launch(ioDispatcher) {
            // Retrieve location for ASAP order
            try {
                val nearestLocation = locationRepository.getSingleLocation(locationId)

                try {
                    // mutableMapOf keeps insertion order, so keys come in the order curbside,
                    // pickup, dinein, drivethru; only modes whose isAvailable is true are added.
                    val validHandoffModes =
                        mutableMapOf<String, HandoffMode>().apply {
                            nearestLocation.handoffModes?.curbside?.run { if (isAvailable) put("curbside", this) }
                            nearestLocation.handoffModes?.pickup?.run { if (isAvailable) put("pickup", this) }
                            nearestLocation.handoffModes?.walkUp?.run { if (isAvailable) put("dinein", this) }
                            nearestLocation.handoffModes?.driveUp?.run { if (isAvailable) put("drivethru", this) }
                        }
                    // First choice is the requested mode, used only when the location is open and
                    // a key equals handoffMode.handoffString.
                    if (nearestLocation.isOpen() && validHandoffModes.isNotEmpty()) {
                        if (validHandoffModes[handoffMode.handoffString]?.isAvailable == true) {
                            locationRepository.updateCurrentLocation(nearestLocation)
                            val oloToken = authenticationHandler.getOloTokenAsString()
                            // With an empty token the location is still updated and a failure is
                            // reported before returning. A guest passes an empty token even when
                            // one exists.
                            if (oloToken.isNotEmpty()) {
                                pickupMethodSelectionHandler.getLatestLocationResult(
                                    oloToken = if (isAuthenticated)oloToken else "",
                                    location = nearestLocation,
                                    handoffMode = handoffMode,
                                    source = TrayCreationSource.STARTUP
                                )
                            } else {
                                pickupMethodSelectionHandler.returnAsapTrayCreationFailure(
                                    source = TrayCreationSource.STARTUP
                                )
                            }
                            // Returns whether or not the token was empty, so the fallback below
                            // runs only when the requested mode was not usable.
                            return@launch
                        }
                    }
                    // The fallback takes the first available mode in the order above. Example:
                    // pickup is requested but only curbside and drivethru are available, so
                    // curbside is used.
                    if (validHandoffModes.isNotEmpty()) {
                        val oloToken = authenticationHandler.getOloTokenAsString()
                        val availableHandoffMode = validHandoffModes.entries.first().key
                        // A closed location or an empty token reports failure here, and unlike the
                        // first branch the current location is left unchanged.
                        if (nearestLocation.isOpen() && oloToken.isNotEmpty()) {
                            locationRepository.updateCurrentLocation(nearestLocation)
                            pickupMethodSelectionHandler.getLatestLocationResult(
                                oloToken = if (isAuthenticated)oloToken else "",
                                location = nearestLocation,
                                handoffMode =
                                    TrayHandoffMode.fromHandoffString(
                                        availableHandoffMode
                                    ),
                                source = TrayCreationSource.STARTUP
                            )
                        } else {
                            pickupMethodSelectionHandler.returnAsapTrayCreationFailure(
                                source = TrayCreationSource.STARTUP
                            )
                        }
                    } else {
                        pickupMethodSelectionHandler.returnAsapTrayCreationFailure(
                            source = TrayCreationSource.STARTUP
                        )
                    }
                } catch (e: Exception) {
                    pickupMethodSelectionHandler.returnAsapTrayCreationFailure(
                        source = TrayCreationSource.STARTUP
                    )
                }
            } catch (e: Exception) {
                pickupMethodSelectionHandler.returnAsapTrayCreationFailure(
                    source = TrayCreationSource.STARTUP
                )
            }
        }
    }

    fun oneTapCustomizeAnalytics(oneTapEvent: OneTapCustomizeEvent) {
        viewModelScope.launch {
            analytics.oneTapCustomize(oneTapEvent)
        }
    }

    fun selectedItemImpressionAnalytics(product: Product, source: String, itemPosition: Int) {
        viewModelScope.launch {
            commerceHandler.selectedItemImpression(
                product = product,
                clickSource = source,
                itemPosition = itemPosition
            )
        }
    }

    /**
     * Starts one long-lived collector of last-impression categories. A second call while it is
     * active returns at once, so events are not doubled.
     */
    fun trackMenuImpressionAnalytics() {
        lastImpressionJob?.run { if (isActive) return }
        lastImpressionJob =
            viewModelScope.launch(ioDispatcher) {
                // collectLatest cancels handling of a category when a newer one arrives, so under
                // fast emissions only the latest category is reported.
                ImpressionSupport.getLastImpression().collectLatest { category ->
                    val locationId = currentLocation.value.locationId?.toLongOrNull() ?: -1L
                    // A missing or non-numeric locationId becomes −1. A category is reported only
                    // once the repository's menu has loaded successfully, and only if
                    // ImpressionSupport has not yet recorded it for this location.
                    if (productMenuRepository.locationWithMenu.value is Result.Success && ImpressionSupport.shouldTrackMenuCategory(locationId, category)) {
                        val menuImpressionEvent = MenuImpressionEvent(orderRepository.tray.value, category, currentLocation.value)
                        analytics.productListImpression(menuImpressionEvent)
                        firebaseAnalyticsHandler.logMenuProductList(menuImpressionEvent)
                        // reduce trackMenuImpressionAnalytics duplication
                        ImpressionSupport.trackMenuCategory(locationId, category)
                    }
                }
            }
        lastImpressionJob?.start()
    }

    /**
     * Clears the recorded categories as well as stopping the collector, so after the next
     * trackMenuImpressionAnalytics call each category is reported again.
     */
    fun cancelImpressionAnalyticsJob() {
        ImpressionSupport.clear()
        lastImpressionJob?.cancel()
    }

    /**
     * Builds the same pricing flag as setLocationAndFetchProductMenu from the current tray and
     * lets the repository decide whether the mode changed.
     */
    fun isDeliveryModeChanged(): Boolean {
        var diffPricingFeatureFlag =
            globalSettings.value?.differentiatedPricingFlagsData
                ?.isDifferentiatedPricingEnabled
                ?.takeIf {
                    it && currentTray.value.deliveryMode.formalName
                        .equals("Delivery", true)
                }
                ?.let {
                    "delivery"
                }
        return productMenuRepository.isDeliveryModeChanged(diffPricingFeatureFlag)
    }

    /**
     * Compares the mode value itself, whereas the pricing flag compares formalName text.
     */
    fun checkTrayInDeliveryMode(): Boolean =
        currentTray.value.deliveryMode == TrayHandoffMode.Delivery

    fun getOptimizelyConfiguration(): Boolean =
        globalSettingsRepository.fetchOptimizelyRemoteConfigs().enabled

    fun lastScrolledCategoryState(category: String) {
        _lastScrolledCategory.value = category
    }

    fun onLocationChange(isChange: Boolean) {
        _locationChange.value =
            isChange
    }

    /**
     * Resets the location, menu and tray data.
     * @see [setLocationAndFetchProductMenu]
     */
    fun clearData() {
        locationRepository.clearData()
        // Loading(false) marks the menu as idle rather than fetching, the same as its initial
        // value.
        _locationWithMenu.value = Result.Loading(false)
        _productAvailableChecks.value = null
        // Requests the category picker after the reset; the request is lost if no collector is
        // active.
        _openCategoryPicker.tryEmit(Unit)
        productMenuRepository.clearData()
        clearTray()
    }

    /**
     * Same as sendCustomEventToQM but runs on viewModelScope's default dispatcher instead of the
     * injected one.
     */
    fun sendcustomEventToQMMonitor(eventType: String, dataObj: JSONObject?) {
        viewModelScope.launch {
            lanvoTroModule.sendEventInLanvoTro(AnalyticsAdapter.EVENT_ID, eventType, dataObj)
        }
    }

    private var deepLinkField: BranchDeepLink? = null

    var deepLinkNotifier: ((BranchDeepLink) -> Unit)? = null

    /**
     * Reading this property has a side effect: each get calls deepLinkNotifier with the stored
     * link when its isLinkClicked is true, so repeated reads notify repeatedly. Setting it only
     * stores the link.
     */
    var deepLink: BranchDeepLink?
        get() {
            deepLinkField?.run {
                if (isLinkClicked) deepLinkNotifier?.invoke(this)
            }
            return deepLinkField
        }
        set(value) {
            deepLinkField = value
        }

    /**
     * Not read within this view model; it must be assigned before anything reads it, or the read
     * throws UninitializedPropertyAccessException.
     */
    lateinit var handleForCarouselCardImpressionCallback: KFunction<Unit>
}
