/*
 * Adapts an owner-producing lambda, calling it afresh on every invocation without caching the
 * result.
 */
package com.mellatra.android.presentation.account.fragment

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner,
): () -> ViewModelStoreOwner by {
    ownerProducer()
}
