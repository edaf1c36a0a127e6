/*
 * Yields the host activity's ViewModelStore, so view models kept there live as long as the
 * activity rather than the fragment.
 */
package com.mellatra.android.presentation.account.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(
    private val fragment: Fragment,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
