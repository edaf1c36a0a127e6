/*
 * Shows support options in a RecyclerView, one row per option, and each row displays the option's
 * internalReason. The list is fixed when the adapter is built. A tap on a row or on its arrow goes
 * to the onItemClick callback that the owner assigns.
 */
package com.mellatra.android.presentation.support

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mellatra.android.data.refund.SupportOptions
import com.mellatra.android.databinding.SupportOptionRowBinding
import com.mellatra.android.util.Utils

class MoreSupportOptionsAdapter(private val context: Context, private val supportOptionList: List<SupportOptions>) : RecyclerView.Adapter<MoreSupportOptionsAdapter.MoreSupportOptionsViewHolder>() {

    /**
     * The callback is read when each row is bound, so rows already bound keep the value they were
     * given. While it is null, taps do nothing.
     */
    var onItemClick: ((SupportOptions) -> Unit)? = null

    // Inflates the cell layout from row layout XML.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoreSupportOptionsViewHolder {
        val binding = SupportOptionRowBinding.inflate(LayoutInflater.from(context), parent, false)
        return MoreSupportOptionsViewHolder(binding)
    }

    // Binds each support option to UI
    override fun onBindViewHolder(holder: MoreSupportOptionsViewHolder, position: Int) {
        val item = supportOptionList[position]
        holder.bind(item, onItemClick)
    }

    // Returns the total count of items in the list
    override fun getItemCount() = supportOptionList.size

    class MoreSupportOptionsViewHolder(private val itemBinding: SupportOptionRowBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(option: SupportOptions, onItemClick: ((SupportOptions) -> Unit)?) {
            Utils.setTextOrHide(option.internalReason, itemBinding.supportOption)
            itemBinding.root.setOnClickListener {
                onItemClick?.invoke(option)
            }

            // The arrow gets its own listener because a child view with a click listener consumes
            // the touch, so the root's listener would not fire for taps on the arrow.
            itemBinding.arrow.setOnClickListener {
                onItemClick?.invoke(option)
            }
        }
    }
}
