/*
 * Gives the creation extras for an activity-scoped view model built from this fragment.
 */
package com.mellatra.android.presentation.checkout

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityCreationExtrasProvider2(private val extrasProducer: (() -> CreationExtras)?, private val fragment: Fragment) : Function0<CreationExtras> {
    public operator override fun invoke(): CreationExtras {
        // When no producer was passed, the host activity's default extras are used;
        // requireActivity throws if the fragment is detached.
        return (extrasProducer?.let {
            it.invoke()
        }
                ?: fragment.requireActivity().defaultViewModelCreationExtras)
    }
}
