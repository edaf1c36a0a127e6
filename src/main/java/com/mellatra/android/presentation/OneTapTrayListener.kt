/*
 * Callback contract through which a product tray reports three events to its host: a product being
 * added, a product view being tapped, and a product impression, each with the product and its
 * context.
 */
package com.mellatra.android.presentation

import android.widget.Button
import android.widget.ImageView
import com.mellatra.android.data.menu.Product

interface OneTapTrayListener {
    fun onProductAdded(
        product: Product,
        imageView: ImageView,
        buttonView: Button,
        isDrink: Boolean,
        itemPosition: Int,
        openPDP: Boolean
    )
    fun onProductViewClicked(product: Product, itemImageView: ImageView, source: String)
    fun selectedItemImpression(product: Product, itemPosition: Int, source: String)
}
