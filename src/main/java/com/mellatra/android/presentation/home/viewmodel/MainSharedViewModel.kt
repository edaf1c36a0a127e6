/*
 * Shares the selected tab (initially HOME), a pending scroll request and bottom-bar visibility
 * (initially false) as StateFlows that callers change only through its methods.
 */
package com.mellatra.android.presentation.home.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class MainSharedViewModel : ViewModel() {
    private val _selectedTabFlow = MutableStateFlow(BottomTab.HOME)
    val selectedTabFlow = _selectedTabFlow.asStateFlow()

    private val _showBottomBar = MutableStateFlow(false)
    val showBottomBar: StateFlow<Boolean> = _showBottomBar

    fun setSelectedTab(tab: BottomTab) {
        if (_selectedTabFlow.value != tab) _selectedTabFlow.value = tab
    }


    private val _scrollRequestFlow = MutableStateFlow<BottomTab?>(null)
    val scrollRequestFlow = _scrollRequestFlow.asStateFlow()

    /**
     * The request stays set until clearScrollRequest; because StateFlow skips equal values, asking
     * for the same tab again before clearing emits nothing new.
     */
    fun requestScrollTo(tab: BottomTab) {
        _scrollRequestFlow.value = tab
    }

    fun clearScrollRequest() {
        _scrollRequestFlow.value = null
    }


    fun setShowBottomBar(show: Boolean) {
        _showBottomBar.value = show
    }
}
