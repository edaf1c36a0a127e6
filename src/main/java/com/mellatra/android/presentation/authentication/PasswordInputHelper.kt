/*
 * Connects a password and confirm-password form to CreateAccountViewModel. Each edit is pushed to
 * the view model and the form is revalidated. Each validation stream returned by the view model
 * then drives one rule label. Everything is set up in the constructor, listeners first and then
 * observers, so the binding's views and the lifecycle owner must be ready when the helper is
 * built. Two private flags keep the show/hide state of each field separately.
 */
package com.mellatra.android.presentation.authentication

import android.content.Context
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.freelapp.flowlifecycleobserver.ObserverWhileResumedImpl
import com.mellatra.android.R
import com.mellatra.android.databinding.ChangePasswordViewBinding
import com.mellatra.android.presentation.authentication.viewmodel.CreateAccountViewModel
import com.mellatra.android.util.afterTextChanged
import com.mellatra.android.util.hide
import com.mellatra.android.util.show
import com.mellatra.android.util.toggleRuleStatus

class PasswordInputHelper(
    val passwordView: ChangePasswordViewBinding,
    val viewModel: CreateAccountViewModel,
    val context: Context,
    val viewLifecycleOwner: LifecycleOwner
) {
    /**
     * Starts false, so the first tap on the matching link reveals the text; the flag is flipped
     * before togglePasswordVisibility reads it.
     */
    private var passwordInputVisible: Boolean = false
    private var passwordConfirmationInputVisible: Boolean = false

    init {
        addListeners()
        initObservers()
    }

    private fun addListeners() {
        // The new text is stored before validateForm runs, so validation always sees the latest
        // value of this field.
        passwordView.passwordEditText.afterTextChanged {
            viewModel.setPassword(it)
            viewModel.validateForm()
        }
        passwordView.confirmPasswordEditText.afterTextChanged {
            viewModel.setConfirmPassword(it)
            viewModel.validateForm()
        }
        passwordView.passwordShowLink.setOnClickListener {
            // Flipped first so the label, icon and masking all reflect the state after this tap,
            // e.g. false becomes true and the field turns readable.
            passwordInputVisible = !passwordInputVisible
            togglePasswordVisibility(
                passwordEditText = passwordView.passwordEditText,
                passwordTextView = passwordView.passwordShowLink,
                visibilityEnabled = passwordInputVisible
            )
        }
        passwordView.confirmPasswordShowLink.setOnClickListener {
            passwordConfirmationInputVisible = !passwordConfirmationInputVisible
            togglePasswordVisibility(
                passwordEditText = passwordView.confirmPasswordEditText,
                passwordTextView = passwordView.confirmPasswordShowLink,
                visibilityEnabled = passwordConfirmationInputVisible
            )
        }
    }

    private fun initObservers() {
        // Each observer ties one view model stream to one rule label, scoped to
        // viewLifecycleOwner, so label updates follow that owner's lifecycle.
        ObserverWhileResumedImpl(viewLifecycleOwner, viewModel.digitRuleValidation) {
            context.toggleRuleStatus(passwordView.rulePasswordNumberText, it)
        }
        ObserverWhileResumedImpl(viewLifecycleOwner, viewModel.lowerCaseRuleValidation) {
            context.toggleRuleStatus(passwordView.rulePasswordLowercaseText, it)
        }
        ObserverWhileResumedImpl(viewLifecycleOwner, viewModel.upperCaseRuleValidation) {
            context.toggleRuleStatus(passwordView.rulePasswordUppercaseText, it)
        }
        ObserverWhileResumedImpl(viewLifecycleOwner, viewModel.specialCharValidation) {
            context.toggleRuleStatus(passwordView.rulePasswordSpecialCharText, it)
        }
        ObserverWhileResumedImpl(viewLifecycleOwner, viewModel.lengthValidation) {
            context.toggleRuleStatus(passwordView.rulePasswordLengthText, it)
        }
        ObserverWhileResumedImpl(viewLifecycleOwner, viewModel.confirmPasswordValidation) {
            context.toggleRuleStatus(passwordView.rulePasswordMatchText, it)
        }
        // isValidChangPasswordForm() is called once here, and this observer stays bound to the
        // stream it returns.
        ObserverWhileResumedImpl(viewLifecycleOwner, viewModel.isValidChangPasswordForm()) {
            context.toggleRuleStatus(passwordView.rulePasswordDiffFromOld, it)
        }
        // When the whole password is valid, the six rule labels give way to a single success text.
        // rulePasswordDiffFromOld is not in either list, so its visibility is left unchanged here.
        ObserverWhileResumedImpl(viewLifecycleOwner, viewModel.isValidPassword()) {
            if (it) {
                hide(
                    passwordView.rulePasswordNumberText, passwordView.rulePasswordLowercaseText,
                    passwordView.rulePasswordUppercaseText, passwordView.rulePasswordSpecialCharText,
                    passwordView.rulePasswordMatchText, passwordView.rulePasswordLengthText,
                )
                show(passwordView.validPasswordText)
            } else {
                show(
                    passwordView.rulePasswordNumberText, passwordView.rulePasswordLowercaseText,
                    passwordView.rulePasswordUppercaseText, passwordView.rulePasswordSpecialCharText,
                    passwordView.rulePasswordMatchText, passwordView.rulePasswordLengthText
                )
                hide(passwordView.validPasswordText)
            }
        }
    }

    private fun togglePasswordVisibility(
        passwordEditText: EditText, passwordTextView: TextView, visibilityEnabled: Boolean
    ) {
        if (visibilityEnabled) {
            // Swapping the transformation method shows the characters unmasked while the text
            // itself is unchanged.
            passwordEditText.transformationMethod = HideReturnsTransformationMethod.getInstance()
            // The link always names the opposite action, so "hide" appears while the text is
            // visible.
            passwordTextView.text = context.getString(R.string.hide_password)
            passwordTextView.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.ic_eye_visibility_hidden, 0
            )
        } else {
            passwordEditText.transformationMethod = PasswordTransformationMethod.getInstance()
            passwordTextView.text = context.getString(R.string.show_password)
            passwordTextView.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.ic_eye_visibility_visible, 0
            )
        }
        // Replacing the transformation method can move the caret, so it is put back at the end of
        // the current text.
        passwordEditText.setSelection(passwordEditText.length())
        // Re-applied on each toggle so the link keeps its underlined look after its text is
        // replaced.
        passwordTextView.paint.isUnderlineText = true
    }
}
