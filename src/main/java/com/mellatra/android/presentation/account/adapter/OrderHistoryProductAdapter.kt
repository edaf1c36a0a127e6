/*
 * Fills one read-only row per line item. onCreateViewHolder inflates the row with the adapter's
 * context, and onBindViewHolder hands the item at that position to the holder. The holder is
 * nested, not inner, so it works only from its binding and the item.
 */
package com.mellatra.android.presentation.account.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.mellatra.android.data.menu.OrderDetailsLineItem
import com.mellatra.android.databinding.OrderProductItemBinding
import com.mellatra.android.util.Utils
import com.mellatra.android.util.asMonetary

/**
 * The products of a past order on its details screen, read-only: name, extras, quantity and the
 * line's total cost.
 */
class OrderHistoryProductAdapter(
    private val context: Context,
    private val products: List<OrderDetailsLineItem>
) : RecyclerView.Adapter<OrderHistoryProductAdapter.OrderProductViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderProductViewHolder {
        val binding = OrderProductItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return OrderProductViewHolder(binding)
    }

    override fun onBindViewHolder(holder: OrderProductViewHolder, position: Int) {
        holder.bind(products[position])
    }

    override fun getItemCount() = products.size

    class OrderProductViewHolder(private val itemBinding: OrderProductItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        fun bind(product: OrderDetailsLineItem) {
            // Every field is set on each bind, so a recycled row never keeps text from a previous
            // item.
            itemBinding.orderProductTitle.text = product.description
            Utils.setTextOrHide(product.extras, itemBinding.orderProductDescription)
            // The quantity is turned into a string because text takes a CharSequence, not a
            // number.
            itemBinding.orderProductQuantity.text = product.quantity.toString()
            itemBinding.orderProductPrice.text = product.totalCost.asMonetary()
        }
    }
}
