/*
 * Pairs a menu Product with its TrayProduct; being Serializable, both field types must also be
 * serializable at runtime.
 */
package com.mellatra.android.data.order.model

import com.mellatra.android.data.menu.Product
import java.io.Serializable

data class OrderReviewProduct(
    val product: Product,
    val orderProduct: TrayProduct
) : Serializable
