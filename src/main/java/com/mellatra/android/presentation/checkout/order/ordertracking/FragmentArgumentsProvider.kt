/*
 * Returns the fragment's arguments Bundle on each call, throwing IllegalStateException that names
 * the fragment when no arguments were set.
 */
package com.mellatra.android.presentation.checkout.order.ordertracking

import android.os.Bundle
import androidx.fragment.app.Fragment

internal class FragmentArgumentsProvider(
    private val fragment: Fragment
) : () -> Bundle {
    override fun invoke(): Bundle = fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
