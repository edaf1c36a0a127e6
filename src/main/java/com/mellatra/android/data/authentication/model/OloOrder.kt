/*
 * Holds one order as read by Gson, where every field has a default, so a key missing from the
 * payload keeps its default value. Most keys are accepted in camelCase or all lowercase. The
 * computed properties build display values from the stored fields: the tax sum, the subtotal plus
 * taxes, the discounted subtotal, the joined product names and a relative order date.
 * displayDeliveryMode turns the handoff mode into a title, a message and an icon taken from the
 * Context passed in.
 */
package com.mellatra.android.data.authentication.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.mellatra.android.R
import com.mellatra.android.data.location.PickupTypeDataByDeliveryMode
import com.mellatra.android.data.order.model.ContextualPricing
import com.mellatra.android.data.order.model.DeliveryAddress
import com.mellatra.android.data.order.model.DeliveryOrderStatus
import com.mellatra.android.data.order.model.Discounts
import com.mellatra.android.data.order.model.OrderCustomFields
import com.mellatra.android.data.order.model.Taxes
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.data.payment.model.GiftCard
import com.mellatra.android.util.Constants
import com.mellatra.android.util.compareDates
import com.mellatra.android.util.getCurrentDate
import com.mellatra.android.util.getYesterdayDate
import com.mellatra.android.util.toString
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Implements java.io.Serializable, so every field type, including the nested lists and models,
 * must be serializable too, or writing an instance fails at runtime; contextualPricing also
 * accepts a third key spelling.
 */
data class OloOrder(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("oloId", alternate = ["oloid"])
    val oloId: String = "0",
    @SerializedName("vendorId", alternate = ["vendorid"])
    val vendorId: Int = 0,
    @SerializedName("status")
    val status: OloOrderStatus? = OloOrderStatus.NOT_CREATED,
    @SerializedName("subTotal", alternate = ["subtotal"])
    val subtotal: Double = 0.0,
    @SerializedName("salesTax", alternate = ["salestax"])
    val salesTax : Double = 0.0,
    @SerializedName("taxes")
    val taxes: List<Taxes> = listOf(),
    @SerializedName("fees")
    val fees: List<OrderFees> = listOf(),
    @SerializedName("totalFees", alternate = ["totalfees"])
    val totalFees: Double = 0.0,
    @SerializedName("total")
    val total: Double = 0.0,
    @SerializedName("timeMode", alternate = ["timemode"])
    val timeMode: String = "",
    @SerializedName("tip")
    val tip: Double = 0.0,
    @SerializedName("mode")
    val mode: String = "",
    @SerializedName("billingAccountId", alternate = ["billingaccountid"])
    val billingAccountId: String = "",
    @SerializedName("billingAccountIds", alternate = ["billingaccountids"])
    val billingAccountIds: List<String> = listOf(),
    @SerializedName("contextualPricing", alternate = ["contextualpricing", "contextaulpricing"])
    val contextualPricing: ContextualPricing = ContextualPricing(isPosValidated = false, isSyndicated = false),
    @SerializedName("deliveryAddress", alternate = ["deliveryaddress"])
    val deliveryAddress: DeliveryAddress? = null,
    @SerializedName("customFields", alternate = ["customfields"])
    val customFields: List<OrderCustomFields> = listOf(),
    @SerializedName("posReferenceResponse", alternate = ["posreferenceresponse"])
    val posReferenceResponse: String = "",
    @SerializedName("isEditable", alternate = ["iseditable"])
    val isEditable: Boolean = false,
    @SerializedName("discount")
    val discount: Double = 0.0,
    @SerializedName("discounts")
    val discounts: List<Discounts> = listOf(),
    @SerializedName("orderRef", alternate = ["orderref"])
    val orderRef: String = "",
    @SerializedName("timePlaced", alternate = ["timeplaced"])
    val timePlaced: String = "",
    @SerializedName("readyTime", alternate = ["readytime"])
    val readyTime: String = "",
    @SerializedName("vendorName", alternate = ["vendorname"])
    val vendorName: String = "",
    @SerializedName("vendorExtRef", alternate = ["vendorextref"])
    val vendorExtRef: String = "",
    @SerializedName("deliveryMode", alternate = ["deliverymode"])
    val deliveryMode: TrayHandoffMode = TrayHandoffMode.IndoorPickup,
    @SerializedName("customerHandOffCharge", alternate = ["customerhandoffcharge"])
    val customerHandOffCharge: Double = 0.0,
    @SerializedName("arrivalStatus", alternate = ["arrivalstatus"])
    val arrivalStatus: String = "",
    @SerializedName("hasOloPass", alternate = ["hasolopass"])
    val hasOloPass: Boolean = false,
    @SerializedName("products")
    val products: List<RecentOrderProducts> = listOf(),
    @SerializedName("unavailableProducts", alternate = ["unavailableproducts"])
    val unavailableProducts: List<RecentOrderProducts> = listOf(),
    @SerializedName("deliveryOrderStatus", alternate = ["deliveryorderstatus"])
    val deliveryOrderStatus: DeliveryOrderStatus? = null,
    @SerializedName("giftCards")
    val giftCards: List<GiftCard>? = null,
    val errorMessage: String? = null,
) : Serializable {

    // Returns the amount of the first fee whose description contains feeType, ignoring case, so
    // "delivery" matches "Delivery Fee"; gives null when no fee matches, and an empty feeType
    // matches the first fee.
    fun getFeesByName(feeType: String): Double? {
        // use contains check so we can
        // pass in a partial string match
       return fees.find{ it.description.contains(feeType, ignoreCase = true) }?.amount
    }

    // Adds only the summed taxes list to subtotal; salesTax, fees, tip and discount are left out,
    // so subtotal 10.0 with taxes 0.5 and 0.3 gives 10.8 (Double arithmetic, possibly with
    // rounding noise).
    val subtotalPlusTaxes: Double
        get() = subtotal + aggregatedTaxes

    // An empty taxes list sums to 0.0.
    val aggregatedTaxes: Double
        get() = taxes.sumOf { it.tax }

    // Lists available products first and unavailable ones after, separated by ", "; gives an empty
    // string when both lists are empty.
    val orderProductNames: String
        get() = (products.map { it.name } + unavailableProducts.map { it.name }).joinToString(", ")

    // Not the subtotal field: this subtracts discount and formats with Double.toString, so 12.5
    // minus 2.0 gives "10.5" with no currency padding; having no backing field, Gson does not read
    // or write it.
    val subTotal: String
        get() = (subtotal - discount).toString()

    // An empty timePlaced is returned unchanged; otherwise the value is matched against today,
    // then yesterday, and only then reformatted.
    val orderDate: String?
        get() = if(timePlaced.isNotEmpty()){
        // Today and yesterday are formatted with the same SS_DATE_FORMAT pattern that timePlaced
        // is parsed with below, so compareDates gets two strings of the same form.
        val currentDate = getCurrentDate(Constants.SS_DATE_FORMAT)
        val yesterdayDate = getYesterdayDate(Constants.SS_DATE_FORMAT)
        when{
            // The today check comes first, so the string "Today" wins over "Yesterday"; both
            // labels are literal text, not string resources.
            compareDates(currentDate, timePlaced) == 0 -> "Today"
            compareDates(yesterdayDate, timePlaced) == 0 -> "Yesterday"
            else ->{
                val sdf = SimpleDateFormat(Constants.SS_DATE_FORMAT, Locale.getDefault())
                // SimpleDateFormat.parse throws ParseException when the start of timePlaced does
                // not fit the pattern; a null result makes the whole property null.
                val date = sdf.parse(timePlaced)
                date?.toString(Constants.MM_DD_YYYY_FORMAT)
            }
        }
    }else{
        timePlaced
    }

    // The when has no else branch, so each TrayHandoffMode value needs its own case here, or the
    // code will not compile; Delivery and Dispatch give null, so callers must handle a missing
    // display.
    fun displayDeliveryMode(context: Context): PickupTypeDataByDeliveryMode?{
         return when(deliveryMode) {
            TrayHandoffMode.Curbside -> PickupTypeDataByDeliveryMode(
                title = context.getString(R.string.curbside),
                message = context.getString(R.string.curbisde_detail),
                icon = R.drawable.ic_order_curbside)
            // Uses the same curbside icon as the Curbside case, but its own title and message.
            TrayHandoffMode.DriveUpWindow -> PickupTypeDataByDeliveryMode(
                title = context.getString(R.string.drive_up),
                message = context.getString(R.string.drive_up_detail),
                icon = R.drawable.ic_order_curbside)
            TrayHandoffMode.WalkUpWindow -> PickupTypeDataByDeliveryMode(
                title = context.getString(R.string.walk_up_window),
                message = context.getString(R.string.walk_up_window_detail),
                icon = R.drawable.ic_order_walkup)
            TrayHandoffMode.IndoorPickup -> PickupTypeDataByDeliveryMode(
                title = context.getString(R.string.indoor_pick_up),
                message = context.getString(R.string.indoor_pick_up_detail),
                icon = R.drawable.ic_order_indoor)
            TrayHandoffMode.Delivery -> null
            TrayHandoffMode.Dispatch -> null
        }
    }
}
