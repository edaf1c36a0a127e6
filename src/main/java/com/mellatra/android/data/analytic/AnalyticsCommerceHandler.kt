/*
 * Turns cart, product, checkout, inbox and order-cancel actions into analytics events and sends
 * them to `analytics` and, for most commerce actions, to `firebaseAnalyticsHandler`. The `tray`,
 * `location` and `menu` getters read the repositories' current values on every access, so each
 * event reflects state at call time. Adding to the cart reports only products that TraySupport
 * lists as untracked, then records their ids. A quantity change clears both caches in
 * `analyticsRepository`, caches an add or sends a remove for the delta, then flushes the cached
 * add-to-cart data to each sink and clears that sink's cache.
 */
package com.mellatra.android.data.analytic

import com.mellatra.android.data.analytic.model.AddPaymentInfoEvent
import com.mellatra.android.data.analytic.model.AddToCartEvent
import com.mellatra.android.data.analytic.model.CancelDeliveryOrderEvent
import com.mellatra.android.data.analytic.model.CancelPickupOrderEvent
import com.mellatra.android.data.analytic.model.CartImpressionEvent
import com.mellatra.android.data.analytic.model.CheckoutEvent
import com.mellatra.android.data.analytic.model.ContentCardCtaSelectEvent
import com.mellatra.android.data.analytic.model.ContentCardImpressionEvent
import com.mellatra.android.data.analytic.model.ContentCardInboxViewEvent
import com.mellatra.android.data.analytic.model.CustomizeItemEvent
import com.mellatra.android.data.analytic.model.InboxCardSelectEvent
import com.mellatra.android.data.analytic.model.InboxViewEvent
import com.mellatra.android.data.analytic.model.ProductImpressionEvent
import com.mellatra.android.data.analytic.model.ReorderEvent
import com.mellatra.android.data.analytic.model.TrayAnalyticsProduct
import com.mellatra.android.data.analytic.model.UpdateProductEvent
import com.mellatra.android.data.analytic.model.UserAttribute
import com.mellatra.android.data.authentication.AuthenticationHandler
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.location.LocationRepository
import com.mellatra.android.data.menu.CrossSellResponseProductWrapper
import com.mellatra.android.data.menu.MenuCategory
import com.mellatra.android.data.menu.Product
import com.mellatra.android.data.menu.ProductMenuRepository
import com.mellatra.android.data.notifications.model.ChallengeCtaSelectUserAttribute
import com.mellatra.android.data.order.OrderRepository
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.order.model.TrayProduct
import com.mellatra.android.presentation.pdp.data.AdditionalSelection
import org.json.JSONObject
import kotlin.math.abs

/**
 * Holds no state of its own; every event is built from the injected repositories and
 * authentication handler at the moment a method is called.
 */
class AnalyticsCommerceHandler(
    private val orderRepository: OrderRepository,
    private val menuRepository: ProductMenuRepository,
    private val locationRepository: LocationRepository,
    private val analytics: Analytics,
    private val firebaseAnalyticsHandler: FirebaseAnalyticsHandler,
    private val analyticsRepository: AnalyticsRepository,
    private val authenticationHandler: AuthenticationHandler

) {

    /**
     * Re-read on each access, so two reads within one method can see different trays if the order
     * repository changes in between.
     */
    val tray: Tray
        get() = orderRepository.tray.value

    val location: Location
        get() = locationRepository.currentLocation.value

    val menu: List<MenuCategory>
        get() = menuRepository.productMenu.value


    /**
     * A user counts as logged in only when the current user id is neither null nor empty.
     */
    fun isLoggedInUser(): Boolean = !authenticationHandler.getCurrentUserId().isNullOrEmpty()

    /**
     * Builds three separate AddToCartEvent instances from the same getters; the first is used only
     * to pick out untracked products.
     */
    fun logAddToCartEvent() {

        val traySnapshot = AddToCartEvent(tray, menu, location, isLoggedInUser())
        val untrackedProducts = TraySupport.findUntrackedProducts(traySnapshot)

        // Default selections are applied to the untracked products before they reach either sink,
        // so both sinks receive the same adjusted list.
        TraySupport.setDefaultSelectionsForProducts(untrackedProducts)

        analytics.addToCart(AddToCartEvent(tray, menu, location, isLoggedInUser()), untrackedProducts)

        firebaseAnalyticsHandler.addToCart(AddToCartEvent(tray, menu, location, isLoggedInUser()), untrackedProducts)

        // Runs after both sinks have been called, recording the reported tray product ids with
        // TraySupport.
        updateTraySupport(untrackedProducts)
    }

    /**
     * The reorder event uses `reOrderLocation`, but the add-to-cart event that follows uses the
     * current location from `locationRepository`.
     */
    fun logReorderEvent(reOrderLocation: Location, orderId: String) {
        reOrder(reOrderLocation, orderId)
        logAddToCartEvent()
    }

    private fun reOrder(reOrderLocation: Location, orderId: String) {
        // favoriteOrder is always false here; promoApplied holds "true" or "false" for whether
        // the tray has any discounts.
        val reOrderEvent = ReorderEvent(
            discount = tray.discount,
            favoriteOrder = false,
            productsList = tray.products.joinToString(",") { it.name },
            promoApplied = tray.discounts.isNotEmpty().toString(),
            shackLocationId = reOrderLocation.locationId,
            shackLocationName = reOrderLocation.name,
            tax = tray.taxes.sumOf { it.tax }.toString(),
            transactionId = orderId,
            totalAmount = tray.total,
            sourcePage = "order History"
        )
        // `productsList` joins product names with commas, for example "Burger,Fries", and `tax` is
        // the sum of every tray tax entry turned into text.
        analytics.reorder(reOrderEvent)
    }

    private fun updateTraySupport(trayAnalyticsProducts: List<TrayAnalyticsProduct>) {
        // Only the tray product ids are passed on; the rest of each analytics product is dropped.
        val trayProductIds = trayAnalyticsProducts.map { it.trayProductId }
        TraySupport.trackItemSentToAnalytics(trayProductIds)
    }

    /**
     * Reports removal of the product's whole quantity, measured against the supplied
     * `previousTray` rather than the current tray.
     */
    fun logRemoveFromCartEvent(previousTray: Tray, trayProduct: TrayProduct, trayActionSource: TrayActionSource, loggedInIdentified: Boolean) {
        removeFromCart(previousTray, trayProduct, trayProduct.quantity, trayActionSource = trayActionSource, isLoggedInUser = loggedInIdentified)
    }

    fun upsellImpressionFirebase(upsellList: List<CrossSellResponseProductWrapper>, deliveryMode: String) {
        firebaseAnalyticsHandler.logUpsellProductList(upsellList, deliveryMode, menu)
    }

    /**
     * An upsell product is always listed under UPSELL_PRODUCTS; otherwise the list name comes from
     * the previous screen type. A product found in no menu category gets an empty MenuCategory,
     * and the position is null.
     */
    fun productImpression(product: Product, trayProduct: TrayProduct?, previousScreenType: String?, isUpsellProduct: Boolean) {
        val event = ProductImpressionEvent(
            tray,
            MenuCategory.getCategory(product, menu) ?: MenuCategory(),
            location,
            product,
            trayProduct,
            if (isUpsellProduct) TrayActionSource.UPSELL_PRODUCTS else analytics.getItemListName(previousScreenType),
            null,
            isLoggedInUser()
        )
        analytics.productDetailImpression(event)
        firebaseAnalyticsHandler.logViewItem(productImpressionEvent = event)
    }

    /**
     * `itemPosition` is treated as zero-based: the event stores it plus one, while the raw value
     * goes to both sinks, so position 0 becomes 1 in the event but stays 0 in the calls.
     */
    fun selectedItemImpression(product: Product, clickSource: String? = null, isUpsellProduct: Boolean = false, trayProduct: TrayProduct? = null, itemPosition: Int) {
        val event = ProductImpressionEvent(
            tray,
            MenuCategory.getCategory(product, menu) ?: MenuCategory(),
            location,
            product,
            trayProduct,
            if (isUpsellProduct) TrayActionSource.UPSELL_PRODUCTS else analytics.getItemListName(clickSource),
            itemPosition + 1,
            isLoggedInUser()
        )
        analytics.productDetailEvent(event, itemPosition)
        firebaseAnalyticsHandler.logSelectedItem(productImpressionEvent = event, itemPosition = itemPosition, isUpsellProduct = isUpsellProduct)
    }

    /**
     * Sent only to Firebase; `analytics` receives no cart-view event here.
     */
    fun viewCartImpression() {
        val event = CartImpressionEvent(tray, menu, location)
        firebaseAnalyticsHandler.logViewCart(event, tray)
    }

    fun beginCheckoutImpression() {
        val event = CheckoutEvent(tray, menu, location, isLoggedInUser())
        firebaseAnalyticsHandler.logBeginCheckout(event, tray)
    }

    /**
     * The delta decides the branch: going from 2 to 5 gives 3 and caches an add of 3; going from 5
     * to 2 gives -3 and sends a remove of 3 for the original product; no change skips both, yet
     * the cached flushes below still run.
     */
    fun productModification(originalTrayProduct: TrayProduct, updatedTrayProduct: TrayProduct, trayActionSource: TrayActionSource) {
        val quantityDelta = updatedTrayProduct.quantity - originalTrayProduct.quantity

        // Clearing both caches first keeps entries from earlier calls from being flushed along
        // with this change.
        analyticsRepository.clearFirebaseAnalyticsBundles()
        analyticsRepository.clearMParticleAnalyticsProducts()

        if (quantityWasIncreased(quantityDelta)) {
            addToCart(updatedTrayProduct, quantityDelta, trayActionSource = trayActionSource, isLoggedInUser = isLoggedInUser())
        } else if (quantityWasDecreased(quantityDelta)) {
            removeFromCart(
                trayProduct = originalTrayProduct,
                quantityDelta,
                includeProductOptions = true,
                trayActionSource = trayActionSource,
                isLoggedInUser = isLoggedInUser()
            )
        }

        // The flush events carry the updated product's full quantity, not the delta. Each sink's
        // cache is cleared right after its own flush.
        analytics.logCachedAddToCartProducts(
            UpdateProductEvent(
                tray,
                menu,
                location,
                updatedTrayProduct,
                updatedTrayProduct.quantity,
                true,
                trayActionSource,
                isLoggedInUser()
            )
        )

        analyticsRepository.clearMParticleAnalyticsProducts()

        firebaseAnalyticsHandler.logCachedAddToCartBundles(
            UpdateProductEvent(
                tray,
                menu,
                location,
                updatedTrayProduct,
                updatedTrayProduct.quantity,
                true,
                trayActionSource,
                isLoggedInUser()
            )
        )

        analyticsRepository.clearFirebaseAnalyticsBundles()
    }

    /**
     * Flushes only the mParticle edit cache and clears it; Firebase bundles are left untouched
     * here.
     */
    fun editCartItemProducts(originalTrayProduct: TrayProduct, updatedTrayProduct: TrayProduct, trayActionSource: TrayActionSource) {
        analytics.logCachedEditCartItemProducts(
            UpdateProductEvent(
                tray,
                menu,
                location,
                updatedTrayProduct,
                updatedTrayProduct.quantity,
                true,
                trayActionSource,
                isLoggedInUser()
            )
        )

        analyticsRepository.clearMParticleAnalyticsProducts()
    }

    /**
     * Only caches the add in both sinks; nothing is sent until the cached-add flushes in
     * `productModification`.
     */
    private fun addToCart(trayProduct: TrayProduct, quantityDelta: Int, includeProductOptions: Boolean = true, trayActionSource: TrayActionSource, isLoggedInUser: Boolean) {
        analytics.cacheAddToCartProducts(UpdateProductEvent(tray, menu, location, trayProduct, quantityDelta, includeProductOptions, trayActionSource, isLoggedInUser))
        firebaseAnalyticsHandler.cacheUpdateAddToCartBundles(UpdateProductEvent(tray, menu, location, trayProduct, quantityDelta, includeProductOptions, trayActionSource, isLoggedInUser))
    }

    /**
     * Uses the current tray, unlike `logRemoveFromCartEvent`, which passes the tray as it was
     * before the removal.
     */
    private fun removeFromCart(
        trayProduct: TrayProduct,
        quantityDelta: Int,
        includeProductOptions: Boolean,
        trayActionSource: TrayActionSource? = null,
        isLoggedInUser: Boolean
    ) {
        removeFromCart(tray, trayProduct, quantityDelta, includeProductOptions, trayActionSource, isLoggedInUser)
    }

    private fun removeFromCart(
        trayWithProduct: Tray,
        trayProduct: TrayProduct,
        quantityDelta: Int,
        includeProductOptions: Boolean = true,
        trayActionSource: TrayActionSource?,
        isLoggedInUser: Boolean
    ) {
        // `abs` turns a negative delta into a positive count, so a drop of -3 is reported as 3
        // removed.
        val updateProductEvent = UpdateProductEvent(
            trayWithProduct,
            menu,
            location,
            trayProduct,
            abs(quantityDelta),
            includeProductOptions,
            trayActionSource,
            isLoggedInUser
        )

        analytics.removeFromCart(updateProductEvent)
        firebaseAnalyticsHandler.removeFromCart(updateProductEvent = updateProductEvent)
    }

    /**
     * Firebase receives an AddPaymentInfoEvent, while `analytics` records the payment type as a
     * checkout option on a CheckoutEvent.
     */
    fun addPaymentInfoEvent(paymentType: String) {
        val addPaymentInfoEvent = AddPaymentInfoEvent(tray, menu, location)
        firebaseAnalyticsHandler.logPaymentInfo(addPaymentInfoEvent, tray, paymentType)
        val checkoutEvent = CheckoutEvent(tray, menu, location, isLoggedInUser())
        analytics.checkoutOption(checkoutEvent, paymentType)
    }

    /**
     * These inbox and content-card methods forward ready-made events to `analytics` alone, without
     * reading tray, menu or location.
     */
    fun logViewInboxImpression(inboxViewEvent: InboxViewEvent) {
        analytics.logViewInboxImpression(inboxViewEvent)
    }

    fun logInboxCardSelectImpression(inboxCardSelectEvent: InboxCardSelectEvent) {
        analytics.logInboxCardSelectImpression(inboxCardSelectEvent)
    }

    fun logContentCardCtaSelectImpression(contentCardCtaSelectEvent: ContentCardCtaSelectEvent) {
        analytics.logContentCardCtaSelectImpression(contentCardCtaSelectEvent)
    }

    fun logContentCardImpression(contentCardImpressionEvent: ContentCardImpressionEvent) {
        analytics.logContentCardImpression(contentCardImpressionEvent)
    }

    fun logContentCardInboxView(contentCardInboxViewEvent: ContentCardInboxViewEvent) {
        analytics.logContentCardInboxView(contentCardInboxViewEvent)
    }

    /**
     * Cancellations go to both sinks; Firebase logs each one as a refund.
     */
    fun cancelPickupOrder(cancelPickupOrderEvent: CancelPickupOrderEvent) {
        analytics.cancelPickupOrder(cancelPickupOrderEvent)
        firebaseAnalyticsHandler.logRefund(cancelPickupOrderEvent)
    }

    fun cancelDeliveryOrder(cancelDeliveryOrderEvent: CancelDeliveryOrderEvent) {
        analytics.cancelDeliveryOrder(cancelDeliveryOrderEvent)
        firebaseAnalyticsHandler.logRefund(cancelDeliveryOrderEvent)
    }

    /**
     * Stores the event's `lastUserAction` as a user attribute; the refund variant below overwrites
     * the same attribute with a fixed value.
     */
    fun logJoinChallengeAttribute(challengeCtaSelectEvent: ChallengeCtaSelectUserAttribute) {
        analytics.setUserAttribute(UserAttribute.LAST_USER_ACTION, challengeCtaSelectEvent.lastUserAction)
    }

    fun logJoinChallengeRefundAttribute() {
        analytics.setUserAttribute(UserAttribute.LAST_USER_ACTION, "refund")
    }

    fun logTermsAndConditionsClickEvent(challengeParameters: JSONObject) {
        analytics.logTermsAndConditionsClickEvent(challengeParameters)
    }

    /**
     * The event name, category and type are fixed, so only the action, product, selection and
     * source differ between calls.
     */
    fun customizeItemSelectEvent(originalTrayProduct: Product, selectedItem: AdditionalSelection, trayActionSource: TrayActionSource, action: String) {
        val eventCategory = AnalyticCategory.ENHANCED_ECOMMERCE
        // Reading the tray once into a local keeps the event on a single snapshot.
        val tray = tray
        // Picks the first category containing a product with the same id; a category whose product
        // list is null counts as no match, and no match falls back to an empty MenuCategory.
        val menuSectionWithProduct = menu.find { category ->
            category
                .products
                ?.any { product -> product
                    .id == originalTrayProduct.id
                } ?: false
        }

        val event = CustomizeItemEvent(
            eventName = "Tap Customize",
            eventCategory = eventCategory,
            eventType = "transaction",
            tray = tray,
            menu = menuSectionWithProduct ?: MenuCategory(),
            location = location,
            action = action,
            product = originalTrayProduct,
            customItem = selectedItem,
            trayActionSource = trayActionSource
        )
        analytics.logCustomizeItem(event)
    }

    /**
     * Both comparisons are strict, so a delta of zero counts as neither an increase nor a
     * decrease.
     */
    private fun quantityWasDecreased(quantityDelta: Int): Boolean {
        return quantityDelta < 0
    }

    private fun quantityWasIncreased(quantityDelta: Int): Boolean {
        return quantityDelta > 0
    }

}
