/*
 * Returns the host activity's ViewModelStore, so ViewModels kept there follow the activity's
 * lifetime rather than the fragment's.
 */
package com.mellatra.android.presentation.checkout.editpickuplocation

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProducer4(
    private val fragment: Fragment
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
