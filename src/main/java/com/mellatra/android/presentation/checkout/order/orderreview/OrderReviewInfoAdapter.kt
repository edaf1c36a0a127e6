/*
 * Lists order fees on the review screen, one ItemOrderReviewInfoBinding row for each
 * OrderDetailsFee, inflated with the Context given to the adapter. Each bind puts the fee type
 * into the title and passes the fee value, together with the detail and title views, to
 * setAmountOrHide. Like the product adapter, it restarts a 500 ms fade-in on every bind.
 */
package com.mellatra.android.presentation.checkout.order.orderreview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation

import androidx.recyclerview.widget.RecyclerView

import com.mellatra.android.data.menu.OrderDetailsFee
import com.mellatra.android.databinding.ItemOrderReviewInfoBinding
import com.mellatra.android.util.setAmountOrHide
import com.mellatra.android.util.Utils

/**
 * Positions index orderFees directly, so the list size that getItemCount reports must stay in step
 * with the rows RecyclerView asks for.
 */
class OrderReviewInfoAdapter(
    private val orderFees: List<OrderDetailsFee>,
    private val context: Context
) :
    RecyclerView.Adapter<OrderReviewInfoAdapter.OrderReviewInfoViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderReviewInfoViewHolder {
        val binding =
            ItemOrderReviewInfoBinding.inflate(LayoutInflater.from(context), parent, false)
        return OrderReviewInfoViewHolder(binding)
    }

    override fun onBindViewHolder(holder: OrderReviewInfoViewHolder, position: Int) {
        holder.bind(orderFees[position])
        // Runs on every bind, so rows fade in again whenever they are rebound or recycled.
        setFadeAnimation(holder.itemView)
    }
    private fun setFadeAnimation(view: View) {

        AlphaAnimation(0.0f, 1.0f).also {
            it.duration = 500L
            view.startAnimation(it)
        }
    }

    override fun getItemCount(): Int {
        return orderFees.size
    }

    class OrderReviewInfoViewHolder(private val itemBinding: ItemOrderReviewInfoBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(
            orderFees: OrderDetailsFee
        ) {
            // setAmountOrHide receives the detail view and then the title view, in this order.
            val fees = arrayOf(
                itemBinding.orderReviewInfoItemDetail,
                itemBinding.orderReviewInfoItemTitle
            )

            // The title is set first; setAmountOrHide runs afterwards, so any change it makes to
            // the title view is the one that lasts.
            Utils.setTextOrHide(orderFees.type, itemBinding.orderReviewInfoItemTitle)
            orderFees.value.setAmountOrHide(fees)
        }
    }
}
