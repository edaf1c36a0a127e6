/*
 * A function that always returns the fragment it was constructed with.
 */
package com.mellatra.android.presentation.pdp

import androidx.fragment.app.Fragment

class ViewModelsFragmentLambda2(
    val fragment: Fragment
) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
