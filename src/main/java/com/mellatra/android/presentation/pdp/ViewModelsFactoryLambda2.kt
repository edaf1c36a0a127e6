/*
 * Chooses the ViewModelProvider.Factory for lazily created view models. The owner's default
 * factory is used when it has one, otherwise the fragment's.
 */
package com.mellatra.android.presentation.pdp

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelsFactoryLambda2(
    val fragment: Fragment,
    val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerDelegate.value
        val owner2 =
            owner as? HasDefaultViewModelProviderFactory
        // Reading ownerDelegate.value above creates the owner on the first call. Owners without a
        // default factory fall through to the fragment.
        if (owner2 != null) {
            val defaultViewModelProviderFactory = owner2.defaultViewModelProviderFactory
            if (defaultViewModelProviderFactory != null) {
                return defaultViewModelProviderFactory
            }
        }
        return fragment.defaultViewModelProviderFactory
    }
}
