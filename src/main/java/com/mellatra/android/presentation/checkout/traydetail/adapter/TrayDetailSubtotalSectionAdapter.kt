/*
 * Shows a single RecyclerView row that holds the bag subtotal and an optional "need anything else"
 * heading above the suggestions. The adapter keeps the subtotal text, the heading flag, the
 * empty-bag flag and the store id as mutable state. Each update method overwrites one of these
 * values and asks RecyclerView to rebind position 0, and the holder then redraws the whole row
 * from all four values. An empty bag hides the subtotal and, when there is no store id, collapses
 * the row to zero height; otherwise the row is restored to wrap content.
 */
package com.mellatra.android.presentation.checkout.traydetail.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mellatra.android.R
import com.mellatra.android.databinding.ItemTrayDetailSubtotalSectionBinding
import com.mellatra.android.presentation.checkout.common.spec.BagStatusListener
import com.mellatra.android.util.hide
import com.mellatra.android.util.show
import com.mellatra.android.util.ui.ViewUtils

/**
 * Implements BagStatusListener, so whatever tracks the bag can push empty or non-empty changes
 * straight into this row.
 */
class TrayDetailSubtotalSectionAdapter(
    private val context: Context,
    private var subtotal: String,
    private var showUpsellsSectionTitle: Boolean,
    private var isEmptyBag: Boolean,
    private var oloId: Int?
) : RecyclerView.Adapter<TrayDetailSubtotalSectionAdapter.TrayDetailSubtotalSectionHolderView>(),
    BagStatusListener {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrayDetailSubtotalSectionHolderView {
        val itemBinding = ItemTrayDetailSubtotalSectionBinding.inflate(LayoutInflater.from(context), parent, false)
        return TrayDetailSubtotalSectionHolderView(itemBinding)
    }

    override fun onBindViewHolder(holder: TrayDetailSubtotalSectionHolderView, position: Int) {
        holder.bind(context, subtotal, showUpsellsSectionTitle, isEmptyBag, oloId)
    }

    override fun getItemCount(): Int {
        // There is always exactly one row, which is why every update method notifies index 0.
        return 1
    }

    fun updateSubtotalAmount(subtotal: String) {
        this.subtotal = subtotal
        notifyItemChanged(0)
    }

    override fun updateBagStatus(isEmptyBag: Boolean) {
        this.isEmptyBag = isEmptyBag
        notifyItemChanged(0)
    }

    fun toggleUpsellsSectionVisibility(visible: Boolean) {
        this.showUpsellsSectionTitle = visible
        notifyItemChanged(0)
    }

    class TrayDetailSubtotalSectionHolderView(private val itemBinding: ItemTrayDetailSubtotalSectionBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        /**
         * Read once from the freshly inflated layout, before any bind changes it, so the non-empty
         * branch can undo the larger margin that the empty branch sets.
         */
        private val defaultTitleTopMargin =
            (itemBinding.almostThereTitle.layoutParams as ViewGroup.MarginLayoutParams).topMargin

        fun bind(
            context: Context,
            subtotal: String,
            showUpsellsSectionTitle: Boolean,
            isEmptyBag: Boolean,
            oloId: Int?
        ) {
            with(itemBinding) {
                if (isEmptyBag) {
                    hide(subtotalAmount, subtotalTitle)
                    // Without a selected store the whole section collapses
                    if (isEmptyBag && (oloId == null || oloId == 0)) {
                        hide(itemBinding.root)
                        // Hiding the row alone keeps its layout height, so the height is set to 0
                        // to stop it taking space in the list. For example, an empty bag with
                        // oloId 0 ends here before any title is shown.
                        itemBinding.root.layoutParams.height = 0
                        return
                    }
                    show(itemBinding.root)
                    // Visibility and height are set back because this holder may still carry the
                    // collapsed state from an earlier bind.
                    itemBinding.root.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    val needAnythingElseTitle: TextView = almostThereTitle
                    show(needAnythingElseTitle)
                    needAnythingElseTitle.text = context.getString(R.string.need_anything_else)
                    ViewUtils.setTopMargin(needAnythingElseTitle, R.dimen.size_64dp)
                } else {
                    show(itemBinding.root)
                    itemBinding.root.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    (almostThereTitle.layoutParams as ViewGroup.MarginLayoutParams).topMargin = defaultTitleTopMargin
                    almostThereTitle.requestLayout()
                    subtotalAmount.text = subtotal
                    show(subtotalAmount)
                    show(subtotalTitle)
                    // In this branch the heading depends on the flag, while the empty-bag branch
                    // shows it whatever the flag says.
                    if (showUpsellsSectionTitle) {
                        val needAnythingElseTitle: TextView = almostThereTitle
                        show(needAnythingElseTitle)
                        needAnythingElseTitle.text = context.getString(R.string.need_anything_else)
                    } else {
                        hide(almostThereTitle)
                    }
                }

            }
        }
    }

}
