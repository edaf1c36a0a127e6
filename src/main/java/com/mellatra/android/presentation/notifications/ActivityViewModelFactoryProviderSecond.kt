/*
 * Does the same lookup as the other factory provider: it returns the hosting activity's default
 * view-model factory, and the fragment must be attached.
 */
package com.mellatra.android.presentation.notifications

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactoryProviderSecond(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
