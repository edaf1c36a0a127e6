package com.mellatra.android.presentation.base

interface FragmentAuthenticationInterface {
    /**
     * The type is non-null, so a listener must be assigned before it is read.
     */
    var authenticationListener: AuthenticationCallbackListener
    fun setAuthenticatorCallbackListener(listener: AuthenticationCallbackListener)
}
