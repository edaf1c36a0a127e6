/*
 * Chooses the view-model factory from the lazily resolved owner when that owner exposes a default
 * factory, and falls back to the fragment's own default factory otherwise.
 */
package com.mellatra.android.presentation.account.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class OwnerFactoryProvider(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
): () -> ViewModelProvider.Factory by {
    /**
     * Reading the lazy value resolves the owner on the first invocation.
     */
    val owner = ownerDelegate.value
    val factory = if (owner is HasDefaultViewModelProviderFactory) {
        owner.defaultViewModelProviderFactory
    } else {
        null
    }
    factory ?: fragment.defaultViewModelProviderFactory
}
