/*
 * Hands back the host activity's default ViewModel factory, so ViewModels are built as the
 * activity would build them.
 */
package com.mellatra.android.presentation.notifications

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider12(
    private val fragment: Fragment,
) : Function0<ViewModelProvider.Factory> {
    /**
     * Reads the factory at call time; throws if the fragment is detached.
     */
    override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
}
