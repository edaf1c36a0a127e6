/*
 * Callback that tells a component whether the bag is now empty.
 */
package com.mellatra.android.presentation.checkout.common.spec

internal interface BagStatusListener {
    fun updateBagStatus(isEmptyBag: Boolean)
}
