/*
 * Bound service that gives the system the authenticator's binder. Hilt injects both repositories
 * into the fields when the service is created, before onBind runs, and onBind passes them into a
 * new MellaTraAccountAuthenticator.
 */
package com.mellatra.android.data.manager.account

import android.content.Intent
import android.os.IBinder
import com.mellatra.android.data.authentication.AccountPreferencesRepository
import com.mellatra.android.data.authentication.AuthenticationRepository
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MellaTraAuthenticationService : Hilt_MellaTraAuthenticationService() {

    @Inject
    lateinit var accountPreferencesRepository: AccountPreferencesRepository

    @Inject
    lateinit var authenticationRepository: AuthenticationRepository

    override fun onBind(intent: Intent): IBinder? {
        // A fresh authenticator is built on each bind, and each one shares the same injected
        // repositories.
        val authenticator = MellaTraAccountAuthenticator(this)
        authenticator.setAuthenticationRepository(authenticationRepository)
        authenticator.setAccountPreferencesRepository(accountPreferencesRepository)
        return authenticator.iBinder
    }
}
