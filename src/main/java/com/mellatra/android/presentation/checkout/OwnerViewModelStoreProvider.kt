/*
 * Returns the view model store of a lazily resolved owner; the first call forces the lazy, and
 * later calls reuse that owner.
 */
package com.mellatra.android.presentation.checkout

import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerViewModelStoreProvider(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Function0<androidx.lifecycle.ViewModelStore> {
    public operator override fun invoke(): androidx.lifecycle.ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
