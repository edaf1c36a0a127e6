/*
 * Shows a fixed list of Fees in a RecyclerView, one ItemOrderReviewInfoBinding row per fee, in
 * list order. The adapter never changes the list and never calls a notify method, so showing
 * different fees needs a new adapter.
 */
package com.mellatra.android.presentation.checkout

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mellatra.android.data.order.model.Fees
import com.mellatra.android.databinding.ItemOrderReviewInfoBinding
import com.mellatra.android.util.Utils
import com.mellatra.android.util.setAmountOrHide

class OrderFeeAdapter (private val orderFees: List<Fees>,private val context: Context ) : RecyclerView.Adapter<OrderFeeAdapter.OrderFeeAdapterViewHolder>() {

    class OrderFeeAdapterViewHolder(
        private val itemBinding: ItemOrderReviewInfoBinding
    ) : RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(orderFees: Fees){
            val orderLabel = orderFees.description
            // Shows the fee description in the title, or hides the title when Utils.setTextOrHide
            // rejects the description.
            Utils.setTextOrHide(orderLabel, itemBinding.orderReviewInfoItemTitle)

            // The title is passed together with the detail, so the amount helper can change the
            // title's visibility again after the description step.
            val arrayOfOrderAmounts = arrayOf<TextView>(itemBinding.orderReviewInfoItemDetail,itemBinding.orderReviewInfoItemTitle)
            val orderAmount = orderFees.amount
            orderAmount.setAmountOrHide(arrayOfOrderAmounts)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OrderFeeAdapter.OrderFeeAdapterViewHolder {
        // Inflates with the context given to the adapter and does not attach to parent, because
        // RecyclerView adds the row view itself.
        return ItemOrderReviewInfoBinding.inflate(LayoutInflater.from(context),parent,false).let {
            OrderFeeAdapterViewHolder(it)
        }
    }

    override fun onBindViewHolder(
        holder: OrderFeeAdapter.OrderFeeAdapterViewHolder,
        position: Int
    ) {
        // Positions run from 0 to size minus 1 because getItemCount returns the list size.
        val orderFee = orderFees[position]
        holder.bind(orderFee)
    }

    override fun getItemCount(): Int {
        return orderFees.size
    }
}
