/*
 * Returns the host activity's ViewModelStore, so view models kept there are shared with that
 * activity's other fragments.
 */
package com.mellatra.android.presentation.checkout.order.ordertracking

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class ActivityViewModelStoreProducer13(
    private val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
