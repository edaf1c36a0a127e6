/*
 * Shows a TrayDetailSuggestionAdapter as one row of an outer list. That row holds its own nested
 * RecyclerView laid out as a grid with spanCount columns. onCreateViewHolder inflates the row and
 * gives its inner list a GridLayoutManager. onBindViewHolder then hands the suggestion adapter to
 * that inner list, so all suggestions scroll inside a single outer item.
 */
package com.mellatra.android.view.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mellatra.android.databinding.ItemRecyclerViewRowBinding
import com.mellatra.android.presentation.checkout.traydetail.adapter.TrayDetailSuggestionAdapter

class BaseGridConcatAdapter(
    private val context: Context,
    private val adapter: TrayDetailSuggestionAdapter,
    private val spanCount: Int
) : RecyclerView.Adapter<BaseConcatHolder<*>>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseConcatHolder<*> {
        val binding = ItemRecyclerViewRowBinding.inflate(LayoutInflater.from(context), parent, false)
        // The layout manager is set once, when the row is created, so rebinding never replaces it.
        binding.rowRecyclerView.layoutManager = GridLayoutManager(context, spanCount)
        return ConcatViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BaseConcatHolder<*>, position: Int) {
        // This adapter only ever creates ConcatViewHolder, so the else branch fires only if a
        // holder of another type reaches this adapter.
        when (holder) {
            is ConcatViewHolder -> holder.bind(adapter)
            else -> throw IllegalArgumentException("No viewholder to show this data, did you forgot to add it to the onBindViewHolder?")
        }
    }

    override fun getItemCount(): Int {
        // Always one row, however many suggestions the inner adapter holds. An empty suggestion
        // list still produces an empty grid row.
        return 1
    }

    inner class ConcatViewHolder(private val itemBinding: ItemRecyclerViewRowBinding) :
        BaseConcatHolder<TrayDetailSuggestionAdapter>(itemBinding.root) {

        override fun bind(adapter: TrayDetailSuggestionAdapter) {
            // Binding again swaps in the same adapter instance, so the inner list keeps showing
            // current suggestions.
            itemBinding.rowRecyclerView.adapter = adapter
        }
    }
}
