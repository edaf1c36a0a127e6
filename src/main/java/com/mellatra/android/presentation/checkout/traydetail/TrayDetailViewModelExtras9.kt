/*
 * Computes the CreationExtras handed to a view model factory, letting a caller-given producer
 * override the owner's defaults, with CreationExtras.Empty as the last resort.
 */
package com.mellatra.android.presentation.checkout.traydetail

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class TrayDetailViewModelExtras9(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // Falls back to the owner's default extras when the producer is absent or yields none.
        val extras = extrasProducer?.invoke()
        return if (extras != null) {
            extras
        } else {
            // The owner Lazy is only read on this branch, so a producer that returns extras never
            // forces the owner to be created.
            val owner = ownerDelegate.value
            if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
        }
    }
}
