/*
 * Adapts an owner-producing function, calling it anew on each invocation without caching the
 * result.
 */
package com.mellatra.android.presentation.home

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
