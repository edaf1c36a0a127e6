/*
 * Returns the same fragment it was built with on every call.
 */
package com.mellatra.android.presentation.account.fragment.payment

import androidx.fragment.app.Fragment

internal class FragmentOwnerProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
