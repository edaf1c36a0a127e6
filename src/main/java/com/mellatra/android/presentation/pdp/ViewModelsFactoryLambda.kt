/*
 * Chooses the ViewModelProvider.Factory for lazily created view models. It prefers the default
 * factory of the lazily resolved owner and otherwise uses the fragment's own default factory.
 */
package com.mellatra.android.presentation.pdp

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelsFactoryLambda(
    val fragment: Fragment,
    val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerDelegate.value
        val owner2 =
            owner as? HasDefaultViewModelProviderFactory
        // An owner that does not implement HasDefaultViewModelProviderFactory, or that yields a
        // null factory, falls through to the fragment's factory below.
        if (owner2 != null) {
            val defaultViewModelProviderFactory = owner2.defaultViewModelProviderFactory
            if (defaultViewModelProviderFactory != null) {
                return defaultViewModelProviderFactory
            }
        }
        return fragment.defaultViewModelProviderFactory
    }
}
