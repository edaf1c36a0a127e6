/*
 * Delegates to the given owner producer on each invoke and keeps no cached owner.
 */
package com.mellatra.android.presentation.pdp

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelsOwnerProducerLambda2(
    val ownerProducer: Function0<ViewModelStoreOwner>
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
