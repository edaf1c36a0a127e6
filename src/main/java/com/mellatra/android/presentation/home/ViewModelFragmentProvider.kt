/*
 * Wraps one fixed fragment as a producer that returns that same instance on every call.
 */
package com.mellatra.android.presentation.home

import androidx.fragment.app.Fragment

class ViewModelFragmentProvider(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
