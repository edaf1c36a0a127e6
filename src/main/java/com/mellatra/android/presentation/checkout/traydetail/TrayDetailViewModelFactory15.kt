/*
 * Picks the ViewModelProvider.Factory for a lazily built view model. It uses the owner's default
 * factory when the owner offers one, and otherwise the fragment's own default factory.
 */
package com.mellatra.android.presentation.checkout.traydetail

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class TrayDetailViewModelFactory15(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerDelegate.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            // Either branch can fall back to the fragment's factory. A plain ViewModelStoreOwner,
            // or an owner with no default factory, still gets one.
            owner.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
        } else {
            fragment.defaultViewModelProviderFactory
        }
    }
}
