/*
 * Shows a single loading-spinner row while a loading flag is set, and no row otherwise.
 * updateLoadingState switches that flag, which moves the item count between 1 and 0. Each bind
 * starts a spinner animation and announces a loading string for accessibility. While loading, the
 * row is still collapsed to zero height if the bag is empty and no restaurant id is set.
 */
package com.mellatra.android.presentation.checkout.traydetail.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mellatra.android.R
import com.mellatra.android.databinding.ItemTrayDetailLoadingBinding
import com.mellatra.android.util.hide
import com.mellatra.android.util.show
import com.mellatra.android.util.ui.ViewUtils

class TrayDetailLoadingAdapter(
    private val context: Context,
    private var isEmptyBag: Boolean,
    private var oloId: Int?
) : RecyclerView.Adapter<TrayDetailLoadingAdapter.TrayDetailLoadingHolderView>() {

    /**
     * Starts true, so a new adapter shows the spinner row until updateLoadingState(false) is
     * called.
     */
    var isLoading = true

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TrayDetailLoadingHolderView {
        val layoutInflater = LayoutInflater.from(context)

        val binding = ItemTrayDetailLoadingBinding.inflate(
            layoutInflater,
            parent,
            false
        )
        return TrayDetailLoadingHolderView(binding, context)
    }

    override fun onBindViewHolder(holder: TrayDetailLoadingHolderView, position: Int) {
        holder.bind(isEmptyBag, oloId)
    }

    fun updateLoadingState(isLoading: Boolean) {
        // Returning early when nothing changed avoids a needless full refresh.
        if (this.isLoading == isLoading) return
        this.isLoading = isLoading
        // The item count changes between 0 and 1, so the whole adapter is refreshed instead of a
        // single item.
        notifyDataSetChanged()
    }
    override fun getItemCount(): Int = if (isLoading) 1 else 0

    class TrayDetailLoadingHolderView(
        private val itemBinding: ItemTrayDetailLoadingBinding,
        private val context: Context
    ) : RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(isEmptyBag: Boolean, oloId: Int?) {
            // Set root view height based on visibility conditions
            fun updateViewVisibilityState(isEmptyBag: Boolean, oloId: Int?) {
                // For example, an empty bag with oloId null or 0 hides the row, while oloId 7 or a
                // bag with items shows it.
                val shouldHide = isEmptyBag && (oloId == null || oloId == 0)
                if (shouldHide) {
                    hide(itemBinding.root)
                    // Height 0 keeps the row from taking up space even though it is still counted
                    // as an item.
                    itemBinding.root.layoutParams.height = 0
                } else {
                    show(itemBinding.root)
                    itemBinding.root.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
            updateViewVisibilityState(isEmptyBag, oloId)
            itemBinding.apply {
                ViewUtils.loadZigZagAnimation(spinnerLayout.spinner)
                spinnerLayout.spinner.announceForAccessibility(
                    context.resources.getString(
                        R.string.loading_busy_button
                    )
                )
            }
        }
    }
}
