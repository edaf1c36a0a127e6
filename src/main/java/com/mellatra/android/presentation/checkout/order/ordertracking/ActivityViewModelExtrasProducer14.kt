/*
 * Supplies CreationExtras for a view model scoped to the fragment's host activity, using the
 * caller's producer first and the activity's defaults otherwise.
 */
package com.mellatra.android.presentation.checkout.order.ordertracking

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

private class ActivityViewModelExtrasProducer14(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    /**
     * The activity is used when extrasProducer is null or returns null; requireActivity throws if
     * the fragment is detached.
     */
    @Suppress("USELESS_CAST")
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: (fragment.requireActivity()
        .defaultViewModelCreationExtras as CreationExtras)
}
