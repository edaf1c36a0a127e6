/*
 * Supplies ViewModel creation extras to a fragment, preferring the caller's producer and falling
 * back to the host activity's defaults.
 */
package com.mellatra.android.presentation.notifications

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProvider11(
    private val extrasProducer: Function0<CreationExtras>?,
    private val fragment: Fragment,
) : Function0<CreationExtras> {
    /**
     * Falls back when the producer is absent or returns null; requireActivity throws if the
     * fragment is detached.
     */
    override fun invoke() = extrasProducer?.invoke()
        ?: fragment.requireActivity().defaultViewModelCreationExtras
}
