package com.mellatra.android.presentation.base

interface FragmentNavigationInterface {
    /**
     * Null until the hosting activity has been attached (and when it does not provide one).
     */
    var navigationListener: MellaTraNavigationListener?
    fun setNavigationCallbackListener(listener: MellaTraNavigationListener)
}
