/*
 * Wraps an owner producer as a Function0, calling it afresh on every invoke with no caching.
 */
package com.mellatra.android.presentation.checkout

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelOwnerProvider(private val ownerProducer: () -> ViewModelStoreOwner) : Function0<ViewModelStoreOwner> {
    public operator override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}
