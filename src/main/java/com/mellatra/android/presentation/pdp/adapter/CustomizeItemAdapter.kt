/*
 * Shows add-on choices as rows that the user can toggle on and off. onBindViewHolder passes the
 * item at each position, the adapter's context and the callback to bind. bind draws the row from
 * item.selected. A tap redraws the row to the opposite look through invertSelection and then hands
 * the item to the callback. Nothing in this class writes item.selected.
 */
package com.mellatra.android.presentation.pdp.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mellatra.android.R
import com.mellatra.android.databinding.MakeItBetterItemBinding
import com.mellatra.android.presentation.pdp.data.AdditionalSelection

/**
 * The list is held as given and never replaced here; getItemCount and onBindViewHolder both index
 * it directly.
 */
class CustomizeItemAdapter(
    private val context: Context,
    private val list: List<AdditionalSelection>,
    private val toggleSelectionListener: (AdditionalSelection) -> Unit
) :
    RecyclerView.Adapter<CustomizeItemAdapter.CustomizeItemHolderView>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomizeItemHolderView {
        // attachToRoot is false because RecyclerView adds the row to parent itself; parent only
        // supplies the layout params.
        val itemBinding =
            MakeItBetterItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return CustomizeItemHolderView(itemBinding)
    }

    override fun onBindViewHolder(holder: CustomizeItemHolderView, position: Int) {
        val item = list[position]
        holder.bind(item, context, toggleSelectionListener)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class CustomizeItemHolderView(private val itemBinding: MakeItBetterItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(
            item: AdditionalSelection,
            context: Context,
            onClickListener: (AdditionalSelection) -> Unit
        ) {
            itemBinding.itemName.text = item.itemName
            itemBinding.priceAndCalories.text = item.formatPriceAndCalories(context)
            // Rows are recycled, so both branches must set visibility: without GONE, a row whose
            // item has no icon would keep the previous item's icon. SRC_IN keeps the icon's shape
            // and paints it primary_green.
            item.iconInt()?.let {
                itemBinding.image.visibility = View.VISIBLE
                itemBinding.image.setImageResource(it)
                itemBinding.image.setColorFilter(
                    ContextCompat.getColor(context, R.color.primary_green),
                    PorterDuff.Mode.SRC_IN
                )
            } ?: run {
                itemBinding.image.visibility = View.GONE
            }
            // The green icon and background go with selected == true and the gray ones with false,
            // each paired with its own accessibility string.
            if (item.selected) {
                itemBinding.addItem.setImageResource(R.drawable.icon_selected_option_green)
                itemBinding.addItem.contentDescription =
                    context.getString(R.string.accessibility_select)
                itemBinding.item.background =
                    ContextCompat.getDrawable(context, R.drawable.item_selected_option_green)
            } else {
                itemBinding.addItem.setImageResource(R.drawable.icon_unselected_option_gray)
                itemBinding.addItem.contentDescription =
                    context.getString(R.string.accessibility_unselect)
                itemBinding.item.background =
                    ContextCompat.getDrawable(context, R.drawable.item_unselected_option_gray)
            }
            // Set again on every bind so the tap refers to the item now shown; the row is redrawn
            // before the callback runs.
            itemBinding.item.setOnClickListener {
                invertSelection(item, context)
                onClickListener(item)
            }
        }

        /**
         * Draws the look opposite to item.selected without changing the flag: an item with
         * selected == false gets the green look. The row matches the flag again on its next bind.
         */
        private fun invertSelection(item: AdditionalSelection, context: Context) {
            if (item.selected) {
                itemBinding.addItem.setImageResource(R.drawable.icon_unselected_option_gray)
                itemBinding.addItem.contentDescription =
                    context.getString(R.string.accessibility_unselect)
                itemBinding.item.background =
                    ContextCompat.getDrawable(context, R.drawable.item_unselected_option_gray)
            } else {
                itemBinding.addItem.setImageResource(R.drawable.icon_selected_option_green)
                itemBinding.addItem.contentDescription =
                    context.getString(R.string.accessibility_select)
                itemBinding.item.background =
                    ContextCompat.getDrawable(context, R.drawable.item_selected_option_green)
            }
        }
    }
}
