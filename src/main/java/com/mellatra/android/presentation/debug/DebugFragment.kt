/*
 * Hosts the tabbed debug screen. onCreateView inflates the layout, then onViewCreated puts a
 * DebugPageAdapter on the ViewPager2 and ties the TabLayout to it through TabLayoutMediator, so
 * each tab takes its title from a fixed list.
 */
package com.mellatra.android.presentation.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import dagger.hilt.android.AndroidEntryPoint

/*
Debug menu with tabs
 */
@AndroidEntryPoint
class DebugFragment : Hilt_DebugFragment() {
    override val analyticsScreen = AnalyticsNavigationScreen.DEBUG_DIALOG
    /**
     * Both lateinit fields are first set in onViewCreated, so reading them earlier throws.
     */
    private lateinit var viewPager: ViewPager2
    private lateinit var debugPageAdapter: DebugPageAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Bind to layout
        return inflater.inflate(R.layout.fragment_debug, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Enable fragments in pager
        debugPageAdapter = DebugPageAdapter(this)
        viewPager = view.findViewById(R.id.debug_view_pager)
        viewPager.adapter = debugPageAdapter

        // Bind tab and pager
        val tabTitles = listOf("Shortcuts", "Network", "Environment")
        // The mediator looks up tabTitles by pager position. The list must keep the same order and
        // length as DebugPageAdapter's three pages, or a position such as 3 would fall outside it
        // and throw.
        TabLayoutMediator(
            view.findViewById<TabLayout>(R.id.debug_tab_layout), viewPager
        ) { tab, position -> tab.text = tabTitles[position] }.attach()
    }
}
