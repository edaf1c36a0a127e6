/*
 * Shows location search suggestions in a RecyclerView. submit replaces the list and the typed
 * terms together. onBindViewHolder then hands each holder its item, the shared terms and the click
 * callback. The holder sets the title with any match bolded, then chooses the subtitle from the
 * store count or the address. The list starts empty, so no rows appear until submit is called.
 */
package com.mellatra.android.presentation.checkout.editpickuplocation

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mellatra.android.databinding.ItemSearchLocationBinding
import com.mellatra.android.presentation.location.DisplayRegionOrLocation

/**
 * The suggestions of a location search: a region (with its store count) or an address. The part of
 * the title that matches the typed terms is shown in bold; a tap on a row chooses it.
 */
class SearchLocationAdapter(
    private val onItemClick: (DisplayRegionOrLocation) -> Unit,
) : RecyclerView.Adapter<SearchLocationAdapter.SearchLocationHolderView>() {

    private var items: List<DisplayRegionOrLocation> = emptyList()
    private var searchTerms: String = ""

    @SuppressLint("NotifyDataSetChanged")
    fun submit(items: List<DisplayRegionOrLocation>, searchTerms: String) {
        this.items = items
        this.searchTerms = searchTerms
        // There is no diffing: the list and terms are replaced as a whole, so every visible row is
        // rebound and picks up the new highlight.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchLocationHolderView =
        SearchLocationHolderView(ItemSearchLocationBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: SearchLocationHolderView, position: Int) {
        holder.bind(items[position], searchTerms, onItemClick)
    }

    override fun getItemCount(): Int = items.size

    class SearchLocationHolderView(private val itemBinding: ItemSearchLocationBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(item: DisplayRegionOrLocation, searchTerms: String, onItemClick: (DisplayRegionOrLocation) -> Unit) {
            itemBinding.searchLocationTitle.text = highlight(item.name, searchTerms)
            // A non-null count takes priority even when an address exists. If there is neither,
            // the subtitle is empty.
            itemBinding.searchLocationSubTitle.text = item.shackCount.toDisplayShackCount() ?: item.locationAddress.orEmpty()
            itemBinding.layoutItemSearchLocation.setOnClickListener { onItemClick(item) }
        }

        private fun highlight(text: String, searchTerms: String): CharSequence {
            val terms = searchTerms.trim()
            // Only the first case-insensitive match is bolded. For example, the terms " ma " trim
            // to "ma", which bolds characters 0 to 2 of "Main Mall". Blank terms skip the search
            // entirely, so the text is returned unstyled.
            val start = if (terms.isEmpty()) -1 else text.indexOf(terms, ignoreCase = true)
            if (start < 0) return text
            return SpannableString(text).apply {
                setSpan(StyleSpan(Typeface.BOLD), start, start + terms.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}

/**
 * A null count maps to null, so the caller falls back to the address. A count of 1 gives "1
 * Shack", and any other count, including 0, gives a plural such as "0 Shacks".
 */
private fun Int?.toDisplayShackCount(): String? = this
  ?.let { count ->
    when (count) {
      1 -> "$count Shack"
      else -> "$count Shacks"
    }
  }
