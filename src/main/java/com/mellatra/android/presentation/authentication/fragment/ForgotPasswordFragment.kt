/*
 * Validates the typed address on each change. The send button is enabled only for a valid address,
 * and an error appears only for non-empty invalid text. Sending calls the Auth0 authentication
 * client's password reset on the app's database connection. Its callbacks check _binding first
 * because they can arrive after the view is gone. On success, the form's child views are detached
 * and the success layout takes their place in the same root; "send it again" puts the saved views
 * back and repeats the request for the same address.
 */
package com.mellatra.android.presentation.authentication.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.Callback
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsAdapter
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.databinding.ForgottenPasswordSuccessScreenBinding
import com.mellatra.android.databinding.FragmentForgotPasswordBinding
import com.mellatra.android.util.Auth0Accounts
import com.mellatra.android.util.ValidationUtils
import com.mellatra.android.util.afterTextChanged
import com.mellatra.android.util.hide
import com.mellatra.android.util.hideKeyboard
import com.mellatra.android.util.show
import com.mellatra.android.util.underline
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Password reset: the sign-in service e-mails a link to the address given; the screen then says
 * so (ForgottenPasswordSuccessScreenBinding) and offers to send it again.
 */
@AndroidEntryPoint
class ForgotPasswordFragment : Hilt_ForgotPasswordFragment() {

    @Inject
    lateinit var analytics: AnalyticsAdapter

    private var _binding: FragmentForgotPasswordBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentForgotPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            hide(spinnerLayout.spinner)
            sendButton.isEnabled = false
            emailEditText.afterTextChanged {
                val valid = ValidationUtils.validateEmail(it.trim())
                sendButton.isEnabled = valid
                // An empty field shows no error, so clearing the text removes the message while
                // the button stays disabled.
                emailAddressInputLayout.error =
                    if (valid || it.isEmpty()) null else getString(R.string.create_account_invalid_email)
            }
            sendButton.setOnClickListener {
                it.hideKeyboard()
                // The address is trimmed the same way as during validation, so the address sent is
                // the one that passed validation.
                sendResetEmail(emailEditText.text.toString().trim())
            }
            // Closing pops back to the previous screen in the sign-in graph rather than finishing
            // the activity.
            closeButton.setOnClickListener { findNavController().popBackStack() }
        }
    }

    private fun sendResetEmail(email: String) {
        hide(binding.sendButton)
        show(binding.spinnerLayout.spinner)
        // A new client is built from the application context on every send, so it holds no
        // reference to this fragment.
        AuthenticationAPIClient(Auth0Accounts.create(requireContext().applicationContext))
            .resetPassword(email, Auth0Accounts.DATABASE_CONNECTION)
            .start(object : Callback<Void?, AuthenticationException> {
                override fun onSuccess(result: Void?) {
                    // If the view has already been destroyed, the success is dropped and nothing
                    // is drawn.
                    if (_binding != null) showSuccess(email)
                }

                override fun onFailure(error: AuthenticationException) {
                    // The same guard applies to failure. Without it, binding would throw on a null
                    // _binding.
                    if (_binding == null) return
                    hide(binding.spinnerLayout.spinner)
                    show(binding.sendButton)
                    binding.emailAddressInputLayout.error = getString(R.string.generic_request_error_message)
                }
            })
    }

    /**
     * Puts the "check your e-mail" screen in place of the form.
     */
    private fun showSuccess(email: String) {
        val root = binding.root
        // The layout is inflated with attachToRoot false, because it is added only after the root
        // is emptied.
        val success = ForgottenPasswordSuccessScreenBinding.inflate(layoutInflater, root, false)
        // The children are captured before removal. Re-adding them later restores the form with
        // its typed text.
        val formViews = (0 until root.childCount).map { root.getChildAt(it) }
        root.removeAllViews()
        root.addView(success.root)
        success.emailSentMessage.text = getString(R.string.forgot_password_email_sent, email)
        success.sendItAgain.underline()
        success.sendItAgain.setOnClickListener {
            // Restoring the form and calling sendResetEmail again switches the hidden button back
            // to a spinner, matching the first send.
            root.removeAllViews()
            formViews.forEach { root.addView(it) }
            sendResetEmail(email)
        }
        // Both close views in the success layout pop the back stack, just as the form's close
        // button does.
        success.close.setOnClickListener { findNavController().popBackStack() }
        success.closeButton.setOnClickListener { findNavController().popBackStack() }
    }

    override fun onResume() {
        super.onResume()
        analytics.currentScreen(AnalyticsNavigationScreen.FORGOT_PASSWORD)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling the binding is what the network callbacks check to tell that the view is gone.
        _binding = null
    }
}
