/*
 * Binds a fixed list of order summaries to rows. onCreateViewHolder inflates a row binding with
 * the adapter's context. onBindViewHolder passes the order at that position to the inner holder,
 * which sets the texts and click listeners again on every bind. The list is read only by index and
 * size, so it must not change without notifying the adapter. The holder is inner so it can reach
 * the adapter's context and survey helper.
 */
package com.mellatra.android.presentation.account.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.mellatra.android.R
import com.mellatra.android.data.menu.OrderSummaryResult
import com.mellatra.android.databinding.ItemOrderHistoryBinding
import com.mellatra.android.presentation.account.fragment.OrderHistoryFragmentDirections
import com.mellatra.android.presentation.ryo.RyoSurveyHelper
import com.mellatra.android.util.Utils
import com.mellatra.android.util.hide
import com.mellatra.android.util.navigateSafely
import com.mellatra.android.util.show
import com.mellatra.android.util.ui.setSafeOnClickListener

/**
 * The user's past orders, one row each: date, how it was handed off and from where, the products.
 * A tap opens the order's details; orders that can still be rated show the rate button, which
 * opens the survey for that order.
 */
class OrderHistoryListAdapter(
    private val context: Context,
    private val ryoSurveyHelper: RyoSurveyHelper,
    private val orders: List<OrderSummaryResult>
) : RecyclerView.Adapter<OrderHistoryListAdapter.OrderHistoryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderHistoryViewHolder {
        val binding = ItemOrderHistoryBinding.inflate(LayoutInflater.from(context), parent, false)
        return OrderHistoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: OrderHistoryViewHolder, position: Int) {
        holder.bind(orders[position])
    }

    override fun getItemCount() = orders.size

    inner class OrderHistoryViewHolder(private val itemBinding: ItemOrderHistoryBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        fun bind(order: OrderSummaryResult) {
            with(itemBinding) {
                itemOrderDate.text = order.orderDate
                // The handoff mode's name comes from Utils using the adapter's context, followed
                // by a comma and space, then the order's location name.
                deliveryMode.text =
                    "${Utils.getDeliveryModeName(context, order.handoffMode)}, ${order.locationName}"
                itemName.text = order.orderProductNames

                // One navigation lambda serves both the whole row and the details button, so both
                // open the details screen with the same order id.
                val openDetails = {
                    root.findNavController().navigateSafely(
                        OrderHistoryFragmentDirections.actionOrderDetailsFragment(order.id)
                    )
                }
                wholeLayout.setSafeOnClickListener { openDetails() }
                orderDetailsButton.setSafeOnClickListener { openDetails() }

                // Rows are recycled, so each bind must set both the button's visibility and its
                // listener. Without the hide below, a row reused from a rateable order would keep
                // showing a rate button still tied to that earlier order.
                if (ryoSurveyHelper.isOrderQualifiedToRate(order)) {
                    show(rateOrderCta)
                    rateOrderCta.setSafeOnClickListener {
                        // This navigation carries no order argument, so the helper is given the
                        // order before navigating rather than after.
                        ryoSurveyHelper.setCurrentOrderSummaryResult(order)
                        root.findNavController()
                            .navigateSafely(R.id.action_to_open_ryo_survey_web_view_fragment)
                    }
                } else {
                    hide(rateOrderCta)
                }
            }
        }
    }
}
