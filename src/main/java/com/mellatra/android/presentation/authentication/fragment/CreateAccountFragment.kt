/*
 * Each field's text change is written to the CreateAccountViewModel and the whole form is
 * revalidated. The view model's validity flows then show or hide per-field errors and enable the
 * create button. Pressing the button swaps it for a spinner and starts account creation. On
 * success, the tokens and e-mail go into an Intent under account manager keys and are passed to
 * the host activity's finishLoginAndCreateAccount. On error, the button comes back and a failure
 * message appears under the e-mail field. The binding and password helper are released with the
 * view.
 */
package com.mellatra.android.presentation.authentication.fragment

import android.accounts.AccountManager
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.freelapp.flowlifecycleobserver.ObserverWhileStartedImpl
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsAdapter
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.manager.account.MellaTraAccountGeneral
import com.mellatra.android.data.repository.Result
import com.mellatra.android.databinding.FragmentCreateAccountBinding
import com.mellatra.android.presentation.authentication.MellaTraAuthenticatorActivity
import com.mellatra.android.presentation.authentication.PasswordInputHelper
import com.mellatra.android.presentation.authentication.viewmodel.CreateAccountViewModel
import com.mellatra.android.presentation.base.AccountAuthenticatorActivityListener
import com.mellatra.android.util.Auth0Accounts
import com.mellatra.android.util.afterTextChanged
import com.mellatra.android.util.hide
import com.mellatra.android.util.hideKeyboard
import com.mellatra.android.util.show
import com.mellatra.android.util.showErrorOrHide
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Account creation: name, e-mail, phone number, the marketing e-mails choice and a password that
 * follows the password rules. The new account is signed in and handed to the account manager.
 */
@AndroidEntryPoint
class CreateAccountFragment : Hilt_CreateAccountFragment() {

    @Inject
    lateinit var analytics: AnalyticsAdapter

    private var _binding: FragmentCreateAccountBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * The view model is scoped to the activity, so its values and the createAccountResult survive
     * the view being recreated. Other fragments of the same activity share it.
     */
    private val viewModel: CreateAccountViewModel by activityViewModels()

    private var passwordInputHelper: PasswordInputHelper? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCreateAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The helper wires the password field to the same view model, tied to the view's
        // lifecycle. It is released in onDestroyView.
        passwordInputHelper = PasswordInputHelper(binding.passwordView, viewModel, requireContext(), viewLifecycleOwner)

        binding.apply {
            hide(spinnerLayout.spinner)
            // The button stays disabled until isValidForm emits true.
            createAccountButton.isEnabled = false
            firstNameEditText.afterTextChanged {
                viewModel.setFirstName(it)
                viewModel.validateForm()
            }
            lastNameEditText.afterTextChanged {
                viewModel.setLastName(it)
                viewModel.validateForm()
            }
            emailEditText.afterTextChanged {
                // The address is trimmed here. That trimmed value is what getEmail later supplies
                // as the account name.
                viewModel.setEmail(it.trim())
                viewModel.validateForm()
            }
            phoneNumberEditText.afterTextChanged {
                viewModel.setPhoneNumber(it)
                viewModel.validateForm()
            }
            createAccountButton.setOnClickListener {
                it.hideKeyboard()
                // Hiding the button blocks a second tap while the request is running.
                hide(createAccountButton)
                show(spinnerLayout.spinner)
                viewModel.createAccount(Auth0Accounts.create(requireContext().applicationContext))
            }
            // In MellaTraAuthenticatorActivity, finishing without a result bundle reports a cancel
            // error to the account manager's caller.
            closeButton.setOnClickListener { requireActivity().finish() }
        }

        // Each observer uses viewLifecycleOwner, the lifecycle that ends when _binding is set to
        // null.
        ObserverWhileStartedImpl(viewLifecycleOwner, viewModel.isValidFirstName()) {
            binding.firstNameTextInputLayout.showErrorOrHide(it, getString(R.string.create_account_invalid_first_name), requireActivity())
        }
        ObserverWhileStartedImpl(viewLifecycleOwner, viewModel.isValidLastName()) {
            binding.lastNameTextInputLayout.showErrorOrHide(it, getString(R.string.create_account_invalid_last_name), requireActivity())
        }
        ObserverWhileStartedImpl(viewLifecycleOwner, viewModel.isValidEmail()) {
            binding.emailTextInputLayout.showErrorOrHide(it, getString(R.string.create_account_invalid_email), requireActivity())
        }
        ObserverWhileStartedImpl(viewLifecycleOwner, viewModel.isValidPhoneNumber()) {
            binding.phoneNumberTextInputLayout.showErrorOrHide(it, getString(R.string.create_account_invalid_phone_number), requireActivity())
        }
        ObserverWhileStartedImpl(viewLifecycleOwner, viewModel.isValidForm()) {
            binding.createAccountButton.isEnabled = it
        }
        ObserverWhileStartedImpl(viewLifecycleOwner, viewModel.createAccountResult) { result ->
            when (result) {
                is Result.Loading -> Unit
                is Result.Success -> {
                    val bundle = Bundle().apply {
                        putString(AccountManager.KEY_ACCOUNT_NAME, viewModel.getEmail())
                        putString(AccountManager.KEY_ACCOUNT_TYPE, MellaTraAccountGeneral.ACCOUNT_TYPE)
                        putString(AccountManager.KEY_AUTHTOKEN, result.data.accessToken)
                        // MellaTraAuthenticatorActivity reads this key and stores the value as the
                        // system account's password.
                        putString(MellaTraAuthenticatorActivity.USER_REFRESH_TOKEN, result.data.refreshToken)
                    }
                    (activity as? AccountAuthenticatorActivityListener)
                        ?.finishLoginAndCreateAccount(Intent().putExtras(bundle))
                }
                is Result.Error -> {
                    hide(binding.spinnerLayout.spinner)
                    show(binding.createAccountButton)
                    // Every failure is shown on the e-mail field, whatever its cause.
                    binding.emailTextInputLayout.error = getString(R.string.create_account_failed)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The screen is reported on every resume, including a return from the background.
        analytics.currentScreen(AnalyticsNavigationScreen.CREATE_ACCOUNT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        passwordInputHelper = null
        _binding = null
    }
}
