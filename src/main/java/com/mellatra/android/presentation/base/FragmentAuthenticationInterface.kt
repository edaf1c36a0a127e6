package com.mellatra.android.presentation.base

interface FragmentAuthenticationInterface {
    /**
     * Null until the hosting activity has been attached (and when it does not provide one).
     */
    var authenticationListener: AuthenticationCallbackListener?
    fun setAuthenticatorCallbackListener(listener: AuthenticationCallbackListener)
}
