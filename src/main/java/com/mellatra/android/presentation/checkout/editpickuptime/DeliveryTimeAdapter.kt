package com.mellatra.android.presentation.checkout.editpickuptime

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mellatra.android.R
import com.mellatra.android.databinding.ItemDeliveryTimeBinding
import com.mellatra.android.util.hide
import com.mellatra.android.util.show
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * The times a pickup or delivery can be moved to, one row each. When ASAP is available the first
 * time is the ASAP one: its row reads "ASAP" with the prep window (pickup) or the estimate
 * (delivery). A tap selects the row and is passed on with its position.
 */
class DeliveryTimeAdapter(
    private val context: Context,
    private val times: List<ZonedDateTime>,
    private val isASAPAvailable: Boolean,
    private val dynamicPrepTime: Int,
) : RecyclerView.Adapter<DeliveryTimeAdapter.DeliveryTimeViewHolder>() {

    var currentTimeSelectedPosition = 0
    var previousSelectedItemPosition = 0
    private var isDelivery = false
    private var onItemClick: ((Int) -> Unit)? = null

    private val timeFormatter = DateTimeFormatter.ofPattern("h:mm a", Locale.US)
    private val dayFormatter = DateTimeFormatter.ofPattern("EEE, MMM d", Locale.US)

    fun setDelivery(isDelivery: Boolean) {
        this.isDelivery = isDelivery
    }

    fun setItemOnClick(onClick: (Int) -> Unit) {
        onItemClick = onClick
    }

    /**
     * The time of the selected row; a position outside the list (no time selected) gives the
     * first time.
     */
    fun selectedTime(): ZonedDateTime =
        times.getOrElse(currentTimeSelectedPosition) { times.first() }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeliveryTimeViewHolder =
        DeliveryTimeViewHolder(
            ItemDeliveryTimeBinding.inflate(LayoutInflater.from(context), parent, false)
        )

    override fun onBindViewHolder(holder: DeliveryTimeViewHolder, position: Int) {
        holder.bind(times[position], position)
    }

    override fun getItemCount(): Int = times.size

    inner class DeliveryTimeViewHolder(
        private val itemBinding: ItemDeliveryTimeBinding
    ) : RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(time: ZonedDateTime, position: Int) {
            val isAsapRow = isASAPAvailable && position == 0
            itemBinding.deliveryTimeText.text = when {
                isAsapRow && !isDelivery -> context.getString(
                    R.string.prep_time_window, dynamicPrepTime / 60, dynamicPrepTime / 60 + 5
                )
                else -> context.getString(
                    R.string.time_slot, dayFormatter.format(time), timeFormatter.format(time)
                )
            }
            if (isAsapRow) {
                show(itemBinding.asapTextView)
            } else {
                hide(itemBinding.asapTextView)
            }

            val selected = position == currentTimeSelectedPosition
            itemView.isSelected = selected
            itemBinding.deliveryTimeText.setTextColor(
                ContextCompat.getColor(context, if (selected) R.color.primary_green else R.color.black)
            )
            itemView.setOnClickListener {
                val clicked = bindingAdapterPosition
                if (clicked == RecyclerView.NO_POSITION) return@setOnClickListener
                previousSelectedItemPosition = currentTimeSelectedPosition
                currentTimeSelectedPosition = clicked
                onItemClick?.invoke(clicked)
            }
        }
    }
}
