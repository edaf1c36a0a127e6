/*
 * Holds the offers and bag badge counts and visibility flags as StateFlows; a setter stores any
 * count but shows its badge only when asked and the count is positive, and clearBadges hides both
 * and zeroes them.
 */
package com.mellatra.android.presentation.home.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class TabsBadgeViewModel : ViewModel() {
    private val _offersCount = MutableStateFlow(0)
    val offersCount: StateFlow<Int> = _offersCount

    private val _bagCount = MutableStateFlow(0)
    val bagCount: StateFlow<Int> = _bagCount

    private val _offersBadgeVisible = MutableStateFlow(false)
    val offersBadgeVisible: StateFlow<Boolean> = _offersBadgeVisible

    private val _bagBadgeVisible = MutableStateFlow(false)
    val bagBadgeVisible: StateFlow<Boolean> = _bagBadgeVisible

    fun setOffersBadge(count: Int, visible: Boolean = true) {
        // Example: count 0 or -2 with visible true stores that count but hides the badge.
        val show = visible && count > 0
        _offersCount.value = count
        _offersBadgeVisible.value = show
    }

    fun setBagBadge(count: Int, visible: Boolean = true) {
        val show = visible && count > 0
        _bagCount.value = count
        _bagBadgeVisible.value = show
    }

    fun clearBadges() {
        _offersBadgeVisible.value = false
        _bagBadgeVisible.value = false
        _offersCount.value = 0
        _bagCount.value = 0
    }
}
