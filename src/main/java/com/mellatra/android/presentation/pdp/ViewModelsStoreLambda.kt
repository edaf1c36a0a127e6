/*
 * Returns the view model store of the lazily resolved owner; the owner is created on the first
 * invoke.
 */
package com.mellatra.android.presentation.pdp

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelsStoreLambda(
    val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        val owner = ownerDelegate.value
        return owner.viewModelStore
    }
}
