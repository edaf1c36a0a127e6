/*
 * Returns the host activity's default view model factory, looking up the activity on each call and
 * throwing if the fragment is detached.
 */
package com.mellatra.android.presentation.account.fragment.payment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactoryProvider(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
