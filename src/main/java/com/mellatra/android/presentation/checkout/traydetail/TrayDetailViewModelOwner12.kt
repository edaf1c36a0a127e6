package com.mellatra.android.presentation.checkout.traydetail

import androidx.lifecycle.ViewModelStoreOwner

// Owner producer step of a fragment-scoped `viewModels()` delegate.
class TrayDetailViewModelOwner12(private val ownerProducer: () -> ViewModelStoreOwner) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        // Runs the producer on every call; nothing is cached here.
        return ownerProducer()
    }
}
