package com.mellatra.android.presentation.authentication

import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.content.IntentCompat
import androidx.navigation.fragment.NavHostFragment
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsAdapter
import com.mellatra.android.data.manager.account.MellaTraAccountGeneral
import com.mellatra.android.databinding.ActivityLoginBinding
import com.mellatra.android.presentation.authentication.viewmodel.AuthenticationViewModel
import com.mellatra.android.presentation.base.AccountAuthenticatorActivityListener
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The screen the system's account manager opens to add the app's account (or to sign in again when
 * its token is gone): sign-in, account creation and password reset (login_nav_graph). The account
 * signed into becomes the system account, with the refresh token as its password, and the caller
 * of the account manager gets it back.
 */
@AndroidEntryPoint
class MellaTraAuthenticatorActivity :
    Hilt_MellaTraAuthenticatorActivity(),
    AccountAuthenticatorActivityListener {

    @Inject
    lateinit var analytics: AnalyticsAdapter

    private lateinit var binding: ActivityLoginBinding

    private val authenticationViewModel: AuthenticationViewModel by viewModels()

    private var accountAuthenticatorResponse: AccountAuthenticatorResponse? = null
    private var resultBundle: Bundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        accountAuthenticatorResponse = IntentCompat.getParcelableExtra(
            intent,
            AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE,
            AccountAuthenticatorResponse::class.java
        )
        accountAuthenticatorResponse?.onRequestContinued()
        authenticationViewModel.setEmail(intent.getStringExtra(ACCOUNT_NAME))
    }

    /**
     * Keeps the account signed into ([intentForFinish]: its name, type, token and refresh token)
     * in the system's accounts and hands it to the account manager's caller.
     */
    override fun finishLoginAndCreateAccount(intentForFinish: Intent) {
        val accountName = intentForFinish.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) ?: return
        val accountType = intentForFinish.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE)
            ?: MellaTraAccountGeneral.ACCOUNT_TYPE
        val authToken = intentForFinish.getStringExtra(AccountManager.KEY_AUTHTOKEN)
        val refreshToken = intentForFinish.getStringExtra(USER_REFRESH_TOKEN)
        val account = Account(accountName, accountType)
        val accountManager = AccountManager.get(this)

        if (accountManager.getAccountsByType(accountType).none { it.name == accountName }) {
            accountManager.addAccountExplicitly(account, refreshToken, null)
        } else {
            accountManager.setPassword(account, refreshToken)
        }
        accountManager.setAuthToken(account, MellaTraAccountGeneral.AUTH_TOKEN_TYPE_FULL_ACCESS, authToken)

        resultBundle = intentForFinish.extras
        setResult(RESULT_OK, intentForFinish)
        finish()
    }

    /**
     * Closes the sheet on top of the sign-in screens (the create-password sheet).
     */
    override fun closeBottomSheet() {
        val navHost = supportFragmentManager.findFragmentById(R.id.login_nav_host_fragment) as? NavHostFragment
        navHost?.navController?.popBackStack()
    }

    override fun finish() {
        accountAuthenticatorResponse?.let { response ->
            val result = resultBundle
            if (result != null) {
                response.onResult(result)
            } else {
                response.onError(AccountManager.ERROR_CODE_CANCELED, "canceled")
            }
            accountAuthenticatorResponse = null
        }
        super.finish()
    }

    companion object {
        const val ACCOUNT_NAME = "ACCOUNT_NAME"
        const val USER_REFRESH_TOKEN = "user_refresh_token"
    }
}
