/*
 * Gives the host activity's view model store on each call, failing through requireActivity if
 * unattached.
 */
package com.mellatra.android.presentation.checkout

import androidx.fragment.app.Fragment

internal class ActivityViewModelStoreProvider3(private val fragment: Fragment) : Function0<androidx.lifecycle.ViewModelStore> {
    public operator override fun invoke(): androidx.lifecycle.ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
