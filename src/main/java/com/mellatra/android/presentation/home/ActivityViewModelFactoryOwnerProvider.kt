/*
 * Hands out the host activity's default ViewModel factory each time it is invoked.
 */
package com.mellatra.android.presentation.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryOwnerProvider(
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // This throws if the fragment is detached.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
