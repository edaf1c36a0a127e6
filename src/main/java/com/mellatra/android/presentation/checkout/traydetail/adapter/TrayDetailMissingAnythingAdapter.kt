/*
 * Provides one fixed row holding an add-missing-items button, collapsed to zero height whenever
 * the bag is empty. updateBagStatus, the BagStatusListener callback, stores the new flag and
 * rebinds row 0. bind then applies the visibility and reattaches a click handler that forwards to
 * onItemClick.
 */
package com.mellatra.android.presentation.checkout.traydetail.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mellatra.android.databinding.ItemTrayDetailMissingAnythingBinding
import com.mellatra.android.presentation.checkout.common.spec.BagStatusListener
import com.mellatra.android.util.hide
import com.mellatra.android.util.show

class TrayDetailMissingAnythingAdapter(
    private val context: Context,
    private var isEmptyBag: Boolean,
    private val onItemClick: () -> Unit
) : RecyclerView.Adapter<TrayDetailMissingAnythingAdapter.TrayDetailMissingAnythingHolderView>(), BagStatusListener {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TrayDetailMissingAnythingHolderView {
        // Inflates with the context passed to the constructor rather than the parent's context.
        val layoutInflater = LayoutInflater.from(context)

        val binding = ItemTrayDetailMissingAnythingBinding.inflate(
            layoutInflater,
            parent,
            false
        )
        return TrayDetailMissingAnythingHolderView(binding)
    }

    override fun onBindViewHolder(holder: TrayDetailMissingAnythingHolderView, position: Int) {
        holder.bind(context, onItemClick, isEmptyBag)
    }
    override fun updateBagStatus(isEmptyBag: Boolean) {
        this.isEmptyBag = isEmptyBag
        // The row is always at position 0, so only that item is rebound.
        notifyItemChanged(0)
    }

    override fun getItemCount(): Int {
        // The count stays at 1 even for an empty bag, because bind hides the row by collapsing it
        // instead.
        return 1
    }

    class TrayDetailMissingAnythingHolderView(
        private val itemBinding: ItemTrayDetailMissingAnythingBinding
    ) : RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(context: Context, onItemClick: () -> Unit, isEmptyBag: Boolean) {
            // For example, isEmptyBag true hides the row at height 0, and false shows it at
            // WRAP_CONTENT height.
            if (isEmptyBag) {
                hide(itemBinding.root)
                itemBinding.root.layoutParams.height = 0
            } else {
                show(itemBinding.root)
                itemBinding.root.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            itemBinding.apply {
                // setOnClickListener replaces any earlier listener, so repeated binds do not stack
                // handlers.
                addMissingButton.setOnClickListener {
                    onItemClick()
                }
            }
        }
    }
}
