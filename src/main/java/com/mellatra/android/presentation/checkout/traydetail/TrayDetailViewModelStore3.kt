/*
 * Yields the ViewModelStore of the lazily resolved owner, so the view model is kept in that
 * owner's store.
 */
package com.mellatra.android.presentation.checkout.traydetail

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class TrayDetailViewModelStore3(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
