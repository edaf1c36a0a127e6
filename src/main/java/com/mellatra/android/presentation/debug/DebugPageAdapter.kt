/*
 * Supplies the three debug pages in tab order: shortcuts, network, then environment. Each call
 * builds a new fragment, and any other position falls back to shortcuts.
 */
package com.mellatra.android.presentation.debug

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class DebugPageAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = 3

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> DebugShortcutsFragment()
            1 -> DebugNetworkFragment()
            2 -> DebugEnvironmentFragment()
            else -> DebugShortcutsFragment()
        }
    }
}
