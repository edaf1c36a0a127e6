/*
 * Checkout's order step: it builds order request bodies and submits them through OrderRepository,
 * exposing progress and errors as StateFlows for the UI. Every public submit entry point first
 * gates on oloToken (signed-in) or on guest details. It then fills a body from the tray, the
 * current location, the repository's current delivery body and the authentication handler, and
 * passes it to one private do-submit step. That step attaches gift cards, sets Loading(true),
 * launches a coroutine, and finishes with Loading(false) followed by Success or Error. When a
 * remote-config flag is on, signed-in submissions also carry a second request body mapped from the
 * tray and product menu. Other members start status polling, record purchase analytics, and
 * forward small resets to injected handlers.
 */
package com.mellatra.android.presentation.checkout.order

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.braze.Braze
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.Analytics
import com.mellatra.android.data.analytic.ExperienceQMMonitor
import com.mellatra.android.data.analytic.FirebaseAnalyticsHandler
import com.mellatra.android.data.analytic.TraySupport
import com.mellatra.android.data.analytic.model.DeliveryOrderPlacedPayload
import com.mellatra.android.data.analytic.model.DeliveryPlaceOrderEvent
import com.mellatra.android.data.analytic.model.DeliveryPlaceOrderOptimizelyEvent
import com.mellatra.android.data.analytic.model.PickUpPlaceOrderEvent
import com.mellatra.android.data.analytic.model.PurchaseEvent
import com.mellatra.android.data.analytic.model.PurchaseParams
import com.mellatra.android.data.analytic.model.RedeemedPromoCardEvent
import com.mellatra.android.data.analytic.model.UserAttribute
import com.mellatra.android.data.authentication.AccountPreferencesRepository
import com.mellatra.android.data.authentication.AuthenticationHandler
import com.mellatra.android.data.authentication.model.OloOrder
import com.mellatra.android.data.braze.BrazeRepository
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.location.LocationRepository
import com.mellatra.android.data.location.PickupMethodSelectionHandler
import com.mellatra.android.data.menu.MenuCategory
import com.mellatra.android.data.menu.OrderDetailsResponse
import com.mellatra.android.data.menu.ProductMenuRepository
import com.mellatra.android.data.notifications.model.CustomContentCard
import com.mellatra.android.data.order.CachedCoupon
import com.mellatra.android.data.order.OrderRepository
import com.mellatra.android.data.order.OrderRepositoryHelper
import com.mellatra.android.data.order.TrayValidationHandler
import com.mellatra.android.data.order.model.GuestDeliveryBody
import com.mellatra.android.data.order.model.GuestPickupBody
import com.mellatra.android.data.order.model.GuestUserBody
import com.mellatra.android.data.order.model.OrderDeliveryBody
import com.mellatra.android.data.order.model.OrderError
import com.mellatra.android.data.order.model.OrderErrorCases
import com.mellatra.android.data.order.model.OrderErrorResponse
import com.mellatra.android.data.order.model.OrderPickupBody
import com.mellatra.android.data.order.model.OrderProcessingResult
import com.mellatra.android.data.order.model.OrderStatusTracker
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.data.order.model.getGPayRequestBody
import com.mellatra.android.data.order.model_ss2.BillingAddressDetails
import com.mellatra.android.data.order.model_ss2.CartProduct
import com.mellatra.android.data.order.model_ss2.CustomerDetails
import com.mellatra.android.data.order.model_ss2.Delivery
import com.mellatra.android.data.order.model_ss2.DeliveryAddressBody
import com.mellatra.android.data.order.model_ss2.HandoffModeDetails
import com.mellatra.android.data.order.model_ss2.LocationDetails
import com.mellatra.android.data.order.model_ss2.OrderSubmissionBasket
import com.mellatra.android.data.order.model_ss2.OrderSubmissionRequestBody
import com.mellatra.android.data.order.model_ss2.Payment
import com.mellatra.android.data.order.model_ss2.ProviderDetailsBody
import com.mellatra.android.data.order.model_ss2.QuoteDetails
import com.mellatra.android.data.order.model_ss2.SelectedOption
import com.mellatra.android.data.order.model_ss2.SubmitOrder
import com.mellatra.android.data.payment.InvalidCVVDataStore
import com.mellatra.android.data.payment.PaymentRepository
import com.mellatra.android.data.payment.model.BillingAddress
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.data.payment.model.GiftCardSubmitBody
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.data.settings.GlobalSettingsRepository
import com.mellatra.android.presentation.checkout.common.UtensilsValidationHandler
import com.mellatra.android.presentation.error.GenericDialogArguments
import com.mellatra.android.util.ContentCardUtil
import com.mellatra.android.util.Utils
import com.mellatra.android.util.optimisely.OptimizelyEvents
import java.math.BigDecimal
import java.net.SocketTimeoutException
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.TimerTask
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * Holds no order data of its own beyond the few flows and fields below. Tray, delivery body,
 * location, gift cards and menu are all read from the injected repositories at the moment each
 * method runs, so results depend on what those repositories hold at call time.
 */
class OrderViewModel @Inject constructor(
    val orderRepository: OrderRepository,
    internal val orderStatusTracker: OrderStatusTracker,
    private val accountPreferencesRepository: AccountPreferencesRepository,
    private val authenticationHandler: AuthenticationHandler,
    private val invalidCVVDataStore: InvalidCVVDataStore,
    internal val locationRepository: LocationRepository,
    private val productMenuRepository: ProductMenuRepository,
    private val pickupMethodSelectionHandler: PickupMethodSelectionHandler,
    private val trayValidationHandler: TrayValidationHandler,
    internal val paymentRepository: PaymentRepository,
    private val analytics: Analytics,
    var experienceQMMonitor: ExperienceQMMonitor,
    private val firebaseAnalyticsHandler: FirebaseAnalyticsHandler,
    private val utensilsValidationHandler: UtensilsValidationHandler,
    private val orderRepositoryHelper: OrderRepositoryHelper,
    private val application: Application,
    private val brazeRepository: BrazeRepository,
    val globalSettingsRepository: GlobalSettingsRepository,
) : ViewModel() {

    /**
     * Starts as an empty string, not null, and is replaced by the collector started in init.
     * Signed-in submit methods run only through oloToken?.let. A null token makes them return
     * without touching any state, while an empty string still passes that gate.
     */
    var oloToken: String? = ""

    /**
     * Loading(false) is the idle state, matching resetOrderProcessingResult. Each do-submit step
     * writes Loading(true), then Loading(false) just before Success or Error. Because StateFlow
     * keeps only the latest value, a slow collector may see the final result without the
     * intermediate Loading(false).
     */
    private var _orderProcessingResult = MutableStateFlow<UIResult<OrderProcessingResult>>(UIResult.Loading(false))
    val orderProcessingResult: StateFlow<UIResult<OrderProcessingResult>> = _orderProcessingResult
    /**
     * Re-exposes the handler's own flow rather than a copy, so clearRemoveItemResult and
     * removeUnavailableProducts act on the same state this property shows.
     */
    val removeItemResult: StateFlow<UIResult<String>> = trayValidationHandler.removeItemResult

    /**
     * Loading(false) means no status yet; displayGenericErrorDialog turns it into Error with the
     * dialog text, and clearOrderStatusData returns it to idle. It is internal, so code elsewhere
     * in the module can write it.
     */
    internal val _pendingOrderStatus = MutableStateFlow<UIResult<String>>(UIResult.Loading(false))
    val pendingOrderStatus: StateFlow<UIResult<String>> = _pendingOrderStatus

    /**
     * Within this class it is only ever set to false, by creditCardInvalidCVV and resetInvalidCVV;
     * being internal, it can be set from elsewhere in the module.
     */
    internal val _invalidCVVResult = MutableStateFlow(false)
    val invalidCVVResult: StateFlow<Boolean> = _invalidCVVResult
    var deliveryOrderURL: String = ""
    /**
     * Null means no order error; clearOrderStatusData clears it, and simulateShackClosedError
     * fills it with a built OrderError.
     */
    internal val _orderErrorResponse = MutableStateFlow<OrderErrorResponse?>(null)
    val orderErrorResponse: StateFlow<OrderErrorResponse?> = _orderErrorResponse
    /**
     * Null means no dialog to show; displayGenericErrorDialog fills it and
     * resetErrorDialogArguments clears it.
     */
    internal val _dialogArguments: MutableStateFlow<GenericDialogArguments?> = MutableStateFlow(null)
    val dialogArguments: StateFlow<GenericDialogArguments?> = _dialogArguments

    /**
     * Collecting keeps this coroutine alive while the flow emits and the scope is active; it is
     * cancelled with viewModelScope when the view model is cleared. The collector is handed this
     * instance so it can update oloToken.
     */
    init {
        viewModelScope.launch {
            authenticationHandler.oloToken.collect(OloTokenCollector(this@OrderViewModel))
        }
    }

    val pendingOrderDeliveryUrl = orderStatusTracker.pendingOrderDeliveryUrl

    /**
     * Starts at zero for each view model instance and is named to pair with MAX_404_RETRIES.
     */
    internal var current404RetryCount = 0

    /**
     * UNABLE_SUBMIT_ORDER is the fallback message for every failed submission below, used both
     * when the repository reports a network error without text and when an exception is caught.
     */
    companion object {
        const val MAX_404_RETRIES = 5

        const val IN_PROGRESS_ORDER_STATUS = "In Progress"
        const val COMPLETE_ORDER_STATUS = "Complete"
        const val SUCCESS_ORDER_STATUS = "Success"
        const val FAILED_ORDER_STATUS = "Failed"
        const val UNABLE_SUBMIT_ORDER = "Unable to submit Order"
        const val INVALID_CVV = "Invalid CVV"
    }

    fun clearRemoveItemResult() {
        trayValidationHandler.clearRemoveItemResult()
    }

    /**
     * Resets both status flows together so the next order attempt starts with no status and no
     * error showing.
     */
    fun clearOrderStatusData() {
        _pendingOrderStatus.value = UIResult.Loading(false)
        _orderErrorResponse.value = null
    }

    /**
     * Card payments only; Google Pay and gift-card-only orders enter through the overloads below.
     * Card details are tracked before routing, so they are recorded even when the chosen path then
     * returns early. Example: a tray in Delivery mode with isGuest false goes to
     * submitDeliveryOrder.
     */
    fun startOrder(isGuest: Boolean, creditCard: CreditCard, cvv: String, guestUserBody: GuestUserBody?) {
        TraySupport.trackCardInfo(creditCard)

        // The tray's handoff mode together with isGuest picks one of four paths: guest or
        // signed-in, crossed with delivery or pickup.
        when {
            // Each condition re-reads the tray. guestUserBody is passed on unchecked; when it is
            // null, the guest paths return without submitting or changing any state.
            currentTrayIsDelivery() && isGuest -> submitGuestDeliveryOrder(creditCard, cvv, guestUserBody)
            currentTrayIsDelivery() && !isGuest -> submitDeliveryOrder(creditCard, cvv)
            !currentTrayIsDelivery() && isGuest -> submitGuestPickUpOrder(creditCard, cvv, guestUserBody)
            else -> submitPickUpOrder(creditCard, cvv)
        }
    }

    /**
     * True only for TrayHandoffMode.Delivery; every other mode is treated as pickup by startOrder.
     */
    fun currentTrayIsDelivery(): Boolean {
        return orderRepository.tray.value.deliveryMode == TrayHandoffMode.Delivery
    }

    /**
     * Reads the pending order status response rather than the tray, so it can differ from
     * currentTrayIsDelivery when the two hold different orders.
     */
    fun pendingOrderIsDelivery(): Boolean {
        return orderRepository.pendingOrderStatusResponse.value.smmaOrderStatus.deliveryMode == TrayHandoffMode.Delivery
    }

    /**
     * Taken from the same pending order status response as pendingOrderIsDelivery, not from the
     * tray's coupon discount.
     */
    fun pendingOrderDiscounts(): Double {
        return orderRepository.pendingOrderStatusResponse.value.smmaOrderStatus.discount
    }

    /**
     * A getter, so every read reflects the tray's mode at that moment rather than a value captured
     * at construction.
     */
    val trayHandOffMode: TrayHandoffMode
        get() = orderRepository.tray.value.deliveryMode

    /**
     * One overload per body type; each replaces the body's giftCards with a freshly built list,
     * and so re-runs the tracking in getAppliedGiftCardList.
     */
    private fun setGiftCards(orderPickupBody: OrderPickupBody) {
        orderPickupBody.giftCards = getAppliedGiftCardList()
    }

    private fun setGiftCards(orderDeliveryBody: OrderDeliveryBody) {
        orderDeliveryBody.giftCards = getAppliedGiftCardList()
    }

    private fun setGiftCards(guestPickupBody: GuestPickupBody) {
        guestPickupBody.giftCards = getAppliedGiftCardList()
    }

    /**
     * This overload copies the list into a MutableList before assigning it, unlike the other
     * three.
     */
    private fun setGiftCards(guestDeliveryBody: GuestDeliveryBody) {
        guestDeliveryBody.giftCards = getAppliedGiftCardList().toMutableList()
    }

    /**
     * Returns an empty list unless the payment repository reports a gift-type card payment.
     * Otherwise it keeps only cards whose chargeAmount is strictly above zero, tracks each kept
     * card, and wraps it for submission. Example: charges of 10.00, 0.00 and 5.50 give two bodies,
     * because BigDecimal's > uses compareTo and 0.00 compares equal to 0. The tracking is a side
     * effect, so every call tracks the cards again.
     */
    private fun getAppliedGiftCardList(): List<GiftCardSubmitBody> {
        return if (paymentRepository.hasAnyGiftTypeCardPayment()) {
            paymentRepository.giftCardList.value
                .filter { giftCard -> giftCard.chargeAmount > BigDecimal(0) }
                .onEach { giftCard -> TraySupport.trackGiftCard(giftCard) }
                .map { giftCard -> GiftCardSubmitBody(giftCard) }
        } else {
            emptyList()
        }
    }

    /**
     * Signed-in pickup paid by card. The email is lowercased when present and stays null
     * otherwise; name and phone pass through as the handler returns them.
     */
    fun submitPickUpOrder(creditCard: CreditCard, cvv: String) {
        oloToken?.let {
            // A prep duration above zero is sent explicitly. Example: 900 is sent as prepTime 900,
            // while 0 or a negative value leaves prepTime at OrderPickupBody's default. The
            // repository value is read twice, so both reads should see the same number only if
            // nothing changes it in between.
            val requestBody = if (locationRepository.currentPrepDuration.value > 0) {
                OrderPickupBody(
                    oloToken = it,
                    cardToken = creditCard.token,
                    cvv = cvv,
                    nameOnCard = creditCard.nameOnCard,
                    billingAddress = creditCard.billingAddress,
                    prepTime = locationRepository.currentPrepDuration.value,
                    email = authenticationHandler.getUserEmail()?.lowercase(),
                    firstName = authenticationHandler.getUserName(),
                    lastName = authenticationHandler.getLastName(),
                    phoneNumber = authenticationHandler.getPhoneNumber(),

                )
            } else {
                OrderPickupBody(
                    oloToken = it,
                    cardToken = creditCard.token,
                    cvv = cvv,
                    nameOnCard = creditCard.nameOnCard,
                    billingAddress = creditCard.billingAddress,
                    email = authenticationHandler.getUserEmail()?.lowercase(),
                    firstName = authenticationHandler.getUserName(),
                    lastName = authenticationHandler.getLastName(),
                    phoneNumber = authenticationHandler.getPhoneNumber(),

                )
            }
            doSubmitPickupOrder(requestBody)
        }
    }

    /**
     * Google Pay variant: the token map goes into tracke and no card fields are set, so the SS2
     * mapping later yields no credit card for this body.
     */
    fun submitPickUpOrder(googlePayToken: Map<String, Any>) {
        oloToken?.let {
            val requestBody = if (locationRepository.currentPrepDuration.value > 0) {
                OrderPickupBody(
                    oloToken = it,
                    tracke = googlePayToken,
                    prepTime = locationRepository.currentPrepDuration.value,
                    email = authenticationHandler.getUserEmail()?.lowercase(),
                    firstName = authenticationHandler.getUserName(),
                    lastName = authenticationHandler.getLastName(),
                    phoneNumber = authenticationHandler.getPhoneNumber(),
                )
            } else {
                OrderPickupBody(
                    oloToken = it,
                    tracke = googlePayToken,
                    email = authenticationHandler.getUserEmail()?.lowercase(),
                    firstName = authenticationHandler.getUserName(),
                    lastName = authenticationHandler.getLastName(),
                    phoneNumber = authenticationHandler.getPhoneNumber(),
                )
            }
            doSubmitPickupOrder(requestBody)
        }
    }

    /**
     * Gift-card-only variant: no card fields and no tracke; the gift cards themselves are attached
     * in doSubmitPickupOrder.
     */
    fun submitGiftCardPickUpOrder() {
        oloToken?.let {
            val pickupBody = if (locationRepository.currentPrepDuration.value > 0) {
                OrderPickupBody(
                    oloToken = it,
                    prepTime = locationRepository.currentPrepDuration.value,
                    email = authenticationHandler.getUserEmail()?.lowercase(),
                    firstName = authenticationHandler.getUserName(),
                    lastName = authenticationHandler.getLastName(),
                    phoneNumber = authenticationHandler.getPhoneNumber(),
                )
            } else {
                OrderPickupBody(
                    oloToken = it,
                    email = authenticationHandler.getUserEmail()?.lowercase(),
                    firstName = authenticationHandler.getUserName(),
                    lastName = authenticationHandler.getLastName(),
                    phoneNumber = authenticationHandler.getPhoneNumber(),
                )
            }
            doSubmitPickupOrder(pickupBody)
        }
    }

    /**
     * The order of steps matters: gift cards are set before the SS2 mapping reads
     * orderPickupBody.giftCards, so moving setGiftCards later would send no gift cards in that
     * body. Loading(true) is written synchronously, before the coroutine starts, so the UI shows
     * loading at once. The tray id is read inside the coroutine, when it runs.
     */
    private fun doSubmitPickupOrder(orderPickupBody: OrderPickupBody) {
        setGiftCards(orderPickupBody)
        trackGooglePayIfApplicable(orderPickupBody.tracke)

        _orderProcessingResult.value = UIResult.Loading(true)
        viewModelScope.launch {
            try {
                val orderId = orderRepository.tray.value.id
                // The remote-config flag chooses between the three-argument call carrying the
                // mapped SS2 body and the two-argument call without it.
                val result = if (globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
                    orderRepository.submitAuthenticatedPickupOrder(
                        orderId,
                        orderPickupBody,
                        getOrderSubmissionRequestData(orderPickupBody),
                    )
                } else {
                    orderRepository.submitAuthenticatedPickupOrder(orderId, orderPickupBody)
                }
                // A null result does not match == true and reaches the success branch, where !!
                // throws NullPointerException; the catch below turns that into
                // Error(UNABLE_SUBMIT_ORDER).
                if (result?.isNetworkError == true) {
                    val errorMessage = result.message
                    // Example: a null or empty message becomes "Unable to submit Order", while any
                    // other text from the repository is shown as is.
                    val errorMessageString = if (errorMessage.isNullOrEmpty()) UNABLE_SUBMIT_ORDER else errorMessage
                    _orderProcessingResult.value = UIResult.Loading(false)
                    _orderProcessingResult.value =
                        UIResult.Error(
                            errorMessageString,
                        )
                } else {
                    _orderProcessingResult.value = UIResult.Loading(false)
                    _orderProcessingResult.value = UIResult.Success(result!!)
                }
            } catch (e: Exception) {
                logSubmitOrderError(e)
                _orderProcessingResult.value = UIResult.Loading(false)
                _orderProcessingResult.value = UIResult.Error(UNABLE_SUBMIT_ORDER)
            }
        }
    }
    /**
     * Maps a signed-in pickup body into the SS2 request. Customer details come from the body, the
     * location id from the current location, payment from the body's gift cards, card fields and
     * tracke, and the basket from the current tray with names and categories looked up in the
     * loaded product menu. The handoff mode is the fixed string "PICKUP", and the provider is a
     * fixed name paired with the body's token.
     */
    private fun getOrderSubmissionRequestData(orderPickupBody: OrderPickupBody): OrderSubmissionRequestBody {
        val tray = orderRepository.tray.value

        return OrderSubmissionRequestBody(
            order = SubmitOrder(
                orderPickupBody.channel,
                CustomerDetails(
                    orderPickupBody.email,
                    orderPickupBody.firstName,
                    orderPickupBody.lastName,
                    orderPickupBody.phoneNumber,
                ),
                LocationDetails(
                    locationId = locationRepository.currentLocation.value.locationId?.toIntOrNull(),
                    pickupPrepDurationSeconds = orderPickupBody.prepTime,
                ),
                Payment(
                    giftCards = orderPickupBody.giftCards.takeIf { !it.isNullOrEmpty() },
                    creditCard = orderPickupBody.toCreditCard(),
                    googlePay = orderPickupBody.tracke.getGPayRequestBody(),
                ),
                providerDetails = ProviderDetailsBody("Olo", orderPickupBody.oloToken),
                basket = OrderSubmissionBasket(
                    id = tray.id,
                    products = tray.products.map {
                        // Each product scans the menu three times, once for its canonical name and
                        // twice for its category. A product missing from the menu gets "" for
                        // both.
                        CartProduct(
                            productId = it.productId,
                            canonicalName = getCanonicalName(it.productId, productMenuRepository.productMenu.value),
                            category = getProductCategory(it.productId, productMenuRepository.productMenu.value),
                            selectedOptions = it.choices.map {
                                // Each choice becomes a SelectedOption with its option id
                                // converted to Long and an empty string as the second argument.
                                SelectedOption(
                                    id = it.optionId.toLong(),
                                    "",
                                )
                            },
                            utensilsChoice = if (getProductCategory(
                                    it.productId,
                                    productMenuRepository.productMenu.value,
                                ).lowercase().equals("utensils", ignoreCase = true)
                            ) {
                                it.utensilsChoice
                            } else {
                                null
                            },
                        )
                    },
                ),
                handoffModeDetails = HandoffModeDetails(
                    mode = "PICKUP",
                ),
            ),
        )
    }

    /**
     * Same mapping as the pickup version but with no prep duration and the handoff mode
     * "DELIVERY". It adds a delivery section built from the body's address and quote fields plus
     * the tray's saved delivery address flag.
     */
    private fun getDeliveryOrderSubmissionRequestData(
        orderDeliveryBody: OrderDeliveryBody,
    ): OrderSubmissionRequestBody {
        val tray = orderRepository.tray.value
        // Read here only for quoteExpiresAt; the submit methods do not copy that field into
        // OrderDeliveryBody, so it comes straight from the repository's current delivery body.
        val deliveryBody = orderRepository.currentDeliveryBody.value
        // Any exception while building is logged and rethrown. doSubmitDeliveryOrder's catch then
        // logs the same exception again and writes Error.
        try {
            return OrderSubmissionRequestBody(
                order = SubmitOrder(
                    orderDeliveryBody.channel,
                    CustomerDetails(
                        orderDeliveryBody.email,
                        orderDeliveryBody.firstName,
                        orderDeliveryBody.lastName,
                        orderDeliveryBody.phoneNumber,
                    ),
                    LocationDetails(
                        locationId = locationRepository.currentLocation.value.locationId?.toIntOrNull(),
                    ),
                    Payment(
                        giftCards = orderDeliveryBody.giftCards.takeIf { !it.isNullOrEmpty() },
                        creditCard = orderDeliveryBody.toCreditCard(),
                        googlePay = orderDeliveryBody.tracke.getGPayRequestBody(),
                    ),
                    providerDetails = ProviderDetailsBody("Olo", orderDeliveryBody.oloToken),
                    basket = OrderSubmissionBasket(
                        id = tray.id,
                        products = tray.products.map {
                            CartProduct(
                                productId = it.productId,
                                canonicalName = getCanonicalName(it.productId, productMenuRepository.productMenu.value),
                                category = getProductCategory(
                                    it.productId,
                                    productMenuRepository.productMenu.value,
                                ),
                                selectedOptions = it.choices.map {
                                    SelectedOption(
                                        id = it.optionId.toLong(),
                                        "",
                                    )
                                },
                                utensilsChoice = if (getProductCategory(
                                        it.productId,
                                        productMenuRepository.productMenu.value,
                                    ).lowercase().equals("utensils", ignoreCase = true)
                                ) {
                                    it.utensilsChoice
                                } else {
                                    null
                                },
                            )
                        },
                    ),
                    handoffModeDetails = HandoffModeDetails(
                        mode = "DELIVERY",
                        delivery = Delivery(
                            deliveryAddress = DeliveryAddressBody(
                                apartmentUnit = orderDeliveryBody.aptFloorSuite,
                                streetAddress = orderDeliveryBody.address,
                                isDefault = tray.deliveryAddress?.isDefault,
                                placeId = orderDeliveryBody.placeId,
                            ),
                            quoteDetails = QuoteDetails(
                                quoteId = orderDeliveryBody.estimateId,
                                quoteStart = orderDeliveryBody.estimateStart,
                                quoteEnd = orderDeliveryBody.estimateEnd,
                                estimatePickupAt = orderDeliveryBody.estimatePickupAt,
                                quoteExpiresAt = deliveryBody.asapEstimateExpireAt,
                            ),
                            dropoffType = orderDeliveryBody.dropOffType,
                            dropOffInstructions = orderDeliveryBody.dropoffInstructions,
                        ),
                    ),
                ),
            )
        } catch (e: Exception) {
            logSubmitOrderError(e)
            throw e
        }
    }

    /**
     * Scans categories in menu order and returns from the whole function at the first product with
     * a matching id; return inside the inlined forEach is a non-local return. Categories with a
     * null products list are skipped. A missing product or a null canonical name both yield "".
     */
    private fun getCanonicalName(productId: Long, productList: List<MenuCategory>): String {
        for (category in productList) {
            category.products?.forEach { product ->
                if (product.id == productId) {
                    return product.canonicalName ?: ""
                }
            }
        }
        return ""
    }

    /**
     * Same scan as getCanonicalName but returns the containing category's name. If a product id
     * appears in several categories, the first category wins; a missing product or a null name
     * gives "".
     */
    private fun getProductCategory(productId: Long, productList: List<MenuCategory>): String {
        for (category in productList) {
            category.products?.forEach { product ->
                if (product.id == productId) {
                    return category.name ?: ""
                }
            }
        }
        return ""
    }

    /**
     * Declared as member extensions, so they can only be called where this view model is in scope,
     * as in the two mapping methods above.
     */
    fun OrderPickupBody.toCreditCard() = createCreditCard(billingAddress, nameOnCard, cardToken, cvv)

    fun OrderDeliveryBody.toCreditCard() = createCreditCard(billingAddress, nameOnCard, cardToken, cvv)

    /**
     * Each ?: return null inside the argument list leaves the whole function at once. If billing
     * address, name on card or card token is null, no card object is built and null is returned;
     * cvv alone may be null. Example: a Google Pay or gift-card-only body has no card fields, so
     * Payment gets a null creditCard.
     */
    private fun createCreditCard(
        billingAddress: BillingAddress?,
        nameOnCard: String?,
        cardToken: String?,
        cvv: String?,
    ): com.mellatra.android.data.order.model_ss2.CreditCard? {
        return com.mellatra.android.data.order.model_ss2.CreditCard(
            billingAddress = toBillingAddressDetails(billingAddress) ?: return null,
            nameOnCard = nameOnCard ?: return null,
            token = cardToken ?: return null,
            cvv = cvv,
        )
    }

    /**
     * Keeps only country and postal code from the billing address; null in gives null out.
     */
    private fun toBillingAddressDetails(billingAddress: BillingAddress?): BillingAddressDetails? {
        return billingAddress?.let { BillingAddressDetails(it.country, it.postalCode) }
    }

    /**
     * For an HttpException, the log line holds the response's error body text; a socket timeout
     * gets a fixed label; any other exception interpolates null, giving "Error placing order:
     * null". The original exception is then recorded as the cause of a new wrapper exception, so
     * its stack trace is kept.
     */
    private fun logSubmitOrderError(ex: Exception) {
        val exceptionError = when (ex) {
            is HttpException -> "HttpException: ${ex.response()?.errorBody()!!.string()}"
            is SocketTimeoutException -> "SocketTimeoutException"
            else -> null
        }
        FirebaseCrashlytics.getInstance().log("Error placing order: $exceptionError")
        FirebaseCrashlytics.getInstance().recordException(Exception("Error placing order", ex))
    }
    /**
     * Signed-in delivery paid by card. All address, quote and drop-off fields are copied from the
     * repository's current delivery body at call time, and card fields and contact details are
     * added.
     */
    fun submitDeliveryOrder(creditCard: CreditCard, cvv: String) {
        oloToken?.let {
            val deliveryBody = orderRepository.currentDeliveryBody.value
            val requestBody = OrderDeliveryBody(
                oloToken = it,
                placeId = deliveryBody.placeId,
                deliverPartnerStoreId = deliveryBody.deliverPartnerStoreId,
                estimateId = deliveryBody.estimateId,
                estimatePickupAt = deliveryBody.estimatePickupAt,
                estimateStart = deliveryBody.estimateStart,
                estimateEnd = deliveryBody.estimateEnd,
                dropOffType = deliveryBody.dropOffType,
                dropoffInstructions = deliveryBody.dropOffInstructions,
                aptFloorSuite = deliveryBody.aptFloorSuite,
                cardToken = creditCard.token,
                cvv = cvv,
                nameOnCard = creditCard.nameOnCard,
                billingAddress = creditCard.billingAddress,
                address = deliveryBody.address,
                email = authenticationHandler.getUserEmail()?.lowercase(),
                firstName = authenticationHandler.getUserName(),
                lastName = authenticationHandler.getLastName(),
                phoneNumber = authenticationHandler.getPhoneNumber(),
            )
            doSubmitDeliveryOrder(requestBody)
        }
    }

    /**
     * Google Pay variant; the token map goes into tracke in place of card fields, and channel is
     * set to "ANDROID".
     */
    fun submitDeliveryOrder(googlePayToken: Map<String, Any>) {
        oloToken?.let {
            val deliveryBody = orderRepository.currentDeliveryBody.value
            val requestBody = OrderDeliveryBody(
                channel = "ANDROID",
                oloToken = it,
                placeId = deliveryBody.placeId,
                deliverPartnerStoreId = deliveryBody.deliverPartnerStoreId,
                estimateId = deliveryBody.estimateId,
                estimatePickupAt = deliveryBody.estimatePickupAt,
                estimateStart = deliveryBody.estimateStart,
                estimateEnd = deliveryBody.estimateEnd,
                dropOffType = deliveryBody.dropOffType,
                dropoffInstructions = deliveryBody.dropOffInstructions,
                aptFloorSuite = deliveryBody.aptFloorSuite,
                address = deliveryBody.address,
                tracke = googlePayToken,
                email = authenticationHandler.getUserEmail()?.lowercase(),
                firstName = authenticationHandler.getUserName(),
                lastName = authenticationHandler.getLastName(),
                phoneNumber = authenticationHandler.getPhoneNumber(),
            )
            doSubmitDeliveryOrder(requestBody)
        }
    }

    /**
     * Gift-card-only variant; no card fields and no tracke, with gift cards attached in
     * doSubmitDeliveryOrder.
     */
    fun submitGiftCardDeliveryOrder() {
        oloToken?.let {
            val deliveryBody = orderRepository.currentDeliveryBody.value
            val requestBody = OrderDeliveryBody(
                channel = "ANDROID",
                oloToken = it,
                placeId = deliveryBody.placeId,
                deliverPartnerStoreId = deliveryBody.deliverPartnerStoreId,
                estimateId = deliveryBody.estimateId,
                estimatePickupAt = deliveryBody.estimatePickupAt,
                estimateStart = deliveryBody.estimateStart,
                estimateEnd = deliveryBody.estimateEnd,
                dropOffType = deliveryBody.dropOffType,
                dropoffInstructions = deliveryBody.dropOffInstructions,
                aptFloorSuite = deliveryBody.aptFloorSuite,
                address = deliveryBody.address,
                email = authenticationHandler.getUserEmail()?.lowercase(),
                firstName = authenticationHandler.getUserName(),
                lastName = authenticationHandler.getLastName(),
                phoneNumber = authenticationHandler.getPhoneNumber(),
            )
            doSubmitDeliveryOrder(requestBody)
        }
    }

    /**
     * Follows the same order of steps as doSubmitPickupOrder. When the flag is off, it passes null
     * where the SS2 body would go, and after a success it copies the saved street address to the
     * new order id.
     */
    private fun doSubmitDeliveryOrder(orderDeliveryBody: OrderDeliveryBody) {
        setGiftCards(orderDeliveryBody)
        trackGooglePayIfApplicable(orderDeliveryBody.tracke)

        _orderProcessingResult.value = UIResult.Loading(true)
        viewModelScope.launch {
            try {
                val orderId = orderRepository.tray.value.id

                // With the flag on, getDeliveryOrderSubmissionRequestData runs inside this try, so
                // a failure while building the body also ends in Error(UNABLE_SUBMIT_ORDER).
                val response = if (globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
                    orderRepository.submitAuthenticatedDeliveryOrder(
                        orderId,
                        orderDeliveryBody,
                        getDeliveryOrderSubmissionRequestData(orderDeliveryBody),
                    )
                } else {
                    orderRepository.submitAuthenticatedDeliveryOrder(orderId, orderDeliveryBody, null)
                }
                if (response.isNetworkError == true) {
                    val errorMessage = response.message
                    // Example: an empty message becomes "Unable to submit Order"; any other text
                    // is passed through.
                    val errorMessageString = if (errorMessage.isNullOrEmpty()) UNABLE_SUBMIT_ORDER else errorMessage
                    _orderProcessingResult.value = UIResult.Loading(false)
                    _orderProcessingResult.value = UIResult.Error(
                        errorMessageString,
                    )
                } else {
                    _orderProcessingResult.value = UIResult.Loading(false)
                    _orderProcessingResult.value = UIResult.Success(response)
                    // Runs after Success has been emitted and in its own coroutine, so collectors
                    // may react to the success before the address has been stored under the new
                    // order id.
                    updateBasketIdWithNewOrderId(orderId, response.orderId)
                }
            } catch (e: Exception) {
                logSubmitOrderError(e)
                _orderProcessingResult.value = UIResult.Loading(false)
                _orderProcessingResult.value = UIResult.Error(UNABLE_SUBMIT_ORDER)
            }
        }
    }

    /**
     * Guest pickup paid by card. A null guestUserBody returns without submitting or changing
     * state; there is no token check and no prepTime, unlike the signed-in path.
     */
    fun submitGuestPickUpOrder(creditCard: CreditCard, cvv: String, guestUserBody: GuestUserBody?) {
        guestUserBody?.let { guestUser ->
            val requestBody = GuestPickupBody(
                cardToken = creditCard.token,
                cvv = cvv,
                nameOnCard = creditCard.nameOnCard,
                billingAddress = creditCard.billingAddress,
                email = guestUser.email.lowercase(),
                phoneNumber = guestUser.phoneNumber,
                firstName = guestUser.firstName,
                lastName = guestUser.lastName,
            )

            doSubmitGuestPickUpOrder(requestBody)
        }
    }

    /**
     * Google Pay guest variant; only the token map and the guest's contact details are set.
     */
    fun submitGuestPickUpOrder(googlePayToken: Map<String, Any>, guestUserBody: GuestUserBody?) {
        guestUserBody?.let { guestUser ->
            val requestBody = GuestPickupBody(
                tracke = googlePayToken,
                email = guestUser.email.lowercase(),
                phoneNumber = guestUser.phoneNumber,
                firstName = guestUser.firstName,
                lastName = guestUser.lastName,
            )

            doSubmitGuestPickUpOrder(requestBody)
        }
    }

    /**
     * Gift-card-only guest variant; the body carries only contact details until gift cards are
     * attached.
     */
    fun submitGiftCardGuestPickUpOrder(guestUserBody: GuestUserBody?) {
        guestUserBody?.let { guestUser ->
            val requestBody = GuestPickupBody(
                email = guestUser.email.lowercase(),
                phoneNumber = guestUser.phoneNumber,
                firstName = guestUser.firstName,
                lastName = guestUser.lastName,
            )

            doSubmitGuestPickUpOrder(requestBody)
        }
    }

    /**
     * Unlike the signed-in paths, it has no SS2 flag check and no extra request body. It still
     * sets gift cards before submitting, and on success it does not copy any stored address.
     */
    private fun doSubmitGuestPickUpOrder(guestPickupBody: GuestPickupBody) {
        setGiftCards(guestPickupBody)
        trackGooglePayIfApplicable(guestPickupBody.tracke)

        _orderProcessingResult.value = UIResult.Loading(true)
        viewModelScope.launch {
            try {
                val orderId = orderRepository.tray.value.id
                val response = orderRepository.submitGuestPickupOrder(orderId, guestPickupBody)
                if (response.isNetworkError == true) {
                    val errorMessage = response.message
                    val errorMessageString = if (errorMessage.isNullOrEmpty()) UNABLE_SUBMIT_ORDER else errorMessage
                    _orderProcessingResult.value = UIResult.Loading(false)
                    _orderProcessingResult.value = UIResult.Error(
                        errorMessageString,
                    )
                } else {
                    _orderProcessingResult.value = UIResult.Loading(false)
                    _orderProcessingResult.value = UIResult.Success(response)
                }
            } catch (e: Exception) {
                logSubmitOrderError(e)
                _orderProcessingResult.value = UIResult.Loading(false)
                _orderProcessingResult.value = UIResult.Error(UNABLE_SUBMIT_ORDER)
            }
        }
    }

    /**
     * Guest delivery paid by card; delivery fields are copied from the repository's current
     * delivery body and contact details from the guest, with the email lowercased.
     */
    fun submitGuestDeliveryOrder(creditCard: CreditCard, cvv: String, guestUserBody: GuestUserBody?) {
        guestUserBody?.let { guestUser ->
            val deliveryBody = orderRepository.currentDeliveryBody.value
            val requestBody = GuestDeliveryBody(
                placeId = deliveryBody.placeId,
                deliverPartnerStoreId = deliveryBody.deliverPartnerStoreId,
                estimateId = deliveryBody.estimateId,
                estimatePickupAt = deliveryBody.estimatePickupAt,
                estimateStart = deliveryBody.estimateStart,
                estimateEnd = deliveryBody.estimateEnd,
                dropOffType = deliveryBody.dropOffType,
                dropoffInstructions = deliveryBody.dropOffInstructions,
                aptFloorSuite = deliveryBody.aptFloorSuite,
                cardToken = creditCard.token,
                nameOnCard = creditCard.nameOnCard,
                billingAddress = creditCard.billingAddress,
                cvv = cvv,
                email = guestUser.email.lowercase(),
                phoneNumber = guestUser.phoneNumber,
                firstName = guestUser.firstName,
                lastName = guestUser.lastName,
                address = deliveryBody.address,
            )
            doSubmitGuestDeliveryOrder(requestBody)
        }
    }

    /**
     * Google Pay guest delivery variant; tracke replaces the card fields.
     */
    fun submitGuestDeliveryOrder(googlePayToken: Map<String, Any>, guestUserBody: GuestUserBody?) {
        guestUserBody?.let { guestUser ->
            val deliveryBody = orderRepository.currentDeliveryBody.value
            val requestBody = GuestDeliveryBody(
                placeId = deliveryBody.placeId,
                deliverPartnerStoreId = deliveryBody.deliverPartnerStoreId,
                estimateId = deliveryBody.estimateId,
                estimatePickupAt = deliveryBody.estimatePickupAt,
                estimateStart = deliveryBody.estimateStart,
                estimateEnd = deliveryBody.estimateEnd,
                dropOffType = deliveryBody.dropOffType,
                dropoffInstructions = deliveryBody.dropOffInstructions,
                aptFloorSuite = deliveryBody.aptFloorSuite,
                tracke = googlePayToken,
                email = guestUser.email.lowercase(),
                phoneNumber = guestUser.phoneNumber,
                firstName = guestUser.firstName,
                lastName = guestUser.lastName,
                address = deliveryBody.address,
            )
            doSubmitGuestDeliveryOrder(requestBody)
        }
    }

    /**
     * Gift-card-only guest delivery variant; no card fields and no tracke.
     */
    fun submitGiftCardGuestDeliveryOrder(guestUserBody: GuestUserBody?) {
        guestUserBody?.let { guestUser ->
            val deliveryBody = orderRepository.currentDeliveryBody.value
            val requestBody = GuestDeliveryBody(
                placeId = deliveryBody.placeId,
                deliverPartnerStoreId = deliveryBody.deliverPartnerStoreId,
                estimateId = deliveryBody.estimateId,
                estimatePickupAt = deliveryBody.estimatePickupAt,
                estimateStart = deliveryBody.estimateStart,
                estimateEnd = deliveryBody.estimateEnd,
                dropOffType = deliveryBody.dropOffType,
                dropoffInstructions = deliveryBody.dropOffInstructions,
                aptFloorSuite = deliveryBody.aptFloorSuite,
                email = guestUser.email.lowercase(),
                phoneNumber = guestUser.phoneNumber,
                firstName = guestUser.firstName,
                lastName = guestUser.lastName,
                address = deliveryBody.address,
            )
            doSubmitGuestDeliveryOrder(requestBody)
        }
    }

    /**
     * Same flow as doSubmitGuestPickUpOrder, plus the address copy from the basket id to the
     * returned order id after a successful response.
     */
    private fun doSubmitGuestDeliveryOrder(guestDeliveryBody: GuestDeliveryBody) {
        setGiftCards(guestDeliveryBody)
        trackGooglePayIfApplicable(guestDeliveryBody.tracke)

        _orderProcessingResult.value = UIResult.Loading(true)
        viewModelScope.launch {
            try {
                val orderId = orderRepository.tray.value.id

                val response = orderRepository.submitGuestDeliveryOrder(orderId, guestDeliveryBody)
                if (response.isNetworkError == true) {
                    val errorMessage = response.message
                    val errorMessageString = if (errorMessage.isNullOrEmpty()) UNABLE_SUBMIT_ORDER else errorMessage
                    _orderProcessingResult.value = UIResult.Loading(false)
                    _orderProcessingResult.value = UIResult.Error(
                        errorMessageString,
                    )
                } else {
                    _orderProcessingResult.value = UIResult.Loading(false)
                    _orderProcessingResult.value = UIResult.Success(response)
                    updateBasketIdWithNewOrderId(orderId, response.orderId)
                }
            } catch (e: Exception) {
                logSubmitOrderError(e)
                _orderProcessingResult.value = UIResult.Loading(false)
                _orderProcessingResult.value = UIResult.Error(UNABLE_SUBMIT_ORDER)
            }
        }
    }

    /**
     * Returns at once, with no state change, for a null or empty order id. A null executionArn is
     * passed on as an empty string, and the poll itself runs in a new viewModelScope coroutine.
     */
    fun pollPendingOrderStatus(
        orderID: String?,
        executionArn: String?,
        allCustomContentCards: List<CustomContentCard>,
        isInitialCall: Boolean = false,
    ) {
        if (orderID.isNullOrEmpty()) return

        viewModelScope.launch {
            pollPendingOrderStatusCoroutine(
                isInitialCall = isInitialCall,
                orderId = orderID,
                executionArn = executionArn.orEmpty(),
                allCustomContentCards = allCustomContentCards,
            )
        }
    }

    /**
     * The next poll of a pending order, for a Timer to run later; it polls the same order again.
     */
    internal fun retryPollTask(
        orderId: String,
        executionArn: String,
        allCustomContentCards: List<CustomContentCard>,
    ): TimerTask = object : TimerTask() {
        // A Timer runs this on its own background thread. pollPendingOrderStatus only launches
        // into viewModelScope, so the poll runs on that scope's dispatcher with isInitialCall left
        // at false.
        override fun run() {
            pollPendingOrderStatus(orderId, executionArn, allCustomContentCards)
        }
    }

    internal fun removeUnavailableProducts(result: JsonObject) {
        trayValidationHandler.removeUnavailableProducts(result)
    }

    /**
     * Updates two flows at once: the dialog arguments for the popup and the pending status as an
     * Error carrying the same message text.
     */
    internal fun displayGenericErrorDialog(errorMessageStringId: Int, buttonStringId: Int) {
        val errorMessage = getErrorString(errorMessageStringId)
        val button = getErrorString(buttonStringId)
        _dialogArguments.value = GenericDialogArguments(message = errorMessage, positiveButtonText = button)
        _pendingOrderStatus.value = UIResult.Error(errorMessage)
    }

    /**
     * Resolves through the application context; an id with no matching string resource makes
     * getString throw Resources.NotFoundException.
     */
    internal fun getErrorString(errorStringID: Int): String {
        return application.applicationContext.getString(errorStringID)
    }

    fun setUtensilsOptInChecked(checked: Boolean) {
        utensilsValidationHandler.setUtensilsOptInChecked(checked)
    }

    fun clearTray() {
        orderRepository.clearTray()
    }

    /**
     * Returns the tray held at call time; later tray changes are not reflected in the returned
     * value.
     */
    fun getTray(): Tray = orderRepository.tray.value

    fun getCurrentDPTime(): Int = locationRepository.currentPrepDuration.value

    suspend fun isCreditCardBlocked(creditCard: String) = invalidCVVDataStore.isCreditCardBlocked(creditCard)

    /**
     * Clears the visible flag synchronously, then stores the invalid-CVV event for that card in a
     * coroutine, so isCreditCardBlocked may not reflect it until the store finishes.
     */
    fun creditCardInvalidCVV(creditCard: String) {
        _invalidCVVResult.value = false
        viewModelScope.launch {
            invalidCVVDataStore.storeInvalidCvvEvent(creditCard)
        }
    }

    fun resetInvalidCVV() {
        _invalidCVVResult.value = false
    }

    /**
     * Returns the result flow to the same idle value it starts with, so an old Success or Error is
     * not seen again when the screen collects it later.
     */
    fun resetOrderProcessingResult() {
        _orderProcessingResult.value = UIResult.Loading(false)
    }

    fun resetErrorDialogArguments() {
        _dialogArguments.value = null
    }

    fun resetSelectedTimeslot() {
        pickupMethodSelectionHandler.resetSelectedTimeslot()
    }

    fun clearCachedCoupon() {
        trayValidationHandler.clearCachedCoupon()
    }

    fun getCachedCoupon(): CachedCoupon? = trayValidationHandler.cachedCoupon

    /**
     * Records the redemption through analytics, with null as the first event argument. It then
     * asks Braze to send pending data and to refresh content cards. No card is removed locally;
     * the refreshed set comes from Braze.
     */
    fun removePromoContentCard(couponCode: String, campaignXId: String, campaignName: String) {
        val braze = Braze.getInstance(application.applicationContext)
        analytics.redeemedPromoCard(
            RedeemedPromoCardEvent(
                null,
                couponCode = couponCode,
                campaignXId = campaignXId,
                campaignName = campaignName,
            ),
        )
        braze.requestImmediateDataFlush()
        braze.requestContentCardsRefresh()
    }

    /**
     * Takes the first value stored under the basket id and stores its toString under the order id.
     * A null stored value is therefore saved as the text "null".
     */
    private fun updateBasketIdWithNewOrderId(BasketID: String, OrderID: String) {
        viewModelScope.launch {
            val deliveryStreetAddress = orderRepositoryHelper.delvieryStreetAddressObserver(BasketID).first()
            orderRepositoryHelper.storeDelvieryStreetAddress(OrderID, deliveryStreetAddress.toString())
        }
    }

    /**
     * Writes the address under whichever id is passed, with no conversion.
     */
    fun saveDeliveryAdreesskwithOrderID(BasketID: String, address: String) {
        viewModelScope.launch {
            orderRepositoryHelper.storeDelvieryStreetAddress(BasketID, address)
        }
    }

    /**
     * Reads the order reference when the coroutine runs, not when this method is called.
     */
    fun updateLastOrderId() {
        viewModelScope.launch {
            val lastOrderId = orderRepository.pendingOrderStatusResponse.value.smmaOrderStatus.orderRef
            accountPreferencesRepository.updateLastOrderId(lastOrderId)
        }
    }

    /**
     * Stores the guest details as a JSON string serialized by a fresh Gson instance.
     */
    fun updateGuestUserInfo(guestUserBody: GuestUserBody) {
        viewModelScope.launch {
            accountPreferencesRepository.updateGuestUserInfo(Gson().toJson(guestUserBody))
        }
    }

    /**
     * Builds a fixed failed OrderError and publishes it as the order error response. It then puts
     * the error through the same classification used for real errors, and only the out-of-hours
     * case shows the generic dialog; any other case does nothing more.
     */
    private suspend fun simulateShackClosedError() {
        val simulatedResponse = OrderError(
            failures = emptyList(),
            vendorErrorKey = 218,
            approved = false,
            estimateIsValid = true,
            prepTimeFailed = false,
            trayId = "",
            status = FAILED_ORDER_STATUS,
        )
        _orderErrorResponse.value = OrderErrorResponse(simulatedResponse)

        val gson = Gson()
        // getErrorMessage takes a JsonObject, so the typed error is converted to a JSON tree with
        // Gson before classification.
        val jsonObject = gson.toJsonTree(simulatedResponse, OrderError::class.java).asJsonObject
        when (val orderErrorCase = OrderErrorCases.getErrorMessage(jsonObject)) {
            is OrderErrorCases.OloRestaurantOutOfHoursError -> {
                displayGenericErrorDialog(
                    orderErrorCase.errorMessageStringId,
                    orderErrorCase.buttonStringId,
                )
            }

            else -> {}
        }
    }

    /**
     * A null or empty token map means no Google Pay payment, so nothing is tracked.
     */
    private fun trackGooglePayIfApplicable(tracke: Map<String, Any>?) {
        if (tracke?.isNotEmpty() == true) {
            TraySupport.trackGooglePay()
        }
    }

    /**
     * Reads tray, location and menu as they stand at call time. It first logs a pickup or delivery
     * place-order event, then builds one PurchaseEvent shared by Braze, analytics and Firebase.
     * Product categories, ids and the multi-jump value come from the order details response rather
     * than from the tray.
     */
    internal fun purchaseAnalytics(
        oloOrder: OloOrder,
        currentOrderResponse: OrderDetailsResponse,
        allCustomContentCards: List<CustomContentCard>,
    ) {
        val tray = orderRepository.tray.value
        val location = locationRepository.currentLocation.value
        val products = productMenuRepository.productMenu.value
        val isDelivery = trayHandOffMode == TrayHandoffMode.Delivery
        // Exact, case-sensitive match: only "asap" counts, so "ASAP" would be treated as a
        // scheduled order.
        val isAsap = tray.timeMode == "asap"

        if (!isDelivery) {
            logPickupPlaceOrder(tray, location, oloOrder, isAsap)
        } else {
            logDeliveryPlaceOrder(tray, location, oloOrder, isAsap)
        }

        // Checked in order: any gift card redemption above zero gives "Card Redemption" even when
        // tipping is on. Otherwise tipping enabled for the location gives the selected tip text,
        // and "Disabled" covers the rest.
        val tipString = when {
            TraySupport.gcRedemptionAmount > BigDecimal(0) -> "Card Redemption"
            location.flags.isAndroidTippingEnabled -> orderRepository.selectedTipText.value
            else -> "Disabled"
        }

        // discountType is "coupon" only when couponDiscount is above 0.0, otherwise an empty
        // string. identified is true only for a non-null, non-empty user id.
        val purchaseEvent = PurchaseEvent(
            tray = tray,
            menu = products,
            location = location,
            oloOrder = oloOrder,
            previousOrder = TraySupport.isReorder,
            paymentType = TraySupport.paymentType,
            discountType = if (tray.couponDiscount > 0.0) "coupon" else "",
            discountAmount = tray.couponDiscount,
            gcRedemptionAmount = TraySupport.gcRedemptionAmount.toDouble(),
            ccRedemptionAmount = TraySupport.ccRedemptionAmount.toDouble(),
            cardType = TraySupport.cardType,
            lastFourDigits = TraySupport.lastFour,
            billingPostalCode = TraySupport.billingPostalCode,
            userId = authenticationHandler.getCurrentUserId(),
            selectedPickupTipText = tipString,
            identified = !authenticationHandler.getCurrentUserId().isNullOrEmpty(),
        )

        val braze = Braze.getInstance(application.applicationContext)
        val currentUser = braze.currentUser

        // A null current user skips only the attribute; the flush and refresh still run.
        currentUser?.setCustomUserAttribute(UserAttribute.LAST_USER_ACTION.externalKey, "purchase")
        braze.requestImmediateDataFlush()
        braze.requestContentCardsRefresh()

        analytics.setUserAttribute(UserAttribute.LAST_USER_ACTION, "purchase")
        analytics.setUserAttribute(UserAttribute.USER_PROFILE_TO_KEEP, true)

        // with(ContentCardUtil) brings that object's extension functions on line-item lists into
        // scope for these three calls.
        val productCategories = with(ContentCardUtil) { currentOrderResponse.orderDetailsResult.lineItems.getProductCategories() }
        val eventName = with(ContentCardUtil) {
            currentOrderResponse.orderDetailsResult.lineItems.checkMultiJumpChallenge(
                allCustomContentCards,
                currentOrderResponse,
            )
        }
        val productIds = with(ContentCardUtil) { currentOrderResponse.orderDetailsResult.lineItems.getProductIds() }

        // shackId uses toString on the location id, so a null id becomes "null", while the
        // place-order events below use "-1" for the same case.
        val purchaseParams = PurchaseParams(
            purchaseEvent = purchaseEvent,
            productCategories = productCategories,
            productIds = productIds,
            multiJumpEligibleQuantity = eventName,
            shackId = location.locationId.toString(),
            deliveryMode = if (isDelivery) "Delivery" else "Pickup",
            orderTime = oloOrder.timePlaced,
            orderDate = oloOrder.orderDate.toString(),
            tipString,
            eventCategory = if (!isDelivery) {
                AnalyticCategory.PICKUP
            } else {
                AnalyticCategory.DELIVERY
            },
        )

        analytics.purchase(purchaseParams)
        firebaseAnalyticsHandler.logPurchase(purchaseEvent)
    }
    /**
     * Null location fields become "" and a null location id becomes "-1". For ASAP orders both
     * time fields read "ASAP". Otherwise the timeframe is the tracked pickup time with AM/PM
     * capitalized, and the duration is computed in the location's timezone, or the device's when
     * that is null.
     */
    private fun logPickupPlaceOrder(
        tray: Tray,
        location: Location,
        oloOrder: OloOrder,
        isAsap: Boolean,
    ) {
        val event = PickUpPlaceOrderEvent(
            locationName = location.name ?: "",
            locationId = location.locationId ?: "-1",
            locationAddress = location.streetAddress ?: "",
            locationCity = location.city ?: "",
            couponName = tray.coupon?.couponCode ?: "",
            transactionId = oloOrder.id,
            customEventCategory = AnalyticCategory.PICKUP.categoryName,
            isNextAvailable = if (isAsap) "true" else "false",
            pickUpTimeFrame = if (isAsap) "ASAP" else Utils.capitalizeAmPmString(TraySupport.pickupTime),
            pickUpDuration = if (isAsap) {
                "ASAP" // Pickup Duration
            } else {
                tray.getPickUpDuration(ZoneId.of(location.timezone ?: ZoneId.systemDefault().id))
            },
        )
        analytics.pickUpPlaceOrder(event)
    }

    /**
     * Builds the same payload twice, once wrapped for analytics and once for OptimizelyEvents, so
     * a field added to one must be added to the other. hasDriverDetails is true when drop-off
     * instructions are non-empty, and the transaction id here is oloOrder.oloId, not oloOrder.id
     * as in the pickup event.
     */
    private fun logDeliveryPlaceOrder(
        tray: Tray,
        location: Location,
        oloOrder: OloOrder,
        isAsap: Boolean,
    ) {
        val deliveryTime = computeDeliveryTime(tray, location, isAsap)
        val deliveryBody = orderRepository.currentDeliveryBody.value

        val event = DeliveryOrderPlacedPayload(
            deliveryInstructions = deliveryBody.dropOffType,
            hasDriverDetails = deliveryBody.dropOffInstructions.isNotEmpty(),
            deliveryTime = deliveryTime,
            isNextAvailable = isAsap,
            locationName = location.name ?: "",
            locationId = location.locationId ?: "-1",
            tip = oloOrder.tip,
            couponCode = tray.coupon?.couponCode ?: "",
            transactionId = oloOrder.oloId,
            deliveryFee = tray.customerHandoffCharge,
            customEventCategory = AnalyticCategory.DELIVERY.categoryName,
        ).let {
            DeliveryPlaceOrderEvent(payload = it)
        }

        val optimiselyEvent = DeliveryPlaceOrderOptimizelyEvent(
            DeliveryOrderPlacedPayload(
                deliveryInstructions = deliveryBody.dropOffType,
                hasDriverDetails = deliveryBody.dropOffInstructions.isNotEmpty(),
                deliveryTime = deliveryTime,
                isNextAvailable = isAsap,
                locationName = location.name ?: "",
                locationId = location.locationId ?: "-1",
                tip = oloOrder.tip,
                couponCode = tray.coupon?.couponCode ?: "",
                transactionId = oloOrder.oloId,
                deliveryFee = tray.customerHandoffCharge,
                customEventCategory = AnalyticCategory.DELIVERY.categoryName,
            ),
        )

        analytics.deliveryPlaceOrder(event)
        OptimizelyEvents.deliveryPlaceOrder(optimiselyEvent)
    }

    /**
     * ASAP orders use the tray's earliest time in the location's zoneId. Scheduled orders use the
     * wanted time in the location's timezone, or the device's when null. A tray with no wanted
     * time yields an empty string.
     */
    private fun computeDeliveryTime(tray: Tray, location: Location, isAsap: Boolean): String {
        return if (isAsap) {
            tray.getDateTimeAsUserFriendlyTime(tray.getEarliestTimeDate(location.zoneId))
        } else {
            val zonedDateTime =
                tray.getTimeWantedDate(ZoneId.of(location.timezone ?: ZoneId.systemDefault().id))
            zonedDateTime?.let {
                String.format(
                    tray.getDateTimeAsUserFriendlyTime(it),
                    DateTimeFormatter.ofPattern("h:mm"),
                )
            } ?: ""
        }
    }

    fun resetOloContactInfoDetails() {
        authenticationHandler.resetOloContactInfoDetails()
    }
}
