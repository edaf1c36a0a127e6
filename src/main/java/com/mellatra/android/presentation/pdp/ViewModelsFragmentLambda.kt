/*
 * A function that always returns the fragment it was built with.
 */
package com.mellatra.android.presentation.pdp

import androidx.fragment.app.Fragment

class ViewModelsFragmentLambda(
    val fragment: Fragment
) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
