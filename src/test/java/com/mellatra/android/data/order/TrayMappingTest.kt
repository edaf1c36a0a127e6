/*
 * Checks the mapping of the order API's basket answer into Tray and of an order status into
 * OloOrder. basketResponse fills one JSON template with a location vendor id and a tip, parse
 * reads it with Gson, and mapSS2BasketDataToTray or mapSS2TipDataToTray turns its data into a
 * Tray. The tip test maps a first answer normally and then merges a second one into it. The last
 * test builds OloOrderSS2 and HandoffModeDetails directly and calls toMappedOloOrder.
 */
package com.mellatra.android.data.order

import com.google.gson.Gson
import com.mellatra.android.data.authentication.model.OloOrderSS2
import com.mellatra.android.data.authentication.model.OrderSubmissionStatus
import com.mellatra.android.data.order.model.Delivery
import com.mellatra.android.data.order.model.DeliveryAddressSS2
import com.mellatra.android.data.order.model.FeesSS2
import com.mellatra.android.data.order.model.HandoffModeDetails
import com.mellatra.android.data.order.model.Pickup
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.data.order.model.toMappedOloOrder
import com.mellatra.android.data.order.model_ss2.TrayResponseSS2
import com.mellatra.android.data.order.model_ss2.mapSS2BasketDataToTray
import com.mellatra.android.data.order.model_ss2.mapSS2TipDataToTray
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The basket the order API sends back (v3 baskets) becomes the app's Tray, and an order's status
 * its OloOrder.
 */
class TrayMappingTest {

    /**
     * Only vendorId and tip vary; the rest (a one-product basket with one modifier, curbside
     * handoff, ASAP time mode and fixed pricing) is shared by every test.
     */
    private fun basketResponse(locationVendorId: Int, tip: Double) = """
        {
          "status": 200,
          "message": "OK",
          "metadata": {"version": "1"},
          "data": {
            "order": {
              "basket": {
                "id": "basket-1",
                "products": [
                  {"id": 11, "description": "Burger", "productId": 501, "quantity": 2, "unitPrice": 6.5,
                   "modifiers": [{"quantity": 1, "amount": 0.5, "chainOptionId": "c-1", "optionId": "o-1",
                                  "description": "Cheese", "optionPrice": 0.75}]}
                ]
              },
              "handoffModeDetails": {"mode": "CURBSIDE"},
              "locationDetails": {"vendorId": $locationVendorId},
              "otherOrderDetails": {"customerHandOffCharge": 0.0, "vendorId": 42},
              "timeMode": "ASAP",
              "earliestReadyTime": "20260101 12:00",
              "pricingDetails": {
                "totalPrice": {"total": 15.0, "totalFees": 1.0,
                               "totalRecords": {"items": [{"type": "SUBTOTAL", "amount": 13.0}]}},
                "taxes": {"salestax": 1.04, "totalTaxes": 1.04},
                "coupons": {"code": "SAVE2", "discountamount": 2.0, "description": "Two off"},
                "tip": {"amount": $tip}
              }
            }
          }
        }
    """.trimIndent()

    private fun parse(json: String) = Gson().fromJson(json, TrayResponseSS2::class.java)

    @Test
    fun basketResponseBecomesTray() {
        val tray = parse(basketResponse(locationVendorId = 7001, tip = 0.0)).data.mapSS2BasketDataToTray()

        assertEquals("basket-1", tray.id)
        assertEquals(7001, tray.vendorId)
        // The time mode ASAP is expected lower-cased.
        assertEquals("asap", tray.timeMode)
        assertEquals(TrayHandoffMode.Curbside, tray.deliveryMode)
        assertEquals("20260101 12:00", tray.earliestReadyTime)
        // Subtotal is read from the SUBTOTAL record under totalRecords.
        assertEquals(13.0, tray.subtotal, 0.0)
        assertEquals(15.0, tray.total, 0.0)
        assertEquals(1.0, tray.totalFees, 0.0)
        // salestax 1.04 fills salesTax and also the single Taxes entry.
        assertEquals(1.04, tray.salesTax, 0.0)
        // The coupon block gives both discountamount and code.
        assertEquals(2.0, tray.couponDiscount, 0.0)
        assertEquals("SAVE2", tray.coupon?.couponCode)
        assertEquals(1.04, tray.taxes.single().tax, 0.0)

        val product = tray.products.single()
        assertEquals(11L, product.id)
        assertEquals(501L, product.productId)
        assertEquals("Burger", product.name)
        assertEquals(2, product.quantity)
        // unitPrice becomes baseCost.
        assertEquals(6.5, product.baseCost, 0.0)
        // A basket line is priced by the modifier amount (orders use optionPrice).
        val choice = product.choices.single()
        assertEquals("Cheese", choice.name)
        assertEquals("o-1", choice.optionId)
        // compareTo ignores scale, so 0.5 and 0.50 count as equal.
        assertEquals(0, BigDecimal("0.5").compareTo(choice.cost))
    }

    @Test
    fun vendorIdFallsBackToOtherOrderDetailsWhenLocationHasNone() {
        // A locationDetails vendorId of 0 makes the mapping take the 42 from otherOrderDetails.
        val tray = parse(basketResponse(locationVendorId = 0, tip = 0.0)).data.mapSS2BasketDataToTray()

        assertEquals(42, tray.vendorId)
    }

    @Test
    fun tipResponseTakesTipAndTotalAndKeepsTheRestOfTheTray() {
        val before = parse(basketResponse(locationVendorId = 7001, tip = 0.0)).data.mapSS2BasketDataToTray()

        // The second answer has vendorId 0 and tip 2.5; vendorId 7001 carried over shows that
        // fields besides tip and total come from before.
        val after = parse(basketResponse(locationVendorId = 0, tip = 2.5)).data.mapSS2TipDataToTray(before)

        assertEquals(2.5, after.tip, 0.0)
        assertEquals(15.0, after.total, 0.0)
        assertEquals(7001, after.vendorId)
        assertEquals(before.products, after.products)
        assertEquals(before.timeMode, after.timeMode)
    }

    @Test
    fun aDeliveryOrdersStatusKeepsItsZipCodeAsWritten() {
        val order = OloOrderSS2(OrderSubmissionStatus(), posReferenceResponse = null, discounts = null, arrivalStatus = null)
        // Builds a delivery handoff with the given zip and default fees, and reads back the mapped
        // zip.
        fun zipOf(zip: String) = order.toMappedOloOrder(
            HandoffModeDetails(Delivery(DeliveryAddressSS2("Boston", "1 Main St", zip), fees = FeesSS2()), "DELIVERY", Pickup())
        ).deliveryAddress!!.zipCode

        // A leading zero and a ZIP+4 suffix both survive, so the zip is kept as text.
        assertEquals("02134", zipOf("02134"))
        assertEquals("02134-1234", zipOf("02134-1234"))
    }
}
