/*
 * Hands back the host activity's default ViewModelProvider.Factory.
 */
package com.mellatra.android.presentation.checkout.order.ordertracking

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

private class ActivityViewModelFactoryProducer15(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    /**
     * Looked up on every call; requireActivity throws if the fragment is not attached.
     */
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
