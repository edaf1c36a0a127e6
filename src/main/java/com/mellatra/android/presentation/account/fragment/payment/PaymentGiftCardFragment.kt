/*
 * Collects a gift card number and PIN, checks their lengths as the user types, and submits them
 * through the activity-scoped CardPaymentViewModel. Setup runs in two steps: onCreateView inflates
 * the binding, then onViewCreated wires up the toolbar, the click and text listeners, and back
 * handling. Each text change updates that field's error and calls validateForm, which enables the
 * add button only when both fields pass. A tap on add gets a session id from
 * JalvafenDataCollectorUtil, then observes the view model's UIResult flow: an error shows a
 * message, loading toggles a spinner, and success opens a dialog. The nullable binding is shared
 * state cleared in onDestroyView, so every callback checks it first.
 */
package com.mellatra.android.presentation.account.fragment.payment

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.freelapp.flowlifecycleobserver.ObserverWhileResumedImpl
import com.mellatra.android.GenericDialogNavGraphDirections
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.payment.model.GiftCardErrorCode
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.databinding.FragmentPaymentGiftCardBinding
import com.mellatra.android.presentation.account.viewmodel.CardPaymentViewModel
import com.mellatra.android.presentation.error.GenericDialogFragmentDirections
import com.mellatra.android.presentation.error.GenericDialogKey
import com.mellatra.android.presentation.error.PositiveButtonColors
import com.mellatra.android.util.JalvafenDataCollectorUtil
import com.mellatra.android.util.Utils
import com.mellatra.android.util.ValidationUtils
import com.mellatra.android.util.ui.ViewUtils
import com.mellatra.android.util.afterTextChanged
import com.mellatra.android.util.hide
import com.mellatra.android.util.show
import com.mellatra.android.util.showErrorOrHide
import com.mellatra.android.util.showKeyboard
import com.mellatra.android.util.showLoadingSpinner
import com.mellatra.android.util.showLoadingZigZag
import com.mellatra.android.util.setNavigationResultListener
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PaymentGiftCardFragment : Hilt_PaymentGiftCardFragment() {


    /**
     * Set in onCreateView and nulled in onDestroyView; asynchronous callbacks that arrive after
     * the view is gone find null here and do nothing.
     */
    private var binding: FragmentPaymentGiftCardBinding? = null

    override val analyticsScreen = AnalyticsNavigationScreen.PAYMENT_GIFT_CARD

    /**
     * Scoped to the activity, so this view model outlives this fragment and is shared with any
     * other fragment of the same activity.
     */
    private val cardPaymentViewModel: CardPaymentViewModel by activityViewModels()

    /**
     * Starts false and flips on each tap of the show link; togglePinVisibility reads it to choose
     * plain or masked PIN display.
     */
    private var pinInputVisible: Boolean = false
    private var zigZagAnimation: AnimationDrawable? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val fragmentBinding = FragmentPaymentGiftCardBinding.inflate(
            inflater,
            container,
            false
        )
        binding = fragmentBinding
        zigZagAnimation = ViewUtils.loadZigZagAnimation(fragmentBinding.spinnerLayout.spinner)
        return fragmentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let { binding ->
            setUpToolbarFromFragment(binding.toolbarContainer.toolbar)

            setUpClickListeners()
            addTextListeners()
        }

        // Handle back
        setOnBackPressedCallback {
            navigateBack()
        }
    }

    /**
     * Pops down to checkout_payment_type_fragment without removing it, so that screen ends up on
     * top. The back button and both gift card dialog outcomes lead here.
     */
    private fun navigateBack() {
        findNavController().popBackStack(
            R.id.checkout_payment_type_fragment,
            false
        )
    }

    private fun setUpClickListeners() {
        binding?.let { binding ->
            binding.pinShowLink.setOnClickListener {
                // The flag flips before togglePinVisibility is called, so the new state is the one
                // applied.
                pinInputVisible = !pinInputVisible
                togglePinVisibility(binding.newGiftCardPinOnCardEditText, binding.pinShowLink, pinInputVisible)
            }

            binding.newGiftCardPaymentAddButton.setOnClickListener {
                addGiftCard()
            }
        }
    }

    /**
     * Disabling the add button here means it stays off after a server error until a text change
     * runs validateForm again.
     */
    private fun displayError(binding: FragmentPaymentGiftCardBinding, errorMessage: String) {
        this.binding?.giftCardErrors?.text = errorMessage

        this.binding?.giftCardErrors?.show()
        binding.newGiftCardPaymentAddButton.isEnabled = false
    }

    private fun validateForm() {
        binding?.let {
            // Both validators must return true; one bad field keeps the button disabled.
            it.newGiftCardPaymentAddButton.isEnabled = ValidationUtils.validateGiftCardNumber(it.newGiftCardNumberEditText.text.toString()) &&
                    ValidationUtils.validateGiftCardPin(it.newGiftCardPinOnCardEditText.text.toString())
        }
    }
    private fun addTextListeners() {
        binding?.let { binding ->
            showKeyboard(binding.newGiftCardNumberEditText)

            // Empty text skips the field error update, though the shared error is still hidden and
            // the form revalidated. The three branches cover every non-empty length: 11 digits
            // shows the minimum-digits error, 12 to 19 clears the error, and 20 shows the
            // maximum-digits error.
            binding.newGiftCardNumberEditText.afterTextChanged {
                if (it.isNotEmpty()) {
                    val minLength = 12
                    val isValidLength = it.length in minLength..19

                    if (it.length < minLength) {
                        showErrorOrHide(
                            binding.newGiftCardNumberTextInput,
                            false,
                            getString(R.string.gift_card_error_min_digits),
                            requireActivity()
                        )
                    } else if (isValidLength) {
                        showErrorOrHide(
                            binding.newGiftCardNumberTextInput,
                            true,
                            "",
                            requireActivity()
                        )
                    } else if (it.length > 19) {
                        showErrorOrHide(
                            binding.newGiftCardNumberTextInput,
                            false,
                            getString(R.string.gift_card_error_max_digits),
                            requireActivity()
                        )
                    }

                }
                // Any edit hides the message left by an earlier failed submit.
                binding.giftCardErrors.hide()
                validateForm()
            }

            binding.newGiftCardPinOnCardEditText.afterTextChanged {
                // Same pattern as the number field, with a range of 4 to 6: a 3-digit PIN shows
                // the minimum error, 5 clears it, and 7 shows the maximum error.
                if (it.isNotEmpty()) {
                    val minLength = 4
                    val isValidLength = it.length in minLength..6

                    if (it.length < minLength) {
                        showErrorOrHide(
                            binding.newGiftCardPinOnCardTextInput,
                            false,
                            getString(R.string.gift_card_error_min_pin),
                            requireActivity()
                        )
                    } else if (isValidLength) {
                        showErrorOrHide(
                            binding.newGiftCardPinOnCardTextInput,
                            true,
                            "",
                            requireActivity()
                        )
                    } else if (it.length > 6) {
                        showErrorOrHide(
                            binding.newGiftCardPinOnCardTextInput,
                            false,
                            getString(R.string.gift_card_error_max_pin),
                            requireActivity()
                        )
                    }
                }
                binding.giftCardErrors.hide()
                validateForm()
            }
        }
    }

    private fun addGiftCard() {
        // Each tap on add generates a new session id before collection starts.
        val jalvafenSessionId = Utils.generateJalvafenSessionId()

        // Takes a success callback that receives the collected id and a failure callback. Both
        // check binding first, because they may arrive after the view is destroyed.
        JalvafenDataCollectorUtil.collectJalvafenDataForSession(
            requireContext(),
            jalvafenSessionId,
            { collectedJalvafenSessionId ->
                binding?.let { addGiftCardData(collectedJalvafenSessionId) }
            },
            {
                // On failure this shows the generic dialog with the strings below, then turns off
                // the spinner and shows the add button again.
                binding?.let { binding ->
                    findNavController().navigate(
                        GenericDialogNavGraphDirections.showGenericDialog(
                            getString(R.string.uh_oh),
                            getString(R.string.card_delete_error),
                            getString(R.string.ok_got_it)
                        )
                    )

                    binding.root.showLoadingSpinner(false, binding.spinnerLayout.spinner)
                    arrayOf<View>(binding.newGiftCardPaymentAddButton).show()
                }
            })
    }

    private fun addGiftCardData(jalvafenSessionId: String) {
        binding?.giftCardErrors?.hide()

        // The account flag is true only when authenticationListener exists and reports an account;
        // a null listener counts as false.
        val giftCardFlow = cardPaymentViewModel.addGiftCard(
            binding?.newGiftCardNumberEditText?.text.toString(),
            binding?.newGiftCardPinOnCardEditText?.text.toString(),
            jalvafenSessionId,
            authenticationListener?.hasUserAccount() == true
        )
        // Tied to viewLifecycleOwner, not the fragment itself, so observation ends with the view
        // and never touches a nulled binding from an old view.
        ObserverWhileResumedImpl(viewLifecycleOwner, giftCardFlow) { result ->
            when (result) {
                is UIResult.Error -> {
                    // The when below is used as a value, so it must cover every GiftCardErrorCode;
                    // a new code would have to be added there.
                    val errorCode = GiftCardErrorCode.fromCode(result.error)

                    val errorMessage = when (errorCode) {
                        GiftCardErrorCode.DUPLICATE_CARD -> getString(R.string.gift_card_duplicate_error)
                        GiftCardErrorCode.ZERO_BALANCE -> getString(R.string.gift_card_zero_balance_error)
                        GiftCardErrorCode.MAX_NUMBER_GIFT_CARDS -> {
                            // max is passed twice: once to choose the plural form and once as the
                            // format argument. With 5, for example, the plural form for 5 is
                            // chosen and shows the number 5.
                            val max = cardPaymentViewModel.getGlobalMaxNumberOfGiftCardRedeemed()
                            resources.getQuantityString(
                                R.plurals.gift_card_limited_reached_error,
                                max,
                                max
                            )
                        }
                        GiftCardErrorCode.OTHER_ERROR -> getString(R.string.gift_card_other_error)
                        GiftCardErrorCode.INVALID_CARD_PIN -> getString(R.string.gift_card_invalid_card_pin_error)
                    }

                    binding?.let {
                        displayError(it, errorMessage)
                    }
                }
                is UIResult.Loading -> {
                    // result.loading decides whether the zig-zag spinner shows in place of the add
                    // button.
                    binding?.let { binding ->
                        binding.spinnerLayout.spinner.showLoadingZigZag(
                            result.loading,
                            binding.newGiftCardPaymentAddButton,
                            true
                        )
                    }
                }
                is UIResult.Success -> {
                    // The listener is registered before the dialog opens, so its result is caught
                    // under GIFT_CARD_KEEP_YOUR_CARD_DIALOG on the new_gift_card_payment_fragment
                    // entry. The first and third callbacks both go back to the payment type
                    // screen; the second is null.
                    setNavigationResultListener(
                        R.id.new_gift_card_payment_fragment,
                        GenericDialogKey.GIFT_CARD_KEEP_YOUR_CARD_DIALOG,
                        {
                            navigateBack()
                        },
                        null,
                        {
                            navigateBack()
                        }
                    )

                    // The request key matches the listener registered above, so the dialog's
                    // result reaches it.
                    findNavController().navigate(
                        GenericDialogFragmentDirections.showGenericDialog(
                            title = getString(R.string.gift_card_added_title),
                            message = getString(R.string.gift_card_added_message),
                            positiveButtonText = getString(R.string.got_it_uppercase),
                            requestKey = GenericDialogKey.GIFT_CARD_KEEP_YOUR_CARD_DIALOG,
                            positiveButtonColor = PositiveButtonColors.GREEN
                        )
                    )
                }
            }
        }
    }

    /**
     * A true toggle shows the PIN as plain text, labels the link "hide" and shows the hidden-eye
     * icon. False masks the PIN and shows the "show" label with the visible-eye icon.
     */
    private fun togglePinVisibility(
        pinEditText: EditText,
        pinTextView: TextView,
        toggle: Boolean
    ) {
        if (toggle) {
            pinEditText.transformationMethod = HideReturnsTransformationMethod.getInstance()

            pinTextView.text = getString(R.string.hide_password)

            pinTextView.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.ic_eye_visibility_hidden, 0
            )
        } else {
            pinEditText.transformationMethod = PasswordTransformationMethod.getInstance()

            pinTextView.text = getString(R.string.show_password)

            pinTextView.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.ic_eye_visibility_visible, 0
            )
        }
        // Changing the transformation method can move the cursor, so it is put back at the end of
        // the PIN.
        pinEditText.setSelection(pinEditText.length())

        // The underline is set again on every toggle, whichever branch ran above.
        pinTextView.paint.isUnderlineText = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view on the back stack, so the binding is released here to
        // drop references to the destroyed views.
        binding = null
    }
}
