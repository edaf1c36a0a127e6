package com.mellatra.android.presentation.base

interface FragmentNavigationInterface {
    /**
     * The type is non-null, so a listener must be assigned before it is read.
     */
    var navigationListener: MellaTraNavigationListener
    fun setNavigationCallbackListener(listener: MellaTraNavigationListener)
}
