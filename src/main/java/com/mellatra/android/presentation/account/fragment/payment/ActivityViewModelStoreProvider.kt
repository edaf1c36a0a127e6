/*
 * Yields the host activity's view model store, read at call time, and throws if the fragment is
 * detached.
 */
package com.mellatra.android.presentation.account.fragment.payment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProvider(
    private val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
