/*
 * Chooses the factory for a view model kept by the lazily resolved owner, preferring that owner's
 * own default factory.
 */
package com.mellatra.android.presentation.checkout

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelFactoryProvider(private val fragment: Fragment, private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Function0<androidx.lifecycle.ViewModelProvider.Factory> {
    public operator override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerDelegate.value
        // Owners without a default factory fall back to this fragment's default factory.
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: fragment.defaultViewModelProviderFactory
    }
}
