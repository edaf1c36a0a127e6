/*
 * Keeps process-wide, mutable analytics state for the current tray and checkout in a singleton
 * object. Each add-to-cart call records a TrayTracking entry when a matching tray line is found.
 * Repeated adds of the same product are matched to successive unused tray product ids. A removal
 * only flags its entry as deleted. Payment calls build a comma-joined payment type and running
 * gift card and comp card totals, and the card, pickup time and delivery fee lines are stored
 * alongside them and read through getters. clearTrayTracking resets this checkout state, and
 * trackReorder calls it before replaying every tray product as an add.
 */
package com.mellatra.android.data.analytic

import com.mellatra.android.data.analytic.model.MellaTraCommerceEvent
import com.mellatra.android.data.analytic.model.TrayAnalyticsProduct
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.order.model.TrayProduct
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.data.payment.model.GiftCard
import com.mellatra.android.data.payment.model.GiftCardType
import com.mellatra.android.presentation.checkout.DeliveryFeeLine
import java.math.BigDecimal

object TraySupport {
    const val GOOGLE_PAY = "Google Pay"
    const val GIFT_CARD = "Gift Card"
    private const val COMP_CARD = "Comp Card"
    /**
     * Entries keep insertion order and stay in the set after removal with deleted set, so their
     * tray product ids stay claimed.
     */
    private val trayTracking = mutableSetOf<TrayTracking>()
    /**
     * Maps a product id to the option ids treated as its defaults; the first value stored for a
     * product is never replaced.
     */
    private val defaultProductSelections = mutableMapOf<Long, List<Long>>()
    private var _creditCard: CreditCard? = null
    private var _paymentType: String = ""
    private var _gcRedemptionAmount: BigDecimal = BigDecimal(0)
    private var _ccRedemptionAmount: BigDecimal = BigDecimal(0)
    private var _isReorder: Boolean = false
    private var _pickupTime: String = ""
    private var _deliveryFeeLines = mutableListOf<DeliveryFeeLine>()
    /**
     * Holds payment identifiers already reported, so each selected payment is reported once until
     * clearTrayTracking.
     */
    private val trackedPayments = mutableSetOf<String>()
    /**
     * Holds tray product ids already sent as add-to-cart events; clearTrayTracking does not reset
     * this set.
     */
    private val trackedAddToCartTrayProductIds = mutableSetOf<String>()

    val cardType get() = _creditCard?.cardType
    val lastFour get() = _creditCard?.lastFour()
    val billingPostalCode get() = _creditCard?.billingAddress?.postalCode
    val paymentType get() = _paymentType
    val gcRedemptionAmount get() = _gcRedemptionAmount
    val ccRedemptionAmount get() = _ccRedemptionAmount
    val isReorder get() = _isReorder
    val pickupTime get() = _pickupTime
    val deliveryFeeLines get() = _deliveryFeeLines

    fun setDefaultProductSelections(productId: Long, defaultSelections: List<Long>) {
        if (!defaultProductSelections.containsKey(productId)) {
            defaultProductSelections[productId] = defaultSelections
        }
    }

    fun setDefaultSelectionsForProducts(trayAnalyticsProducts: List<TrayAnalyticsProduct>) {
        trayAnalyticsProducts.forEach { product ->
            val productId = product.productId.toLongOrNull() ?: -1L
            if (!defaultProductSelections.containsKey(productId)) {
                val defaultSelections = product.findSizeOrFlavorOptionIds()
                    .take(1)
                setDefaultProductSelections(productId, defaultSelections)
            }
        }
    }

    fun getDefaultSelectionIdsForProduct(productId: Long) =
        defaultProductSelections.getOrDefault(productId, listOf())

    /**
     * Leaves out products whose tray product id was already reported and utensil products, keeping
     * only those that still need an add-to-cart event.
     */
    fun findUntrackedProducts(event: MellaTraCommerceEvent) =
        event.trayAnalyticsProducts
            .filterNot { trackedAddToCartTrayProductIds.contains(it.trayProductId) }
            .filterNot { it.isUtensilProduct() }

    fun findSingleProduct(event: MellaTraCommerceEvent, trayProductId: Long) =
        event.trayAnalyticsProducts
            .firstOrNull { it.trayProductId.toLong() == trayProductId }

    fun trackItemSentToAnalytics(trayProductIds: List<String>) {
        trackedAddToCartTrayProductIds.addAll(trayProductIds)
    }

    /**
     * Leaves defaultProductSelections and trackedAddToCartTrayProductIds untouched.
     */
    fun clearTrayTracking() {
        trayTracking.clear()
        trackedPayments.clear()
        _creditCard = null
        _paymentType = ""
        _gcRedemptionAmount = BigDecimal(0)
        _ccRedemptionAmount = BigDecimal(0)
        _isReorder = false
        _pickupTime = ""
        _deliveryFeeLines.clear()
    }

    fun trackReorder(tray: Tray, source: TrayActionSource) {
        clearTrayTracking()
        // Set after the clear, which would otherwise put it back to false.
        _isReorder = true
        tray.products.forEach {
            // Each tray product is added under the same source, in tray order.
            trackAddToCart(source, it.productId, tray)
        }
    }

    fun trackAddToCart(
        source: TrayActionSource,
        productId: Long,
        tray: Tray,
        previousSource: String? = null
    ) {
        val trayProductId = findIdForProduct(tray, productId)
        // If no unused tray product id matches, nothing is recorded.
        if (trayProductId != null) {
            trayTracking.add(
                TrayTracking(
                    index = trayTracking.size + 1,
                    trayProductId = trayProductId,
                    productId = productId,
                    source = source,
                    previousSource = previousSource
                )
            )
        }
    }

    fun trayTracking(trayProductId: Long) = trayTracking.firstOrNull {
        it.trayProductId == trayProductId
    }

    fun trayTrackingByProductId(productId: Long) = trayTracking.firstOrNull {
        it.productId == productId
    }

    fun trackRemoveFromCart(trayProductId: Long) {
        // The entry is flagged rather than removed, so it keeps its index and its tray product id
        // stays claimed.
        trayTracking.firstOrNull { it.trayProductId == trayProductId }?.deleted = true
    }

    fun trackGooglePay() {
        setPaymentType(GOOGLE_PAY)
    }

    fun trackCardInfo(creditCard: CreditCard) {
        _creditCard = creditCard
        setPaymentType(creditCard.cardType.type)
    }

    fun trackGiftCard(giftCard: GiftCard) {
        if (giftCard.cardType == GiftCardType.GIFT_CARD) {
            setPaymentType(GIFT_CARD)
            // Amounts add up across calls until clearTrayTracking sets them to zero; any card type
            // other than GIFT_CARD counts as a comp card.
            _gcRedemptionAmount += giftCard.chargeAmount
        } else {
            setPaymentType(COMP_CARD)
            _ccRedemptionAmount += giftCard.chargeAmount
        }
    }

    // Accumulates distinct payment types as a comma-separated list
    private fun setPaymentType(paymentType: String) {
        _paymentType = if (_paymentType.isNotBlank()) {
            // Example: Visa, then Gift Card, then Visa again yields Visa,Gift Card.
            if (_paymentType.contains(paymentType)) _paymentType else "${_paymentType},$paymentType"
        } else {
            paymentType
        }
    }

    fun trackPickupTime(time: String) {
        _pickupTime = time
    }

    fun trackDeliveryFeeLines(lines: List<DeliveryFeeLine>) {
        // This replaces the list rather than appending to it, so the last call wins.
        _deliveryFeeLines.clear()
        _deliveryFeeLines.addAll(lines)
    }

    fun shouldTrackSelectedPayment(paymentIdentifier: String) = !trackedPayments.contains(paymentIdentifier)

    fun trackSelectedPayment(paymentIdentifier: String) {
        trackedPayments.add(paymentIdentifier)
    }

    private fun findIdForProduct(tray: Tray, productId: Long): Long? = findIdForProduct(
        tray.products.filter { it.productId == productId },
        findTrackingByProductId(),
        productId
    )

    /**
     * Groups all tracking entries, deleted ones included, by product id.
     */
    private fun findTrackingByProductId() = trayTracking.fold(mutableMapOf<Long, List<TrayTracking>>()) { acc, el ->
        acc[el.productId] = acc.getOrDefault(el.productId, listOf()) + el
        acc
    }

    private fun findIdForProduct(
        matchingTrayProducts: List<TrayProduct>,
        trackingByProductId: Map<Long, List<TrayTracking>>,
        productId: Long
    ): Long? {
        return if (isIdenticalItemOnTray(trackingByProductId, productId)) {
            findUntrackedIdForProduct(matchingTrayProducts, trackingByProductId, productId)
        } else {
            matchingTrayProducts.firstOrNull()?.id
        }
    }

    private fun isIdenticalItemOnTray(
        trackingByProductId: Map<Long, List<TrayTracking>>,
        productId: Long
    ): Boolean {
        return trackingByProductId.containsKey(productId)
    }

    // First tray product id of this product that has no tracking entry yet
    private fun findUntrackedIdForProduct(
        matchingTrayProducts: List<TrayProduct>,
        trackingByProductId: Map<Long, List<TrayTracking>>,
        productId: Long
    ): Long? {
        val matchingIds = matchingTrayProducts.map { it.id }
        val trackedIds = trackingByProductId[productId]?.map { it.trayProductId } ?: emptyList()
        return matchingIds.firstOrNull { !trackedIds.contains(it) }
    }
}
