package com.mellatra.android.presentation.account.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : () -> CreationExtras by {
    /**
     * A caller-supplied producer wins. Otherwise the host activity's default extras are used.
     */
    extrasProducer?.invoke()
        ?: fragment.requireActivity().defaultViewModelCreationExtras
}
