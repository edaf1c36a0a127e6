/*
 * Converts the order inside a TrayData into the app's Tray model. mapSS2TrayDataToSS1Tray builds a
 * complete Tray from the order. Each other mapping extension starts from that result and uses copy
 * to override chosen fields, either with other parts of the order or with values kept from a Tray
 * the caller supplies. Helpers pick the delivery mode, vendor id, subtotal, taxes, fees, custom
 * fields and products, and put 0.0, empty strings or empty lists in place of missing data.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import com.mellatra.android.data.order.model.Choices
import com.mellatra.android.data.order.model.Coupon
import com.mellatra.android.data.order.model.CustomField
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.data.order.model.TrayProduct
import com.mellatra.android.data.order.model.DeliveryAddress as TrayDeliveryAddress
import com.mellatra.android.data.order.model.Fees as TrayFees
import com.mellatra.android.data.order.model.Taxes as TrayTaxes

/**
 * A null order makes every mapping extension below return a default Tray().
 */
data class TrayData(
    @SerializedName("order")
    val order: Order? = null
) : Serializable

/**
 * Overrides basket-level fields: custom fields come from the basket instead of the order, vendorId
 * goes through getVendorID, and the delivery address comes from handoffModeDetails.delivery;
 * pricing stays as the base mapping set it.
 */
fun TrayData.mapSS2BasketDataToTray(): Tray {
    return this.order?.let {
        val basket = it.basket
        val handoffModeDetails = it.handoffModeDetails
        this.mapSS2TrayDataToSS1Tray().copy(
            customFields = mapCustomFields(basket?.customFields),
            id = basket?.id ?: "",
            timeMode = it.timeMode?.lowercase() ?: "",
            deliveryMode = getDeliveryMode(it),
            vendorId = getVendorID(it),
            earliestReadyTime = it.earliestReadyTime ?: "",
            deliveryAddress = handoffModeDetails?.delivery?.let { deliveryAddress ->
                deliveryAddress.toDeliveryAddress()
            } ?: TrayDeliveryAddress(),
            timeWanted = it.scheduledTime
        )
    } ?: Tray()
}

/**
 * Example: a location id of 7 gives 7; a location id of 0 or none, with 42 in otherOrderDetails,
 * gives 42; a zero in otherOrderDetails is returned as is, and no id at either level gives 0.
 */
fun getVendorID(order: Order): Int {
    // A zero vendor id in the location details falls back to the other order details.
    order.locationDetails?.vendorId?.let {
        if (it != 0) {
            return it
        }
    }

    order.otherOrderDetails?.vendorId?.let {
        return it
    }

    return 0
}

/**
 * Order of choice: a non-empty handoffModeDetails.mode (a blank one still counts), then
 * handoffMode.mode, then IndoorPickup; each string is lowercased first. A null order goes straight
 * to IndoorPickup.
 */
private fun getDeliveryMode(order: Order?): TrayHandoffMode {
    order?.handoffModeDetails?.mode?.takeIf { it.isNotEmpty() }?.let {
        return TrayHandoffMode.fromHandoffString(it.lowercase())
    }
    order?.handoffMode?.mode?.lowercase()?.let {
        TrayHandoffMode.fromHandoffString(it)?.let {
            return@getDeliveryMode it
        }
    }
    return TrayHandoffMode.IndoorPickup
}

/**
 * Accepts a null receiver and returns a default TrayDeliveryAddress for it; zipCode passes through
 * toString() to fill the string field.
 */
private fun DeliveryAddress?.toDeliveryAddress(): TrayDeliveryAddress {
    return this?.let {
        TrayDeliveryAddress(
            streetAddress = it.streetAddress,
            city = it.city,
            isDefault = it.isDefault,
            zipCode = it.zipCode.toString(),
        )
    } ?: TrayDeliveryAddress()
}

/**
 * Maps one-to-one, so a null entry still yields a CustomField of 0L, false and empty strings. A
 * null list yields an empty list, and the fifth argument is always empty.
 */
private fun mapCustomFields(customFields: List<BasketCustomField?>?): List<CustomField> {
    return customFields?.map {
        CustomField(
            it?.id ?: 0L,
            it?.isRequired ?: false,
            it?.label ?: "",
            it?.scope ?: "",
            "",
            it?.value ?: ""
        )
    } ?: emptyList()
}

/**
 * Refreshes products and pricing: products honour isOrder, fees come from totalPrice.feeRecords,
 * and salesTax comes from the Sales Tax record rather than taxes.salesTax. vendorId is kept from
 * value; other unlisted fields come from the base mapping.
 */
fun TrayData.mapSS2AddProductDataToTray(value: Tray, isOrder: Boolean?=false): Tray {
    return this.order?.let {
        val basket = it.basket
        val pricingDetails = it.pricingDetails
        this@mapSS2AddProductDataToTray.mapSS2TrayDataToSS1Tray().copy(
            id = basket?.id ?: "",
            products = basket?.products?.map { mapProduct ->
                mapProduct.toTrayProduct(isOrder)
            } ?: emptyList(),
            total = pricingDetails?.totalPrice?.total ?: 0.0,
            subtotal = getSubtotal(pricingDetails?.totalPrice),
            taxes = mapTaxes(pricingDetails?.taxes),
            salesTax = getSalesTax(pricingDetails?.taxes?.taxRecords) ?: 0.0,
            fees = pricingDetails?.totalPrice?.feeRecords?.items?.map { items ->
                items.toFees()
            } ?: emptyList(),
            timeMode = it.timeMode?.lowercase() ?: "",
            vendorId = value.vendorId,
            deliveryMode = getDeliveryMode(it),
            totalFees = pricingDetails?.totalPrice?.totalFees ?: 0.0
        )
    } ?: Tray()
}

/**
 * isOrder true maps selectedOption; false or null maps modifiers. The product description becomes
 * the name and the unit price the base cost.
 */
private fun Product.toTrayProduct(isOrder: Boolean? = false): TrayProduct {
    return TrayProduct(
        choices = if (isOrder == true)this.selectedOption.map { it.toChoices(isOrder) } else this.modifiers.map { it.toChoices(isOrder) },
        id = this.id,
        name = this.description,
        productId = this.productId,
        quantity = this.quantity,
        baseCost = this.unitPrice,
        totalCost = this.totalCost
    )
}

/**
 * The price is optionPrice for order data and amount otherwise; the zero arguments are the same
 * for every choice.
 */
private fun Modifiers.toChoices(isOrder: Boolean? = false): Choices {
    return Choices(
        this.quantity,
        0L,
        if (isOrder == true)this.optionPrice else this.amount,
        0L,
        0,
        this.description,
        this.optionId
        )
}

/**
 * A null amount, description or note becomes 0.0 or an empty string.
 */
private fun LineItems.toFees(): TrayFees {
    return TrayFees(
        amount = this.amount ?: 0.0,
        description = this.description ?: "",
        note = this.note ?: ""
    )
}

/**
 * Returns the amount of the first record whose untrimmed type equals SUBTOTAL ignoring case, else
 * 0.0. Example: records Tax 1.0 and subtotal 12.5 give 12.5, while a type of ' SUBTOTAL' with
 * spaces matches nothing.
 */
fun getSubtotal(totalPrice: TotalPrice?): Double {
    return totalPrice?.totalRecords?.items?.firstOrNull {
        it.type?.equals("SUBTOTAL", ignoreCase = true) == true
    }?.amount ?: 0.0
}

/**
 * Keeps records whose trimmed type equals Estimated Tax ignoring case and labels each with its
 * untrimmed type; a null type never matches.
 */
private fun toEstimatedTaxes(items: List<Items>?): List<TrayTaxes> {
    return items?.filter { item ->
        item.type?.trim().equals("Estimated Tax", ignoreCase = true)
    }?.map { filteredItem ->
        TrayTaxes(
            label = filteredItem.type ?: "",
            tax = filteredItem.amount
        )
    } ?: emptyList()
}

/**
 * Every field set here equals the base mapping's value except vendorId and timeMode, which come
 * from trayData; that timeMode is used as stored, not lowercased from the order.
 */
fun TrayData.mapSS2AddCouponDataToTray(trayData: Tray): Tray {
    return this.order?.let {
        val basket = it.basket
        val pricingDetails = it.pricingDetails
        val handoffModeDetails = it.handoffModeDetails
        val otherOrderDetails = it.otherOrderDetails
        this.mapSS2TrayDataToSS1Tray().copy(
            coupon = getCouponData(pricingDetails?.coupons),
            couponDiscount = pricingDetails?.coupons?.discountamount ?: 0.0,
            customerHandoffCharge = otherOrderDetails?.customerHandOffCharge ?: 0.0,
            customFields = mapCustomFields(it.customField),
            deliveryAddress = it.deliveryAddress?.address.toDeliveryAddress(),
            deliveryMode = getDeliveryMode(it),
            earliestReadyTime = it.earliestReadyTime ?: "",
            fees = handoffModeDetails?.fees?.lineItems?.map { items ->
                items.toFees()
            } ?: emptyList(),
            id = basket?.id ?: "",
            products = basket?.products?.map { mapProduct ->
                mapProduct.toTrayProduct()
            } ?: emptyList(),
            salesTax = pricingDetails?.taxes?.salesTax ?: 0.0,
            subtotal = getSubtotal(pricingDetails?.totalPrice),
            taxes = mapTaxes(pricingDetails?.taxes),
            timeMode = trayData.timeMode,
            tip = pricingDetails?.tip?.amount ?: 0.0,
            total = pricingDetails?.totalPrice?.total ?: 0.0,
            totalFees = pricingDetails?.totalPrice?.totalFees ?: 0.0,
            vendorId = trayData.vendorId
        )
    } ?: Tray()
}

/**
 * Keeps the caller's deliveryMode, timeMode and vendorId, and takes fees from
 * totalPrice.feeRecords instead of the handoff line items. It also copies the basket id into
 * basketId, beside the id set by the base mapping.
 */
fun TrayData.mapSS2ValidateBasketDataToTray(tray: Tray): Tray {
    return this.order?.let {
        val basket = it.basket
        val pricingDetails = it.pricingDetails
        val otherOrderDetails = it.otherOrderDetails
        this.mapSS2TrayDataToSS1Tray().copy(
            deliveryMode = tray.deliveryMode,
            timeMode = tray.timeMode,
            customerHandoffCharge = otherOrderDetails?.customerHandOffCharge ?: 0.0,
            fees = pricingDetails?.totalPrice?.feeRecords?.items?.map { items ->
                items.toFees()
            } ?: emptyList(),
            basketId = basket?.id ?: "",
            subtotal = getSubtotal(pricingDetails?.totalPrice),
            taxes = mapTaxes(pricingDetails?.taxes),
            total = pricingDetails?.totalPrice?.total ?: 0.0,
            vendorId = tray.vendorId
        )
    } ?: Tray()
}

/**
 * Never returns null; a missing coupon or missing fields give an empty code and description.
 */
fun getCouponData(couponData: Coupons?):Coupon{
    return Coupon(
        couponCode = couponData?.code ?: "",
        description = couponData?.description ?: "",
    )
}

/**
 * Tip and total prefer the response and fall back to value's; taxes always come from the response,
 * and the other listed fields are restored from value. Example: a missing response tip with
 * value.tip 3.0 gives 3.0. Fields such as deliveryAddress and totalFees stay as the base mapping
 * set them.
 */
fun TrayData.mapSS2TipDataToTray(value: Tray): Tray {
    return this.order?.let {
        val pricingDetails = it.pricingDetails
        this.mapSS2TrayDataToSS1Tray().copy(
            customerHandoffCharge = value.customerHandoffCharge,
            tip = pricingDetails?.tip?.amount ?: value.tip,
            total = pricingDetails?.totalPrice?.total ?: value.total,
            taxes = mapTaxes(pricingDetails?.taxes),
            earliestReadyTime = value.earliestReadyTime,
            timeMode = value.timeMode,
            vendorId = value.vendorId,
            customFields = value.customFields,
            coupon = value.coupon,
            salesTax = value.salesTax,
            couponDiscount = value.couponDiscount,
            timeWanted = value.timeWanted,
            subtotal = value.subtotal,
            discount = value.discount,
            deliveryMode = value.deliveryMode,
            fees = value.fees,
            id = value.id,
            products = value.products,
        )
    } ?: Tray()
}

/**
 * Always returns one entry with a blank label holding totalTaxes, never the individual records.
 * Example: totalTaxes 2.35 gives one entry of 2.35, and null taxes give one entry of 0.0.
 */
fun mapTaxes(taxes: Taxes?): List<TrayTaxes> {
    return listOf(
        TrayTaxes(
            label = "",
            tax = taxes?.totalTaxes ?: 0.0,
        )
    )
}

/**
 * Uses an exact trimmed match on Tax ignoring case, so Sales Tax and Estimated Tax records are
 * left out.
 */
private fun getTaxes(items: List<Items>?):List<TrayTaxes>{
    return items?.filter { item ->
        item.type?.trim().equals("Tax", ignoreCase = true)
    }?.map { filteredItem ->
        TrayTaxes(
            label = filteredItem.type ?: "",
            tax = filteredItem.amount
        )
    } ?: emptyList()
}

/**
 * Returns the amount of the first record whose trimmed type equals Sales Tax ignoring case, or
 * null so the caller picks the default. Example: a type of ' sales tax ' at 1.2 gives 1.2.
 */
private fun getSalesTax(items: List<Items>?): Double?{
    return items?.firstOrNull {
        it.type?.trim().equals("Sales Tax", ignoreCase = true)
    }?.amount
}

/**
 * Only earliestReadyTime, timeMode and timeWanted come from the response. The other listed fields
 * are restored from value, and deliveryAddress and totalFees come from the base mapping.
 */
fun TrayData.mapSS2TimeModeDataToTray(value: Tray):Tray{

    return this.order?.let {
        this.mapSS2TrayDataToSS1Tray().copy(
            id = value.id,
            tip = value.tip,
            total = value.total,
            couponDiscount = value.couponDiscount,
            discount = value.discount,
            earliestReadyTime = it.earliestReadyTime ?: "",
            salesTax = value.salesTax,
            subtotal = value.subtotal,
            timeMode = it.timeMode?.lowercase() ?: "",
            timeWanted = it.scheduledTime,
            vendorId = value.vendorId,
            deliveryMode = value.deliveryMode,
            customFields = value.customFields,
            fees = value.fees,
            coupon = value.coupon,
            taxes = value.taxes,
            customerHandoffCharge = value.customerHandoffCharge,
            products = value.products
        )
    } ?: Tray()
}

/**
 * Builds the base Tray that every other extension copies. vendorId reads only otherOrderDetails,
 * unlike getVendorID, and products use modifiers because isOrder stays false. Fees come from the
 * handoff line items, salesTax from taxes.salesTax, and timeMode is lowercased.
 */
fun TrayData.mapSS2TrayDataToSS1Tray(): Tray {
    return this.order?.let {
        val basket = it.basket
        val pricingDetails = it.pricingDetails
        val handoffModeDetails = it.handoffModeDetails
        val otherOrderDetails = it.otherOrderDetails
        Tray(
            coupon = getCouponData(pricingDetails?.coupons),
            couponDiscount = pricingDetails?.coupons?.discountamount ?: 0.0,
            customerHandoffCharge = otherOrderDetails?.customerHandOffCharge ?: 0.0,
            vendorId = otherOrderDetails?.vendorId ?: 0,
            customFields = mapCustomFields(it.customField),
            deliveryAddress = it.deliveryAddress?.address.toDeliveryAddress(),
            deliveryMode = getDeliveryMode(it),
            earliestReadyTime = it.earliestReadyTime ?: "",
            fees = handoffModeDetails?.fees?.lineItems?.map { items ->
                items.toFees()
            } ?: emptyList(),
            id = basket?.id ?: "",
            products = basket?.products?.map { mapProduct ->
                mapProduct.toTrayProduct()
            } ?: emptyList(),
            salesTax = pricingDetails?.taxes?.salesTax ?: 0.0,
            subtotal = getSubtotal(pricingDetails?.totalPrice),
            taxes = mapTaxes(pricingDetails?.taxes),
            timeMode = it.timeMode?.lowercase() ?: "",
            timeWanted = it.scheduledTime,
            tip = pricingDetails?.tip?.amount ?: 0.0,
            total = pricingDetails?.totalPrice?.total ?: 0.0,
            totalFees = pricingDetails?.totalPrice?.totalFees ?: 0.0
        )
    } ?: Tray()
}
