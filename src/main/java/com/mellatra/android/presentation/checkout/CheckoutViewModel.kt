/*
 * Backs the checkout screen by exposing state flows for order status, coupon, tip, credit card,
 * Google Pay, pickup time and reorder data, while the injected repositories and handlers do the
 * storage and network work. Most actions launch in viewModelScope and move a private
 * MutableStateFlow from Loading(true) to a Success or Error value and then to Loading(false).
 * Coupon and tip changes go through orderRepository, and coupon changes then trigger tray
 * validation through trayValidationHandler. Pickup or delivery time text is built from the tray's
 * time mode and handoff mode, using location prep time or delivery estimates. Saving a guest temp
 * card records the save time and starts an inner timer whose expiry is that time plus
 * USER_TC_DELETION_TIME_LIMIT_IN_MINUTES.
 */
package com.mellatra.android.presentation.checkout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.braze.models.cards.Card
import com.mellatra.android.R
import com.mellatra.android.data.analytic.Analytics
import com.mellatra.android.data.analytic.AnalyticsAdapter
import com.mellatra.android.data.analytic.AnalyticsCommerceHandler
import com.mellatra.android.data.analytic.ExperienceQMMonitor
import com.mellatra.android.data.analytic.FirebaseAnalyticsHandler
import com.mellatra.android.data.analytic.TraySupport
import com.mellatra.android.data.analytic.model.AddCouponEvent
import com.mellatra.android.data.analytic.model.CouponFailsEvent
import com.mellatra.android.data.analytic.model.TipEvent
import com.mellatra.android.data.common.SessionHandler
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.location.LocationRepository
import com.mellatra.android.data.location.PickupMethodSelectionHandler
import com.mellatra.android.data.location.model.DeliveryResult
import com.mellatra.android.data.menu.ProductMenuRepository
import com.mellatra.android.data.order.OrderRepository
import com.mellatra.android.data.order.TrayValidationHandler
import com.mellatra.android.data.order.model.DeliveryPaymentBody
import com.mellatra.android.data.order.model.GuestUserBody
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.data.payment.PaymentRepository
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.data.payment.model.GiftCard
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.data.settings.GlobalSettingsRepository
import com.mellatra.android.data.settings.GlobalTippingSettingsResponse
import com.mellatra.android.presentation.base.ActivityResultCallback
import com.mellatra.android.presentation.checkout.order.OrderStatus
import com.mellatra.android.util.FirebaseCrashlyticsUtils
import com.mellatra.android.util.StringResolverInterface
import com.mellatra.android.util.Utils
import com.mellatra.android.util.ValidationUtils
import com.mellatra.android.util.getSSDateTimeFormatter
import com.mellatra.android.util.getSSFormattedDateTime
import com.mellatra.android.util.optimisely.OptimizelyEvents

import dagger.hilt.android.lifecycle.HiltViewModel

import java.math.BigDecimal
import java.math.RoundingMode
import java.time.Duration
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.jvm.internal.Ref

import javax.inject.Inject

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.json.JSONObject

/**
 * Several public flows below are the repositories' and handlers' own flow objects exposed again,
 * not copies, so tray, tip, fee-line and validation state is held in those objects rather than
 * here.
 */
@HiltViewModel
class CheckoutViewModel @Inject constructor(
    private val orderRepository: OrderRepository,
    private val locationRepository: LocationRepository,
    val paymentRepository: PaymentRepository,
    private val productMenuRepository: ProductMenuRepository,
    val pickupMethodSelectionHandler: PickupMethodSelectionHandler,
    private val trayValidationHandler: TrayValidationHandler,
    private val sessionHandler: SessionHandler,
    private val globalSettingsRepository: GlobalSettingsRepository,
    val analytics: Analytics,
    private val commerceHandler: AnalyticsCommerceHandler,
    private val lanvoTroModule: ExperienceQMMonitor,
    val stringResolver: StringResolverInterface,
    private val firebaseAnalyticsHandler: FirebaseAnalyticsHandler,
) : ViewModel() {
    private val _orderStatus: MutableStateFlow<OrderStatus> =
        MutableStateFlow(OrderStatus.NOT_CREATED)

    val orderStatus: StateFlow<OrderStatus> get() = _orderStatus

    /**
     * Loading(false) means idle; addCoupon moves this through Loading(true), then Success or
     * Error, then back to Loading(false).
     */
    private val _couponApplied = MutableStateFlow<Result<Boolean>>(Result.Loading(false))
    val couponApplied: StateFlow<Result<Boolean>> get() = _couponApplied

    /**
     * Same sequence as couponApplied, written by removeCoupon.
     */
    private val _couponRemoved = MutableStateFlow<Result<Boolean>>(Result.Loading(false))
    val couponRemoved: StateFlow<Result<Boolean>> get() = _couponRemoved

    /**
     * Public and mutable, so any holder of this ViewModel can add or remove entries; it lasts only
     * as long as the ViewModel does.
     */
    var newCheckoutAddedCardCVVTempMap: MutableMap<String, String> = mutableMapOf()

    val deliveryFeeLines = orderRepository.deliveryFeeLines

    /**
     * Internal, so other code in the module can write it directly; getDefaultCreditCard treats a
     * non-empty token here as a card that is already chosen.
     */
    internal val _creditCard: MutableStateFlow<CreditCard> = MutableStateFlow(CreditCard())
    val creditCard: StateFlow<CreditCard> get() = _creditCard

    /**
     * Null until setGooglePayToken is called, and null again after resetGooglePayState.
     */
    private val _googlePayToken: MutableStateFlow<Map<String, Any>?> = MutableStateFlow(null)
    val googlePayToken: StateFlow<Map<String, Any>?> get() = _googlePayToken

    /* Validate Tray */
    val currentTray = orderRepository.tray

    /**
     * The flow shares its name with the validateTray() method below, which asks the handler to
     * refresh it.
     */
    val validateTray = trayValidationHandler.validateTray

    val currentLocation = locationRepository.currentLocation

    /**
     * Empty until updateTime or setPickupTime writes a value; both overwrite whatever text is
     * there.
     */
    private val _pickupTime = MutableStateFlow("")

    val pickupTime: StateFlow<String> = _pickupTime.asStateFlow()

    /**
     * Internal so module code can reset it; getCheckoutDisplayInfo and getDefaultCreditCard are
     * the writers in this class.
     */
    internal val _checkoutDisplayInfoResult: MutableStateFlow<UIResult<Boolean>> =
        MutableStateFlow(UIResult.Loading(false))
    val checkoutDisplayInfoResult: StateFlow<UIResult<Boolean>> get() = _checkoutDisplayInfoResult

    private val _googlePayCallback: MutableStateFlow<ActivityResultCallback?> =
        MutableStateFlow(null)
    val googlePayCallback: StateFlow<ActivityResultCallback?> get() = _googlePayCallback

    val selectedTip = orderRepository.selectedTip

    /**
     * Holds the raw input only; nothing is checked when it is set.
     */
    private val _guestPhoneNumber = MutableStateFlow("")

    /**
     * Changes only when validateGuestPhoneNumber runs, so it can lag behind the latest
     * setGuestPhoneNumber value.
     */
    private val _isValidGuestPhoneNumber = MutableStateFlow(false)
    val isValidGuestPhoneNumber: StateFlow<Boolean> get() = _isValidGuestPhoneNumber

    /**
     * Written only through setUserReservedTimeslot.
     */
    private val _userReservedTimeslot = MutableStateFlow(false)
    val userReservedTimeslot: StateFlow<Boolean> = _userReservedTimeslot.asStateFlow()

    /**
     * Same idle, loading, result cycle as the coupon flows, written by addTipAmount.
     */
    private val _tipApplied = MutableStateFlow<Result<Boolean>>(Result.Loading(false))
    val tipApplied: StateFlow<Result<Boolean>> = _tipApplied.asStateFlow()

    val tippingFailed: StateFlow<Boolean> = orderRepository.tippingFailed

    /**
     * Set by getASAPPickupTime when the ASAP prep time has grown past the current prep duration by
     * more than the configured threshold.
     */
    private val _prepTimeThreshold = MutableStateFlow(false)

    val prepTimeThreshold: StateFlow<Boolean> get() = _prepTimeThreshold

    fun setPickupTime(time: String) {
        _pickupTime.value = time
    }

    /**
     * Runs in viewModelScope, so the repository update is cancelled if the ViewModel is cleared
     * before it runs.
     */
    fun setIsGiftCardsApplied(isGC: Boolean) {
        viewModelScope.launch { paymentRepository.setIsGiftCardsApplied(isGC) }
    }

    /**
     * This and the gift card, voucher and comp card queries below forward to paymentRepository and
     * keep no state here.
     */
    fun applyGiftCards() = paymentRepository.applyGiftCards()

    fun getIsGiftCardsApplied(): Boolean = paymentRepository.getIsGiftCardsApplied()

    /**
     * Answers the same question as hasAnyGiftTypeCardPayment; showTip and showZeroTip also hide
     * tipping when it is true.
     */
    fun getGiftCardsHideTipping(): Boolean = paymentRepository.hasAnyGiftTypeCardPayment()

    fun isGiftCardOnlyOrder(): Boolean = paymentRepository.isGiftCardOnlyOrder()

    fun getWarnTipRemovedForGiftCard(): Boolean = paymentRepository.isWarnTipRemovedForGiftCard()

    fun resetWarnTipRemovedForGiftCard() = paymentRepository.resetWarnTipRemovedForGiftCard()

    fun hasGiftCardPayment(): Boolean = paymentRepository.hasGiftCardPayment()

    fun hasVoucherPayment(): Boolean = paymentRepository.hasVoucherPayment()

    fun hasCompCardPayment(): Boolean = paymentRepository.hasCompCardPayment()

    fun hasAnyGiftTypeCardPayment(): Boolean = paymentRepository.hasAnyGiftTypeCardPayment()

    fun getGiftCardPaymentChargeAmount() = paymentRepository.getGiftCardPaymentChargeAmount()

    fun getCompCardPaymentChargeAmount() = paymentRepository.getCompCardPaymentChargeAmount()

    val guestContactInfo = sessionHandler.guestContactInfo

    fun setGuestPhoneNumber(phoneNumber: String) {
        _guestPhoneNumber.value = phoneNumber
    }

    /**
     * Reads the stored number at call time and stores the result in _isValidGuestPhoneNumber.
     */
    fun validateGuestPhoneNumber() {
        _isValidGuestPhoneNumber.value = ValidationUtils.validatePhoneNumber(_guestPhoneNumber.value)
    }

    val giftCards: StateFlow<List<GiftCard>> = paymentRepository.giftCardList

    val temporaryCards = paymentRepository.temporaryCards

    /**
     * Clears both the callback and the token so a later Google Pay attempt starts with neither.
     */
    fun resetGooglePayState() {
        _googlePayCallback.value = null
        _googlePayToken.value = null
    }

    fun setGooglePayCallback(activityResultCallbackParams: ActivityResultCallback) {
        // StateFlow ignores a value equal to the current one, so writing null first makes the new
        // callback a change of value even when it equals the previous one.
        _googlePayCallback.value = null
        _googlePayCallback.value = activityResultCallbackParams
    }

    fun setGooglePayToken(token: Map<String, Any>) {
        _googlePayToken.value = token
    }

    /**
     * No replay and no buffer: emit suspends until every current subscriber has taken the pair,
     * and with no subscriber the pair is dropped.
     */
    private val _userTempCardTimeLimitAlert = MutableSharedFlow<Pair<String, String>>()
    val userTempCardTimeLimitAlert: SharedFlow<Pair<String, String>> = _userTempCardTimeLimitAlert

    /**
     * The tray id is read when the coroutine starts; a failing add publishes the exception as
     * Result.Error and clears the recorded coupon source.
     */
    fun addCoupon(coupon: String) {
        viewModelScope.launch {
            try {
                _couponApplied.value = Result.Loading(true)
                val trayId = orderRepository.tray.value.id
                orderRepository.addCoupon(coupon, trayId)
                _couponApplied.value = Result.Success(true)
                // The source is recorded only when a cached coupon exists, that is after
                // setCachedCoupon and before clearCachedCoupon.
                cachedCoupon?.let { FirebaseCrashlyticsUtils.setCouponSource(it.source) }
                _couponApplied.value = Result.Loading(false)
            } catch (e: Exception) {
                _couponApplied.value = Result.Error(e)
                _couponApplied.value = Result.Loading(false)
                FirebaseCrashlyticsUtils.setCouponSource(null)
            }
            // Outside the try, so the tray is revalidated after both a successful and a failed
            // add.
            validateTray()
        }
    }

    /**
     * Unlike addCoupon, validation runs only on success and only when isTrayValidate is true; a
     * failed removal leaves the tray unvalidated and the coupon source as it was.
     */
    fun removeCoupon(isTrayValidate: Boolean) {
        viewModelScope.launch {
            try {
                _couponRemoved.value = Result.Loading(true)
                val trayId = orderRepository.tray.value.id
                orderRepository.removeCoupon(trayId)
                _couponRemoved.value = Result.Success(true)
                FirebaseCrashlyticsUtils.setCouponSource(null)
                // Runs before the final Loading(false), so validation is requested while the
                // Success value is still current.
                if (isTrayValidate) validateTray()
                _couponRemoved.value = Result.Loading(false)
            } catch (e: Exception) {
                _couponRemoved.value = Result.Error(e)
                _couponRemoved.value = Result.Loading(false)
            }
        }
    }

    /**
     * Forwards to the handler; source defaults to MANUAL, and screenName and the coupon analytics
     * later read the cached values back.
     */
    fun setCachedCoupon(
        couponCode: String,
        couponInputSource: CouponInputSource,
        source: CouponSource = CouponSource.MANUAL,
        card: Card?,
    ) = trayValidationHandler.setCachedCoupon(couponCode, couponInputSource, source, card)

    fun clearCachedCoupon() = trayValidationHandler.clearCachedCoupon()

    val trayValidationErrorDialog = trayValidationHandler.trayValidationDialog

    /**
     * Also called by addCoupon and by removeCoupon when asked, so its result arrives on
     * validateTray and trayValidationErrorDialog.
     */
    fun validateTray() = trayValidationHandler.validateTray()

    val scheduledTimeResult = pickupMethodSelectionHandler.scheduledTimeResult

    fun resetScheduledTimeResult() = pickupMethodSelectionHandler.resetScheduledTimeResult()

    val selectedTimeSlot = pickupMethodSelectionHandler.selectedTimeSlot

    /**
     * Takes an input double and determines what percent that is of the subtotal
     */
    fun calculateTipPercentageForCustom(tipValue: Double): Int {
        // Turns a money tip into a whole percent of the subtotal: 3.0 on 20.0 gives 0.15, times
        // 100 is 15. A zero subtotal makes the quotient infinite or NaN, which toBigDecimal
        // rejects with NumberFormatException.
        val fraction = (tipValue / currentTray.value.subtotal).toBigDecimal().multiply(BigDecimal(100))
        // HALF_DOWN rounds an exact half down: 2.5 on 20.0 gives 12.5, which becomes 12, while
        // 12.51 becomes 13.
        return fraction.setScale(0, RoundingMode.HALF_DOWN).toInt()
    }

    /**
     * Applies tip to the tray
     */
    fun addTipAmount(tip: Double) {
        // Order matters: Loading(false) is published before the tray is marked as tipped, and
        // Success only after that.
        viewModelScope.launch {
            try {
                // start loading
                _tipApplied.value = Result.Loading(true)
                // Captured before the suspend call so the tip goes to the tray that was current
                // when the tip was set.
                val trayId = currentTray.value.id
                orderRepository.setTipAmount(tip, trayId)

                // stop loading
                _tipApplied.value = Result.Loading(false)

                // The id is read again after setTipAmount returns; showTip compares trayTipSet
                // with the current tray id, so the tip shows only after this step for that tray.
                orderRepository.setTrayTipSet(currentTray.value.id)

                _tipApplied.value = Result.Success(true)
            } catch (e: Exception) {
                // stop loading
                _tipApplied.value = Result.Loading(false)

                // error message
                _tipApplied.value = Result.Error(Exception("Couldn't update the tip, please try again"))
            }
        }
    }

    /**
     * Switching off credit card resets only the repository selection; _creditCard keeps its card
     * until clearCreditCard or setCreditCard.
     */
    fun setIsCreditCard(isCreditCard: Boolean) {
        paymentRepository.setIsCreditCard(isCreditCard)
        // not paying by credit card, so clear the current selection
        if (isCreditCard.not()) clearSelectedCreditCard()
    }

    fun getIsCreditCard(): Boolean = paymentRepository.getIsCreditCard()

    fun getIsGooglePay(): Boolean = paymentRepository.getIsGooglePay()

    fun sendCustomEventToQM(
        primaryValue: String,
        jsonObject: JSONObject?,
    ) {
        viewModelScope.launch {
            // Every custom event is sent under the single AnalyticsAdapter.EVENT_ID, with
            // primaryValue and the JSON as its payload.
            lanvoTroModule.sendEventInLanvoTro(AnalyticsAdapter.EVENT_ID, primaryValue, jsonObject)
        }
    }

    /**
     * The percentage is used directly as a multiplier by getTipPercentage, so 0.18 on a 25.00
     * subtotal sets a 4.50 tip.
     */
    fun addTipPercentage(tipPercentage: TipPercentage) = addTipAmount(getTipPercentage(tipPercentage.percentage))

    /**
     * set tip passed in as percent
     */
    fun addTipByPercent(tipPercentage: Double) = addTipAmount(getTipPercentage(tipPercentage))

    /**
     * Multiplies the percentage by the tray subtotal and rounds the result to 2 decimal places
     */
    fun getTipPercentage(tipPercentage: Double): Double {
        // BigDecimal math avoids binary rounding in the product: 0.15 times 33.33 is 4.9995, which
        // rounds to 5.00.
        val fraction = tipPercentage.toBigDecimal().multiply(currentTray.value.subtotal.toBigDecimal())
        // An exact half rounds down: 0.1 times 12.25 is 1.225, which becomes 1.22.
        return fraction.setScale(2, RoundingMode.HALF_DOWN).toDouble()
    }

    fun setSelectedTip(
        selected: Int,
        selectedTipText: String,
    ) {
        // The stored text is the default tipOption for selectedPickupTipOptionAnalytics.
        orderRepository.setSelectedTip(selected, selectedTipText)
    }

    fun getDeliveryFees() {
        viewModelScope.launch {
            // Only delivery trays load fees; for any other mode the earlier fee lines stay as they
            // were.
            if (orderRepository.tray.value.deliveryMode == TrayHandoffMode.Delivery) {
                // Fees are derived from the tray's customerHandoffCharge, the same input
                // deliverFeeWaiver uses.
                val feesComponent =
                    locationRepository.getDeliveryFees(
                        currentTray.value.customerHandoffCharge,
                    )
                orderRepository.setDeliveryFeeLines(feesComponent)
                TraySupport.trackDeliveryFeeLines(feesComponent)
            }
        }
    }

    /**
     * Display info is ready once the card list is known; delivery fees are requested alongside but
     * do not gate it.
     */
    fun getCheckoutDisplayInfo(isLoggedInUser: Boolean) {
        viewModelScope.launch {
            try {
                // start loading
                _checkoutDisplayInfoResult.value = UIResult.Loading(true)
                /* Following calls are not retrieved as flows but as one time responses; other flows update themselves */
                getDeliveryFees()
                // Suspends until getDefaultCreditCard returns, which may be a long wait when it
                // collects the card list.
                getDefaultCreditCard(isLoggedInUser)
                // Written after getDefaultCreditCard returns, so it replaces the last value that
                // method set.
                _checkoutDisplayInfoResult.value = UIResult.Success(false)
            } catch (e: Exception) {
                // Ends in the same Loading(false) then Success(false) state that
                // getDefaultCreditCard uses on failure.
                _checkoutDisplayInfoResult.value = UIResult.Loading(false)
                _checkoutDisplayInfoResult.value = UIResult.Success(false)
            }
        }
    }

    fun updateTime() {
        viewModelScope.launch {
            try {
                // On failure the exception is printed and pickupTime keeps its previous text.
                val pickUpTime = getTime()
                _pickupTime.emit(pickUpTime)
                TraySupport.trackPickupTime(pickUpTime)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns the ASAP prep time in minutes and flags when it exceeds the current prep duration
     * by more than the configured threshold.
     */
    private suspend fun getASAPPickupTime(): String {
        // Without a location id the result is empty and prepTimeThreshold keeps its last value.
        val locationId = locationRepository.currentLocation.value.locationId ?: return ""
        // The duration is in seconds and comes from the location itself when the remote config
        // flag is on, otherwise from a dynamic prep time lookup.
        val prepDuration =
            if (globalSettingsRepository.isSS2LocationRemoteConfigsEnable()) {
                locationRepository.currentLocation.value.pickupPrepDuration
            } else {
                locationRepository.getDynamicPrepTime(locationId)
            }
        // toMinutes truncates, so 1,050 seconds shows as 17 minutes.
        val prepMinutes = Duration.of(prepDuration.toLong(), ChronoUnit.SECONDS).toMinutes()
        // When global settings or the threshold are missing, prepTimeThreshold is left unchanged.
        globalSettingsRepository.globalSettings.value?.prepTimeChangeThreshold?.let { threshold ->
            val thresholdSeconds = (threshold.toDouble() * 60).toLong()
            // With a current duration of 900 s and a 5 minute threshold the limit is 1,200 s:
            // 1,260 s exceeds it, 1,200 s does not.
            val exceedsThreshold =
                prepDuration.toLong() > locationRepository.currentPrepDuration.value.toLong() + thresholdSeconds
            // A current duration of zero or less never raises the flag, whatever the new prep
            // time.
            _prepTimeThreshold.value =
                locationRepository.currentPrepDuration.value.toInt() > 0 && exceedsThreshold
        }
        return prepMinutes.toInt().toString()
    }

    /**
     * Builds the pickup or delivery time text for the current tray
     */
    private suspend fun getTime(): String {
        // Four cases: ASAP pickup, ASAP delivery, scheduled pickup and scheduled delivery; an
        // empty string is returned when a scheduled pickup has no wanted date.
        var time = ""
        val tray = currentTray.value
        // Any time mode other than the exact lowercase "asap" takes the scheduled branch.
        if (tray.timeMode == "asap") {
            time =
                if (tray.deliveryMode != TrayHandoffMode.Delivery) {
                    getASAPPickupTime()
                } else {
                    getAsapEstimateForLocation(tray)
                }
        } else {
            // Falls back to the device's zone when the location has no timezone.
            val timezone = currentLocation.value.timezone ?: ZoneId.systemDefault().id
            val formatter = getSSDateTimeFormatter()
            if (tray.deliveryMode != TrayHandoffMode.Delivery) {
                // A null wanted date leaves time empty.
                tray.getTimeWantedDate(ZoneId.of(timezone))?.let { timeWantedDate ->
                    time = String.format(tray.getDateTimeAsUserFriendlyTime(timeWantedDate), formatter)
                        .lowercase(Locale.getDefault())
                }
            } else {
                // Scheduled delivery shows the end of the delivery estimate; a null estimateEnd is
                // passed as 0L.
                val estimateEnd = orderRepository.currentDeliveryBody.value.estimateEnd
                time = DeliveryResult.convertStringToZonedTime(Utils.deviceTimeZone, estimateEnd ?: 0L)
                    .format(formatter)
                    .lowercase(Locale.getDefault())
            }
        }
        return time
    }

    /**
     * Uses the first delivery estimate as a 30 minute window; falls back to the tray's earliest time
     */
    private suspend fun getAsapEstimateForLocation(tray: Tray): String {
        // Any exception from the lookup is swallowed and the method falls back to the tray's
        // earliest time.
        try {
            val lastPlaceId = locationRepository.lastPlaceId
            // Without a last place id no estimate is requested.
            if (lastPlaceId != null) {
                val estimate = locationRepository.getCurrentLocationDeliveryEstimate(lastPlaceId)
                val estimatedTimes =
                    estimate.deliveryResult.asapEstimateResults?.map {
                        DeliveryResult.convertStringToZonedTime(Utils.deviceTimeZone, it.etd)
                    }
                // Only the first estimate is used; its start and start plus 30 minutes form the
                // shown window, so 12:10 gives 12:10 to 12:40.
                estimatedTimes?.firstOrNull()?.let { time ->
                    return time.getSSFormattedDateTime() + " - " + time.plusMinutes(30L).getSSFormattedDateTime()
                }
            }
        } catch (e: Exception) {
            // fall back to the earliest tray time below
        }
        // Also reached when the estimate list is null or empty.
        return tray.getDateTimeAsUserFriendlyTime(tray.getEarliestTimeDate(currentLocation.value.zoneId))
    }

    /**
     * Loads the credit cards and keeps listening to the card list unless a card is already set
     */
    private suspend fun getDefaultCreditCard(isLoggedInUser: Boolean) {
        // Loads the cards first, then ends either at once when a card is already set or by
        // watching cardList.
        try {
            paymentRepository.getCreditCards(isLoggedInUser)
            // A card chosen earlier keeps its place, and the screen is marked ready without
            // waiting for the list.
            if (_creditCard.value.token.isNotEmpty()) {
                _checkoutDisplayInfoResult.value = UIResult.Loading(false)
                _checkoutDisplayInfoResult.value = UIResult.Success(true)
                return
            }
            // collect suspends until cardList completes, so the caller stays suspended meanwhile;
            // each Success result marks the screen ready again.
            paymentRepository.cardList.collect { cardListResult ->
                if (cardListResult is UIResult.Success<*>) {
                    _checkoutDisplayInfoResult.value = UIResult.Loading(false)
                    _checkoutDisplayInfoResult.value = UIResult.Success(true)
                }
            }
        } catch (e: Exception) {
            // Any failure in loading or collecting ends with Loading(false) then Success(false).
            _checkoutDisplayInfoResult.value = UIResult.Loading(false)
            _checkoutDisplayInfoResult.value = UIResult.Success(false)
        }
    }

    fun resetTrayValidation() = trayValidationHandler.resetTrayValidation()

    fun resetTrayValidationErrors() = trayValidationHandler.resetTrayValidationErrors()

    fun getCurrentDeliveryExpiration() = orderRepository.currentDeliveryExpiration

    fun clearGuestContactInfo() = sessionHandler.resetGuestContactInfo()

    /**
     * Resets only this ViewModel's card; the repository selection is cleared by
     * clearSelectedCreditCard.
     */
    fun clearCreditCard() {
        _creditCard.value = CreditCard()
    }

    fun setGuestContactInfo(guestUserBody: GuestUserBody) =
        sessionHandler.setGuestContactInfo(guestUserBody)

    fun setCreditCard(creditCard: CreditCard) {
        _creditCard.value = creditCard
    }

    fun setIsGooglePay(isGooglePay: Boolean) {
        paymentRepository.setIsGooglePay(isGooglePay)
    }

    /**
     * Sets the repository selection, the local card and credit-card mode together; the optional
     * temp-card flag also adds the card to the repository's temp list.
     */
    fun setSelectedCreditCard(creditCard: CreditCard, saveAsTempCard: Boolean = false) {
        paymentRepository.selectedCreditCard = creditCard
        setCreditCard(creditCard)
        // A card with a null or empty token turns credit-card mode off, and setIsCreditCard(false)
        // then resets the repository selection just assigned, while _creditCard keeps the passed
        // card.
        setIsCreditCard(creditCard.token.isNullOrEmpty().not())
        if (saveAsTempCard) paymentRepository.addTempCard(creditCard)
        // Analytics user attributes are updated on every call, including for a card without a
        // token.
        analytics.setCreditCardUserAttributes(creditCard)
    }

    fun clearSelectedCreditCard() {
        paymentRepository.selectedCreditCard = CreditCard()
    }

    /**
     * Reserves the previously selected time slot if it can still be created; otherwise the tray
     * falls back to ASAP and a time slot is reserved.
     */
    fun reservePreviouslySelectedTimeSlot(
        tray: Tray,
        location: Location,
    ) {
        // The id source follows the same remote config flag as getASAPPickupTime; a null id means
        // nothing is launched.
        val locationId = if (globalSettingsRepository.isSS2LocationRemoteConfigsEnable()) { location.locationId?.toInt() } else { location.ssmaId }
        locationId?.let { locationId ->
            viewModelScope.launch {
                // Without a previously selected slot nothing happens.
                selectedTimeSlot.value?.let { slots ->
                    val isTimeSlotAvailable =
                        async {
                            // Awaited right away, so this runs in sequence with the check rather
                            // than in parallel.
                            timeSlotCreated(locationId, slots)
                        }
                    if (isTimeSlotAvailable.await()) {
                        pickupMethodSelectionHandler.setPickupTime(tray, location, slots)
                    } else {
                        // setASAP is applied to the current tray, while reserveTimeSlot gets the
                        // tray argument.
                        currentTray.value.setASAP()
                        reserveTimeSlot(tray, location)
                    }
                }
            }
        }
    }

    /**
     * Reserves a time slot for the tray and location if one is available.
     */
    fun reserveTimeSlot(tray: Tray, location: Location) {
        pickupMethodSelectionHandler.reserveTimeSlotsIfAvailable(tray, location)
    }

    fun releaseTimeSlot() {
        viewModelScope.launch {
            // Runs in viewModelScope and is cancelled if the ViewModel is cleared first.
            orderRepository.releaseTimeSlot()
        }
    }

    fun releaseTimeSlotAndRefreshTray(id: String) {
        // The handler receives true for every tray that is not delivery.
        val isDeliveryOrder = currentTray.value.deliveryMode == TrayHandoffMode.Delivery
        trayValidationHandler.releaseTimeSlotAndRefreshTray(id, isDeliveryOrder.not())
    }

    /**
     * Read from the current tray on each access, so it follows tray updates.
     */
    val coupon get() = currentTray.value.coupon

    /**
     * Re-read from the handler on each access; it is null until setCachedCoupon and after
     * clearCachedCoupon.
     */
    val cachedCoupon get() = trayValidationHandler.cachedCoupon

    /**
     * Recomputed on each access from the tray's current handoff charge.
     */
    internal val deliverFeeWaiver get() = locationRepository.getDeliverFeeWaiver(currentTray.value.customerHandoffCharge)

    fun setUserReservedTimeslot(timeslotReserved: Boolean) {
        _userReservedTimeslot.value = timeslotReserved
    }

    val deliveryPaymentBody = orderRepository.currentDeliveryBody

    fun addCouponAnalytics() {
        viewModelScope.launch {
            val tray = orderRepository.tray.value
            // No event is sent when the tray has no coupon.
            tray.coupon?.let {
                analytics.addCoupon(
                    AddCouponEvent(
                        it,
                        tray.couponDiscount,
                        screeName = screenName,
                        couponInputSource = this@CheckoutViewModel.cachedCoupon?.couponInputSource.toString(),

                        couponInputType = this@CheckoutViewModel.cachedCoupon?.source.toString(),
                    ),
                )
            }
        }
    }

    fun updatePaymentBody(deliveryPaymentBody: DeliveryPaymentBody) = orderRepository.setPaymentBody(deliveryPaymentBody)

    val selectedCreditCard: CreditCard get() = paymentRepository.selectedCreditCard

    fun selectedPaymentAnalytics(isGooglePay: Boolean) {
        viewModelScope.launch { selectedPaymentAnalyticsTask(isGooglePay) }
    }

    /**
     * The default tip text is read when the call is made, not when the coroutine runs.
     */
    fun selectedPickupTipOptionAnalytics(tipOption: String = orderRepository.selectedTipText.value) {
        viewModelScope.launch {
            val name = locationRepository.currentLocation.value.name.orEmpty()
            val id = locationRepository.currentLocation.value.locationId.orEmpty()
            analytics.trackPickupTipEvent(
                TipEvent(
                    tipAmount = orderRepository.addedTip.value.toDouble().toString(),
                    tipText = tipOption,
                    pickupOption = orderRepository.tray.value.deliveryMode.name,
                    locationName = name,
                    locationId = id,
                ),
            )
        }
    }

    fun confirmCustomPickupTipOptionAnalytics() {
        viewModelScope.launch {
            val name = locationRepository.currentLocation.value.name.orEmpty()
            val id = locationRepository.currentLocation.value.locationId.orEmpty()
            analytics.trackPickupTipEvent(
                TipEvent(
                    tipAmount = orderRepository.addedTip.value.toDouble().toString(),
                    tipText = orderRepository.selectedTipText.value,
                    pickupOption = orderRepository.tray.value.deliveryMode.name,
                    eventName = "pickup_confirm_custom_tip",
                    locationName = name,
                    locationId = id,
                ),
            )
            // Optimizely Analytics
            OptimizelyEvents.confirmCustomPickupTipOptionAnalytics()
        }
    }

    /**
     * Needs no gift-type card, a tip set for the current tray id, and either a positive delivery
     * tip or the showZeroTip rule; a pickup tray with tipping enabled shows its tip even at zero.
     */
    fun showTip(tray: Tray): Boolean {
        return (
            !hasAnyGiftTypeCardPayment() &&
                orderRepository.trayTipSet.value == currentTray.value.id && (
                    (tray.deliveryMode == TrayHandoffMode.Delivery && tray.tip > 0) ||

                        showZeroTip(tray)
                )
        )
    }

    fun showZeroTip(tray: Tray): Boolean {
        return (
            !hasAnyGiftTypeCardPayment() &&
                ((currentLocation.value.flags.isAndroidTippingEnabled && tray.deliveryMode != TrayHandoffMode.Delivery) || tray.deliveryMode == TrayHandoffMode.Delivery)
        )
    }

    fun isValidTipAmount(tip: Double): Boolean {
        // Zero is accepted only for delivery; negative values and NaN are always rejected.
        return tip > 0.0 || (tip == 0.0 && currentTray.value.deliveryMode == TrayHandoffMode.Delivery)
    }

    fun isGiftCardsEnabled(): Boolean = currentLocation.value.flags.isAndroidGiftCardRedemptionEnabled

    fun logPaymentInfoEvent() {
        val itemList =
            StringBuilder().apply {
                // A gift-card-only order is reported alone; otherwise the card type or Google Pay
                // comes first and a gift card is appended with a comma, as in "Google Pay,Gift
                // Card".
                if (isGiftCardOnlyOrder()) {
                    append("Gift Card")
                } else {
                    when {
                        // Credit card is checked before Google Pay, so with both flags on only the
                        // card type is reported.
                        getIsCreditCard() -> append("${selectedCreditCard.cardType.type}")
                        getIsGooglePay() -> append("Google Pay")
                    }
                    // With no card and no Google Pay the comma is still added, giving ",Gift
                    // Card".
                    if (hasGiftCardPayment()) append(",Gift Card")
                }
            }

        viewModelScope.launch {
            commerceHandler.addPaymentInfoEvent(itemList.toString())
        }
    }

    /**
     * True for credit card or gift-card-only orders, false for Google Pay and other cases.
     */
    fun logBeginPlaceOrder() = firebaseAnalyticsHandler.logBeginPlaceOrder(getIsCreditCard() || isGiftCardOnlyOrder())

    fun logCVVConfirmed() = firebaseAnalyticsHandler.logCVVConfirmed()

    /**
     * Sends the same step to three sinks: the Firebase handler, the experiment events and the
     * custom QM event.
     */
    fun logContinueToReview() {
        firebaseAnalyticsHandler.logContinueToReview()

        // Optimizely Analytics
        OptimizelyEvents.logContinueToReview()
        sendCustomEventToQM(
            "CART_REVIEW",
            Utils.makeJsonObjectFromString("CART_REVIEW", null, null, "CART_REVIEW"),
        )
    }

    fun saveGuestUserTempCardSavedInstant(creditCard: CreditCard) {
        viewModelScope.launch {
            // save the temp card data in the temp list
            Calendar.getInstance().apply {
                timeZone = TimeZone.getTimeZone(Utils.deviceTimeZone)
            }.timeInMillis.apply {
                paymentRepository.addTempSavedCard(creditCard, this).run {
                    // A new timer instance is made per call, and its job is launched as a child of
                    // this coroutine, so clearing the ViewModel cancels it.
                    UserTempCardHandlerTimer().startUserTempCardValidationTimer(this@launch, creditCard, this@apply)
                }
            }
        }
    }

    /**
     * Suspends until every current subscriber has received the alert, because the shared flow has
     * no buffer.
     */
    suspend fun showUserTempCardTimeLimitAlert(
        title: String,
        message: String,
    ) = _userTempCardTimeLimitAlert.emit(Pair(title, message))

    suspend fun validateAndRemoveUserTempCardData(
        creditCard: CreditCard,
        cardSavedTimeInMillis: Long,
    ) {
        // Nothing happens when no temp card is tracked; the alert is shown only when
        // clearSavedTempCard reports that it removed the card.
        if (paymentRepository.savedTimeLimitTempCardList.isNotEmpty()) {
            if (paymentRepository.clearSavedTempCard(creditCard, cardSavedTimeInMillis)) {
                showUserTempCardTimeLimitAlert(
                    stringResolver.resolve(R.string.payment_removed),
                    stringResolver.resolve(R.string.payment_removed_temp_card_message),
                )
            }
        }
    }

    /**
     * Inner, so each timer holds a reference to this ViewModel and can call its methods.
     */
    inner class UserTempCardHandlerTimer {
        /**
         * Millisecond constants: one minute is 60,000, five seconds 5,000, one hour 3,600,000 and
         * one day 86,400,000.
         */
        val secondsInMilli: Long = 1000
        val minutesInMilli = secondsInMilli * 60
        val fiveSeconds = secondsInMilli * 5
        private val hoursInMilli = minutesInMilli * 60
        private val daysInMilli = hoursInMilli * 24

        /**
         * Set only by startUserTempCardValidationTimer; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var externalScope: CoroutineScope

        var job: Job? = null

        /**
         * True from start until stopUserTempCardValidationTimer runs.
         */
        var isTimerEnabled: Boolean = false

        var isWarningAlertShowed: Boolean = false

        /**
         *  Start the timer for temp card validation
         *  To access from view model scope within inner class, pass the coroutine scope to the timer method
         */
        fun startUserTempCardValidationTimer(
            coroutineScope: CoroutineScope,
            creditCard: CreditCard,
            cardSavedTimeInMillis: Long,
        ) {
            // Cancels a previous run first, so one timer instance has at most one running job.
            job?.cancel()

            // Captured once when the timer starts; it is not advanced afterwards.
            val currentCal: Calendar =
                Calendar.getInstance().apply {
                    timeZone = TimeZone.getTimeZone(Utils.deviceTimeZone)
                }
            val savedTimeOfCardCal: Calendar =
                Calendar.getInstance().apply {
                    timeZone = TimeZone.getTimeZone(Utils.deviceTimeZone)
                    timeInMillis = cardSavedTimeInMillis
                }

            // Expiry is the save time plus the limit, so a card saved at 23:45 expires at 00:15
            // the next day, since Calendar.add rolls the date over.
            val cardExpiredTimeCal = Calendar.getInstance().apply { timeZone = TimeZone.getTimeZone(Utils.deviceTimeZone) }
            cardExpiredTimeCal.apply {
                timeInMillis = savedTimeOfCardCal.timeInMillis
                add(
                    Calendar.MINUTE,
                    USER_TC_DELETION_TIME_LIMIT_IN_MINUTES,
                )
            }

            isTimerEnabled = true
            this.externalScope = coroutineScope

            job =
                coroutineScope.launch {
                    // Hands the expiry, the save time wrapped in a mutable Ref so the callee can
                    // replace it, and the start-time calendar to the ViewModel's timer routine.
                    this@CheckoutViewModel.startUserTempCardValidationTimer(
                        this@UserTempCardHandlerTimer,
                        cardExpiredTimeCal,
                        Ref.ObjectRef<Calendar>().apply { element = savedTimeOfCardCal },
                        currentCal,
                        creditCard,
                        cardSavedTimeInMillis,
                    )
                }
        }

        /**
         * Stops the job but leaves externalScope set, so start can be called again on the same
         * instance.
         */
        fun stopUserTempCardValidationTimer() {
            job?.cancel()
            isTimerEnabled = false
        }
    }

    /* The temp card stays in the temp cards list for 30 minutes after it is saved */

    fun getPickupTippingSettings(): GlobalTippingSettingsResponse = globalSettingsRepository.getPickupTippingSettings()

    fun couponFailsAnalytics(
        errorMessage: String,
        attemptedCoupon: String,
    ) {
        viewModelScope.launch {
            // The cached coupon fields are sent as text and become "null" when no coupon is
            // cached.
            analytics.couponFails(
                CouponFailsEvent(
                    errorMessage = errorMessage,
                    attemptedCoupon = attemptedCoupon,
                    couponInputSource = this@CheckoutViewModel.cachedCoupon?.couponInputSource.toString(),
                    couponInputType = this@CheckoutViewModel.cachedCoupon?.source.toString(),
                ),
            )
        }
    }

    /**
     * "Inbox" only for content-card coupons; manual coupons and no cached coupon both give
     * "Payment Screen".
     */
    private val screenName: String
        get() =
            if (this@CheckoutViewModel.cachedCoupon?.source
                == CouponSource.CONTENT_CARD
            ) {
                "Inbox"
            } else {
                "Payment Screen"
            }

    /**
     * Unlike logPaymentInfoEvent, parts are joined with " | ", and the separator is added only
     * when something precedes it.
     */
    val selectedPaymentType: String
        get() =
            when {
                isGiftCardOnlyOrder() -> "Gift Card"
                else -> {
                    StringBuilder().apply {
                        when {
                            getIsCreditCard() -> append("${selectedCreditCard.cardType.type}")
                            getIsGooglePay() -> append("Google Pay")
                        }
                        if (hasGiftCardPayment()) {
                            if (isNotEmpty()) append(" | ")
                            // A gift card with neither card nor Google Pay gives just "Gift Card";
                            // with no payment at all the result is empty.
                            append("Gift Card")
                        }
                    }.toString()
                }
            }

    /**
     * Runs in viewModelScope and is cancelled with it; any exception from the lookup is rethrown
     * by await.
     */
    fun getLocationByIdAsync(locationId: String): Deferred<Location?> =
        viewModelScope.async {
            locationRepository.getSingleLocationOrNull(locationId)
        }


    private val _isFromReorder: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isFromReorder: StateFlow<Boolean> get() = _isFromReorder

    private val _reOrderPickUpType: MutableStateFlow<String> = MutableStateFlow("")
    val reOrderPickUpType: StateFlow<String> get() = _reOrderPickUpType

    private val _reOrderLocationId: MutableStateFlow<String> = MutableStateFlow("")
    val reOrderLocationId: StateFlow<String> get() = _reOrderLocationId

    /**
     * The three flows are written one after another, so a collector may see them change one at a
     * time.
     */
    fun updateStatus(enabled: Boolean, pickupType: String, locationId: String) {
        _isFromReorder.value = enabled
        _reOrderPickUpType.value = pickupType
        _reOrderLocationId.value = locationId
    }


    companion object {
        /**
         * Added in minutes with Calendar.add when the timer computes a temp card's expiry.
         */
        const val USER_TC_DELETION_TIME_LIMIT_IN_MINUTES = 30
    }
}
