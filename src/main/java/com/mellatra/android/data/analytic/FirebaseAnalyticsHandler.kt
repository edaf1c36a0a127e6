/*
 * Turns the app's order, menu and cart events into Firebase Analytics ecommerce events, each built
 * as a parameter Bundle plus an array of per-item Bundles. Item data flows from a
 * TrayAnalyticsProduct through AnalyticsLineItemHelper into itemListBundle and then itemBundle.
 * Cart-style events also pass through buildCartItemBundle, which rewrites each item's list name
 * with mapItemListName and strips the id stashed under PROMOTION_ID. Product updates take two
 * calls in order: cacheUpdateAddToCartBundles stores item bundles in AnalyticsRepository, and
 * logCachedAddToCartBundles later totals and logs whatever is stored there. A few events are also
 * forwarded to OptimizelyEvents.
 */
package com.mellatra.android.data.analytic

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.mellatra.android.data.analytic.model.AddPaymentInfoEvent
import com.mellatra.android.data.analytic.model.AddToCartEvent
import com.mellatra.android.data.analytic.model.AnalyticsLineItem
import com.mellatra.android.data.analytic.model.AnalyticsLineItemHelper
import com.mellatra.android.data.analytic.model.CancelOrderEvent
import com.mellatra.android.data.analytic.model.CartImpressionEvent
import com.mellatra.android.data.analytic.model.CheckoutEvent
import com.mellatra.android.data.analytic.model.MenuImpressionEvent
import com.mellatra.android.data.analytic.model.ProductImpressionEvent
import com.mellatra.android.data.analytic.model.PurchaseEvent
import com.mellatra.android.data.analytic.model.TrayAnalyticsProduct
import com.mellatra.android.data.analytic.model.TrayAnalyticsProductOption
import com.mellatra.android.data.analytic.model.UpdateProductEvent
import com.mellatra.android.data.analytic.model.ViewItemListOptimizelyEvent
import com.mellatra.android.data.menu.CrossSellResponseProductWrapper
import com.mellatra.android.data.menu.MenuCategory
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.util.optimisely.OptimizelyEvents
import com.mellatra.android.util.sanitizeForAnalytics
import java.math.BigDecimal
import javax.inject.Singleton

/**
 * Holds one FirebaseAnalytics instance for its lifetime; the repository is used only to keep the
 * item bundles cached between cacheUpdateAddToCartBundles and logCachedAddToCartBundles.
 */
@Singleton
class FirebaseAnalyticsHandler(
    private val analyticsRepository: AnalyticsRepository,
    context: Context,
) {
    /**
     * Obtained once from the injected context, so every log call shares the same Firebase
     * instance.
     */
    private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    /**
     * Logs the purchase event, combining order totals, tip, fulfilment details and payment split
     * with one item bundle per tray product; its items do not go through buildCartItemBundle, so
     * their list names are left as itemBundle set them.
     */
    fun logPurchase(purchaseEvent: PurchaseEvent) {
        // The tip arrives as text; a value that does not parse, such as "1.2.3", becomes null here
        // and is then sent as ZERO_DOLLARS.
        val tip = purchaseEvent.tip.toDoubleOrNull()
        val params =
            Bundle().apply {
                putString(FirebaseAnalytics.Param.TRANSACTION_ID, purchaseEvent.id)
                putDouble(FirebaseAnalytics.Param.VALUE, purchaseEvent.revenue)
                putDouble(FirebaseAnalytics.Param.TAX, purchaseEvent.tax)
                putString(FirebaseAnalytics.Param.COUPON, purchaseEvent.couponCode ?: "")
                putDouble(FirebaseAnalytics.Param.SHIPPING, purchaseEvent.shipping ?: ZERO_DOLLARS)
                putDouble(PARAM_TIP, tip ?: ZERO_DOLLARS)
                // The tip option is added only when its text has non-whitespace content, so a
                // blank selection leaves the key out entirely.
                if (purchaseEvent.selectedPickupTipText.isNotBlank()) {
                    putString(PARAM_TIP_OPTION, purchaseEvent.selectedPickupTipText)
                }
                putString(PARAM_EVENT_CATEGORY, AnalyticCategory.ENHANCED_ECOMMERCE.categoryName)
                // The flag is carried as a string, so only the exact text "true" gives true;
                // "TRUE" or "yes" give false.
                putBoolean(PARAM_IS_NEXT_AVAILABLE, purchaseEvent.isNextAvailable == "true")
                putString(
                    PARAM_SHACK_LOCATION_ID,
                    purchaseEvent.locationId.toString(),
                )
                putString(
                    PARAM_SHACK_LOCATION_NAME,
                    purchaseEvent.locationName.toString(),
                )
                putString(PARAM_DELIVERY_MODE, purchaseEvent.deliveryMode)
                // Driver details apply only to delivery orders; any other handoff mode drops that
                // key and clears the delivery time, so the time never carries over from a
                // non-delivery order.
                if (purchaseEvent.deliveryMode == TrayHandoffMode.Delivery.handoffString) {
                    putBoolean(PARAM_HAS_DRIVER_DETAILS, purchaseEvent.hasDriverDetails == "true")
                    putString(PARAM_DELIVERY_TIME, purchaseEvent.deliveryTime)
                } else {
                    putString(PARAM_DELIVERY_TIME, "")
                }
                putString(PARAM_PICK_UP_TIME_FRAME, purchaseEvent.pickupTimeframe)
                putString(PARAM_PICK_UP_DURATION, purchaseEvent.pickupDuration)
                putString(FirebaseAnalytics.Param.CURRENCY, purchaseEvent.currency)
                putString(FirebaseAnalytics.Param.PAYMENT_TYPE, purchaseEvent.paymentType)
                putString(PARAM_DISCOUNT_TYPE, purchaseEvent.discountType)
                putDouble(PARAM_DISCOUNT_AMOUNT, purchaseEvent.discountAmount)
                putString(PARAM_GC_REDEMPTION_TYPE, purchaseEvent.gcRedemptionAmount.toString())
                putString(PARAM_CC_REDEMPTION_TYPE, purchaseEvent.ccRedemptionAmount.toString())
                putString(PARAM_PREVIOUS_ORDER, purchaseEvent.previousOrder.toString())
                putParcelableArray(
                    FirebaseAnalytics.Param.ITEMS,
                    itemArrayBundle(purchaseEvent.trayAnalyticsProducts),
                )
            }
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, params)
    }

    /**
     * Reports a single product view; the item bundle has no INDEX because no position is passed.
     */
    fun logViewItem(productImpressionEvent: ProductImpressionEvent) {
        val params = Bundle()
        params.putString(PARAM_DELIVERY_MODE, productImpressionEvent.deliveryMode)
        productImpressionEvent.locationId?.let {
            params.putString(PARAM_SHACK_LOCATION_ID, it)
        }
        productImpressionEvent.locationName?.let {
            params.putString(PARAM_SHACK_LOCATION_NAME, it)
        }
        params.putParcelableArray(
            FirebaseAnalytics.Param.ITEMS,
            itemArrayBundle(
                listOf(productImpressionEvent.trayAnalyticsProduct),
            ),
        )
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params)
    }

    /**
     * Reports the product list page impression: every product is forced onto the plp list name and
     * gets a one-based INDEX from its place in the list.
     */
    fun logMenuProductList(menuImpressionEvent: MenuImpressionEvent) {
        val params = Bundle()
        params.putString(
            FirebaseAnalytics.Param.ITEM_LIST_NAME,
            TrayActionSource.PLP.toLowerCase(),
        )
        params.putString(PARAM_DELIVERY_MODE, menuImpressionEvent.deliveryMode)
        menuImpressionEvent.locationId?.let {
            params.putString(PARAM_SHACK_LOCATION_ID, it)
        }
        menuImpressionEvent.locationName?.let {
            params.putString(PARAM_SHACK_LOCATION_NAME, it)
        }
        // itemListBundle returns a list per product, so the per-product lists are flattened into
        // one item list; the fourth argument is the zero-based position, giving INDEX 1 for the
        // first product.
        val items =
            menuImpressionEvent.impressionProducts.mapIndexed { index, product ->
                itemListBundle(product, product.quantity, TrayActionSource.PLP.toLowerCase(), index)
            }.flatten()
        params.putParcelableArray(
            FirebaseAnalytics.Param.ITEMS,
            items.toTypedArray(),
        )
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, params)
        // Only the first product, if any, is forwarded to Optimizely, and an empty impression list
        // sends nothing there.
        val firstItem = menuImpressionEvent.impressionProducts.firstOrNull()
        firstItem?.let {
            val viewItemListOptimizelyEvent =
                ViewItemListOptimizelyEvent(
                    name = it.name,
                    id = menuImpressionEvent.locationId.toString(),
                    price = it.unitPrice,
                    variant = it.variant,
                    category = it.category.toString(),
                    quantity = it.quantity.toString(),
                )
            OptimizelyEvents.trackViewListItem(viewItemListOptimizelyEvent)
        }
    }

    /**
     * Reports the cross-sell list shown to the user; the menu is passed through so each product's
     * category can be looked up.
     */
    fun logUpsellProductList(
        upsellProducts: List<CrossSellResponseProductWrapper>,
        deliveryMode: String,
        menu: List<MenuCategory>,
    ) {
        // An empty list logs nothing at all, not even an empty list event.
        if (upsellProducts.isEmpty()) return

        val params = Bundle()
        params.putString(
            FirebaseAnalytics.Param.ITEM_LIST_NAME,
            TrayActionSource.UPSELL_PRODUCTS.toLowerCase(),
        )
        params.putString(PARAM_DELIVERY_MODE, deliveryMode)
        // Positions are zero-based here and become one-based INDEX values in upsellItemBundle.
        val items =
            upsellProducts.mapIndexed { index, product ->
                upsellItemBundle(product, index, menu)
            }
        params.putParcelableArray(
            FirebaseAnalytics.Param.ITEMS,
            items.toTypedArray(),
        )
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, params)
    }

    /**
     * Reports a tap on a product in a list; itemPosition is zero-based and is sent as position
     * plus one.
     */
    fun logSelectedItem(
        productImpressionEvent: ProductImpressionEvent,
        itemPosition: Int,
        isUpsellProduct: Boolean = false,
    ) {
        val params = Bundle()

        // Upsell taps are grouped under the upsell-products list name and everything else under
        // plp.
        val itemListName =
            if (isUpsellProduct) {
                TrayActionSource.UPSELL_PRODUCTS.toLowerCase()
            } else {
                TrayActionSource.PLP.toLowerCase()
            }
        params.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, itemListName)
        params.putString(PARAM_DELIVERY_MODE, productImpressionEvent.deliveryMode)
        productImpressionEvent.locationId?.let {
            params.putString(PARAM_SHACK_LOCATION_ID, it)
        }
        productImpressionEvent.locationName?.let {
            params.putString(PARAM_SHACK_LOCATION_NAME, it)
        }
        params.putParcelableArray(
            FirebaseAnalytics.Param.ITEMS,
            itemArrayBundle(
                listOf(productImpressionEvent.trayAnalyticsProduct),
                itemPosition = itemPosition,
            ),
        )
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, params)
    }

    /**
     * Reports the start of checkout; the event value is the tray subtotal, not a sum of the item
     * prices.
     */
    fun logBeginCheckout(
        checkoutEvent: CheckoutEvent,
        tray: Tray,
    ) {
        val items =
            buildCartItemBundle(
                itemArrayBundle(
                    checkoutEvent.trayAnalyticsProducts,
                ),
            )
        val params = Bundle()
        params.putString(FirebaseAnalytics.Param.CURRENCY, checkoutEvent.currency)
        params.putDouble(FirebaseAnalytics.Param.VALUE, tray.subtotal)
        params.putString(PARAM_DELIVERY_MODE, checkoutEvent.deliveryMode)
        checkoutEvent.locationId?.let {
            params.putString(PARAM_SHACK_LOCATION_ID, it)
        }
        checkoutEvent.locationName?.let {
            params.putString(PARAM_SHACK_LOCATION_NAME, it)
        }
        checkoutEvent.couponCode?.let {
            params.putString(FirebaseAnalytics.Param.COUPON, it)
        }
        params.putParcelableArray(
            FirebaseAnalytics.Param.ITEMS,
            items,
        )

        // Optimizely is notified before the Firebase event is logged.
        OptimizelyEvents.logBeginCheckout()
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, params)
    }

    /**
     * Reports the cart view with the same item processing and subtotal value as logBeginCheckout,
     * but without a coupon.
     */
    fun logViewCart(
        cartImpressionEvent: CartImpressionEvent,
        tray: Tray,
    ) {
        val items =
            buildCartItemBundle(
                itemArrayBundle(
                    cartImpressionEvent.trayAnalyticsProducts,
                ),
            )
        val params = Bundle()
        params.putString(FirebaseAnalytics.Param.CURRENCY, cartImpressionEvent.currency)
        params.putDouble(FirebaseAnalytics.Param.VALUE, tray.subtotal)
        params.putString(PARAM_DELIVERY_MODE, cartImpressionEvent.deliveryMode)
        cartImpressionEvent.locationId?.let {
            params.putString(PARAM_SHACK_LOCATION_ID, it)
        }
        cartImpressionEvent.locationName?.let {
            params.putString(PARAM_SHACK_LOCATION_NAME, it)
        }
        params.putParcelableArray(
            FirebaseAnalytics.Param.ITEMS,
            items,
        )
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_CART, params)
    }

    /**
     * Rewrites each bundle in place and returns the same array; the map result is discarded, and
     * only the mutations matter.
     */
    private fun buildCartItemBundle(itemBundle: Array<Bundle>): Array<Bundle> {
        itemBundle.map {
            var previousItemListName = it.getString(FirebaseAnalytics.Param.ITEM_LIST_NAME) ?: ""
            // PROMOTION_ID holds the line item's productId, placed there by itemBundle; a missing
            // key reads as "-1".
            val chainProductId = it.getString(FirebaseAnalytics.Param.PROMOTION_ID, "-1")
            previousItemListName = mapItemListName(previousItemListName, chainProductId)
            it.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, previousItemListName)
            // The id is removed after use so cart events do not send it as a promotion id.
            it.remove(FirebaseAnalytics.Param.PROMOTION_ID)
        }
        return itemBundle
    }

    // TODO: refactor to make it more readable
    // Maps the item list name stored with a tray item to the name reported in cart events
    private fun mapItemListName(
        previousItemListName: String,
        chainProductId: String,
    ): String {
        // Each source name is lowercased so it can be compared with list names as stored in the
        // bundles.
        val quickAdd = TrayActionSource.QUICK_ADD.toLowerCase()
        val plp = TrayActionSource.PLP.toLowerCase()

        val reorder = TrayActionSource.REORDER.toLowerCase()
        val orderHistory = TrayActionSource.ORDER_HISTORY.toLowerCase()

        val upsell = TrayActionSource.UPSELL.toLowerCase()
        val upsellProducts = TrayActionSource.UPSELL_PRODUCTS.toLowerCase()

        val pdp = TrayActionSource.PDP.toLowerCase()

        // For example, a stored quick-add name becomes plp, reorder becomes order history and
        // upsell becomes upsell products; any unknown name passes through unchanged.
        when (previousItemListName) {
            quickAdd -> return plp.lowercase()
            reorder -> return orderHistory.lowercase()
            upsell -> return upsellProducts.lowercase()
            // Items added from the product detail page are reattributed to the screen the user
            // came from before opening it.
            pdp -> {
                // The stored id is parsed as a Long and used to fetch the tray tracking record for
                // that product.
                val trayTracking = TraySupport.trayTrackingByProductId(chainProductId.toLong())
                // Only the text before the first " -" of the previous source is compared; a
                // missing record or source gives null and falls to the else branch.
                val previousItemListSource = trayTracking?.previousSource?.split(" -")?.get(0)

                return when (previousItemListSource) {
                    // Home and the product list page both count as plp, the tray detail dialog
                    // counts as upsell products, and any other screen keeps the pdp name.
                    AnalyticsNavigationScreen.HOME.toString() ->
                        plp.lowercase()
                    AnalyticsNavigationScreen.PRODUCT_LIST_PAGE.toString() ->
                        plp.lowercase()
                    AnalyticsNavigationScreen.TRAY_DETAIL_DIALOG.toString() -> {
                        upsellProducts.lowercase()
                    }
                    else ->
                        previousItemListName
                }
            }
            else ->
                return previousItemListName
        }
    }

    /**
     * Builds one bundle per product by delegating to itemListBundle with no list name override, so
     * each bundle's list name comes from its line item.
     */
    private fun itemArrayBundle(
        products: List<TrayAnalyticsProduct>,
        itemPosition: Int? = null,
        includeProductOptions: Boolean = true,
        includeParent: Boolean = true,
        addedOptions: List<TrayAnalyticsProductOption> = listOf(),
    ): Array<Bundle> {
        return products.flatMap { product ->
            itemListBundle(
                product,
                product.quantity,
                itemPosition = itemPosition,
                includeProductOptions = includeProductOptions,
                includeParent = includeParent,
                addedOptions = addedOptions,
            )
        }.toTypedArray()
    }

    /**
     * Collapses a product and its options into a single item bundle whose price is the sum of its
     * line-item unit prices and whose variant lists the options.
     */
    private fun itemListBundle(
        product: TrayAnalyticsProduct,
        quantity: Int,
        itemListName: String? = null,
        itemPosition: Int? = null,
        includeProductOptions: Boolean = true,
        includeParent: Boolean = true,
        addedOptions: List<TrayAnalyticsProductOption> = listOf(),
    ): List<Bundle> {
        // AnalyticsLineItemHelper expands the product into line items; the first one supplies the
        // id, name and category reported for the whole product.
        val lineItems =
            AnalyticsLineItemHelper.toAnalyticsLineItems(
                product = product,
                quantity = quantity,
                includeProductOptions = includeProductOptions,
                includeParent = includeParent,
                addedOptions = addedOptions,
            )
        val productVariantList = AnalyticsLineItemHelper.buildProductVariantList(lineItems = lineItems)
        // For a bundle combo the first line item's price is left out of the total; for example,
        // line items priced 10.0, 4.0 and 3.0 give 7.0 for a combo and 17.0 otherwise.
        val lineItemTotal =
            if (product.isBundleComboProduct()) {
                lineItems.drop(1).sumOf { it.unitPrice }
            } else {
                lineItems.sumOf { it.unitPrice }
            }

        // This code needs at least one line item, because the first one is read directly by index.
        val lineItem =
            AnalyticsLineItem(
                price = lineItemTotal,
                variant = productVariantList,
                lineItem = lineItems[0],
            )
        val lineItemBundle = itemBundle(lineItem, itemListName)

        // An optional zero-based position becomes Firebase's one-based INDEX, so position 2 is
        // sent as 3.
        itemPosition?.let {
            lineItemBundle.putInt(FirebaseAnalytics.Param.INDEX, it + 1)
        }
        // The result is always a single-element list, which callers flatten.
        return listOf(lineItemBundle)
    }

    /**
     * Maps one analytics line item to Firebase item keys, and also stores productId under
     * PROMOTION_ID so buildCartItemBundle can read it later.
     */
    private fun itemBundle(
        lineItem: AnalyticsLineItem,
        itemListname: String? = null,
    ): Bundle {
        return Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_ID, lineItem.chainProductId)
            putString(FirebaseAnalytics.Param.ITEM_NAME, lineItem.name.sanitizeForAnalytics())
            putString(FirebaseAnalytics.Param.ITEM_CATEGORY, lineItem.category)
            putInt(FirebaseAnalytics.Param.QUANTITY, lineItem.quantity)
            putString(FirebaseAnalytics.Param.ITEM_VARIANT, lineItem.variant)
            // A zero or negative price leaves the key out; later reads of a missing price return
            // 0.0, so such items add nothing to a computed total.
            if (lineItem.unitPrice > 0.0) {
                putDouble(FirebaseAnalytics.Param.PRICE, lineItem.unitPrice)
            }
            // A null or empty override falls back to the list name stored on the line item.
            if (itemListname.isNullOrEmpty()) {
                putString(
                    FirebaseAnalytics.Param.ITEM_LIST_NAME,
                    lineItem.productListName,
                )
            } else {
                putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, itemListname)
            }
            putString(FirebaseAnalytics.Param.PROMOTION_ID, lineItem.productId)
        }
    }

    /**
     * Builds an item bundle straight from a cross-sell response; unlike itemBundle, it has no line
     * items and no PROMOTION_ID.
     */
    private fun upsellItemBundle(
        upsell: CrossSellResponseProductWrapper,
        itemPosition: Int,
        menu: List<MenuCategory>,
    ): Bundle {
        return Bundle().apply {
            // The item id is included only when the cross-sell product has a chain product id.
            upsell.productChainProductId?.let { chainProductId ->
                putString(
                    FirebaseAnalytics.Param.ITEM_ID,
                    chainProductId.toString(),
                )
            }
            putString(
                FirebaseAnalytics.Param.ITEM_NAME,
                upsell.productName?.sanitizeForAnalytics(),
            )
            putInt(FirebaseAnalytics.Param.INDEX, itemPosition + 1)
            // The category is found by searching the given menu for the product; if none is found,
            // a null category name is stored.
            upsell.product?.let {
                val category = MenuCategory.getCategory(it, menu)
                putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category?.name)
            }
            // The price comes from the product's bestCostForDisplay and is left out when that is
            // null.
            upsell.product?.bestCostForDisplay?.let {
                putDouble(
                    FirebaseAnalytics.Param.PRICE,
                    it.toDouble(),
                )
            }
            putString(
                FirebaseAnalytics.Param.ITEM_LIST_NAME,
                TrayActionSource.UPSELL_PRODUCTS.toLowerCase(),
            )
        }
    }

    /**
     * Logs an add-to-cart event; an empty product list logs nothing.
     */
    fun addToCart(
        addToCartEvent: AddToCartEvent,
        trayAnalyticsProducts: List<TrayAnalyticsProduct>,
    ) {
        if (trayAnalyticsProducts.isEmpty()) return
        // Only the first product added represents the event, with its total as the value
        val items =
            buildCartItemBundle(
                itemArrayBundle(
                    listOf(trayAnalyticsProducts.first()),
                ),
            )
        val params = Bundle()
        params.putString(FirebaseAnalytics.Param.CURRENCY, addToCartEvent.currency)
        // The value is the first product's total, parsed from display text by parseAmountToDouble,
        // so "$12.50" gives 12.5.
        params.putDouble(FirebaseAnalytics.Param.VALUE, trayAnalyticsProducts.first().totalProductAccount.parseAmountToDouble())
        params.putString(
            PARAM_ADD_TO_CART_SOURCE,
            trayAnalyticsProducts.first().trayActionSource?.name.toString().lowercase(),
        )
        // The list name reported at event level is the one already remapped by buildCartItemBundle
        // for the first item.
        params.putString(
            FirebaseAnalytics.Param.ITEM_LIST_NAME,
            items.first().getString(FirebaseAnalytics.Param.ITEM_LIST_NAME).toString(),
        )
        params.putString(PARAM_DELIVERY_MODE, addToCartEvent.deliveryMode)
        addToCartEvent.locationId?.let {
            params.putString(PARAM_SHACK_LOCATION_ID, it)
        }
        addToCartEvent.locationName?.let {
            params.putString(PARAM_SHACK_LOCATION_NAME, it)
        }
        params.putParcelableArray(FirebaseAnalytics.Param.ITEMS, items)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, params)
    }

    /**
     * Prepares the add-to-cart items for a product update without logging anything; they are
     * handed to the repository for logCachedAddToCartBundles to send later.
     */
    fun cacheUpdateAddToCartBundles(updateProductEvent: UpdateProductEvent) {
        updateProductEvent.trayAnalyticsProduct?.let {
            val items =
                buildCartItemBundle(
                    itemArrayBundle(
                        listOf(it),
                        includeProductOptions = updateProductEvent.includeProductOptions,
                    ),
                )
            // The event's quantity replaces the product's own quantity on every bundle, so the
            // cache holds the quantity that was added.
            items.forEach { item ->
                item.putInt(FirebaseAnalytics.Param.QUANTITY, updateProductEvent.quantity)
            }
            // The repository decides how these bundles combine with any already stored.
            analyticsRepository.addFirebaseAnalyticsBundles(items)
        }
    }

    /**
     * Logs one add-to-cart event from every cached bundle; it does nothing if the cache is empty.
     */
    fun logCachedAddToCartBundles(updateProductEvent: UpdateProductEvent) {
        val cachedItems = analyticsRepository.firebaseAnalyticsBundles
        if (cachedItems.isEmpty()) {
            return
        }

        // For firebase analytics event data, we need to send correct price
        // by combining the price and quantity of each bundle
        var totalValue = BigDecimal(0)
        // Each bundle adds quantity times price, with the price routed through its string form so
        // BigDecimal sees 4.19 rather than its binary approximation; quantity 3 at 4.19 adds
        // exactly 12.57.
        cachedItems.forEach {
            totalValue =
                totalValue.add(
                    BigDecimal.valueOf(it.getInt(FirebaseAnalytics.Param.QUANTITY).toLong())
                        .multiply(
                            BigDecimal(it.getDouble(FirebaseAnalytics.Param.PRICE).toString()),
                        ),
                )
        }
        // The event is logged only when the update carries a product, although the total is
        // computed first in either case.
        updateProductEvent.trayAnalyticsProduct?.let {
            val params = Bundle()
            params.putString(FirebaseAnalytics.Param.CURRENCY, updateProductEvent.currency)
            params.putDouble(FirebaseAnalytics.Param.VALUE, totalValue.toDouble())
            // The update's own action source takes priority, and the product's source is used only
            // when the update has none.
            val addToCartSourceParam =
                updateProductEvent.trayActionSource?.name?.lowercase()
                    ?: it.trayActionSource?.name.toString().lowercase()
            params.putString(
                PARAM_ADD_TO_CART_SOURCE,
                addToCartSourceParam,
            )
            params.putString(
                FirebaseAnalytics.Param.ITEM_LIST_NAME,
                cachedItems.first().getString(FirebaseAnalytics.Param.ITEM_LIST_NAME).toString(),
            )
            params.putString(PARAM_DELIVERY_MODE, updateProductEvent.deliveryMode)
            updateProductEvent.locationId?.let { locationId ->
                params.putString(PARAM_SHACK_LOCATION_ID, locationId)
            }
            updateProductEvent.locationName?.let { locationName ->
                params.putString(PARAM_SHACK_LOCATION_NAME, locationName)
            }
            params.putParcelableArray(FirebaseAnalytics.Param.ITEMS, cachedItems)
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, params)
        }
    }

    /**
     * Logs a removal for the updated product with its quantity set from the event; unlike the add
     * path, nothing is cached and the event is sent at once.
     */
    fun removeFromCart(updateProductEvent: UpdateProductEvent) {
        updateProductEvent.trayAnalyticsProduct?.let {
            val items =
                buildCartItemBundle(
                    itemArrayBundle(
                        listOf(it),
                        includeProductOptions = updateProductEvent.includeProductOptions,
                    ),
                )
            items.forEach { item ->
                item.putInt(FirebaseAnalytics.Param.QUANTITY, updateProductEvent.quantity)
            }

            var totalValue = BigDecimal(0)
            // The value is quantity times price summed over the fresh bundles; quantity 2 at 5.49
            // gives 10.98, and a bundle with no price adds 0.
            items.forEach {
                totalValue =
                    totalValue.add(
                        BigDecimal.valueOf(it.getInt(FirebaseAnalytics.Param.QUANTITY).toLong())
                            .multiply(
                                BigDecimal(it.getDouble(FirebaseAnalytics.Param.PRICE).toString()),
                            ),
                    )
            }

            val params = Bundle()
            params.putString(FirebaseAnalytics.Param.CURRENCY, updateProductEvent.currency)

            params.putDouble(FirebaseAnalytics.Param.VALUE, totalValue.toDouble())
            params.putString(
                FirebaseAnalytics.Param.ITEM_LIST_NAME,
                items.first().getString(FirebaseAnalytics.Param.ITEM_LIST_NAME).toString(),
            )
            params.putString(PARAM_DELIVERY_MODE, updateProductEvent.deliveryMode)
            updateProductEvent.locationId?.let { locationId ->
                params.putString(PARAM_SHACK_LOCATION_ID, locationId)
            }
            updateProductEvent.locationName?.let { locationName ->
                params.putString(PARAM_SHACK_LOCATION_NAME, locationName)
            }

            params.putParcelableArray(FirebaseAnalytics.Param.ITEMS, items)
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.REMOVE_FROM_CART, params)
        }
    }

    /**
     * Reports the chosen payment method with the tray subtotal as the value and the tray's coupon
     * code if there is one.
     */
    fun logPaymentInfo(
        addPaymentInfoEvent: AddPaymentInfoEvent,
        tray: Tray,
        paymentType: String,
    ) {
        val items =
            buildCartItemBundle(
                itemArrayBundle(
                    addPaymentInfoEvent.trayAnalyticsProducts,
                ),
            )
        val params = Bundle()
        params.putString(FirebaseAnalytics.Param.CURRENCY, addPaymentInfoEvent.currency)
        params.putDouble(FirebaseAnalytics.Param.VALUE, tray.subtotal)
        params.putString(FirebaseAnalytics.Param.PAYMENT_TYPE, paymentType)
        tray.coupon?.couponCode?.let { params.putString(FirebaseAnalytics.Param.COUPON, it) }
        params.putString(PARAM_DELIVERY_MODE, addPaymentInfoEvent.deliveryMode)
        addPaymentInfoEvent.locationId?.let { locationId ->
            params.putString(PARAM_SHACK_LOCATION_ID, locationId)
        }
        addPaymentInfoEvent.locationName?.let { locationName ->
            params.putString(PARAM_SHACK_LOCATION_NAME, locationName)
        }
        // Item list names are removed from this event's items, so the remapping done by
        // buildCartItemBundle does not reach Firebase here.
        items.forEach { item ->
            item.remove(FirebaseAnalytics.Param.ITEM_LIST_NAME)
        }
        params.putParcelableArray(
            FirebaseAnalytics.Param.ITEMS,
            items,
        )
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_PAYMENT_INFO, params)
    }

    /**
     * Reports a cancelled order as a refund, sending each line item separately rather than merged
     * per product as itemListBundle does.
     */
    fun logRefund(cancelOrderEvent: CancelOrderEvent) {
        val refundedLineItems =
            AnalyticsLineItemHelper.toAnalyticsLineItems(cancelOrderEvent.lineItems).map { lineItem ->
                itemBundle(lineItem)
            }.toTypedArray()
        val params = Bundle()
        // The refund currency is always USD, whatever currency the order used.
        params.putString(FirebaseAnalytics.Param.CURRENCY, "USD")
        params.putDouble(FirebaseAnalytics.Param.VALUE, cancelOrderEvent.totalAmount)
        params.putString(PARAM_DELIVERY_MODE, cancelOrderEvent.deliveryMethod)
        params.putParcelableArray(FirebaseAnalytics.Param.ITEMS, refundedLineItems)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.REFUND, params)
    }

    /**
     * Records the start of order placement as a custom event; Firebase is logged before Optimizely
     * is notified.
     */
    fun logBeginPlaceOrder(isCard: Boolean) {
        val params = Bundle()
        // Any non-card payment is reported as google_pay.
        params.putString("selected_payment_type", if (isCard) "card" else "google_pay")
        firebaseAnalytics.logEvent("begin_place_order", params)
        OptimizelyEvents.logBeginPlaceOrder()
    }

    /**
     * Records that the CVV prompt was shown, as a custom event named EVENT_CVV_VIEWED.
     */
    fun logCVVPopupViewed() {
        val params = Bundle()
        params.putString("", "")
        firebaseAnalytics.logEvent(EVENT_CVV_VIEWED, params)
    }

    /**
     * Records that the user confirmed the CVV prompt.
     */
    fun logCVVConfirmed() {
        val params = Bundle()
        params.putString("", "")
        firebaseAnalytics.logEvent(EVENT_CVV_CONFIRMED, params)
    }

    /**
     * Records that the CVV prompt was dismissed.
     */
    fun logCVVClosed() {
        val params = Bundle()
        params.putString("", "")
        firebaseAnalytics.logEvent(EVENT_CVV_CLOSED, params)
    }

    /**
     * Records a tap on the continue-to-review action.
     */
    fun logContinueToReview() {
        val params = Bundle()
        params.putString("", "")
        firebaseAnalytics.logEvent(EVENT_CONTINUE_REVIEW, params)
    }

    /**
     * Turns display amounts into numbers; " ($1,234.50) " becomes "($1,234.50)", then
     * "-$1,234.50", then "-1234.50", giving -1234.5.
     */
    private fun String.parseAmountToDouble(): Double {
        val trimmed = this.trim()
        // Replace "(amount)" with "-amount" for debit amounts
        val replaceDebitAmount = trimmed.replace(Regex("^\\((.*)\\)$"), "-$1")
        // Remove any character that isn't a digit, dot, or minus sign
        val cleanAmount = replaceDebitAmount.replace(Regex("[^\\d.-]"), "")

        // Text that still cannot be parsed after cleaning, such as "1.2.3", prints the stack trace
        // and yields 0.0 rather than throwing.
        return try {
            cleanAmount.toDouble()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            0.0
        }
    }

    companion object {
        /**
         * Zero as a double, used as the default for a missing shipping amount and for an unparsed
         * tip.
         */
        val ZERO_DOLLARS = BigDecimal.ZERO.setScale(2).toDouble()
        /**
         * Custom parameter keys sent alongside Firebase's standard Param keys.
         */
        const val PARAM_TIP = "tip"
        const val PARAM_TIP_OPTION = "tip_option"
        const val PARAM_PICK_UP_TIME_FRAME = "pickup_timeframe"
        const val PARAM_PICK_UP_DURATION = "pickup_duration"
        const val PARAM_EVENT_CATEGORY = "event_category"
        const val PARAM_IS_NEXT_AVAILABLE = "is_next_available"
        const val PARAM_SHACK_LOCATION_ID = "shack_location_id"
        const val PARAM_SHACK_LOCATION_NAME = "shack_location_name"
        const val PARAM_DELIVERY_MODE = "delivery_mode"
        const val PARAM_HAS_DRIVER_DETAILS = "has_driver_details"
        const val PARAM_DELIVERY_TIME = "delivery_time"
        const val PARAM_ADD_TO_CART_SOURCE = "add_to_cart_source"
        const val PARAM_DISCOUNT_TYPE = "discount_type"
        const val PARAM_DISCOUNT_AMOUNT = "discount_amount"
        const val PARAM_GC_REDEMPTION_TYPE = "gc_redemption_amount"
        const val PARAM_CC_REDEMPTION_TYPE = "cc_redemption_amount"
        const val PARAM_PREVIOUS_ORDER = "previous_order"
        /**
         * Names of custom events that have no standard Firebase equivalent.
         */
        const val EVENT_CVV_VIEWED = "cvv_viewed"
        const val EVENT_CVV_CONFIRMED = "cvv_confirmed"
        const val EVENT_CVV_CLOSED = "cvv_closed"
        const val EVENT_CONTINUE_REVIEW = "continue_review_tapped"
    }
}
