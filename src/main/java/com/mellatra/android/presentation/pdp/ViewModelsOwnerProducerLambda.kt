/*
 * Wraps an owner-producing function and calls it again on every invoke, without caching the
 * result.
 */
package com.mellatra.android.presentation.pdp

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelsOwnerProducerLambda(
    val ownerProducer: Function0<ViewModelStoreOwner>
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
