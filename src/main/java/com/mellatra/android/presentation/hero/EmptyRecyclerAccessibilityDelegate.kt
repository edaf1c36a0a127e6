/*
 * Accessibility delegate that gives the hero recycler an empty-state description. While the node
 * info is built, it returns early if the adapter has items or TalkBack is off. Otherwise, and also
 * when no adapter is set, it gives the fragment's recycler an 80 dp bottom margin and a no-content
 * description.
 */
package com.mellatra.android.presentation.hero

import android.view.View
import android.view.ViewGroup

import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView

import com.mellatra.android.R
import com.mellatra.android.util.AccessibilityUtils
import com.mellatra.android.util.dpToPx

internal class EmptyRecyclerAccessibilityDelegate(
    private val recyclerView: RecyclerView,
    private val fragment: HeroPageFragment
) : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        val adapter = recyclerView.adapter
        // With an adapter, only describe the empty state when it has no items and TalkBack is on
        if (adapter != null) {
            if (adapter.itemCount != 0) {
                return
            }
            if (!AccessibilityUtils.isTalkBackOn(fragment.binding.heroRecycler.context)) {
                return
            }
        }

        val view: View = fragment.binding.heroRecycler as View
        // The cast throws ClassCastException unless the recycler's layout params are
        // MarginLayoutParams.
        val paddingLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        paddingLayoutParams.bottomMargin =
            dpToPx(fragment.binding.heroRecycler.context, 80).toInt()
        // Assigning layoutParams again is what makes the view apply the changed margin.
        view.layoutParams = paddingLayoutParams
        info.contentDescription = recyclerView.context.getString(R.string.no_content_available)
    }
}
