/*
 * Reports whether a quick-add bottom sheet still has an option left unselected, by scanning the
 * sections of an attached ConcatAdapter, and passes error-check requests to observers through a
 * state flow. The caller must set adapter before checking. While adapter is null, the check
 * reports no error. The check walks seven adapter types in a fixed order and stops at the first
 * one whose isOptionSelected is false. checkErrorState sends a request value and then resets it to
 * false. clean drops the adapter reference.
 */
package com.mellatra.android.presentation.menu.util

import androidx.recyclerview.widget.ConcatAdapter
import com.mellatra.android.presentation.menu.adapter.AddOnAdapter
import com.mellatra.android.presentation.menu.adapter.AnimatedItemSelectableAdapter
import com.mellatra.android.presentation.menu.adapter.AnimatedTripleItemSelectableAdapter
import com.mellatra.android.presentation.menu.adapter.DropDownAdapter
import com.mellatra.android.presentation.menu.adapter.NestedOptionsDropDownAdapter
import com.mellatra.android.presentation.menu.adapter.RadioGroupAdapter
import com.mellatra.android.presentation.pdp.adapter.SizeSelectionAdapter
import kotlinx.coroutines.flow.MutableStateFlow

class QuickAddBottomSheetErrorStateHelper : QuickAddBottomSheetErrorStateHelperInterface {
    /**
     * Starts as null, so collectors see no request until checkErrorState is first called.
     */
    private val _requestToCheckErrorState = MutableStateFlow<Boolean?>(value = null)
    /**
     * Exposes the same mutable instance, so code outside the helper can also set the value.
     */
    override val requestToCheckErrorState: MutableStateFlow<Boolean?> = _requestToCheckErrorState
    override var adapter: ConcatAdapter? = null

    /**
     * Each return true inside a forEach lambda is a non-local return from this inline call, so it
     * ends the whole method. For example, with a selected DropDownAdapter and an unselected
     * RadioGroupAdapter, the method returns true during the radio group pass.
     */
    override fun checkQuickAddErrorStateIfExist(): Boolean {
        adapter?.adapters?.filterIsInstance<DropDownAdapter>()?.takeIf { it.isNotEmpty() }?.forEach { adapter ->
            if (!adapter.isOptionSelected) {
                return true
            }
        }

        adapter?.adapters?.filterIsInstance<NestedOptionsDropDownAdapter>()?.takeIf { it.isNotEmpty() }?.forEach { dropDownAdapter ->
            if (!dropDownAdapter.isOptionSelected) {
                return true
            }
        }

        adapter?.adapters?.filterIsInstance<RadioGroupAdapter>()?.takeIf { it.isNotEmpty() }?.forEach { radioGroupAdapter ->
            if (!radioGroupAdapter.isOptionSelected) {
                return true
            }
        }

        adapter?.adapters?.filterIsInstance<AddOnAdapter>()?.takeIf { it.isNotEmpty() }?.forEach { addOnAdapter ->
            if (!addOnAdapter.isOptionSelected) {
                return true
            }
        }

        adapter?.adapters?.filterIsInstance<AnimatedItemSelectableAdapter>()?.takeIf { it.isNotEmpty() }?.forEach { adapter ->
            if (!adapter.isOptionSelected) {
                return true
            }
        }

        adapter?.adapters?.filterIsInstance<AnimatedTripleItemSelectableAdapter>()?.takeIf { it.isNotEmpty() }?.forEach { adapter ->
            if (!adapter.isOptionSelected) {
                return true
            }
        }

        adapter?.adapters?.filterIsInstance<SizeSelectionAdapter>()?.takeIf { it.isNotEmpty() }?.forEach { adapter ->
            if (!adapter.isOptionSelected) {
                return true
            }
        }

        // Reached when adapter is null, holds none of these types, or every matching section has a
        // selection.
        return false
    }

    override fun checkErrorState(request: Boolean) {
        _requestToCheckErrorState.value = request
        // A StateFlow only emits when its value changes. Resetting to false lets a later true emit
        // again.
        _requestToCheckErrorState.value = false
    }

    /**
     * After this, checks return false until a new adapter is assigned.
     */
    override fun clean() {
        if (adapter != null) {
            adapter = null
        }
    }
}
