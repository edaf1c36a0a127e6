/*
 * List adapter that shows each SingleViewItem as a MultiSelectorView and tracks selected
 * positions. getView draws a row as selected when its position is in selectedPositions. Each click
 * toggles that position in the list, redraws only that row and passes the clicked item to
 * toggleSelectionListener.
 */
package com.mellatra.android.view.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.mellatra.android.data.pdp.SingleViewItem
import com.mellatra.android.view.widgets.MultiSelectorView

class MultiSelectionAdapter(
    private val context: Context,
    private val list: List<SingleViewItem>,
    private val toggleSelectionListener: (SingleViewItem) -> Unit
) : BaseAdapter() {

    /**
     * Holds positions, not items, and is public and mutable. The contains check before each add
     * keeps each position in the list at most once.
     */
    val selectedPositions: MutableList<Int> = mutableListOf()

    override fun getCount() = list.size

    override fun getItem(position: Int): Any = list[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        // Recycled rows are reused. The cast assumes that only MultiSelectorViews come back as
        // convertView.
        val view: MultiSelectorView = (convertView as MultiSelectorView?) ?: MultiSelectorView(context)
        view.display(list[position], selectedPositions.contains(position))

        // The listener is reattached on every getView, so a recycled view always toggles its
        // current position, not the one it showed before.
        view.setOnClickListener {
            if (!selectedPositions.contains(position)) {
                selectedPositions.add(position)
            } else {
                selectedPositions.remove(position)
            }

            view.display(list[position], selectedPositions.contains(position))
            val item = list[position]
            // The listener gets only the item, not whether it is now selected; read
            // selectedPositions to find out.
            toggleSelectionListener(item)
        }

        return view
    }
}
