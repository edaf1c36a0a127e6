/*
 * Holds the details part of a result as Gson reads it from JSON, with one nullable property for
 * each key named in the SerializedName annotations. Nested lists carry the products, custom fields
 * and taxes, and each element is mapped by its own model type.
 */
package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.order.model_ss2.Taxes

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor that Gson can use.
 * A key missing from the JSON therefore leaves its list empty rather than null. A key sent with an
 * explicit JSON null still sets the property to null, so callers must null-check the lists too.
 */
data class ResultDetails(@SerializedName("arrivalStatus"          ) val arrivalStatus         : String?                = null,
                         @SerializedName("billingAccountId"       ) val billingAccountId      : String?                = null,
                         @SerializedName("billingAccountIds"      ) val billingAccountIds     : String?                = null,
                         @SerializedName("contextualPricing"      ) val contextualPricing     : String?                = null,
                         @SerializedName("customerHandOffCharge"  ) val customerHandOffCharge : Double?                = null,
                         @SerializedName("customFields"           ) val customFields          : ArrayList<CustomFields>? = arrayListOf(),
                         @SerializedName("hasOloPass"             ) val hasOloPass            : Boolean?               = null,
                         @SerializedName("isEditable"             ) val isEditable            : Boolean?               = null,
                         @SerializedName("kitchenReadyTime"       ) val kitchenReadyTime      : String?                = null,
                         @SerializedName("mode"                   ) val mode                  : String?                = null,
                         @SerializedName("posReferenceResponse"   ) val posReferenceResponse  : String?                = null,
                         @SerializedName("products"               ) val products              : ArrayList<ResultDetailsProducts>? = arrayListOf(),
                         @SerializedName("taxes"                  ) val taxes                 : ArrayList<Taxes>?      = arrayListOf())
