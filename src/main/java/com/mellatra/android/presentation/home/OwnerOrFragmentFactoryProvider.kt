/*
 * Picks the ViewModel factory for a lazily resolved owner, preferring the owner's own default
 * factory and falling back to the fragment's.
 */
package com.mellatra.android.presentation.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class OwnerOrFragmentFactoryProvider(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // This forces the lazy delegate even when the fragment's factory ends up used.
        val owner = ownerDelegate.value
        // A plain ViewModelStoreOwner makes the cast null and selects the fragment factory.
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
