/*
 * Returns the host activity's default ViewModelProvider factory, looked up again on each call.
 */
package com.mellatra.android.presentation.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // requireActivity throws while detached.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
