/*
 * Yields the host activity's store, so view models obtained through it have activity scope.
 */
package com.mellatra.android.presentation.hero

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStore1(
    private val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Throws when detached.
        return fragment.requireActivity().viewModelStore
    }
}
