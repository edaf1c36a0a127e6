/*
 * Shows each TrayDetailProduct on the order review screen as an item_tray_detail row, using the
 * Context given to the adapter for inflating rows and looking up drawables. onCreateViewHolder
 * inflates the binding, and onBindViewHolder hands the product at that position to
 * OrderReviewViewHolder.bind and then starts a fade-in on the row. bind fills the title, the total
 * cost, the modifier descriptions, the quantity pill and the image. It also resets the views that
 * a recycled row may have changed elsewhere.
 */
package com.mellatra.android.presentation.checkout.order.orderreview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.mellatra.android.R
import com.mellatra.android.databinding.ItemTrayDetailBinding
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailProduct
import com.mellatra.android.util.asMonetary
import com.mellatra.android.util.hide
import com.mellatra.android.util.Utils
import com.mellatra.android.util.ui.ViewUtils

/**
 * Positions index productList directly, and getItemCount reads its size each time, so the list
 * must not shrink without RecyclerView being told.
 */
class OrderReviewAdapter(
    private val productList: List<TrayDetailProduct>,
    private val context: Context
) :
    RecyclerView.Adapter<OrderReviewAdapter.OrderReviewViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderReviewViewHolder {
        val binding =
            ItemTrayDetailBinding.inflate(LayoutInflater.from(context), parent, false)
        return OrderReviewViewHolder(binding)
    }

    override fun onBindViewHolder(holder: OrderReviewViewHolder, position: Int) {
        val product = productList[position]
        holder.bind(context, product)
        // Runs on every bind, including rebinds while scrolling, so recycled rows fade in again
        // each time they appear.
        setFadeAnimation(holder.itemView)
    }

    /**
     * Alpha goes from 0 to 1 over 500 ms; starting a new animation replaces any animation still
     * set on the row.
     */
    private fun setFadeAnimation(view: View) {

        AlphaAnimation(0.0f, 1.0f).also {
            it.duration = 500L
            view.startAnimation(it)
        }
    }

    override fun getItemCount() = productList.size

    class OrderReviewViewHolder(private val itemBinding: ItemTrayDetailBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        fun bind(
            context: Context,
            orderReviewProduct: TrayDetailProduct
        ) {
            // Hidden on every bind, so a recycled row never carries the flag over into this list.
            hide(itemBinding.allergenFlag)

            // Holds each modifier's description in order; the list is empty when the product has
            // no modifiers.
            var combinedModifiers: MutableList<String?> = mutableListOf()
            orderReviewProduct.trayProduct.orderLineItemModifiers.forEach {
                combinedModifiers.add(it.description)
            }

            Utils.setTextOrHide(
                Utils.setNameProductTrayDetail(orderReviewProduct),
                itemBinding.trayItemTitle
            )
            Utils.setTextOrHide(
                orderReviewProduct.trayProduct.totalCost.asMonetary(),
                itemBinding.trayItemPrice
            )
            // joinToString uses ", " as the separator, so ["Extra cheese", "No onions"] becomes
            // "Extra cheese, No onions", and an empty list gives "".
            Utils.setTextOrHide(
                combinedModifiers.joinToString(),
                itemBinding.trayItemDescription
            )

            // Background, compound drawables and padding are set on every bind, so the quantity
            // pill looks the same whatever a recycled view held before.
            ViewCompat.setBackground(
                itemBinding.trayItemQuantity,
                ContextCompat.getDrawable(context, R.drawable.btn_grey_rounded_corner)
            )
            itemBinding.trayItemQuantity.setCompoundDrawables(null, null, null, null)
            itemBinding.trayItemQuantity.compoundDrawablePadding = 0
            Utils.setTextOrHide(
                orderReviewProduct.trayProduct.quantity.toString(),
                itemBinding.trayItemQuantity
            )
            // Only the first modifier's description goes to the image loader; it is null when
            // there are no modifiers.
            val firstModifier =
                orderReviewProduct.trayProduct.orderLineItemModifiers.firstOrNull()
            val text = firstModifier?.description
            itemBinding.run {
                ViewUtils.loadProductImage(
                    text,
                    trayItemImage,
                    orderReviewProduct.product
                )
            }
        }
    }
}
