/*
 * Gson-mapped basket of id, custom fields and products; the list defaults apply only when Kotlin
 * code calls the constructor.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Basket(
    @SerializedName("customFields")
    val customFields: List<BasketCustomField?> = listOf(),
    @SerializedName("id")
    val id: String?,
    @SerializedName("products")
    val products: List<Product> = ArrayList(),
): Serializable
