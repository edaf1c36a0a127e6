/*
 * Returns the host activity's ViewModelStore, so view models are scoped to the activity, not the
 * fragment.
 */
package com.mellatra.android.presentation.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreOwnerProvider(
    private val fragment: Fragment,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
