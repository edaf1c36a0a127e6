/*
 * Backs a single-choice category list in a RecyclerView. Each row shows a name, and the selected
 * row gets a check mark and inverted colours. A tap records the new index, reports the name
 * through onSelect and redraws the old and new rows. When TalkBack is detected at attach time, one
 * extra near-invisible row is added after the names. When that row gains accessibility focus, it
 * scrolls back to row 0 and moves focus there, so swiping past the end wraps to the start.
 * selectedIndex is the state shared by taps, setSelected and binding, and -1 means no name
 * matched.
 */
package com.mellatra.android.presentation.home

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.mellatra.android.databinding.ItemCategoryPickerBinding
import com.mellatra.android.util.AccessibilityUtils

class CategoryPickerAdapter(
    private val names: List<String>,
    selectedName: String,
    private val onSelect: (String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Matches the name case-insensitively, and with duplicates the first match wins. If nothing
     * matches, it stays -1 (RecyclerView.NO_POSITION), so no row is drawn as selected.
     */
    private var selectedIndex = names.indexOfFirst { it.equals(selectedName, ignoreCase = true) }
    /**
     * Read only in onAttachedToRecyclerView, and getItemCount and getItemViewType depend on it. If
     * TalkBack is switched later, the extra row doesn't appear or disappear until the adapter is
     * attached again.
     */
    private var talkBackOn = false

    inner class ViewHolder(val binding: ItemCategoryPickerBinding) : RecyclerView.ViewHolder(binding.root)

    // Dummy view for last item TalkBack focus
    class LoopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        /**
         * TYPE_LOOP only occurs at position names.size, and only while talkBackOn is true.
         */
        if(viewType == TYPE_LOOP) {
            val dummyView = View(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(1.dp(context),1.dp(context)) // Virtually invisible
                alpha = 0.01f // Extra safety
                isFocusable = true
                isFocusableInTouchMode = true
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                contentDescription = ""
            }
            return LoopViewHolder(dummyView)
        }

        val binding = ItemCategoryPickerBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Handle dummy view separately
        if(holder is LoopViewHolder) {
            bindLoopItem(holder.itemView)
            return
        }

        holder as ViewHolder // normal items

        // Here position is always below names.size, because the one row past the names is handled
        // as a LoopViewHolder above.
        val name = names[position]
        val isSelected = position == selectedIndex

        // TalkBack binding (focus, content description)
        val context = holder.itemView.context
        if (AccessibilityUtils.isTalkBackOn(context)) {
            bindAccessibility(holder, position, name, isSelected)
        }

        // UI binding: selection visuals
        bindUI(holder, position, name, isSelected)
    }

    /**
     * Converts dp to pixels by multiplying by the screen density and truncating; at density 2.75,
     * 1.dp gives 2 px.
     */
    private fun Int.dp(context: Context): Int =
        (this * context.resources.displayMetrics.density).toInt()

    private fun bindAccessibility(
        holder: ViewHolder,
        position: Int,
        name: String,
        isSelected: Boolean
    ) {
        val context = holder.itemView.context
        val talkBackOn = AccessibilityUtils.isTalkBackOn(context)
        if (!talkBackOn) return

        holder.itemView.setFocusable(View.FOCUSABLE)
        holder.itemView.isClickable = true

        val size = names.size
        // Compares against names.size, not getItemCount, so the extra row never becomes the "list
        // end". With a single name, position 0 hits the first branch and gets only "list start".
        val marker = when (position) {
            0 ->  "list start"
            size - 1 -> "list end"
            else -> null
        }

        with(holder.itemView) {
            isFocusable = true
            isClickable = true
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            // For a selected last row named Tea, this yields "Tea, selected, list end".
            contentDescription = buildString {
                append(name)
                if (isSelected) append(", selected")
                if (marker != null) append(", ").append(marker)
            }
        }

    }

    private fun bindUI(
        holder: ViewHolder,
        position: Int,
        name: String,
        isSelected: Boolean
    ) {
        with(holder.binding) {
            categoryName.text = name
            checkMark.isVisible = isSelected

            root.setBackgroundColor(if (isSelected) Color.BLACK else Color.WHITE)
            categoryName.setTextColor(if (isSelected) Color.WHITE else Color.BLACK)

            // The listener uses the position and name captured at bind time, not the holder's
            // current adapter position.
            root.setOnClickListener {
                val adapterPosition = position
                val prev = selectedIndex
                selectedIndex = adapterPosition
                // onSelect is called before the two rows are refreshed.
                onSelect(name)

                // When prev is -1, only the new row is refreshed. Tapping the row that is already
                // selected refreshes that row twice.
                if (prev != RecyclerView.NO_POSITION) notifyItemChanged(prev)
                notifyItemChanged(adapterPosition)
            }
        }
    }


    private fun bindLoopItem(loopView: View) {
        // A new delegate is set on every bind and replaces any earlier one on a reused view.
        loopView.setAccessibilityDelegate(object : View.AccessibilityDelegate() {
            override fun sendAccessibilityEvent(host: View, eventType: Int) {
                super.sendAccessibilityEvent(host, eventType)

                if (eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    // Does nothing unless the row's direct parent is a RecyclerView.
                    val recyclerView = host.parent as? RecyclerView ?: return

                    recyclerView.scrollToPosition(0)

                    // The 200 ms delay gives scrollToPosition time to lay out row 0. If row 0
                    // still has no holder by then, focus stays on the extra row.
                    recyclerView.postDelayed({
                        val firstChild = recyclerView.findViewHolderForLayoutPosition(0)?.itemView

                        if (firstChild == null) {
                            return@postDelayed
                        }
                        host.clearFocus()
                        firstChild.isFocusable = true
                        firstChild.isFocusableInTouchMode = true
                        firstChild.isClickable = true
                        firstChild.requestFocus()
                        firstChild.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                        firstChild.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
                    }, 200L)
                }
            }

        })
    }

    companion object{
        private const val TYPE_NORMAL = 0
        private const val TYPE_LOOP = 1
    }

    override fun getItemViewType(position: Int): Int {
        //append dummy view only if talkback is on
        if(talkBackOn && position == names.size)
            return TYPE_LOOP
        return TYPE_NORMAL
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        talkBackOn = AccessibilityUtils.isTalkBackOn(recyclerView.context)
    }

    override fun getItemCount(): Int {
        // real items + 1 dummy item only if talkBack is on
        return names.size + if(talkBackOn) 1 else 0
    }

    fun setSelected(name: String) {
        val newIndex = names.indexOfFirst { it.equals(name, ignoreCase = true) }
        // Unknown names and the name already selected are ignored, so no refresh happens. Matching
        // is case-insensitive, as in the constructor.
        if (newIndex != RecyclerView.NO_POSITION && newIndex != selectedIndex) {
            val prev = selectedIndex
            selectedIndex = newIndex
            if (prev != RecyclerView.NO_POSITION) notifyItemChanged(prev)
            notifyItemChanged(newIndex)
        }
    }
}
