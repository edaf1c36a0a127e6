/*
 * Shows size options as rows, one of which is meant to be picked. The rows turn red when a check
 * finds none picked. Because SingleItemHolderView is an inner class, every holder shares the
 * adapter's isOptionSelected flag. updateList recomputes the flag, and bind sets it when it draws
 * a selected row. Each holder registers one observer on errorStateHelper.requestToCheckErrorState,
 * tied to lifecycleOwner, which reads that flag and the holder's last bound item.
 */
package com.mellatra.android.presentation.pdp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.freelapp.flowlifecycleobserver.ObserverWhileResumedImpl
import com.mellatra.android.R
import com.mellatra.android.databinding.ProductSizeSelectionBinding
import com.mellatra.android.presentation.menu.util.QuickAddBottomSheetErrorStateHelperInterface
import com.mellatra.android.presentation.pdp.data.AdditionalSelection

class SizeSelectionAdapter(
    private val context: Context,
    private val errorStateHelper: QuickAddBottomSheetErrorStateHelperInterface,
    private val lifecycleOwner: LifecycleOwner,
    private var list: List<AdditionalSelection>,
    private val type: String = "",
    private val toggleSelectionListener: (AdditionalSelection) -> Unit
) : RecyclerView.Adapter<SizeSelectionAdapter.SingleItemHolderView>() {

    /**
     * Only updateList can reset this to false; bind only ever sets it to true.
     */
    var isOptionSelected: Boolean = false

    /**
     * notifyDataSetChanged rebinds every visible row, so each redraws from the new list.
     */
    fun updateList(newList: List<AdditionalSelection>) {
        list = newList
        isOptionSelected = newList.any { it.selected }
        notifyDataSetChanged() // Triggers UI refresh
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingleItemHolderView {
        val itemBinding =
            ProductSizeSelectionBinding.inflate(LayoutInflater.from(context), parent, false)
        return SingleItemHolderView(itemBinding)
    }

    override fun onBindViewHolder(holder: SingleItemHolderView, position: Int) {
        val item = list[position]
        holder.bind(item, context, toggleSelectionListener)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class SingleItemHolderView(private val itemBinding: ProductSizeSelectionBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        /**
         * Replaced on every bind while the observer is created once per holder, so after recycling
         * the observer works on the item shown now.
         */
        private var observedItem: AdditionalSelection? = null
        private var errorObserverAdded = false

        fun bind(
            item: AdditionalSelection,
            context: Context,
            onClickListener: (AdditionalSelection) -> Unit
        ) {
            itemBinding.itemName.text = item.itemName
            itemBinding.priceAndCalories.text = item.formatPriceAndCalories(context)
            if (item.selected) {
                itemBinding.productSizeSelection.background =
                    ContextCompat.getDrawable(context, R.drawable.item_selected_option_green)
                this@SizeSelectionAdapter.isOptionSelected = true
                itemBinding.itemLayout.contentDescription =
                    item.itemName + " " + item.formatPriceAndCalories(context) + " " + context.getString(
                        R.string.accessibility_select
                    )
            } else {
                itemBinding.productSizeSelection.background =
                    ContextCompat.getDrawable(context, R.drawable.item_unselected_option_gray)
                itemBinding.itemLayout.contentDescription =
                    item.itemName + " " + item.formatPriceAndCalories(context) + " " + context.getString(
                        R.string.accessibility_unselect
                    )
            }
            itemBinding.productSizeSelection.setOnClickListener {
                onClickListener(item)
            }

            // Returning true marks the long click handled, so it does not also fire the click
            // listener.
            itemBinding.productSizeSelection.setOnLongClickListener {
                true // Consume long click to prevent actual action
            }

            // Mark the option as an error when validation is requested and no size is selected
            observedItem = item
            if (!errorObserverAdded) {
                errorObserverAdded = true
                // The lambda receives each value of requestToCheckErrorState.
                ObserverWhileResumedImpl(
                    lifecycleOwner,
                    errorStateHelper.requestToCheckErrorState
                ) { requestToCheckErrorState: Boolean? ->
                    val shownItem = observedItem
                    // With the default type "" and three unselected sizes, a true value turns all
                    // three bound rows red. If one size is selected, isOptionSelected is true and
                    // no row changes. A false value changes nothing, and the next bind draws the
                    // normal look again.
                    if (shownItem != null && requestToCheckErrorState == true && !isOptionSelected && type != "customize") {
                        itemBinding.productSizeSelection.background =
                            ContextCompat.getDrawable(context, R.drawable.item_selected_error_red)

                        itemBinding.itemLayout.contentDescription =
                            shownItem.itemName + " " + shownItem.formatPriceAndCalories(context) + " unselected select one"

                    }
                }
            }
        }
    }
}
