/*
 * Returns the activity's default view-model factory when called, for activity-scoped view models.
 */
package com.mellatra.android.presentation.hero

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactory9(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Detached fragments make this call throw.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
