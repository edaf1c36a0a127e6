/*
 * Handles the sign-in form. Typing in either field sends both values to LoginViewModel, whose form
 * state turns on field errors and enables the sign-in button. A tap on the button calls login on
 * the activity-wide AuthenticationViewModel. The fragment then watches its loginResult: a success
 * hands the account name, account type and tokens back to the hosting activity, and an error puts
 * the button back with a general message. The e-mail field is prefilled from the shared e-mail
 * value.
 */
package com.mellatra.android.presentation.authentication.fragment

import android.accounts.AccountManager
import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.freelapp.flowlifecycleobserver.ObserverWhileStartedImpl
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsAdapter
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.manager.account.MellaTraAccountGeneral
import com.mellatra.android.data.repository.Result
import com.mellatra.android.databinding.FragmentLoginBinding
import com.mellatra.android.presentation.authentication.MellaTraAuthenticatorActivity
import com.mellatra.android.presentation.authentication.viewmodel.AuthenticationViewModel
import com.mellatra.android.presentation.authentication.viewmodel.LoginViewModel
import com.mellatra.android.presentation.base.AccountAuthenticatorActivityListener
import com.mellatra.android.util.afterTextChanged
import com.mellatra.android.util.hide
import com.mellatra.android.util.hideKeyboard
import com.mellatra.android.util.navigateSafely
import com.mellatra.android.util.show
import com.mellatra.android.util.underline
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Sign-in with e-mail and password (start of login_nav_graph); leads to account creation and the
 * password reset.
 */
@AndroidEntryPoint
class LoginFragment : Hilt_LoginFragment() {

    /**
     * Filled in by inject during attach, so it is ready before onResume uses it.
     */
    @Inject
    lateinit var analytics: AnalyticsAdapter

    /**
     * Set in onCreateView and cleared in onDestroyView, so views are not held after the view is
     * gone.
     */
    private var _binding: FragmentLoginBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    private val loginViewModel: LoginViewModel by viewModels()
    /**
     * Scoped to the activity, so the e-mail and the login result are shared with the other
     * fragments of the same activity.
     */
    private val authenticationViewModel: AuthenticationViewModel by activityViewModels()

    /**
     * Starts false, meaning the password is masked; each tap on the show link flips it.
     */
    private var passwordVisible = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            // The social buttons stay hidden. The button stays disabled until the form state
            // reports the input as valid.
            hide(generalErrorTextView, spinnerLayout.spinner, facebookSignInButton, googleSignInButton)
            signInButton.isEnabled = false
            // Prefills the e-mail if a sibling screen or an earlier login call has already stored
            // one.
            authenticationViewModel.email.value?.let { emailEditText.setText(it) }

            emailEditText.afterTextChanged {
                // Both fields are passed on each change, so the view model always checks the pair:
                // for example, editing the e-mail re-validates it against the current password.
                loginViewModel.onLoginInputChanged(it, passwordEditText.text.toString())
            }
            passwordEditText.afterTextChanged {
                loginViewModel.onPasswordInputChanged(emailEditText.text.toString(), it)
            }
            passwordShowLink.underline()
            passwordShowLink.setOnClickListener {
                passwordVisible = !passwordVisible
                passwordEditText.transformationMethod = if (passwordVisible) {
                    HideReturnsTransformationMethod.getInstance()
                } else {
                    PasswordTransformationMethod.getInstance()
                }
                passwordShowLink.text = getString(if (passwordVisible) R.string.hide_password else R.string.show_password)
                // Moves the cursor to the end of the text after the transformation is swapped.
                passwordEditText.setSelection(passwordEditText.length())
            }

            signInButton.setOnClickListener {
                it.hideKeyboard()
                // Hiding the button while the spinner shows keeps a second request from being
                // sent. The e-mail is trimmed and the password is sent as typed.
                hide(generalErrorTextView, signInButton)
                show(spinnerLayout.spinner)
                authenticationViewModel.login(emailEditText.text.toString().trim(), passwordEditText.text.toString())
            }
            forgotPasswordTextView.underline()
            forgotPasswordTextView.setOnClickListener {
                findNavController().navigateSafely(LoginFragmentDirections.actionLoginFragmentToForgotPasswordFragment())
            }
            createAccountTextView.underline()
            createAccountTextView.setOnClickListener {
                findNavController().navigateSafely(LoginFragmentDirections.actionLoginFragmentToCreateAccountFragment())
            }
            // Closes the whole hosting activity, not just this screen.
            closeButton.setOnClickListener { requireActivity().finish() }
        }

        // A null error id clears that field's error.
        ObserverWhileStartedImpl(viewLifecycleOwner, loginViewModel.getLoginFormState()) { state ->
            binding.emailInputLayout.error = state.usernameErrorMessage?.let { getString(it) }
            binding.passwordTextInputLayout.error = state.passwordErrorMessage?.let { getString(it) }
            binding.signInButton.isEnabled = state.isFormValid
        }

        // loginResult is a StateFlow, so its latest value is delivered again whenever the view is
        // re-created: a stored error shows its message again.
        ObserverWhileStartedImpl(viewLifecycleOwner, authenticationViewModel.loginResult) { result ->
            when (result) {
                is Result.Loading -> Unit
                is Result.Success -> {
                    val bundle = Bundle().apply {
                        // The account name is the e-mail that login stored before its request,
                        // already trimmed.
                        putString(AccountManager.KEY_ACCOUNT_NAME, authenticationViewModel.email.value)
                        putString(AccountManager.KEY_ACCOUNT_TYPE, MellaTraAccountGeneral.ACCOUNT_TYPE)
                        putString(AccountManager.KEY_AUTHTOKEN, result.data.accessToken)
                        putString(MellaTraAuthenticatorActivity.USER_REFRESH_TOKEN, result.data.refreshToken)
                    }
                    (activity as? AccountAuthenticatorActivityListener)
                        ?.finishLoginAndCreateAccount(Intent().putExtras(bundle))
                }
                is Result.Error -> {
                    hide(binding.spinnerLayout.spinner)
                    // Every failure shows the same message, whatever the exception.
                    show(binding.signInButton, binding.generalErrorTextView)
                    binding.generalErrorTextView.text = getString(R.string.login_failed_error)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reports the screen on every resume, including returns from other screens.
        analytics.currentScreen(AnalyticsNavigationScreen.LOGIN)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
