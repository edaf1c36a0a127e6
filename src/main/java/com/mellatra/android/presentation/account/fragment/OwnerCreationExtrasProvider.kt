/*
 * Picks CreationExtras for a view model: the explicit producer first, then the owner's default
 * extras if the owner offers defaults, otherwise empty extras.
 */
package com.mellatra.android.presentation.account.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class OwnerCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras by {
    extrasProducer?.invoke() ?: run {
        // The owner is resolved only when no producer is supplied.
        val owner = ownerDelegate.value
        if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }
}
