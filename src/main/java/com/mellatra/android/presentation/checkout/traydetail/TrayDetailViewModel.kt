/*
 * Backs the checkout bag (tray) screen. It reads the tray, location, menu and settings from
 * repositories as state flows, and it turns user actions into repository calls and analytics
 * events. Quantity changes and removals go through OrderRepository inside viewModelScope
 * coroutines and report progress in updateProductResult and deleteProductResult, which the
 * combined flows near the end turn into loading flags. getProducts rebuilds the displayed product
 * list and the bag-empty flag from a list of tray products, so it must run before
 * currentProductsInTray or getUnavailableTotal is read. Recommendations, tray validation, delivery
 * estimates and the utensils choice are passed to ProductMenuRepository and the injected handlers,
 * whose flows are exposed again unchanged.
 */
package com.mellatra.android.presentation.checkout.traydetail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.mellatra.android.data.analytic.Analytics
import com.mellatra.android.data.analytic.AnalyticsCommerceHandler
import com.mellatra.android.data.analytic.TrayActionSource
import com.mellatra.android.data.analytic.model.CheckoutEvent
import com.mellatra.android.data.authentication.AccountPreferencesRepository
import com.mellatra.android.data.authentication.AuthenticationHandler
import com.mellatra.android.data.authentication.model.RecentOrderProducts
import com.mellatra.android.data.location.DeliveryEstimatesHandler
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.location.LocationRepository
import com.mellatra.android.data.menu.CrossSellRequestProduct
import com.mellatra.android.data.menu.CrossSellResponseProductWrapper
import com.mellatra.android.data.menu.Images
import com.mellatra.android.data.menu.MenuCategory
import com.mellatra.android.data.menu.OrderDetailsResult
import com.mellatra.android.data.menu.Product
import com.mellatra.android.data.menu.ProductMenuRepository
import com.mellatra.android.data.menu.menu_cross_sell_ss2.CrossSellResponseProductWrapper as SS2CrossSellResponseProductWrapper
import com.mellatra.android.data.order.OrderRepository
import com.mellatra.android.data.order.TrayValidationHandler
import com.mellatra.android.data.order.model.DeliveryPaymentBody
import com.mellatra.android.data.order.model.Discounts
import com.mellatra.android.data.order.model.OrderStatusTracker
import com.mellatra.android.data.order.model.ProductBody
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.data.order.model.TrayProduct
import com.mellatra.android.data.order.model.TrayWithOriginatingOrder
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.data.settings.GlobalSettingsRepository
import com.mellatra.android.presentation.checkout.common.UtensilsValidationHandler
import com.mellatra.android.presentation.checkout.dto.DeliverFeeWaiver
import com.mellatra.android.util.asMonetary

import dagger.hilt.android.lifecycle.HiltViewModel

import java.math.BigDecimal
import java.time.ZonedDateTime

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

/**
 * Injected by Hilt. The injected dispatcher runs product updates and removals, analytics for those
 * two actions runs on Dispatchers.IO, and every other coroutine here uses viewModelScope's default
 * context.
 */
@HiltViewModel
class TrayDetailViewModel @Inject constructor(
    private val accountPreferencesRepository: AccountPreferencesRepository,
    private val productMenuRepository: ProductMenuRepository,
    private val locationRepository: LocationRepository,
    private val orderRepository: OrderRepository,
    globalSettingsRepository: GlobalSettingsRepository,
    private val orderStatusTracker: OrderStatusTracker,
    private val commerceHandler: AnalyticsCommerceHandler,
    private val analytics: Analytics,
    private val trayValidationHandler: TrayValidationHandler,
    private val deliveryEstimatesHandler: DeliveryEstimatesHandler,
    private val utensilsValidationHandler: UtensilsValidationHandler,
    private val authenticationHandler: AuthenticationHandler,
    private val dispatcher: CoroutineDispatcher,
) : ViewModel() {

    /**
     * Loading(false) means idle and Loading(true) means a request is in flight.
     * updatePickUpTrayList reads only that flag. These two fields must stay declared above it,
     * because property initializers run top to bottom.
     */
    val updateProductResult = MutableStateFlow<UIResult<Boolean>>(UIResult.Loading(false))
    val deleteProductResult = MutableStateFlow<UIResult<Boolean>>(UIResult.Loading(false))

    /**
     * Repository flow pairing the tray with the order it came from; inside this class only its
     * current value is read, by the two getters further down.
     */
    val trayWithOriginatingOrder: StateFlow<TrayWithOriginatingOrder> =
        orderRepository.trayWithOriginatingOrder

    /**
     * Holds what getProducts last built; it starts empty, so observers see nothing until
     * getProducts, getCurrentTrayProducts or getTrayProductsFromOriginatingOrder has run.
     */
    private val _currentProductsInTray = MutableStateFlow<List<TrayDetailProduct>>(mutableListOf())
    val currentProductsInTray = _currentProductsInTray.asStateFlow()

    /**
     * A SharedFlow with no replay and no buffer: emit waits for active collectors, and a value
     * emitted while nobody collects is lost. The screen must therefore be collecting before
     * getCrossSells or clearCrossSells is called.
     */
    val crossSellsResult =
        MutableSharedFlow<UIResult<List<List<CrossSellResponseProductWrapper>>>>()

    /**
     * Stays null until getCrossSellsSS2 finishes its first attempt; being a StateFlow, it hands
     * its last result to a new collector at once.
     */
    private val _crossSellsResultSS2: MutableStateFlow<UIResult<SS2CrossSellResponseProductWrapper>?> =
        MutableStateFlow(null)
    val crossSellsResultSS2 = _crossSellsResultSS2.asStateFlow()

    val orderInProgress = orderStatusTracker.latestOrderInProgress

    /**
     * Returns the repository's flow itself, so every call sees the same live tray.
     */
    fun currentTray(): StateFlow<Tray> = orderRepository.tray

    val trayDeliveryAddress = orderRepository.trayDeliveryAddress

    val currentDeliveryBody: StateFlow<DeliveryPaymentBody> = orderRepository.currentDeliveryBody

    val currentLocation: StateFlow<Location> = locationRepository.currentLocation

    val deliveryEstimateResults = deliveryEstimatesHandler.deliveryEstimateResult

    val noNearDeliveryResult = deliveryEstimatesHandler.noNearDeliveryResult

    val validateTray = trayValidationHandler.validateTray

    val trayValidationErrorDialog = trayValidationHandler.trayValidationDialog

    val removeItemResult = trayValidationHandler.removeItemResult

    fun clearRemoveItemResult() {
        trayValidationHandler.clearRemoveItemResult()
    }

    fun updateProduct(product: TrayDetailProduct, quantity: Int) {
        // Set before the coroutine starts, so the loading flag is raised at once even if the
        // dispatcher delays the work.
        updateProductResult.value = UIResult.Loading(true)
        viewModelScope.launch(dispatcher) {
            try {
                val previousTrayProduct = product.trayProduct
                // Option ids of the current choices joined with commas, for example options "12"
                // and "40" give "12,40". The request body is rebuilt from them, so the edit keeps
                // the same choices and changes only the quantity.
                val choices =
                    previousTrayProduct.choices.joinToString(",") { choices -> choices.optionId }

                // A null product id makes the !! throw NullPointerException, which lands in the
                // catch below like any other failure.
                orderRepository.updateProductInTray(
                    ProductBody(
                        product.product.id!!,
                        quantity,
                        choices
                    ),
                    product.trayProduct.id, orderRepository.tray.value.id
                )
                // On a StateFlow a collector may see only the later Success, since values set in
                // quick succession are conflated.
                updateProductResult.value = UIResult.Loading(false)
                updateProductResult.value = UIResult.Success(true)
                // Runs after the repository call, so the edited line can be looked up again in the
                // refreshed tray and compared with the copy taken before.
                logEditItem(previousTrayProduct)
            } catch (ex: java.lang.Exception) {
                updateProductResult.value = UIResult.Loading(false)
                updateProductResult.value =
                    UIResult.Error(UPDATE_PRODUCT_ERROR_MESSAGE)
            }
        }
    }

    private fun logEditItem(originalTrayProduct: TrayProduct) {
        // Runs on Dispatchers.IO regardless of the injected dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // first throws NoSuchElementException when no product in the tray has the original
                // id; the catch then writes the update error over the earlier Success.
                val updatedTrayProduct = orderRepository.tray.value.products.first { it.id == originalTrayProduct.id }
                commerceHandler.productModification(originalTrayProduct, updatedTrayProduct, TrayActionSource.BAG)
            } catch (ex: NoSuchElementException) {
                updateProductResult.value = UIResult.Loading(false)
                updateProductResult.value =
                    UIResult.Error(UPDATE_PRODUCT_ERROR_MESSAGE)
            }
        }
    }

    fun removeProduct(product: TrayDetailProduct) {
        deleteProductResult.value = UIResult.Loading(true)
        viewModelScope.launch(dispatcher) {
            try {
                val trayProduct = product.trayProduct
                // Read before the delete call, so logRemoveFromCart gets the tray reference the
                // flow held before the removal.
                val tray = orderRepository.tray.value
                val choices = trayProduct.choices
                    .joinToString(",") { choices -> choices.optionId }

                // The argument order here is tray id, then tray-product id, the reverse of
                // updateProductInTray above; the body carries quantity 0.
                orderRepository.deleteProductInTray(
                    ProductBody(
                        product.product.id!!,
                        0,
                        choices,
                    ),
                    orderRepository.tray.value.id,
                    trayProduct.id
                )
                deleteProductResult.value = UIResult.Loading(false)
                deleteProductResult.value = UIResult.Success(true)
                // True only for a non-null, non-empty current user id.
                val loggedInIdentified = authenticationHandler.getCurrentUserId().isNullOrEmpty().not()

                // Launches its own coroutine on Dispatchers.IO, so the removal result is already
                // set when the event is sent.
                logRemoveFromCart(tray, trayProduct, loggedInIdentified)
            } catch (ex: java.lang.Exception) {
                deleteProductResult.value = UIResult.Loading(false)
                deleteProductResult.value =
                    UIResult.Error(DELETE_PRODUCT_ERROR_MESSAGE)
            }
        }
    }

    private fun logRemoveFromCart(previousTray: Tray, trayProduct: TrayProduct, loggedInIdentified: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            commerceHandler.logRemoveFromCartEvent(previousTray, trayProduct, TrayActionSource.BAG, loggedInIdentified)
        }
    }

    /**
     * Forwards a tapped product to the commerce handler; isUpsellProduct and trayProduct default
     * to false and null when the caller leaves them out.
     */
    fun selectedProductImpression(
        product: Product,
        currentScreenType: String?,
        isUpsellProduct: Boolean = false,
        trayProduct: TrayProduct? = null,
        itemPosition: Int,
    ) {
        viewModelScope.launch {
            commerceHandler.selectedItemImpression(
                product,
                currentScreenType,
                isUpsellProduct,
                trayProduct,
                itemPosition
            )
        }
    }

    fun viewCartImpression() {
        viewModelScope.launch {
            commerceHandler.viewCartImpression()
        }
    }

    fun beginCheckoutImpression() {
        viewModelScope.launch {
            commerceHandler.beginCheckoutImpression()
        }
    }

    /**
     * Builds one checkout event from the tray, menu and location values held when the coroutine
     * runs, plus whether a user id is present.
     */
    fun checkoutAnalytics() {
        viewModelScope.launch {
            analytics.checkout(
                CheckoutEvent(
                    tray = orderRepository.tray.value,
                    menu = productMenuRepository.productMenu.value,
                    location = locationRepository.currentLocation.value,
                    isLoggedInUser = authenticationHandler.getCurrentUserId().isNullOrEmpty().not()
                )
            )
        }
    }

    /**
     * Refreshes the product list from trayProducts and then returns it. The entries from
     * populateUnavailableTrayDetailProducts are appended only when an originating order exists and
     * unavailableProducts is not empty.
     */
    private fun getProductsFromTrayAndOrder(
        trayProducts: List<TrayProduct>,
        originatingOrder: OrderDetailsResult?
    ): List<TrayDetailProduct> {

        val unavailableProducts = emptyList<RecentOrderProducts>()

        // Must come first, because the returned list is read from currentProductsInTray, which
        // this call replaces.
        getProducts(trayProducts)

        return if (originatingOrder == null || unavailableProducts.isEmpty()) {
            currentProductsInTray.value
        } else {
            (listOf<TrayDetailProduct>() +
                    currentProductsInTray.value +
                    populateUnavailableTrayDetailProducts(unavailableProducts))
        }
    }

    fun getTrayProductsFromOriginatingOrder(): List<TrayDetailProduct> =
        trayWithOriginatingOrder.value
            .let { tww ->
                getProductsFromTrayAndOrder(
                    tww.tray.products,
                    tww.order
                )
            }

    /**
     * Adds sales tax to the subtotal before formatting, for example 10.0 and 0.8 give
     * asMonetary(10.8); getSubTotal below formats the subtotal alone.
     */
    fun getTraySubtotalFromOriginatingOrder(): String =
        trayWithOriginatingOrder.value.tray.let { tray ->
            asMonetary(tray.subtotal + tray.salesTax)
        }

    /**
     * Sets the two pieces of state the derived flows watch: bagEmptyStateFlow drives
     * isLoadingState, and currentProductsInTray drives executeUpdateTrayDetail and crossSell.
     */
    fun getProducts(trayProducts: List<TrayProduct>) {
        // Utensil products don't count toward the bag having content
        val products =
            trayProducts.filter { !it.isUtensilProduct }
        // For example, a tray holding only a utensils line gives true here, while the list set
        // next is built from the whole input, that line included.
        bagEmptyStateFlow.value = products.isEmpty()
        _currentProductsInTray.value =
            TrayProduct.getProducts(trayProducts, productMenuRepository.productMenu.value, emptyList())
    }

    /**
     * Sums totalCost over lines whose product is flagged unavailable, for example lines of 8.5
     * (unavailable) and 4.0 (available) give 8.5. It reads the list from the last getProducts call
     * and returns 0.0 when no line is unavailable.
     */
    fun getUnavailableTotal(): Double {
        var total = 0.0
        for (product in _currentProductsInTray.value) {
            if (product.product.unavailable) {
                total += product.trayProduct.totalCost
            }
        }
        return total
    }

    fun getSubTotal(): String {
        return asMonetary(currentTray().value.subtotal)
    }

    /**
     * Hands the tray's customer handoff charge to the location repository, which works out the
     * waiver.
     */
    internal fun getDeliverFeeWaiver(): DeliverFeeWaiver {
        return locationRepository.getDeliverFeeWaiver(currentTray().value.customerHandoffCharge)
    }

    /**
     * Same as getProducts, but with the live tray's own products.
     */
    fun getCurrentTrayProducts() {
        getProducts(currentTray().value.products)
    }

    /**
     * Emits Loading(true); after the request it emits Loading(false), followed by Success or
     * Error, all through the no-replay crossSellsResult.
     */
    fun getCrossSells() {
        viewModelScope.launch {
            crossSellsResult.emit(UIResult.Loading(true))
            try {
                // This overload sends product ids only, with no category names.
                val trayProducts = orderRepository.tray.value.products.toCrossSellRequestProducts()
                val differentiatedPricingFlags = globalSettings.value?.differentiatedPricingFlagsData
                // With differentiated pricing enabled and a delivery mode whose formalName is
                // "DELIVERY", the argument is "delivery". With pricing disabled, null global
                // settings, or a formalName such as "Pickup", it is null.
                val deliveryArgumentValue = if (differentiatedPricingFlags?.isDifferentiatedPricingEnabled == true && orderRepository.tray.value.deliveryMode.formalName.equals("Delivery", ignoreCase = true)) {
                    "delivery"
                }
                else {
                    null
                }
                productMenuRepository.getCrossSellsForProducts(
                    products = trayProducts,
                    deliveryMode = deliveryArgumentValue
                )
                crossSellsResult.emit(UIResult.Loading(false))
                // Emits whatever crossSells holds once getCrossSellsForProducts has returned.
                crossSellsResult.emit(UIResult.Success(productMenuRepository.crossSells.value))
            } catch (ex: Exception) {
                crossSellsResult.emit(UIResult.Loading(false))
                crossSellsResult.emit(
                    UIResult.Error("Unable to get recommended products")
                )
            }
        }
    }

    /**
     * Also passes category names and the current location's oloId; results go to a StateFlow, so
     * the last one is kept for later collectors.
     */
    fun getCrossSellsSS2() {
        viewModelScope.launch {
            try {
                val trayProducts = orderRepository.tray.value.products.toCrossSellRequestProducts(
                    productMenuRepository.productMenu.value
                )
                val differentiatedPricingFlags = globalSettings.value?.differentiatedPricingFlagsData
                val deliveryArgumentValue = if (differentiatedPricingFlags?.isDifferentiatedPricingEnabled == true && orderRepository.tray.value.deliveryMode.formalName.equals("Delivery", ignoreCase = true)) {
                    "delivery"
                }
                else {
                    null
                }
                val oloId = currentLocation.value.oloId
                // Uses the same delivery-mode rule as getCrossSells above.
                productMenuRepository.getCrossSellsForProducts(trayProducts, deliveryMode = deliveryArgumentValue, locationId = oloId)
                _crossSellsResultSS2.emit(UIResult.Loading(false))
                _crossSellsResultSS2.emit(UIResult.Success(productMenuRepository.crossSellsSS2.value))
            } catch (ex: Exception) {
                _crossSellsResultSS2.emit(UIResult.Loading(false))
                _crossSellsResultSS2.emit(UIResult.Error("Unable to get recommended products"))
            }
        }
    }

    /**
     * Turns recent-order lines into rows flagged unavailable. Each row pairs a TrayProduct, built
     * from the line's name, quantity and total, with a Product marked unavailable whose image
     * sizes all hold the same fixed string. The unit cost is an exact BigDecimal quotient, for
     * example total 12.0 over quantity 3 gives 4.0. divide with no rounding mode throws
     * ArithmeticException for quantity 0, or for a quotient with no finite decimal form such as
     * 10.0 over 3.
     */
    private fun populateUnavailableTrayDetailProducts(
        unavailableProducts: List<RecentOrderProducts>
    ) =
        unavailableProducts.map { unavailableRecentOrderProducts ->
            val baseCost = BigDecimal(unavailableRecentOrderProducts.totalCost.toString())
                .divide(BigDecimal.valueOf(unavailableRecentOrderProducts.quantity.toLong()))
                .toDouble()
            val mockTrayProduct = TrayProduct(
                baseCost = baseCost,
                name = unavailableRecentOrderProducts.name,
                quantity = unavailableRecentOrderProducts.quantity,
                totalCost = unavailableRecentOrderProducts.totalCost,
            )

            val mockImages = Images(
                imageSm = "error drawable",
                imageMd = "error drawable",
                imageLg = "error drawable",
                imageXlg = "error drawable",
            )

            val mockAsset = Product(
                images = mockImages,
                name = mockTrayProduct.name,
                basePrice = mockTrayProduct.baseCost,
                unavailable = true,
            )

            // Pairs the flagged product with its line as a TrayDetailProduct, the same type
            // getProducts builds for real tray lines.
            TrayDetailProduct(mockAsset, mockTrayProduct)
        }

    /**
     * Emits an empty Success rather than a loading state, so a collector clears its list; the
     * value is lost if nobody is collecting.
     */
    fun clearCrossSells() {
        viewModelScope.launch {
            crossSellsResult.emit(UIResult.Success(listOf()))
        }
    }

    /**
     * This method and the next three delegate to trayValidationHandler, whose results come back
     * through validateTray, trayValidationErrorDialog and removeItemResult exposed above.
     */
    fun validateTray() {
        trayValidationHandler.validateTray()
    }

    fun releaseTimeSlotAndRefreshTray(id: String, isPickUp: Boolean) {
        trayValidationHandler.releaseTimeSlotAndRefreshTray(id, isPickUp)
    }

    fun resetTrayValidation() {
        trayValidationHandler.resetTrayValidation()
    }

    fun resetTrayValidationErrors() {
        trayValidationHandler.resetTrayValidationErrors()
    }

    /**
     * Does nothing when no place id is stored. Otherwise it sends the place id with the
     * apartment/floor/suite and address of the current delivery body, and results arrive on the
     * handler's flows exposed above.
     */
    fun getDeliveryEstimates(userLoggedIn: Boolean = false) {
        locationRepository.lastPlaceId?.let { placeId ->
            deliveryEstimatesHandler.getDeliveryEstimate(placeId, orderRepository.currentDeliveryBody.value.aptFloorSuite, orderRepository.currentDeliveryBody.value.address, userLoggedIn)
        }
    }

    fun resetDeliveryEstimateResult() {
        deliveryEstimatesHandler.resetDeliveryEstimateResult()
    }

    private fun List<TrayProduct>.toCrossSellRequestProducts(): List<CrossSellRequestProduct> {
        return map {
            CrossSellRequestProduct(it.productId)
        }
    }

    /**
     * Adds the name of the first menu category whose products contain the same id. A product found
     * in a category named "Sides" sends that name, and a product in no category sends null.
     */
    private fun List<TrayProduct>.toCrossSellRequestProducts(
        menuCategories: List<MenuCategory>
    ): List<CrossSellRequestProduct> {
        return if (isEmpty()) {
            emptyList()
        } else {
            map { trayProduct ->
                CrossSellRequestProduct(
                    trayProduct.productId,
                    menuCategories.firstOrNull { category -> category.products?.any { it.id == trayProduct.productId } == true }?.name
                )
            }
        }
    }

    /**
     * The delivery mode is sent as text through toString, so its format comes from
     * TrayHandoffMode.
     */
    fun upsellListImpression(upsellList: List<CrossSellResponseProductWrapper>) {
        val deliveryType = currentTray().value.deliveryMode
        viewModelScope.launch {
            commerceHandler.upsellImpressionFirebase(
                upsellList = upsellList,
                deliveryMode = currentTray().value.deliveryMode.toString()
            )
        }
    }

    /**
     * Declared below getCrossSells and getCrossSellsSS2, but read only when they run after
     * construction, so its position does not affect them.
     */
    val globalSettings = globalSettingsRepository.globalSettings

    /**
     * Changed only through updateHasPreviouslyReachedTier3, and starts false for each new
     * ViewModel.
     */
    val hasPreviouslyReachedTier3 = MutableStateFlow(false)

    fun updateHasPreviouslyReachedTier3(hasReachedTier3: Boolean) {
        this.hasPreviouslyReachedTier3.value = hasReachedTier3
    }

    /**
     * null means getProducts has not run yet, and isLoadingState maps null and false alike to
     * false. Keep this field above isLoadingState, since property initializers run in order.
     */
    var bagEmptyStateFlow: MutableStateFlow<Boolean?> = MutableStateFlow(null)

    val utensilsOptInChecked: StateFlow<Boolean> = utensilsValidationHandler.utensilsOptInChecked

    /**
     * The handler's own mutable flow, shared rather than copied; showLoadingAnimationRecyclerView
     * reads its Loading flag.
     */
    val updateUtensilResultFromAPICalls: MutableStateFlow<UIResult<Boolean>> = utensilsValidationHandler.updateUtensilResultFromAPICalls

    fun setUtensilsOptInChecked(checked: Boolean) {
        utensilsValidationHandler.setUtensilsOptInChecked(checked)
    }

    fun clearUtensilsOptInTracked() {
        utensilsValidationHandler.clearUtensilsOptInTracked()
    }

    fun trackUtensilsOptIn() {
        utensilsValidationHandler.trackUtensilsOptIn()
    }

    /**
     * Starts a selection by clearing the handler's opt-in checked state.
     */
    fun initUtensilSelectionStatus() {
        utensilsValidationHandler.clearUtensilsOptInChecked()
    }

    /**
     * Wraps the state read at call time in a new flow that nothing updates, so a collector gets
     * only that one value; call again to see changes.
     */
    fun currentUtensilStateFlow(): StateFlow<UtensilsValidationHandler.UtensilState?> {
        return MutableStateFlow(getUtensilCurrentState())
    }

    /**
     * Runs the handler's update in viewModelScope; progress is reported through
     * updateUtensilResultFromAPICalls.
     */
    fun updateUtensilIfAvailable(isChecked: Boolean) {
        viewModelScope.launch {
            utensilsValidationHandler.updateUtensil(isChecked)
        }
    }

    fun isUtensilEnabled(): Boolean {
        return utensilsValidationHandler.isUtensilEnabled()
    }

    fun getUtensilCurrentState(): UtensilsValidationHandler.UtensilState? {
        return utensilsValidationHandler.getCurrentUtensilState()
    }

    /**
     * Removes at most one utensils line: the first tray product with a utensilsChoice. "opt-in"
     * and "opt-out" pick the handler's matching product, while any other value, or an empty list,
     * leaves the tray untouched.
     */
    fun deleteUtensilFromTrayIfExist(currentTrayProducts: List<TrayProduct>) {
        if(currentTrayProducts.orEmpty().isNotEmpty()){
            val utensilsChoice = currentTrayProducts?.filter { it.utensilsChoice != null }
            utensilsChoice?.let {
                if(utensilsChoice.isNotEmpty()){
                    val utensisProduct = utensilsChoice.first()
                    val product = when (utensisProduct.utensilsChoice) {
                        "opt-in" -> {
                            utensilsValidationHandler.utensilsOptInProduct
                        }
                        "opt-out" -> {
                            utensilsValidationHandler.utensilsOptOutProduct
                        }
                        else -> null
                    }
                    product?.let { currentProduct ->
                        utensilsValidationHandler.deleteUtensil(
                            currentUtensilProduct = currentProduct,
                            trayProduct = utensisProduct
                        )
                    }
                }
            }
        }
    }

    /**
     * Resets to idle, which also lowers the update half of updatePickUpTrayList.
     */
    fun clearUpdateProductResult() {
        updateProductResult.value = UIResult.Loading(false)
    }

    /**
     * True while a quantity change or a removal is on its way to the server.
     */
    val updatePickUpTrayList: Flow<Boolean> =
        combine(updateProductResult, deleteProductResult) { update, delete ->
            (update is UIResult.Loading && update.loading) || (delete is UIResult.Loading && delete.loading)
        }.distinctUntilChanged()

    /**
     * The products shown in the bag; checkout needs at least one that is available.
     */
    val crossSell: StateFlow<List<TrayDetailProduct>> = currentProductsInTray

    /**
     * True once the bag is known to be empty: no recommendations will be loaded for it.
     */
    val isLoadingState: Flow<Boolean> = bagEmptyStateFlow.map { it == true }.distinctUntilChanged()

    /**
     * True when a request for recommendations starts.
     */
    val loadingUpsellProducts: Flow<Boolean> = crossSellsResult.map { it is UIResult.Loading && it.loading }

    /**
     * True when the bag gets products to show (the list, the totals and the checkout button are
     * brought up to date then).
     */
    val executeUpdateTrayDetail: Flow<Boolean> =
        currentProductsInTray.map { it.isNotEmpty() }.distinctUntilChanged()

    /**
     * True while the utensils choice is being sent to the server.
     */
    val showLoadingAnimationRecyclerView: Flow<Boolean> =
        updateUtensilResultFromAPICalls.map { it is UIResult.Loading && it.loading }.distinctUntilChanged()

    /**
     * The tray's subtotal; a new value means new totals to show.
     */
    val currencyAmountFlow: Flow<Double> = orderRepository.tray.map { it.subtotal }.distinctUntilChanged()

    /**
     * Emits the tray's delivery mode when collected, and again only when it changes.
     */
    val trayDeliveryModeFlow: Flow<TrayHandoffMode> = orderRepository.tray.map { it.deliveryMode }.distinctUntilChanged()

    /**
     * A change of the tray's discounts (a gift card or comp card applied or taken off) after the
     * bag was opened.
     */
    val updateScannedGiftCards: Flow<List<Discounts>> =
        orderRepository.tray.map { it.discounts }.distinctUntilChanged().drop(1)

    /**
     * A tray whose wanted time has already passed: its time slot and estimates must be renewed
     * before checkout.
     */
    val validateTrayBeforeCheckout: Flow<Tray> = orderRepository.tray.filter { tray ->
        tray.getTimeWantedDate(currentLocation.value.zoneId)?.isBefore(ZonedDateTime.now(currentLocation.value.zoneId)) == true
    }

    /**
     * True once a guest has created an account, which lets the interrupted checkout go on.
     */
    val isContinueCheckout: StateFlow<Boolean> = authenticationHandler.guestUserAccountCreated

    /**
     * Same reset for removals; it lowers the delete half of updatePickUpTrayList.
     */
    fun clearDeleteProductResult() {
        deleteProductResult.value = UIResult.Loading(false)
    }

    /**
     * Messages placed in UIResult.Error when an update or removal fails, including when
     * logEditItem cannot find the edited product.
     */
    companion object {
        const val DELETE_PRODUCT_ERROR_MESSAGE = "Unable to delete item. Please try again."
        const val UPDATE_PRODUCT_ERROR_MESSAGE = "Unable to update item. Please try again."
    }
}
