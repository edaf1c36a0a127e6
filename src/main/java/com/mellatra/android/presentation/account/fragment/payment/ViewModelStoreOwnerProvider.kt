/*
 * Wraps an owner producer and calls it afresh on every invocation, without caching the result.
 */
package com.mellatra.android.presentation.account.fragment.payment

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
