/*
 * Converts the SS2 order-status response types into the app's order models, with one extension
 * function per type. The top-level call on SMMAOrderStatusResponseResultSS2 passes down to the
 * pickup response. That response maps its order together with its own handoffModeDetails, so the
 * mapped order's delivery address and delivery status come from those details. The helper mappers
 * convert the status constant and the fee, product, custom field and discount lists, and most
 * nullable fields become empty strings, zero or empty lists.
 */
package com.mellatra.android.data.order.model

import com.mellatra.android.data.authentication.model.OloOrder
import com.mellatra.android.data.authentication.model.OloOrderSS2
import com.mellatra.android.data.authentication.model.OloOrderStatus
import com.mellatra.android.data.authentication.model.OloOrderStatusSS2
import com.mellatra.android.data.authentication.model.OrderChoices
import com.mellatra.android.data.authentication.model.OrderChoicesSS2
import com.mellatra.android.data.authentication.model.OrderFees
import com.mellatra.android.data.authentication.model.OrderFeesSS2
import com.mellatra.android.data.authentication.model.RecentOrderProducts
import com.mellatra.android.data.authentication.model.RecentOrderProductsSS2
import com.mellatra.android.data.payment.model.GiftCard

// Mapper functions

fun SMMAOrderStatusResponseResultSS2.toMappedSMMAOrderStatusResponseResult() =
    SMMAOrderStatusResponseResult(smmaPickupOrderStatusResponse.toMappedSMMAPickupOrderStatusResponse())

/**
 * handoffModeDetails is taken from this response and handed to the order mapper, which builds
 * deliveryAddress and deliveryOrderStatus from it.
 */
fun SMMAPickupOrderStatusResponseSS2.toMappedSMMAPickupOrderStatusResponse() =
    SMMAPickupOrderStatusResponse(
        success = this.success,
        smmaOrderStatus = this.smmaOrderStatus.toMappedOloOrder(handoffModeDetails)
    )

/**
 * Nulls are filled field by field. billingAccountIds becomes an empty list, posReferenceResponse
 * and arrivalStatus become "", and discount becomes 0.0, while a null status stays null. Each
 * contextualPricing flag is true only when present and true, so a null contextualPricing gives
 * false for both.
 */
fun OloOrderSS2.toMappedOloOrder(
    handoffModeDetails: HandoffModeDetails
) = OloOrder(
    id = id,
    oloId = oloId,
    vendorId = vendorId,
    status = status?.toMappedOloOrderStatus(),
    subtotal = subtotal,
    salesTax = salesTax,
    taxes = taxes,
    fees = fees.toMappedOrderFees(),
    totalFees = totalFees,
    total = total,
    timeMode = timeMode,
    tip = tip,
    mode = mode,
    billingAccountId = billingAccountId,
    billingAccountIds = billingAccountIds ?: listOf(),
    contextualPricing = ContextualPricing(
        isPosValidated = contextualPricing?.isPosValidated == true,
        isSyndicated = contextualPricing?.isSyndicated == true
    ),
    deliveryAddress = handoffModeDetails.delivery?.deliveryAddress?.toMappedDeliveryAddress(),
    customFields = customFields.toMappedCustomFields(),
    posReferenceResponse = posReferenceResponse ?: "",
    isEditable = isEditable,
    discount = discount ?: 0.0,
    discounts = discounts.toMappedDiscounts(),
    orderRef = orderRef,
    timePlaced = timePlaced,
    readyTime = readyTime,
    vendorName = vendorName,
    vendorExtRef = vendorExtRef,
    deliveryMode = deliveryMode,
    customerHandOffCharge = customerHandOffCharge,
    arrivalStatus = arrivalStatus ?: "",
    products = products.toMappedRecentOrderProducts(),
    unavailableProducts = unavailableProducts.toMappedRecentOrderProducts(),
    deliveryOrderStatus = handoffModeDetails.toMappedDeliveryOrderStatus(),
    giftCards = giftCards
)

/**
 * The when is used as a value and has no else branch, so a new OloOrderStatusSS2 constant will not
 * compile until it gets a branch here.
 */
fun OloOrderStatusSS2.toMappedOloOrderStatus() =
    when (this) {
        OloOrderStatusSS2.NOT_CREATED -> OloOrderStatus.NOT_CREATED
        OloOrderStatusSS2.IN_PROGRESS -> OloOrderStatus.IN_PROGRESS
        OloOrderStatusSS2.SCHEDULED -> OloOrderStatus.SCHEDULED
        OloOrderStatusSS2.COMPLETED -> OloOrderStatus.COMPLETED
        OloOrderStatusSS2.CANCELED -> OloOrderStatus.CANCELED
        OloOrderStatusSS2.FAILED -> OloOrderStatus.FAILED
        OloOrderStatusSS2.ACTIVE -> OloOrderStatus.ACTIVE
    }

/**
 * A blank description falls back to the category, so a description of " " with category "Service"
 * maps to "Service".
 */
fun List<OrderFeesSS2>.toMappedOrderFees() = map { orderFees ->
    OrderFees(
        amount = orderFees.amount,
        description = orderFees.description.ifBlank { orderFees.category }
    )
}

/**
 * A null product list maps to an empty list. For each product, null choices become an empty list,
 * and a null customPassThroughData or specialInstructions becomes "".
 */
fun List<RecentOrderProductsSS2>?.toMappedRecentOrderProducts() = this?.map { recentOrderProducts ->
    RecentOrderProducts(
        choices = recentOrderProducts.choices?.map {
            OrderChoices(
                name = it.name,
                quantity = it.quantity
            )
        } ?: listOf(),
        customPassThroughData = recentOrderProducts.customPassThroughData ?: "",
        name = recentOrderProducts.name,
        productId = recentOrderProducts.productId,
        quantity = recentOrderProducts.quantity,
        specialInstructions = recentOrderProducts.specialInstructions ?: "",
        totalCost = recentOrderProducts.totalCost
    )
} ?: listOf()

/**
 * Each missing link in the delivery chain has a default. When delivery is null the result has
 * orderId "", total 0, currencyCode "", no line items and trackingUrl "", so a DeliveryOrderStatus
 * is always produced.
 */
fun HandoffModeDetails.toMappedDeliveryOrderStatus() =
    DeliveryOrderStatus(
        deliveryResults = DeliveryResults(
            orderId = this.delivery?.orderNumber ?: "",
            fullFee = FullFee(
                total = this.delivery?.fees?.total ?: 0,
                currencyCode = this.delivery?.fees?.currencyCode ?: "",
                lineItems = this.delivery?.fees?.lineItems?.map {
                    LineItems(
                        feeCode = it.feeCode ?: "",
                        value = it.value ?: 0,
                        category = it.category ?: ""
                    )
                } ?: listOf()
            ),
            orderTrackingUrl = this.delivery?.trackingUrl ?: ""
        )
    )

/**
 * The zip is kept as the text it came as, so "02134" and "02134-1234" pass through unchanged.
 */
fun DeliveryAddressSS2.toMappedDeliveryAddress() =
    DeliveryAddress(
        city = city,
        streetAddress = streetAddress,
        zipCode = zipCode
    )

/**
 * A null value or validationRegex becomes "", and the other fields are copied unchanged.
 */
fun List<OrderCustomFieldsSS2>.toMappedCustomFields() = map { customFields ->
    OrderCustomFields(
        id = customFields.id,
        label = customFields.label,
        value = customFields.value ?: "",
        isRequired = customFields.isRequired,
        validationRegex = customFields.validationRegex ?: "",
        scope = customFields.scope
    )
}

/**
 * A null discount list gives an empty list instead of null.
 */
fun List<DiscountsSS2>?.toMappedDiscounts() = this?.map {
    Discounts(
        description = it.description,
        amount = it.amount
    )
} ?: listOf()
