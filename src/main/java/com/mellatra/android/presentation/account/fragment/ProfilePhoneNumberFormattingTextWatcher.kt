/*
 * Reformats a profile phone field as the user types, then passes the number to the fragment's view
 * model, marks whether its digits differ from the original and refreshes the save button. A flag
 * on the fragment keeps the nested text change made while formatting from repeating that update.
 */
package com.mellatra.android.presentation.account.fragment

import android.text.Editable
import com.google.android.material.textfield.TextInputEditText
import com.mellatra.android.databinding.FragmentProfileBinding
import com.mellatra.android.util.phoneNumberFormatting
import com.mellatra.android.util.ui.PhoneNumberFormattingTextWatcher

internal class ProfilePhoneNumberFormattingTextWatcher(
    private val editText: TextInputEditText,
    private val fragment: ProfileFragment,
    private val binding: FragmentProfileBinding,
    private val current: String,
) : PhoneNumberFormattingTextWatcher() {
    override fun afterTextChanged(s: Editable) {
        val value = s.toString()
        if (value.isNotEmpty()) {
            val digitsOnly = value.filter { it.isDigit() }
            // Numbers over ten digits are left unformatted.
            if (digitsOnly.length <= 10) {
                val formatted = format(value)
                if (value != formatted) {
                    // Detached so setText does not re-enter this watcher.
                    editText.removeTextChangedListener(this)
                    editText.setText(formatted)
                    editText.setSelection(minOf(formatted.length, editText.text?.length ?: 0))
                    editText.addTextChangedListener(this)
                }
            }
        }
        super.afterTextChanged(s)
        if (!fragment.ignorePhoneNumberEditTextChange) {
            // Set before formatting so any watcher calls it triggers skip this block.
            fragment.ignorePhoneNumberEditTextChange = true
            val phoneNumberEditText = binding.phoneNumberEditText
            phoneNumberFormatting(s, phoneNumberEditText)
            val currentValue = current.filter { it.isDigit() }
            val newValue = binding.phoneNumberEditText.getText().toString().filter { it.isDigit() }
            // Compares digits only: "(555) 123-4567" against "5551234567" counts as unchanged.
            fragment.profileUpdated = !currentValue.equals(newValue)
            fragment.viewModel.setPhoneNumber(binding.phoneNumberEditText.getText().toString())
            fragment.viewModel.validateForm()
            fragment.ignorePhoneNumberEditTextChange = false
        }
        fragment.setSaveProfileButtonState()
    }
}
