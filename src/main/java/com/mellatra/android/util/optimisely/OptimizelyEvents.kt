/*
 * Sends named analytics events to Optimizely as tracked conversions for the current session.
 * Public track methods pass either a fixed event key or an analytics object, and the private
 * trackEvent overloads reduce these to a key, a property map and optional revenue. Nothing is sent
 * until bind has stored the activity and menu view model. The final overload then checks the view
 * model's configuration flag and, on a main-thread coroutine, waits for the activity provider's
 * client, builds a user context from the session ID and sends the event with tags from buildTags.
 */
package com.mellatra.android.util.optimisely

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.mellatra.android.application.MainActivity
import com.mellatra.android.data.analytic.AnalyticsObject
import com.mellatra.android.data.analytic.model.AddCouponEvent
import com.mellatra.android.data.analytic.model.BranchPurchaseEvent
import com.mellatra.android.data.analytic.model.DeliveryPlaceOrderOptimizelyEvent
import com.mellatra.android.data.analytic.model.DeliveryTypeSelectOptimizelyEvent
import com.mellatra.android.data.analytic.model.NavClickOptimizelyEvent
import com.mellatra.android.data.analytic.model.OptimizelySignInCompletedEvent
import com.mellatra.android.data.analytic.model.OptimizelySignUpCompletedEvent
import com.mellatra.android.data.analytic.model.PaymentInfoEvent
import com.mellatra.android.data.analytic.model.PickUpTypeEvent
import com.mellatra.android.data.analytic.model.ReorderEvent
import com.mellatra.android.data.analytic.model.TipEvent
import com.mellatra.android.data.analytic.model.ViewCartEvent
import com.mellatra.android.data.analytic.model.ViewItemListOptimizelyEvent
import com.mellatra.android.data.analytic.model.ViewItemOptimizelyEvent
import com.mellatra.android.presentation.menu.MenuCategoryViewModel
import com.mellatra.android.util.AuthPreferenceUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.math.RoundingMode

object OptimizelyEvents {

    /**
     * These are held weakly so this singleton does not keep the activity or view model alive; once
     * either is collected or cleared, events are dropped.
     */
    private var activityRef: WeakReference<MainActivity>? = null
    private var viewModelRef: WeakReference<MenuCategoryViewModel>? = null

    /**
     * SupervisorJob keeps one failed tracking coroutine from cancelling the scope, so later events
     * still launch; nothing here cancels the scope.
     */
    private val internalScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)


    /** Binds the activity and view model used for tracking; clears them when lifecycleOwner is destroyed. */
    fun bind(
        activity: MainActivity,
        viewModel: MenuCategoryViewModel,
        lifecycleOwner: LifecycleOwner? = null
    ) {
        activityRef = WeakReference(activity)
        viewModelRef = WeakReference(viewModel)
        // On ON_DESTROY the observer calls clear, so objects bound to a finished owner stop being
        // used; with no owner, the references stay until clear is called or they are collected.
        lifecycleOwner?.lifecycle?.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                clear()
            }
        })
    }

    /** Clears the bound activity and view model references. */
    fun clear() {
        activityRef?.clear()
        viewModelRef?.clear()
        activityRef = null
        viewModelRef = null
    }

    fun trackAddToCart(addToCartSource: String) {
        trackEvent(
            "add_to_cart",
            mapOf("add_to_cart_source" to addToCartSource)
        )
    }

    fun trackCheckout( ) {
        trackEvent("checkout")
    }

    fun trackPaymentInfo() {
        trackEvent("payment_info")
    }

    fun trackPickupPlaceOrder() {
        trackEvent("pickup_place_order")
    }

    fun trackAddAddress() {
        trackEvent("add_address")
    }

    fun trackPurchase(branchPurchaseEvent: BranchPurchaseEvent.BranchPurchaseEventOptimizely,
        revenue : BigDecimal) {
        // Converts to minor units: 12.345 becomes 12.35 with HALF_UP, then 1235. longValueExact
        // throws if the result does not fit a Long, which is caught here and yields null.
        val revenueMicros = try {
            // round to 2 dp and scale to cents
            revenue.setScale(2, RoundingMode.HALF_UP)
                .movePointRight(2)
                .longValueExact()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // A null from the conversion is sent as revenue 0, so the purchase is still tracked with
        // revenue and value tags of 0; runCatching only covers work done before the coroutine
        // launches.
        runCatching {
            trackEvent(
                "purchase",
                branchPurchaseEvent,
                revenueMicros ?: 0L
            )
        } // failures are ignored
    }
    fun addPaymentInfo( paymentInfoEvent: PaymentInfoEvent) {
        // The card_name attribute is dropped before sending, and the remaining attributes go
        // through as a plain map.
        trackEvent(paymentInfoEvent.eventName, paymentInfoEvent.customAttributes.filterKeys { it != "card_name" })

    }
    fun viewCart( viewCartEvent: ViewCartEvent) {
        trackEvent(viewCartEvent)
    }

    fun trackPickupTipEvent(tipEvent: TipEvent) {
            trackEvent(tipEvent)
    }
    fun addCoupon(addCouponEvent: AddCouponEvent) {
        // This follows the same pattern as addPaymentInfo, here dropping coupon_code.
        trackEvent(addCouponEvent.eventName, addCouponEvent.customAttributes.filterKeys { it != "coupon_code" })
    }
    fun deliveryPlaceOrder(deliveryPlaceOrderOptimizelyEvent: DeliveryPlaceOrderOptimizelyEvent) {
        trackEvent(deliveryPlaceOrderOptimizelyEvent)
    }

    fun deliveryLocationSelected() {
        trackEvent("delivery_location_select")
    }

    fun confirmCustomPickupTipOptionAnalytics() {
        trackEvent("pickup_confirm_custom_tip")
    }

    fun logBeginCheckout() {
        trackEvent("begin_checkout")
    }
    fun removeFromCart() {
        trackEvent("remove_from_cart")
    }

    fun logContinueToReview() {
        trackEvent("continue_review_tapped")
    }

    fun logBeginPlaceOrder() {
        trackEvent("begin_place_order")
    }

    fun trackViewListItem( viewItemListOptimizelyEvent: ViewItemListOptimizelyEvent) {
        trackEvent(viewItemListOptimizelyEvent)
    }

    fun trackFirstVisit() {
        trackEvent("first_visit")
    }
    fun trackUserEngagement() {
        trackEvent("user_engagement")
    }
    fun trackNavClick(navClickOptimizelyEvent: NavClickOptimizelyEvent) {
        trackEvent(navClickOptimizelyEvent)
    }


    fun trackViewItem( viewItemOptimizelyEvent: ViewItemOptimizelyEvent) {
        trackEvent(viewItemOptimizelyEvent)
    }

    fun trackDeliveryTypeSelect(  deliveryTypeSelectEvent: DeliveryTypeSelectOptimizelyEvent) {
        trackEvent(deliveryTypeSelectEvent)
    }
    fun trackPickUpTypeSelect( pickupTypeEvent: PickUpTypeEvent) {
        trackEvent(pickupTypeEvent)
    }

    fun trackInboxView() {
        trackEvent("inbox_view")
    }

    fun trackSignUpCompleted( signUpCompletedEvent: OptimizelySignUpCompletedEvent) {
        trackEvent(signUpCompletedEvent)
    }

    fun trackSignInCompleted( signInCompletedEvent: OptimizelySignInCompletedEvent) {
        trackEvent(signInCompletedEvent)
    }
    fun trackOptinEmail() {
        trackEvent("optin_email")
    }
    fun trackInboxCardSelect() {
        trackEvent("inbox_card_select")
    }

    fun trackAddPersonalInfo() {
        trackEvent("add_personal_info")
    }

    fun trackBirthDate() {
        trackEvent("set_birth_date")
    }
    fun trackReorderEvent(reorderEvent: ReorderEvent) {
        trackEvent(reorderEvent)
    }

    private fun trackEvent(
        eventProperties: AnalyticsObject?,
        revenue: Long? = null
    ) {
        // A null object gives an empty event key and no properties, and the call still reaches the
        // final overload.
        val eventKey = eventProperties?.eventName.orEmpty()
        trackEvent(
            eventKey = eventKey,
            eventProperties = eventProperties?.toEventProperties(),
            revenue = revenue
        )
    }

    private fun trackEvent(
        eventKey: String,
        eventProperties: AnalyticsObject?,
        revenue: Long? = null
    ) {
        // This overload is used when the caller supplies its own key instead of the object's
        // eventName, as trackPurchase does with purchase.
        trackEvent(
            eventKey = eventKey,
            eventProperties = eventProperties?.toEventProperties(),
            revenue = revenue
        )
    }

    /**
     * Copies customAttributes into a LinkedHashMap, keeping their iteration order, and casts each
     * value to non-null Any for the tag map.
     */
    private fun AnalyticsObject.toEventProperties(): Map<String, Any> {
        val properties = customAttributes
        val eventProperties = LinkedHashMap<String, Any>(properties.size)
        properties.forEach { (key, value) ->
            eventProperties[key] = value as Any
        }
        return eventProperties
    }

    private fun trackEvent(
        eventKey: String,
        eventProperties: Map<String, Any>? = null,
        revenue: Long? = null
    ) {
        // Returns silently, with nothing queued, when bind has not run, clear has run or either
        // object has been collected, so such events are lost.
        val activity = activityRef?.get() ?: return
        val viewModel = viewModelRef?.get() ?: return
        // When the view model's flag is false, all Optimizely tracking is off.
        if (!viewModel.getOptimizelyConfiguration()) {
            return
        }
        internalScope.launch {
            // Any exception while getting the client or session ID, or while sending, is swallowed
            // here.
            runCatching {
                // Suspends until the provider's initialize callback has completed its deferred; if
                // that never happens, the coroutine stays suspended.
                val client = activity.provider.awaitClient()

                // The session ID serves as the Optimizely user ID and also feeds the user
                // attributes.
                val userId = AuthPreferenceUtils.getSessionID(activity.applicationContext)
                // A null user context ends the coroutine without sending.
                val user = client.createUserContext(userId, buildUserAttributes(userId))
                    ?: return@launch
                val tags = buildTags(eventProperties, revenue)
                user.trackEvent(eventKey, tags)
            }
        }
    }

    /**
     * logged_in is true for every session ID except the literal anonymous, and the ID is repeated
     * under session_id.
     */
    internal fun buildUserAttributes(userId: String): Map<String, Any> {
        return hashMapOf(
            "platform" to "android",
            "session_id" to userId,
            "logged_in" to (userId != "anonymous")
        )
    }

    /**
     * For example, revenue 1235 with properties {item=x} yields revenue=1235, value=1235 and
     * $opt_event_properties={item=x}; null revenue with null or empty properties gives an empty
     * map.
     */
    internal fun buildTags(
        eventProperties: Map<String, Any>?,
        revenue: Long?
    ): Map<String, Any> {
        val tags = HashMap<String, Any>()
        // The same amount goes under both the revenue and value keys.
        if (revenue != null) {
            tags["revenue"] = revenue
            tags["value"] = revenue
        }
        if (!eventProperties.isNullOrEmpty()) {
            // A copy is stored, so later changes to the caller's map do not alter the tags.
            tags["\$opt_event_properties"] = HashMap(eventProperties)
        }
        return tags
    }

}
