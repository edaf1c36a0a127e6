/*
 * Wraps a fragment as a function that always returns that same instance.
 */
package com.mellatra.android.presentation.account.fragment

import androidx.fragment.app.Fragment

class FragmentProvider(
    private val fragment: Fragment,
) : () -> Fragment by {
    fragment
}
