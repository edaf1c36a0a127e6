/*
 * Always returns the fragment it was constructed with, as a zero-argument producer.
 */
package com.mellatra.android.presentation.checkout

import androidx.fragment.app.Fragment

internal class FragmentProvider(private val fragment: Fragment) : Function0<Fragment> {
    public operator override fun invoke(): Fragment {
        return fragment
    }
}
