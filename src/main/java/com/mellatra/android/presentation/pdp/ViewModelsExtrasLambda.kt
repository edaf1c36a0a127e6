/*
 * Produces the CreationExtras used when creating view models. A non-null result from the caller's
 * producer is used as is. Otherwise the owner's default extras are used, or CreationExtras.Empty
 * when the owner offers no defaults.
 */
package com.mellatra.android.presentation.pdp

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelsExtrasLambda(
    val extrasProducer: Function0<CreationExtras>?,
    val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val result = extrasProducer?.invoke()
        if (result != null) {
            return result
        }
        // The owner is resolved lazily, only when no extras were supplied, so it is not created
        // early.
        val owner = ownerDelegate.value
        val owner2 =
            owner as? HasDefaultViewModelProviderFactory
        return (
            owner2?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        )
    }
}
