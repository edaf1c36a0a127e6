/*
 * Picks creation extras for a view model: a supplied producer wins, otherwise the lazily resolved
 * owner's default extras.
 */
package com.mellatra.android.presentation.checkout

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class ViewModelCreationExtrasProvider(private val extrasProducer: (() -> CreationExtras)?, private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Function0<CreationExtras> {
    public operator override fun invoke(): CreationExtras {
        return (extrasProducer?.let {
            it.invoke()
        }
                ?: run {
                    // Reading the lazy resolves the owner here; an owner without a default factory
                    // yields CreationExtras.Empty.
                    val owner = ownerDelegate.value
                    (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
                })
    }
}
