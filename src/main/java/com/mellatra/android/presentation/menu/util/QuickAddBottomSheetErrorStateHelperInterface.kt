/*
 * Contract for the quick-add error-state helper: a shared request flow, the ConcatAdapter to
 * inspect, an unselected-option check, request emission, and release.
 */
package com.mellatra.android.presentation.menu.util

import androidx.recyclerview.widget.ConcatAdapter
import kotlinx.coroutines.flow.MutableStateFlow

interface QuickAddBottomSheetErrorStateHelperInterface {
    val requestToCheckErrorState: MutableStateFlow<Boolean?>
    var adapter: ConcatAdapter?
    fun checkQuickAddErrorStateIfExist(): Boolean
    fun checkErrorState(request: Boolean)
    fun clean()
}
