/*
 * Holds the pricing, coupon, tip, tax, donation, timing and vendor data of one tray as a
 * Gson-mapped data class, with each property bound through @SerializedName to the JSON key of the
 * same name. Amounts are Doubles, lists are ArrayLists, and nested values use Coupon,
 * CustomFields, Products, SuggestedTips and Taxes, so parsing a response fills the whole tree in
 * one pass.
 */
package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.order.model.Coupon
import com.mellatra.android.data.order.model_ss2.Taxes

/**
 * Every property is nullable and read-only, so a changed tray is a new instance, for example one
 * made with copy(). Kotlin callers must pass donations and suggestedTips themselves, because only
 * those two lack defaults; built from Kotlin, the other lists start empty and the scalars start
 * null. Those two missing defaults also mean the class has no no-arg constructor, so code reading
 * a parsed instance should null-check every field, lists included, rather than rely on the
 * empty-list defaults.
 */
data class TrayDetails (

    @SerializedName("allowSmsOrderUpdates"      ) val allowSmsOrderUpdates      : Boolean?            = null,
    @SerializedName("allowTip"                  ) val allowTip                  : Boolean?            = null,
    @SerializedName("cateringAccountId"         ) val cateringAccountId         : String?             = null,
    @SerializedName("contactNumber"             ) val contactNumber             : String?             = null,
    @SerializedName("coupon"                    ) val coupon                    : Coupon?             = null,
    @SerializedName("couponDiscount"            ) val couponDiscount            : Double?             = null,
    @SerializedName("coupons"                   ) val coupons                   : ArrayList<Coupon>?  = arrayListOf(),
    @SerializedName("customFields"              ) val customFields              : ArrayList<CustomFields>?  = arrayListOf(),
    @SerializedName("dispatchOptions"           ) val dispatchOptions           : String?             = null,
    @SerializedName("donations"                 ) val donations                 : ArrayList<String>?,
    @SerializedName("isUpsellEnabled"           ) val isUpsellEnabled           : Boolean?            = null,
    @SerializedName("leadTimeEstimateMinutes"   ) val leadTimeEstimateMinutes   : Int?                = null,
    @SerializedName("onPremiseDetails"          ) val onPremiseDetails          : String?             = null,
    @SerializedName("products"                  ) val products                  : ArrayList<Products>?    = arrayListOf(),
    @SerializedName("salesTax"                  ) val salesTax                  : Double?             = null,
    @SerializedName("subtotal"                  ) val subtotal                  : Double?             = null,
    @SerializedName("suggestedTipAmount"        ) val suggestedTipAmount        : Double?             = null,
    @SerializedName("suggestedTipPercentage"    ) val suggestedTipPercentage    : Double?             = null,
    @SerializedName("suggestedTips"             ) val suggestedTips             : SuggestedTips?,
    @SerializedName("taxes"                     ) val taxes                     : ArrayList<Taxes>?       = arrayListOf(),
    @SerializedName("taxExemption"              ) val taxExemption              : String?             = null,
    @SerializedName("timeMode"                  ) val timeMode                  : String?             = null,
    @SerializedName("timeWanted"                ) val timeWanted                : String?             = null,
    @SerializedName("total"                     ) val total                     : Double?             = null,
    @SerializedName("totalDonations"            ) val totalDonations            : Double?             = null,
    @SerializedName("totalFees"                 ) val totalFees                 : Double?             = null,
    @SerializedName("validationMessages"        ) val validationMessages        : ArrayList<String>?  = arrayListOf(),
    @SerializedName("vendorId"                  ) val vendorId                  : Long?               = null,
    @SerializedName("vendorOnline"              ) val vendorOnline              : Boolean?            = null,
    @SerializedName("wasUpsold"                 ) val wasUpsold                 : Boolean?            = null
)
