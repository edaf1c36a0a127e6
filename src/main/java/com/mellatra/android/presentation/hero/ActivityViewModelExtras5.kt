/*
 * Provides creation extras on demand, running the supplied producer if present so callers can
 * override what the activity offers.
 */
package com.mellatra.android.presentation.hero

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityViewModelExtras5(

    private val extrasProducer: (() -> CreationExtras)?,

    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // With no producer, the attached activity's default extras apply; requireActivity throws
        // if none is attached.
        return extrasProducer?.invoke()
            ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
