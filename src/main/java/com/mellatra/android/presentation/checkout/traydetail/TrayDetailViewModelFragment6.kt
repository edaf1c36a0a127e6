package com.mellatra.android.presentation.checkout.traydetail

import androidx.fragment.app.Fragment

// Default owner producer of a `viewModels()` delegate: the fragment itself.
class TrayDetailViewModelFragment6(private val fragment: Fragment) : Function0<Fragment> {
    /**
     * Returns the same fragment on every call, which scopes view models to it.
     */
    override fun invoke(): Fragment = fragment
}
