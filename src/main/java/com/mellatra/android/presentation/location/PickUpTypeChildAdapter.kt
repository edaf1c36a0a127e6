/*
 * Shows handoff modes as rows with a title and an icon, picking both from each pair's string key,
 * and lets rows be reordered. The adapter holds the caller's own mutable list, not a copy. So
 * moveItem changes the order the caller sees as well as the order the rows are bound from.
 */
package com.mellatra.android.presentation.location

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mellatra.android.R
import com.mellatra.android.data.location.HandoffMode
import com.mellatra.android.databinding.PickUpTypeRowBinding

class PickUpTypeChildAdapter(
    private val context: Context,
    private val handoffModesMap: MutableList<Pair<String, HandoffMode>>
): RecyclerView.Adapter<PickUpTypeChildAdapter.CustomizeItemHolderView>() {

    class CustomizeItemHolderView(private val itemBinding: PickUpTypeRowBinding)
        : RecyclerView.ViewHolder(itemBinding.root) {

        /**
         * Reads only the key half of the pair at position; the HandoffMode half is not used here.
         * Keys other than the four below set neither text nor icon.
         */
        fun bind(position: Int, handoffModesMap: MutableList<Pair<String, HandoffMode>>){
            val context: Context = itemBinding.root.context

            when(handoffModesMap[position].first){
                "pickup" -> {
                    setupPickupType(itemBinding, context.getString(R.string.indoor_pick_up),
                        R.drawable.ic_order_indoor)
                }
                "walkup" -> {
                    setupPickupType(itemBinding,context.getString(R.string.walk_up_window),
                        R.drawable.ic_order_walkup)
                }
                "curbside" -> {
                    setupPickupType(itemBinding ,context.getString(R.string.curbside),
                        R.drawable.ic_order_curbside)
                }
                "driveup" -> {
                    setupPickupType(itemBinding ,context.getString(R.string.drive_up),
                        R.drawable.ic_order_curbside)
                }
            }
        }

        private fun setupPickupType(
            itemViewBinding: PickUpTypeRowBinding,
            title: String,
            icon: Int,
        ) {
            itemViewBinding.pickUpTypeText.text = title
            itemViewBinding.pickUpTypeIcon.setImageResource(icon)
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomizeItemHolderView {
        val binding = PickUpTypeRowBinding.inflate(LayoutInflater.from(context), parent, false)
        return CustomizeItemHolderView(binding)
    }

    override fun onBindViewHolder(holder: CustomizeItemHolderView, position: Int) {
        holder.bind(position, handoffModesMap)
    }

    override fun getItemCount(): Int {
        return handoffModesMap.size
    }

    /**
     * Moves one row by removing it and then inserting it at toPosition. For example, moving 0 to 2
     * in [a, b, c] leaves [b, c], then gives [b, c, a]. Any index outside 0 until size leaves the
     * list unchanged. Any exception is printed rather than thrown.
     */
    fun moveItem(fromPosition: Int, toPosition: Int) {
        try {
            if (fromPosition >= 0 && fromPosition < handoffModesMap.size
                && toPosition >= 0 && toPosition < handoffModesMap.size
            ) {
                val item = handoffModesMap.removeAt(fromPosition)
                handoffModesMap.add(toPosition, item)
                // This runs after the list change so the RecyclerView animates the move against
                // the updated data.
                notifyItemMoved(fromPosition, toPosition)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
