/*
 * Returns the hosting activity's view-model store, so view models obtained through it are scoped
 * to the activity rather than to this fragment.
 */
package com.mellatra.android.presentation.notifications

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProvider(private val fragment: Fragment) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
