/*
 * Returns the activity's ViewModelStore, letting the fragment share ViewModels scoped to its host
 * activity.
 */
package com.mellatra.android.presentation.notifications

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider10(
    private val fragment: Fragment,
) : Function0<ViewModelStore> {
    /**
     * Valid only while attached; requireActivity throws otherwise.
     */
    override fun invoke() = fragment.requireActivity().viewModelStore
}
