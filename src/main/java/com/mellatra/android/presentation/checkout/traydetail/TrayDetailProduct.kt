/*
 * Pairs a menu Product with its TrayProduct so both can be passed as one Serializable value.
 */
package com.mellatra.android.presentation.checkout.traydetail

import com.mellatra.android.data.menu.Product
import com.mellatra.android.data.order.model.TrayProduct

import java.io.Serializable

data class TrayDetailProduct(
    val product: Product,
    val trayProduct: TrayProduct
) : Serializable
