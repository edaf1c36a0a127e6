/*
 * Supplies ViewModel CreationExtras, preferring the optional producer's result over the host
 * activity's defaults.
 */
package com.mellatra.android.presentation.checkout.editpickuplocation

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityCreationExtrasProducer5(
    private val extrasProducer: Function0<CreationExtras>?,
    private val fragment: Fragment
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        extrasProducer?.invoke()?.let {
            return it
        }
        // Reached when the producer is null or returns null; requireActivity throws if the
        // fragment is detached at this moment.
        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
