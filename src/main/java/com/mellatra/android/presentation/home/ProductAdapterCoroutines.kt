package com.mellatra.android.presentation.home

import android.view.View
import android.widget.TextView
import com.mellatra.android.data.menu.Product
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.databinding.ItemMenuProductBinding
import com.mellatra.android.util.Utils
import com.mellatra.android.util.show
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * How long a menu row waits for the bag to take the product it added.
 */
private const val ADD_TO_BAG_WAIT_MS = 30_000L

/**
 * After "Add to Bag" on a menu row: a product that goes straight into the bag is waited for in
 * the tray, and its row is then refreshed with the new count and the quick-add animation. Other
 * products open the quick-add sheet, which shows the add itself.
 */
internal suspend fun addToBagCoroutine(
    productAdapter: ProductAdapter,
    holder: ProductAdapter.ProductMenuHolderView,
    itemPosition: Int,
    itemBinding: ItemMenuProductBinding
) {
    val product = holder.product
    val productId = product.id ?: return
    if (!product.isImmediateQuickAdd) return
    val viewModel = productAdapter.menuCategoryViewModel
    fun quantityIn(tray: Tray) = tray.products.filter { it.productId == productId }.sumOf { it.quantity }
    val before = quantityIn(viewModel.currentTray.value)
    val added = withTimeoutOrNull(ADD_TO_BAG_WAIT_MS) {
        viewModel.currentTray.first { quantityIn(it) != before }
    }
    if (added != null) {
        holder.refreshQuantityDescription(itemPosition, itemBinding.wholeLayoutMenuProductItem, playAnimation = true)
    }
}

/**
 * Plays the row's "Add to Bag" animation once a product went straight into the bag; with
 * animations turned off only the count changes.
 */
internal suspend fun quickAddCoroutine(
    holder: ProductAdapter.ProductMenuHolderView,
    productAdapter: ProductAdapter
) {
    val itemBinding = holder.itemBinding
    if (!Utils.isAnimationEnabled(holder.context)) return
    show(itemBinding.addToBagTextAnimationView)
    productAdapter.playAddToBagAnimation(
        itemBinding.addToBagTextAnimationView,
        itemBinding.addToBagButton,
        itemBinding.addToBagButtonContainer
    )
}

/**
 * Shows the row's price and calories, e.g. "$7.49 · 550 cal", and adds them to what TalkBack
 * reads for the row. The price is read off the main thread (it may read stored settings).
 */
internal suspend fun priceCaloriesCoroutine(
    holder: ProductAdapter.ProductMenuHolderView,
    baseContentDescription: String,
    wholeLayoutMenuProductItem: View,
    productAdapter: ProductAdapter,
    product: Product
) {
    val cost = withContext(Dispatchers.IO) { productAdapter.getProductCost(product) }
    val priceAndCalories = listOf(cost, product.displayCalories).filter { it.isNotEmpty() }.joinToString(" · ")
    val itemBinding = holder.itemBinding
    Utils.setTextOrHide(priceAndCalories, itemBinding.priceAndCalories)
    val buttons = listOf<TextView>(itemBinding.customizeButton, itemBinding.addToBagButton, itemBinding.startOrderButton)
        .filter { it.visibility == View.VISIBLE }
        .joinToString("") { ". ${it.text}" }
    wholeLayoutMenuProductItem.contentDescription =
        if (priceAndCalories.isEmpty()) "$baseContentDescription$buttons"
        else "$baseContentDescription. $priceAndCalories$buttons"
}
