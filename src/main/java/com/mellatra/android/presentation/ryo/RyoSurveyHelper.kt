/*
 * Decides whether a finished order may be rated, remembers which orders were rated in a
 * Preferences DataStore, and builds a survey link that carries the order's details. Callers first
 * pass in user and OS data through the setters. They then check isOrderQualifiedToRate or
 * isOrderTimeToHide, and call showRyoBanner, which stores the summary in currentOrder before
 * asking the delegate to show the banner. closeRyoBanner hides the banner and writes a flag keyed
 * by currentOrderId, so the current order must be set first; ratedOrderObserver reads that flag
 * back. getUrlWithParam turns SurveyData into JSON with Gson, Base64-encodes it and appends it as
 * a query parameter.
 */
package com.mellatra.android.presentation.ryo

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.mellatra.android.R
import com.mellatra.android.data.menu.OrderDetailsResult
import com.mellatra.android.data.menu.OrderDetailsTiming
import com.mellatra.android.data.menu.OrderStatuses
import com.mellatra.android.data.menu.OrderSummaryResult
import com.mellatra.android.data.menu.OrderSummaryTiming
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.presentation.checkout.order.OrderStatus
import com.mellatra.android.presentation.checkout.order.UberOrderStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.time.Instant
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.Locale

class RyoSurveyHelper(private val context: Context) {

    /**
     * One preferences file for this helper; each key is an order id and the value written is
     * "true" once that order's banner was closed.
     */
    private val Context.ryoSurveyDataStore: DataStore<Preferences> by preferencesDataStore(name = "RyoSurveyDataStore")
    /**
     * Together with triggerAtMillsToAutoDismiss this forms an open window after the order's start
     * time: the banner may show only strictly after start + 1 h and strictly before start + 7
     * days.
     */
    private val triggerAtExtraMillsToShow by lazy { 3600000L } // 1 hr
    private val triggerAtMillsToAutoDismiss by lazy { 604800000L } // 7 days
    private val triggerAtMillsToAutoDismissForDev by lazy { 86400000L } // 1 day

    /**
     * Holds the order summary and details last passed in; the id, the banner description and the
     * default survey URL are all read from it.
     */
    private val currentOrder = CurrentOrder()
    /**
     * Keeps the last SurveyData built, overwritten on each buildSurveyData call.
     */
    private var surveyData: SurveyData? = null

    /**
     * Recomputed on each read, so it always reflects whichever order was set most recently.
     */
    private val descriptionForComponent: String get() = currentOrder.getDescriptionForComponent(context)
    val currentOrderId get() = currentOrder.getCurrentOrderId().orEmpty()
    val isOrderDetailsResultSet get() = currentOrder.isOrderDetailsResultSet()

    private val gson: Gson by lazy { Gson() }
    var ryoVisibilityDelegate: RYOVisibilityDelegate? = null

    // Survey Information
    private var userFirstName: String? = null
    private var userLastName: String? = null
    private var userEmail: String? = null
    private var androidVersion: String? = null

    fun setAndroidVersion(value: String?) {
        androidVersion = value
    }

    fun setUserFirstName(value: String?) {
        userFirstName = value
    }

    fun setUserLastName(value: String?) {
        userLastName = value
    }

    fun setUserEmail(value: String?) {
        userEmail = value
    }

    /**
     * Keys are the localized pick-up titles from string resources, so they match the display
     * titles in the current locale; values are the fixed labels sent to the survey. A title that
     * is missing from the map gives an empty pickUpMode.
     */
    private val pickUpModeMap: Map<String?, String?> by lazy {
        mapOf(
            context.getString(R.string.indoor_pick_up) to INDOOR_PICK_UP,
            context.getString(R.string.curbside) to CURBSIDE,
            context.getString(R.string.drive_up) to OUTDOOR_DRIVE_UP_WINDOW,
            context.getString(R.string.walk_up_window) to OUTDOOR_WALK_UP_WINDOW,
            TrayHandoffMode.Delivery.toString() to DAAS
        )
    }

    private fun buildSurveyData(orderDetailsResult: OrderDetailsResult): String {
        val surveyData = SurveyData().apply {
            this.oloOrderId = orderDetailsResult.providerDisplayOrderNum
            this.shackId = orderDetailsResult.location.locationId
            this.shackName = orderDetailsResult.location.name

            // Delivery orders are matched on the vendor handoff mode, not on the display title;
            // every other order goes through its display pick-up title.
            this.pickUpMode = if (orderDetailsResult.type.vendorHandoffMode == TrayHandoffMode.Delivery.toString()) {
                pickUpModeMap[TrayHandoffMode.Delivery.toString()] ?: ""
            } else pickUpModeMap[orderDetailsResult.displayPickupMode(context)?.title].orEmpty()

            this.date = getOrderTimePlacedISOFormatted(orderDetailsResult.dates.timePlacedIso)
            this.email = userEmail?.lowercase(Locale.ROOT).orEmpty()
            this.firstName = this@RyoSurveyHelper.userFirstName.orEmpty()
            this.lastName = this@RyoSurveyHelper.userLastName.orEmpty()
            this.channel = orderDetailsResult.channelName
            this.os = OS
            this.version = androidVersion.orEmpty()
            val itemsBuilder = StringBuilder()
            // Deduplication applies only to the items text; categories and quantities still get
            // one entry per line item.
            val addedCombinations = mutableSetOf<String>() // HashSet to stores the items already added
            // Clears whatever SurveyData starts with, so only this order's lines end up in the
            // payload.
            if (this.items.isNotEmpty()) this.items = ""
            if (this.categories.isNotEmpty()) this.categories.clear()
            if (this.quantities.isNotEmpty()) this.quantities.clear()
            // Each item is "productId:description", plus ":firstModifierDescription" when
            // modifiers exist; only the first modifier is included. Two identical lines of product
            // 12 "Burger" with modifier "Cheese" give items "12:Burger:Cheese" but two category
            // and two quantity entries.
            orderDetailsResult.lineItems.forEachIndexed { index, orderLineItem ->
                val item =
                    "${orderLineItem.chainProductId}:${orderLineItem.description}${if (orderLineItem.orderLineItemModifiers.isNotEmpty()) ":${orderLineItem.orderLineItemModifiers.firstOrNull()?.description}" else ""}"
                if (addedCombinations.add(item)) {
                    itemsBuilder.append(item).append(", ")
                }
                // The lists start empty and index runs 0..n-1, so add(index, …) appends in line
                // order.
                categories.add(index, orderLineItem.category)
                quantities.add(index, orderLineItem.quantity.toString())

            }
            // Join the itemsBuilder and trim the last comma and space.
            this.items = itemsBuilder.trimEnd(',', ' ').toString()
        }
        this.surveyData = surveyData
        return gson.toJson(surveyData)
    }

    /**
     * Drops the seconds and converts the time to the device's current offset. For example,
     * 14:05:37+00:00 on a device at +02:00 becomes 16:05:00+02:00. A malformed value throws, and
     * nothing in buildSurveyData or getUrlWithParam catches it.
     */
    private fun getOrderTimePlacedISOFormatted(value: String): String {
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")
        return OffsetDateTime.parse(value).truncatedTo(ChronoUnit.MINUTES)
            .withOffsetSameInstant(OffsetDateTime.now().offset)
            .format(formatter)
    }

    private suspend fun addOrderKey() {
        context.ryoSurveyDataStore.edit { settings ->
            settings[stringPreferencesKey(currentOrderId)] = "true"
        }
    }

    /**
     * Emits null until the order's flag is written, then "true"; it re-emits on any change to the
     * store.
     */
    fun ratedOrderObserver(orderId: String): Flow<String?> = context.ryoSurveyDataStore.data.map { preferences ->
        preferences[stringPreferencesKey(orderId)]
    }

    /**
     * An order counts as completed when the delivery status is delivered or COMPLETED, or when the
     * order status is COMPLETED.
     */
    private fun isOrderCompleted(orderStatuses: OrderStatuses): Boolean =
        orderStatuses.delivery == UberOrderStatus.delivered.toString() ||
                orderStatuses.delivery == OrderStatus.COMPLETED.toString() ||
                orderStatuses.order == OrderStatus.COMPLETED.toString()

    /**
     * A date that fails to parse is logged with both raw date strings and reported, then yields
     * false, so the banner is not offered.
     */
    fun isOrderQualifiedToRate(orderSummaryResult: OrderSummaryResult): Boolean =
        if (isOrderCompleted(orderSummaryResult.status)) {
            try {
                val timeToStartRating = getOrderStartTime(orderSummaryResult)
                isOrderTimeInRatingWindow(timeToStartRating)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().log(
                    "Error parsing order dates, " +
                            "timePlacedIso=${orderSummaryResult.dates.timePlacedIso}, " +
                            "kitchenReadyTime=${orderSummaryResult.dates.kitchenReadyTime}"
                )
                FirebaseCrashlytics.getInstance()
                    .recordException(Exception("Error parsing order dates", e))
                false
            }
        } else false

    fun isOrderQualifiedToRate(orderDetailsResult: OrderDetailsResult): Boolean = if (
        isOrderCompleted(orderDetailsResult.status)
    ) {
        try {
            // Unlike getOrderStartTime, only ASAP uses the placed time here; every other timing,
            // including manual fire, uses kitchenReadyTime.
            val timeToStartRating = when (orderDetailsResult.timing) {
                OrderDetailsTiming.ASAP -> Instant.parse(orderDetailsResult.dates.timePlacedIso).toEpochMilli()
                else -> Instant.parse(orderDetailsResult.dates.kitchenReadyTime).toEpochMilli()
            }
            isOrderTimeInRatingWindow(timeToStartRating)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().log(
                "Error parsing order dates, " +
                        "timePlacedIso=${orderDetailsResult.dates.timePlacedIso}, " +
                        "kitchenReadyTime=${orderDetailsResult.dates.kitchenReadyTime}"
            )
            FirebaseCrashlytics.getInstance()
                .recordException(Exception("Error parsing order dates", e))
            false
        }
    } else false


    /**
     * Both bounds are strict. With order time T, now = T + 30 min gives false, T + 2 h gives true,
     * and exactly T + 7 days gives false.
     */
    private fun isOrderTimeInRatingWindow(orderTime: Long): Boolean {
        val timeToStartRating = orderTime + triggerAtExtraMillsToShow
        val timeToExpireRating = orderTime + triggerAtMillsToAutoDismiss
        val timeNow = Instant.now().toEpochMilli()
        return timeNow > timeToStartRating && timeNow < timeToExpireRating
    }

    /**
     * A null timing always counts as hide. Parse errors are not caught here and reach the caller.
     * At exactly start + 7 days this returns true, in step with the closed upper bound of the
     * rating window.
     */
    fun isOrderTimeToHide(orderSummaryResult: OrderSummaryResult): Boolean =
        if (orderSummaryResult.timing != null) {
            val timeToHideRating = getOrderStartTime(orderSummaryResult) + triggerAtMillsToAutoDismiss
            val timeNow = Instant.now().toEpochMilli()
            timeNow >= timeToHideRating
        } else true

    /**
     * ASAP and MANUAL_FIRE orders count from the time placed; all other timings count from the
     * kitchen-ready time.
     */
    private fun getOrderStartTime(model: OrderSummaryResult): Long = when (model.timing) {
        OrderSummaryTiming.ASAP, OrderSummaryTiming.MANUAL_FIRE -> Instant.parse(model.dates.timePlacedIso)
            .toEpochMilli()

        else -> Instant.parse(model.dates.kitchenReadyTime).toEpochMilli()
    }

    fun setCurrentOrderSummaryResult(orderSummaryResult: OrderSummaryResult) {
        currentOrder.setCurrentOrderSummaryResult(orderSummaryResult)
    }

    fun setCurrentOrderDetailsResult(orderDetailsResult: OrderDetailsResult) {
        currentOrder.setCurrentOrderDetailsResult(orderDetailsResult)
    }

    /**
     * The summary must be stored before the description is read, because descriptionForComponent
     * is taken from currentOrder.
     */
    fun showRyoBanner(orderSummaryResult: OrderSummaryResult) {
        setCurrentOrderSummaryResult(orderSummaryResult)
        ryoVisibilityDelegate?.showRyo(descriptionForComponent)
    }

    /**
     * Suspends because of the DataStore write; the banner is hidden first and the rated flag is
     * written afterwards under currentOrderId.
     */
    suspend fun closeRyoBanner() {
        ryoVisibilityDelegate?.hideRyo()
        addOrderKey()
    }

    /**
     * Returns an empty string when no order details have been set; otherwise the survey data is
     * rebuilt on each call.
     */
    fun getUrlWithParam(): String = currentOrder.currentOrderDetailsResult?.let {
        getUrlWithParam(it)
    }.orEmpty()

    fun getUrlWithParam(orderDetailsResult: OrderDetailsResult): String {
        val param = buildSurveyData(orderDetailsResult)
        val encodedString = if (param.isNotEmpty()) {
            Base64.getEncoder().encodeToString(param.encodeToByteArray())
        } else null
        return if (encodedString != null) {
            // Only '+' is replaced in the standard Base64 output before it is placed in the query
            // string.
            val encodeURIComponent = encodedString.replace("+", "-")
            "https://surveys.example/jfe/form/SV_PLACEHOLDER?$SURVEY_QUERY=$encodeURIComponent"
        } else ""
    }

    companion object {
        /**
         * SURVEY_QUERY is the query parameter name that carries the encoded payload; the labels
         * below are the pickUpMode values sent to the survey.
         */
        const val SURVEY_QUERY = "Q_EED"
        const val OS = "android"
        const val DAAS = "Daas"
        const val INDOOR_PICK_UP = "Indoor Pick-Up"
        const val CURBSIDE = "Curbside"
        const val OUTDOOR_DRIVE_UP_WINDOW = "Outdoor Drive-Up Window"
        const val OUTDOOR_WALK_UP_WINDOW = "Outdoor Walk-Up Window"
    }
}
