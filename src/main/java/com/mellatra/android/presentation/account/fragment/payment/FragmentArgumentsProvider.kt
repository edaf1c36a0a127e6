/*
 * Returns the fragment's argument bundle on each call, and fails with IllegalStateException when
 * no arguments were set.
 */
package com.mellatra.android.presentation.account.fragment.payment

import android.os.Bundle
import androidx.fragment.app.Fragment

internal class FragmentArgumentsProvider(
    private val fragment: Fragment
) : () -> Bundle {
    override fun invoke(): Bundle = fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
