/*
 * Turns the app's tray, order-detail, purchase and cancel events into mParticle commerce objects:
 * `Product` lists, custom-attribute string maps and `TransactionAttributes`. The product methods
 * first convert their input into `AnalyticsLineItem` values through `AnalyticsLineItemHelper`,
 * then pass each one through the private `buildProduct`, which sanitizes the name and copies
 * price, variant, brand and category. The attribute methods start from a common base of event
 * category, location id and name, delivery mode and login flag. They then add keys chosen by the
 * delivery mode or event type, and `purchaseCustomAttributes` builds on
 * `checkoutCustomAttributes`. The object holds no state, so calls can come in any order, and the
 * constants at the end supply the attribute key names.
 */
package com.mellatra.android.data.analytic

import com.mparticle.commerce.Product
import com.mparticle.commerce.TransactionAttributes
import com.mellatra.android.data.analytic.model.AnalyticsLineItem
import com.mellatra.android.data.analytic.model.AnalyticsLineItemHelper
import com.mellatra.android.data.analytic.model.CancelDeliveryOrderEvent
import com.mellatra.android.data.analytic.model.CancelOrderEvent
import com.mellatra.android.data.analytic.model.PurchaseEvent
import com.mellatra.android.data.analytic.model.MellaTraCommerceEvent
import com.mellatra.android.data.analytic.model.TrayAnalyticsProduct
import com.mellatra.android.data.analytic.model.TrayAnalyticsProductOption
import com.mellatra.android.data.menu.OrderDetailsLineItem
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.util.ContentCardUtil
import com.mellatra.android.util.sanitizeForAnalytics
import java.util.Locale

/**
 * Stateless singleton, so every method result depends only on its arguments.
 */
object MParticleCheckout {
    /**
     * Uses the merged-variant path, so each tray product in the event yields at most one mParticle
     * product.
     */
    fun toMParticleProducts(
        event: MellaTraCommerceEvent,
    ): List<Product> {
        return toMParticleProductsCombinedVariant(
            event.trayAnalyticsProducts
        )
    }

    fun toMParticleProductsCombinedVariant(products: List<TrayAnalyticsProduct>): List<Product> {
        // Uses `flatMap` because a product whose line items come back empty contributes nothing,
        // so the result can be shorter than the input.
        return products.flatMap { toMParticleProductsCombinedVariant(it, it.quantity) }
    }

    fun orderDetailToMParticleProducts(
        orderDetailsLineItems: List<OrderDetailsLineItem>,
        isPurchaseOrRefundEvent: Boolean = false
    ): List<Product> {
        // Positions here are 1-based list positions of the converted line items (three items get
        // 1, 2, 3), unlike the tray methods, which take the position from `cartIndex`.
        return AnalyticsLineItemHelper.toAnalyticsLineItems(orderDetailsLineItems).mapIndexed { index, lineItem ->
            buildProduct(lineItem, lineItem.quantity, isPurchaseOrRefundEvent).position(index + 1)
                .build()
        }
    }

    // Merges the product and its options into a single product: the variant lists all line items
    // and the price is their sum (without the first line item for bundle combos)
    fun toMParticleProductsCombinedVariant(
        product: TrayAnalyticsProduct,
        quantity: Int,
        includeProductOptions: Boolean = true
    ): List<Product> {
        // The `quantity` argument is used only by the helper; the built product later takes its
        // quantity from the first line item.
        val lineItems =
            AnalyticsLineItemHelper.toAnalyticsLineItems(product, quantity, includeProductOptions)
        // Returning early keeps `lineItems[0]` below from throwing on an empty list.
        if (lineItems.isEmpty()) return emptyList()

        // The first line item supplies the name, id, brand, category and quantity of the merged
        // product; only the price and variant are replaced.
        val lineItem = lineItems[0]
        val variants = AnalyticsLineItemHelper.buildProductVariantList(lineItems)

        // For example, with line item prices 10, 3 and 2, a normal product reports 15, while a
        // bundle combo drops the first entry and reports 5.
        val unitPrice = if (product.isBundleComboProduct()) {
            lineItems.drop(1).sumOf { it.unitPrice }
        } else {
            lineItems.sumOf { it.unitPrice }
        }
        // Position comes from `cartIndex` parsed as an integer; a null or non-numeric index gives
        // 0.
        return listOf(
            buildProduct(
                AnalyticsLineItem(lineItem, unitPrice, variants),
                lineItem.quantity
            )
                .position(product.cartIndex?.toIntOrNull() ?: 0)
                .build()
        )
    }


    fun toMParticleProducts(
        product: TrayAnalyticsProduct,
        analyticsProductOption: List<TrayAnalyticsProductOption>
    ): List<Product> {
        // Builds one product per option, and each takes the parent product's quantity and cart
        // position, so all options of one product share the same position.
        return analyticsProductOption.map { modifier ->
            val modifierQuantity = product.quantity
            AnalyticsLineItemHelper.buildProductModifierLineItem(product, modifier, modifierQuantity).let { lineItem ->
                buildProduct(
                    lineItem = lineItem,
                    quantity = modifierQuantity
                ).position(product.cartIndex?.toIntOrNull() ?: 0).build()
            }
        }
    }

    fun toMParticleProductsIndexed(
        products: List<TrayAnalyticsProduct>,
        isPurchaseOrRefundEvent: Boolean = false
    ): List<Product> {
        return products.mapIndexed { index, product ->
            val productQuantity = product.quantity
            // Builds each product from the product alone, with no option merging, so variants and
            // prices are whatever `buildAnalyticsLineItem` returns.
            AnalyticsLineItemHelper.buildAnalyticsLineItem(product, productQuantity).let {
                buildProduct(
                    lineItem = it,
                    quantity = productQuantity,
                    isPurchaseOrRefundEvent
                ).position(product.cartIndex?.toIntOrNull() ?: 0).build()
            }
        }
    }

    // if any other lineItem fields added, we need to check if we want to replicate/publish to mParticle or not
    private fun buildProduct(
        lineItem: AnalyticsLineItem,
        quantity: Int,
        isPurchaseOrRefundEvent: Boolean = false
    ): Product.Builder {
        // For purchase or refund events the category is also written into the custom attributes
        // under `product_category`; because map `+` lets the right side win, this replaces any
        // existing value under that key.
        return if (isPurchaseOrRefundEvent) {
            Product.Builder(
                lineItem.name.sanitizeForAnalytics(),
                lineItem.chainProductId,
                lineItem.unitPrice
            )
                .quantity(quantity.toDouble())
                .variant(lineItem.variant)
                .brand(lineItem.brand)
                .category(lineItem.category)
                .customAttributes(
                    lineItem.customAttributes + (PRODUCT_CATEGORY to lineItem.category)
                )
        } else {
            // Every other event keeps the line item's custom attributes unchanged; everything else
            // matches the branch above.
            Product.Builder(
                lineItem.name.sanitizeForAnalytics(),
                lineItem.chainProductId,
                lineItem.unitPrice
            )
                .quantity(quantity.toDouble())
                .variant(lineItem.variant)
                .brand(lineItem.brand)
                .category(lineItem.category)
                .customAttributes(lineItem.customAttributes)
        }
    }

    /**
     * Attribute map for single-item cart events; a null `source` leaves `add_to_cart_source`
     * present with a null value instead of dropping the key.
     */
    fun singleItemCustomAttribute(
        mellaTraCommerceEvent: MellaTraCommerceEvent,
        source: TrayActionSource? = null
    ): Map<String, String?> {
        // The source is the enum constant's name lowercased with the default locale.
        return mapOf(
            EVENT_CATEGORY to "enhanced_commerce",
            ADD_TO_CART_SOURCE to source?.name?.lowercase(),
            SHACK_LOCATION_ID to mellaTraCommerceEvent.locationId,
            SHACK_LOCATION_NAME to mellaTraCommerceEvent.locationName,
            DELIVERY_MODE to mellaTraCommerceEvent.deliveryMode,
            USER_LOGIN_IDENTIFIED to mellaTraCommerceEvent.isLoggedInUser.toString()
        )
    }

    /**
     * Base checkout map; `purchaseCustomAttributes` calls this with `isCheckoutEvent` false, so
     * purchases carry no `coupon_code` here and send the coupon through
     * `purchaseTransactionAttributes` instead.
     */
    fun checkoutCustomAttributes(
        checkoutEvent: MellaTraCommerceEvent,
        isCheckoutEvent: Boolean
    ): Map<String, String?> {
        return mutableMapOf<String, String?>(
            EVENT_CATEGORY to "enhanced_commerce",
            SHACK_LOCATION_ID to checkoutEvent.locationId,
            SHACK_LOCATION_NAME to checkoutEvent.locationName,
            DELIVERY_MODE to checkoutEvent.deliveryMode,
            TIP to checkoutEvent.tip,
            USER_LOGIN_IDENTIFIED to checkoutEvent.isLoggedInUser.toString()
        ).apply {
            // The coupon key is added only for checkout events, and its value may be null.
            val couponAttributes: Map<String, String?> =
                if (isCheckoutEvent) mapOf(COUPON_CODE to checkoutEvent.couponCode) else emptyMap()
            // Only an exact match with the Delivery handoff string selects delivery keys; any
            // other mode, null included, takes the pickup branch.
            val deliveryOrPickup: Map<String, String?> =
                if (checkoutEvent.deliveryMode == TrayHandoffMode.Delivery.handoffString) {
                    mapOf(
                        DELIVERY_INSTRUCTIONS to checkoutEvent.deliveryInstructions,
                        DELIVERY_TIME to checkoutEvent.deliveryTime,
                        HAS_DRIVER_DETAILS to checkoutEvent.hasDriverDetails,
                        IS_NEXT_AVAILABLE to checkoutEvent.isNextAvailable
                    )
                } else {
                    // Pickup keeps `is_next_available` and adds the timeframe and duration, but
                    // none of the delivery fields.
                    mapOf(
                        IS_NEXT_AVAILABLE to checkoutEvent.isNextAvailable,
                        PICKUP_TIMEFRAME to checkoutEvent.pickupTimeframe,
                        PICKUP_DURATION to checkoutEvent.pickupDuration
                    )
                }
            // These keys do not overlap the base keys, so the order of the two `putAll` calls does
            // not change the result.
            putAll(couponAttributes)
            putAll(deliveryOrPickup)
        }
    }


    /**
     * Unlike the checkout map, this adds a fixed USD currency and no coupon, and for non-delivery
     * modes it adds no pickup keys at all.
     */
    fun checkoutOptionCustomAttributes(checkoutEvent: MellaTraCommerceEvent): Map<String, String?> {
        return mapOf(
            EVENT_CATEGORY to "enhanced_commerce",
            SHACK_LOCATION_ID to checkoutEvent.locationId,
            SHACK_LOCATION_NAME to checkoutEvent.locationName,
            DELIVERY_MODE to checkoutEvent.deliveryMode,
            CURRENCY to "USD",
            USER_LOGIN_IDENTIFIED to checkoutEvent.isLoggedInUser.toString()
        ).plus(
            if (checkoutEvent.deliveryMode == TrayHandoffMode.Delivery.handoffString
            ) {
                mapOf(
                    DELIVERY_INSTRUCTIONS to checkoutEvent.deliveryInstructions,
                    DELIVERY_TIME to checkoutEvent.deliveryTime,
                    HAS_DRIVER_DETAILS to checkoutEvent.hasDriverDetails
                )
            } else mapOf()
        )
    }

    /**
        Adds the small order fee when present and every fee keyed by its lowercased,
        underscore-separated description, plus the selected pickup tip option when set.
     */
    fun purchaseCustomAttributes(purchaseEvent: PurchaseEvent): Map<String, String?> {
        // The `identified` value from the checkout map is replaced here by
        // `purchaseEvent.identified`, because the right-hand map of `plus` wins on duplicate keys.
        val basicAttributes = checkoutCustomAttributes(purchaseEvent, false).plus(
            mapOf(
                PAYMENT_TYPE to purchaseEvent.paymentType,
                DISCOUNT_TYPE to purchaseEvent.discountType,
                DISCOUNT_AMOUNT to purchaseEvent.discountAmount.toString(),
                GC_REDEMPTION_TYPE to purchaseEvent.gcRedemptionAmount.toString(),
                CC_REDEMPTION_TYPE to purchaseEvent.ccRedemptionAmount.toString(),
                PREVIOUS_ORDER to purchaseEvent.previousOrder.toString(),
                DELIVERY_FEE to purchaseEvent.shipping?.toString(),
                USER_LOGIN_IDENTIFIED to purchaseEvent.identified.toString()
            )
        )
        // Keys here come partly from fee data, and keys are only added when values exist, so this
        // map can be empty.
        val optionalAttributes = buildMap<String, String> {
            purchaseEvent.smallOrderFee?.let { put(SMALL_ORDER_FEE, it.toString()) }
            // A null fee list adds nothing; two fees whose normalized descriptions match leave
            // only the later amount.
            purchaseEvent.fees?.forEach { fee ->
                val description = fee.description
                val lowercased = description.lowercase(Locale.US)
                // Only spaces are replaced, so "Service Fee" becomes "service_fee" while a
                // description with hyphens or tabs keeps them.
                val key = lowercased.replace(" ", "_")
                put(key, fee.amount.toString())
            }
        }

        // A blank tip text leaves `tip_option` out entirely, rather than sending an empty value.
        val tipAttributes: Map<String, String> = if (purchaseEvent.selectedPickupTipText.isNotBlank()) {
            mapOf(TIP_OPTION to purchaseEvent.selectedPickupTipText)
        } else {
            emptyMap()
        }

        // The maps are added left to right, so a fee whose normalized key matches an earlier
        // attribute, such as "tip", replaces that value.
        return basicAttributes + optionalAttributes + tipAttributes
    }

    /**
     * Fixed pair reporting that a voice assistant accessibility service is in use; it does not
     * depend on any event.
     */
    fun accessibilityCustomAttributes(): Map<String, String> = mapOf(
        EVENT_CATEGORY to ACCESSIBILITY,
        ACCESSIBILITY_SERVICE to VOICE_ASSISTANT
    )

    /**
     * Purchase id, revenue, tax, coupon and shipping go to the transaction attributes, while the
     * same shipping value also appears as `delivery_fee` in the custom attributes.
     */
    fun purchaseTransactionAttributes(purchaseEvent: PurchaseEvent): TransactionAttributes {
        return TransactionAttributes().apply {
            setId(purchaseEvent.id)
            setRevenue(purchaseEvent.revenue)
            setTax(purchaseEvent.tax)
            setCouponCode(purchaseEvent.couponCode)
            setShipping(purchaseEvent.shipping)
        }
    }

    /**
     * Checkout-option events carry only the coupon code in their transaction attributes.
     */
    fun checkoutOptionTransactionAttributes(couponCode: String?): TransactionAttributes {
        return TransactionAttributes().apply {
            setCouponCode(couponCode)
        }
    }

    /**
     * For a cancellation the revenue field carries the order's total amount, keyed by the
     * transaction id.
     */
    fun cancelTransactionAttributes(cancelOrderEvent: CancelOrderEvent): TransactionAttributes {
        return TransactionAttributes().apply {
            setId(cancelOrderEvent.transactionId)
            setRevenue(cancelOrderEvent.totalAmount)
        }
    }

    fun cancelCustomAttributes(cancelOrderEvent: CancelOrderEvent): Map<String, String?> {
        // `issue_type` appears only for delivery cancellations that carry a non-null issue type;
        // every other cancel event gets an empty map.
        val issueType: Map<String, String?> =
            (cancelOrderEvent as? CancelDeliveryOrderEvent)?.issueType?.let { type -> mapOf(ISSUE_TYPE to type) }
                ?: emptyMap()

        // `buildMap` never writes `issue_type`, so the sum keeps both parts without overwriting
        // anything.
        return issueType + buildMap<String, String?> {
            put(EVENT_CATEGORY, cancelOrderEvent.customEventCategory)
            put(DELIVERY_METHOD, cancelOrderEvent.deliveryMethod)
            put(CURRENCY, "USD")
            // The product id, name and category summaries come from `ContentCardUtil` extension
            // functions on the cancelled line items, brought into scope with `with`.
            put(PRODUCTS_ID, with(ContentCardUtil) { cancelOrderEvent.lineItems.getProductIds() })
            put(PRODUCTS_NAME, with(ContentCardUtil) { cancelOrderEvent.lineItems.getProductName() })
            put(SUB_TOTAL, cancelOrderEvent.subTotal)
            put(PRODUCT_CATEGORIES, with(ContentCardUtil) { cancelOrderEvent.lineItems.getProductCategories() })
            put(USER_LOGIN_IDENTIFIED, cancelOrderEvent.loginIdentified.toString())
            // The eligible quantity key is written only when its count is above zero, so orders
            // without eligible products omit it.
            if (cancelOrderEvent.multiJumpEligibleQuantity.toInt() > 0) {
                put(MULTI_JUMP_ELIGIBLE_QUANTITY, cancelOrderEvent.multiJumpEligibleQuantity)
            }
        }
    }

    /**
     * Impression events send only the base location and delivery keys, with no login flag and no
     * currency.
     */
    fun impressionCustomAttributes(menuImpressionEvent: MellaTraCommerceEvent): Map<String, String?> {
        return mapOf(
            EVENT_CATEGORY to "enhanced_commerce",
            SHACK_LOCATION_ID to menuImpressionEvent.locationId,
            SHACK_LOCATION_NAME to menuImpressionEvent.locationName,
            DELIVERY_MODE to menuImpressionEvent.deliveryMode
        )
    }

    /**
     * The same list name is sent under both `item_list_name` and `product_list_name`.
     */
    fun productClickCustomAttributes(
        menuImpressionEvent: MellaTraCommerceEvent,
        itemListName: String
    ): Map<String, String?> {
        return mapOf(
            EVENT_CATEGORY to "enhanced_commerce",
            SHACK_LOCATION_ID to menuImpressionEvent.locationId,
            SHACK_LOCATION_NAME to menuImpressionEvent.locationName,
            DELIVERY_MODE to menuImpressionEvent.deliveryMode,
            ITEM_LIST_NAME to itemListName,
            PRODUCT_LIST_NAME to itemListName,
            USER_LOGIN_IDENTIFIED to menuImpressionEvent.isLoggedInUser.toString()
        )
    }

    /**
     * Mirrors the add-to-cart map but uses the remove source key and adds USD currency; a null
     * source again leaves a null value.
     */
    fun removeFromCartCustomAttribute(
        mellaTraCommerceEvent: MellaTraCommerceEvent,
        source: TrayActionSource?
    ): Map<String, String?> {
        return mapOf(
            EVENT_CATEGORY to "enhanced_commerce",
            REMOVE_FROM_CART_SOURCE to source?.name?.lowercase(),
            SHACK_LOCATION_ID to mellaTraCommerceEvent.locationId,
            SHACK_LOCATION_NAME to mellaTraCommerceEvent.locationName,
            DELIVERY_MODE to mellaTraCommerceEvent.deliveryMode,
            CURRENCY to "USD",
            USER_LOGIN_IDENTIFIED to mellaTraCommerceEvent.isLoggedInUser.toString()
        )
    }


    /**
     * Private keys are used only inside this object, by the cancel attributes and by
     * `buildProduct`.
     */
    private const val ISSUE_TYPE = "issue_type"
    private const val PRODUCTS_ID = "products_id"
    private const val PRODUCTS_NAME = "products_name"
    private const val SUB_TOTAL = "sub_total"
    private const val PRODUCT_CATEGORIES = "products_category"
    private const val PRODUCT_CATEGORY = "product_category"
    /**
     * Public keys and values that callers outside this object use when building their own event
     * attributes.
     */
    const val PLP_SOURCE = "plp"
    const val HERO_SOURCE = "hero"
    const val HOME_SOURCE = "home"
    const val REORDER_SOURCE = "reorder"
    const val LOCATION_SOURCE = "location_list_source"
    const val LOCATION_CLOSE_SOURCE = "location_close_button_source"
    const val LOCATION_LIST_SOURCE = "location_list"
    const val USER_LOGIN_IDENTIFIED = "identified"
    const val EVENT_CATEGORY = "event_category"
    const val CURRENCY = "currency"
    const val SHACK_CITY = "shack_city"
    const val SHACK_LOCATION_ID = "shack_location_id"
    const val SHACK_LOCATION_NAME = "shack_location_name"
    const val SMALL_ORDER_FEE = "so_fee"
    const val DELIVERY_MODE = "delivery_mode"
    const val DELIVERY_METHOD = "delivery_method"
    const val DELIVERY_TIME = "delivery_time"
    const val DELIVERY_FEE = "delivery_fee"
    const val ORDER_MODE = "order_mode"
    const val DELIVERY_INSTRUCTIONS = "delivery_instructions"
    const val HAS_DRIVER_DETAILS = "has_driver_details"
    const val IS_NEXT_AVAILABLE = "is_next_available"
    const val PICKUP_TIMEFRAME = "pickup_timeframe"
    const val PICKUP_DURATION = "pickup_duration"
    const val CHECKOUT_SOURCE = "checkout"
    const val PAYMENT_TYPE = "payment_type"
    const val DISCOUNT_TYPE = "discount_type"
    const val CARD_NAME = "card_name"
    const val DISCOUNT_AMOUNT = "discount_amount"
    const val COUPON_CODE = "coupon_code"
    const val COUPON_DISCOUNT = "coupon_discount"
    const val COUPON_INPUT_SOURCE = "coupon_input_source"
    const val COUPON_INPUT_TYPE = "coupon_input_type"
    const val GC_REDEMPTION_TYPE = "gc_redemption_amount"
    const val CC_REDEMPTION_TYPE = "cc_redemption_amount"
    const val PRODUCT_LIST_NAME = "product_list_name"
    const val ITEM_LIST_NAME = "item_list_name"
    const val PREVIOUS_ORDER = "previous_order"
    const val ADD_TO_CART_SOURCE = "add_to_cart_source"
    const val TIP = "tip"
    const val TIP_OPTION = "tip_option"
    const val REMOVE_FROM_CART_SOURCE = "remove_from_cart_source"
    const val SCREEN_NAME = "screen_name"
    const val SCREEN_NAME_ADD_TO_CART = "Location Menu"
    const val SCREEN_NAME_BASKET = "Basket"
    const val SCREEN_NAME_CHECKOUT = "Checkout"
    const val ATTEMPTED_COUPON = "attempted_coupon"
    const val ACCESSIBILITY_ENABLED = "accessibility_enabled"
    const val ACCESSIBILITY_SERVICES = "accessibility_services"
    const val ACCESSIBILITY_SERVICE = "accessibility_service"
    const val ERROR_MESSAGE = "error_message"
    const val LAST_4_DIGITS = "Last 4 Digits"
    const val CREDIT_CARD_TYPE = "Credit Card Type"
    const val BILLING_ZIP_CODE = "Billing Zip Code"
    const val PICKUPTAB = "PICK_UP"
    const val PICKUPTABTEXT = "Pick-up"
    const val ACCESSIBILITY = "Accessibility"
    const val VOICE_ASSISTANT = "Voice Assistant"
    const val OTP_SENT = "otp_sent"
    const val OTP_ENTERED = "otp_entered"
    const val OTP_VALIDATION_SUCCESS = "otp_validation_success"
    const val OTP_VALIDATION_FAILED = "otp_validation_failed"
    const val OTP_SEND_FAILED = "otp_send_failed"
    const val PHONE_NUMBER_UPDATED = "phone_number_updated"
    const val PHONE_NO_SUBMISSION_ATTEMPTED = "phone_number_submission_attempted"
    const val PHONE_NUMBER_VERIFIED = "phone_number_verified"
    const val OTP_RESEND = "otp_resend"
    const val VERIFICATION_RATE_LIMITED = "verification_rate_limited"
    /**
     * Written only by `cancelCustomAttributes`, and only when the eligible quantity is above zero.
     */
    const val MULTI_JUMP_ELIGIBLE_QUANTITY = "multi_jump_eligible_products_quantity"
}
