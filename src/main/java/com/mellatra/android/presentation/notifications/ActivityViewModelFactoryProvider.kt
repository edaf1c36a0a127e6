/*
 * Returns the hosting activity's default view-model factory, so view models are created through
 * the activity; the fragment must be attached when this is invoked.
 */
package com.mellatra.android.presentation.notifications

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactoryProvider(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
