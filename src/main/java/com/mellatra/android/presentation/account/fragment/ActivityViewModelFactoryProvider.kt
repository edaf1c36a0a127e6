package com.mellatra.android.presentation.account.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Returns the host activity's default factory. requireActivity throws when the fragment is
 * detached.
 */
class ActivityViewModelFactoryProvider(
    private val fragment: Fragment,
): () -> ViewModelProvider.Factory by {
    fragment.requireActivity().defaultViewModelProviderFactory
}
