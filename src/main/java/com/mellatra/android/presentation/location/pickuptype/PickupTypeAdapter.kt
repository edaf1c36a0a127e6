/*
 * Shows a store's pick-up modes as RecyclerView rows and reports taps as positions. Each row's
 * title, subtitle and icon are chosen from the mode's key. moveItem changes the shared list before
 * it notifies, so the rows and the list keep one order.
 */
package com.mellatra.android.presentation.location.pickuptype

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mellatra.android.R
import com.mellatra.android.data.location.HandoffMode
import com.mellatra.android.databinding.ItemPickupTypeBinding
import com.mellatra.android.util.hide

/**
 * The pick-up types a store offers, one row each, keyed like TrayHandoffMode's handoff map
 * ("pickup", "walkup", "driveup", "curbside"). The caller owns the list; moveItem reorders it in
 * place, so a clicked position always indexes the caller's list.
 */
class PickupTypeAdapter(
    private val context: Context,
    private val handoffModesList: MutableList<Pair<String, HandoffMode>>,
) : RecyclerView.Adapter<PickupTypeAdapter.PickupTypeHolderView>() {

    /**
     * Null until setItemOnClick is called; taps before that do nothing.
     */
    private var onItemClick: ((Int) -> Unit)? = null

    fun setItemOnClick(onItemClick: (Int) -> Unit) {
        this.onItemClick = onItemClick
    }

    /**
     * Uses the adapter's context; attachToRoot is false since RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PickupTypeHolderView =
        PickupTypeHolderView(ItemPickupTypeBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: PickupTypeHolderView, position: Int) {
        val (key, handoffMode) = handoffModesList[position]
        holder.bind(key, handoffMode)
        holder.itemView.setOnClickListener {
            // Read at tap time, not captured from position, so a row moved by moveItem reports its
            // current index; NO_POSITION drops the tap.
            val clicked = holder.bindingAdapterPosition
            if (clicked != RecyclerView.NO_POSITION) onItemClick?.invoke(clicked)
        }
    }

    override fun getItemCount(): Int = handoffModesList.size

    fun moveItem(fromPosition: Int, toPosition: Int) {
        // Out-of-range indices are ignored. With three rows, moveItem(0, 2) removes item 0,
        // leaving two, then inserts it at index 2, the new end, giving the order 1, 2, 0.
        if (fromPosition in handoffModesList.indices && toPosition in handoffModesList.indices) {
            val item = handoffModesList.removeAt(fromPosition)
            handoffModesList.add(toPosition, item)
            notifyItemMoved(fromPosition, toPosition)
        }
    }

    class PickupTypeHolderView(private val itemBinding: ItemPickupTypeBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(key: String, handoffMode: HandoffMode) {
            val context = itemBinding.root.context
            // Keys other than the three listed, including "pickup", fall to the indoor title,
            // subtitle and icon.
            val (title, subtitle, icon) = when (key) {
                "walkup" -> Triple(R.string.walk_up_window, R.string.pickup_type_walk_up_subtitle, R.drawable.ic_order_walkup)
                "driveup" -> Triple(R.string.drive_up, R.string.pickup_type_drive_up_subtitle, R.drawable.ic_order_curbside)
                "curbside" -> Triple(R.string.curbside, R.string.pickup_type_curbside_subtitle, R.drawable.ic_order_curbside)
                else -> Triple(R.string.indoor_pick_up, R.string.pickup_type_indoor_subtitle, R.drawable.ic_order_indoor)
            }
            itemBinding.pickupTypeItemTitle.text = context.getString(title)
            // The store's own message for this mode, when it has one, replaces the standard text.
            itemBinding.pickupTypeItemSubtitle.text = handoffMode.customMessage.ifBlank { context.getString(subtitle) }
            itemBinding.pickupTypeImageView.setImageResource(icon)
            hide(itemBinding.shackTrackTextview)
        }
    }
}
