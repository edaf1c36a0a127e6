/*
 * Collects and edits a payment card's number, name on card, expiry, CVV, zip, nickname and default
 * flag, and feeds every edit into CardPaymentViewModel. The view model's validity flows come back
 * through collectors tied to viewLifecycleOwner and set field errors and the save button state.
 * onViewCreated wires it all in a fixed order: nickname grid, clearing the form state, then either
 * filling it from an existing card in the navigation args or preparing an empty new card. The CVV
 * digits live in rawCvv while the field shows only a masked copy. Saving starts an HPC session,
 * and the add/update results drive the spinner, the error text and navigation back to checkout or
 * the payment methods screen.
 */
package com.mellatra.android.presentation.account.fragment.payment

import android.accounts.AccountManager
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.GridView

import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.freelapp.flowlifecycleobserver.ObserverWhileStartedImpl
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mellatra.android.GenericDialogNavGraphDirections
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.analytic.model.AddNewCardEvent
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.data.pdp.SingleViewItem
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.databinding.FragmentPaymentCardBinding
import com.mellatra.android.presentation.account.viewmodel.CardPaymentViewModel
import com.mellatra.android.presentation.account.viewmodel.CardTypes
import com.mellatra.android.presentation.checkout.CheckoutViewModel
import com.mellatra.android.presentation.error.GenericDialogKey
import com.mellatra.android.util.Utils
import com.mellatra.android.util.afterTextChanged
import com.mellatra.android.util.hide
import com.mellatra.android.util.hideKeyboard
import com.mellatra.android.util.setNavigationResultListener
import com.mellatra.android.util.show
import com.mellatra.android.util.showErrorOrHide
import com.mellatra.android.util.showKeyboard
import com.mellatra.android.util.underline
import com.mellatra.android.util.ui.ViewUtils
import com.mellatra.android.view.adapters.SingleSelectionAdapter

import dagger.hilt.android.AndroidEntryPoint

import java.lang.reflect.Type

import kotlinx.coroutines.launch

/**
 * Hilt-injected fragment. authenticationListener, analytics, setUpToolbarFromFragment and
 * setOnBackPressedCallback are not declared here and are used as given.
 */
@Suppress("TooManyFunctions")
@AndroidEntryPoint
class PaymentCardFragment : Hilt_PaymentCardFragment() {

    override val analyticsScreen = AnalyticsNavigationScreen.PAYMENT_CARD

    private lateinit var accountManager: AccountManager

    /**
     * Carries isNewCard, paymentMethod (the card being edited), hasExistingCards, comeFromCheckout
     * and displayError, which together pick the add, edit or checkout flow.
     */
    internal val args: PaymentCardFragmentArgs by navArgs()
    /**
     * Holds the form state and validation for this screen only. It is reset in onViewCreated
     * before any prefill.
     */
    internal val cardPaymentViewModel: CardPaymentViewModel by viewModels()
    /**
     * Activity-scoped, so the card picked here and its temporary CVV stay available to the
     * checkout screens after this fragment is popped.
     */
    private val checkoutViewModel: CheckoutViewModel by activityViewModels()

    /**
     * Valid only between onCreateView and onDestroyView. The CVV helpers check _binding first
     * because touch listeners and posted callbacks can run outside that window.
     */
    private val binding get() = _binding!!
    private var _binding: FragmentPaymentCardBinding? = null

    /**
     * Both are set only when the user has an account, by initCardNameList and setUpCardName.
     */
    private lateinit var cardNumberOptionList: ArrayList<SingleViewItem>
    private lateinit var adapter: SingleSelectionAdapter

    /**
     * Set by any user edit. The save button follows validation only once this is true, and back
     * press shows the discard dialog only when it is true.
     */
    private var isChangeMade = false

    /**
     * Field text at the moment the listener was attached. Each later change is compared to it to
     * decide whether an edit happened.
     */
    private var currentCardNumber = ""

    // Raw digits for card number (no formatting).
    internal var rawCardNumber = ""

    private var currentNameOnCard = ""

    private var currentZip = ""

    private var currentCustomNickName = ""

    /**
     * Count of characters about to be replaced, recorded in beforeTextChanged. The expiry
     * formatter auto-formats only while this doesn't exceed the digit count, which also ends its
     * own re-entrant setText calls.
     */
    private var previousLength = 0

    // Raw digits for CVV (no mask chars), limited to the CVV length of the card type.
    private var rawCvv = ""

    // True while the entered CVV doesn't have the required length.
    private var isCvvEdited = false
    /**
     * Guards setupCvvMasking so the field gets its TextWatcher once per view. It is cleared in
     * onDestroyView for the next view.
     */
    private var isSetMaskCalled = false

    private var zigZagAnimation: AnimationDrawable? = null

    /**
     * Set by the save button so that every validity collector shows its error, even for fields
     * that were never focused.
     */
    private var showError = false

    /**
     * Per-field "touched" flags. A collector shows a field's error only after that field has lost
     * focus or save was pressed; before that it clears the error.
     */
    private var cardNumberFocused = false
    private var nameOnCardFocused = false
    private var zipFocused = false
    private var expiryFocused = false
    private var cvvFocused = false

    /**
     * Last masked text written by renderCvvMasked, used to skip a redundant setText.
     */
    private var cvvLastDisplayText = ""

    /**
     * Inflates the binding and loads the spinner animation. onDestroyView releases the binding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPaymentCardBinding.inflate(inflater, container, false)
        accountManager = AccountManager.get(requireContext())
        zigZagAnimation = ViewUtils.loadZigZagAnimation(binding.spinnerLayout.spinner)
        return binding.root
    }

    /**
     * Order matters here: the nickname grid adapter must exist before populateCardPaymentViewModel
     * selects a position, and clearCardPaymentData must run before the prefill so the prefilled
     * values are not wiped.
     */
    @Suppress("LongMethod", "ComplexMethod")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only account holders get the nickname grid. Guests have the default toggle and the
        // nickname label hidden.
        if (authenticationListener?.hasUserAccount() == true) {
            initCardNameList()
            setUpCardName()
        } else {
            hide(binding.newCardSetDefaultButtonComponent)
            hide(binding.newCardCardNameTextView)
        }
        setUpViewModel()

        // Starts from an empty form in the view model, whichever flow follows.
        cardPaymentViewModel.clearCardPaymentData()

        if (!args.isNewCard && args.paymentMethod != null) {
            //Edit existing card
            populateCardPaymentViewModel()
        } else if (args.isNewCard) {
            binding.newCreditCardNumberEditText.showKeyboard()
            // Set the initial state of the "set as default" checkbox
            binding.newCardSetDefaultButtonComponent.setIsChecked(!args.hasExistingCards, false)
            cardPaymentViewModel.setPreferred(!args.hasExistingCards && authenticationListener?.hasUserAccount() == true)
            // The checkbox can be changed only when other cards exist, so a first card can't be
            // unchecked. Example: hasExistingCards false → checked, not changeable.
            binding.newCardSetDefaultButtonComponent.setIsEnabledWithoutShowingDisableStateView(args.hasExistingCards)
            // The accepted-card logos appear only when adding a new card.
            show(binding.cardsWeAccept, binding.weAcceptText)
        }

        setupCvvMaskOnOutsideTouch()

        // toolbar setup
        setUpToolbarFromFragment(binding.toolbarContainer.toolbar)

        // Collectors are registered here and run while the view lifecycle is started.
        setCardCVVCollector()

        with(cardPaymentViewModel) {
            // Update and add results share one handler, so edit and add show the same spinner,
            // error and success handling.
            ObserverWhileStartedImpl(viewLifecycleOwner, updateCardResult) { result ->
                updateViewBasedOnResult(result)
            }
            ObserverWhileStartedImpl(viewLifecycleOwner, addCardResult) { result ->
                updateViewBasedOnResult(result)
            }
        }

        // Registers the collectors for invalid-card and blocked-card states.
        setInvalidAndBlockedCardCollector()

        // Clicks on the toolbar dismiss the keyboard and mask the CVV
        binding.toolbarContainer.root.setOnClickListener {
            applyCvvMaskAll()
            hideKeyboard(binding.root)
        }

        // Back press masks the CVV and hides the keyboard first, then either asks to discard
        // unsaved edits or leaves at once.
        setOnBackPressedCallback {
            applyCvvMaskAll()
            hideKeyboard(binding.root)
            // The result listener is registered before the dialog is shown. Its lambda calls
            // navigateBack when a result for USER_WARNING_NAVIGATE_BACK_DIALOG arrives.
            setNavigationResultListener(
                R.id.new_card_payment_fragment, GenericDialogKey.USER_WARNING_NAVIGATE_BACK_DIALOG, {
                    navigateBack()
                }
            )
            if (isChangeMade) {
                // Hides any earlier general error before the dialog opens.
                hide(binding.generalErrorTextView)
                findNavController().navigate(
                    GenericDialogNavGraphDirections.showGenericDialog(
                        title = getString(R.string.disregard_card_title),
                        message = getString(R.string.disregard_text),
                        positiveButtonText = getString(R.string.disregard_button),
                        requestKey = GenericDialogKey.USER_WARNING_NAVIGATE_BACK_DIALOG,
                        negativeButtonText = getString(R.string.go_back_and_save)

                    )
                )
            } else {
                navigateBack()
            }
        }

        //card number
        setNewCreditCardNumberTextChangedAndFocusChangeListener()

        // card name on card
        setNewCardNameOnCardTextChangedAndFocusChangeListener()

        // Setup masked CVV field
        setupCvvMasking()

        // zip code
        setNewCardZipCodeTextChangedAndFocusChangeListener()

        // expiry date
        setNewCardExpDateListeners()

        // custom card name
        setCustomCardNameTextChangedAndFocusChangeListener()

        // set CheckBox default behavior
        binding.newCardSetDefaultButtonComponent.apply {
            setLabelFor()
            // Toggling default counts as an edit and revalidates, so the save button can become
            // enabled from this change alone.
            checkBox.setOnClickListener {
                applyCvvMaskAll()
                setIsChecked(checkBox.isChecked, true)
                isChangeMade = true
                cardPaymentViewModel.setPreferred(checkBox.isChecked)
                cardPaymentViewModel.validateCardPaymentForm(args.isNewCard)
            }
        }

        // Also sets the checkout-only "save card" checkbox.
        setSaveButtonClickAndAuthenticationListener()

        binding.removeLink.underline()
    }

    // Reset CVV mask whenever user touches anywhere outside the card code edit text
    private fun setupCvvMaskOnOutsideTouch() {
        if (_binding == null) return
        val cvvEditText = binding.newCardCvvEditText
        // Returns false so the scroll view still handles the touch and scrolls normally.
        binding.scrollView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // If not focused, mask immediately
                if (!cvvEditText.isFocused) {
                    applyCvvMaskAll()
                } else {
                    // User tapped outside the CVV area while focused -> unfocus and mask
                    val globalRect = Rect()
                    cvvEditText.getGlobalVisibleRect(globalRect)
                    // A touch inside the CVV field's visible bounds leaves focus and keyboard
                    // alone. Only a touch outside it clears focus and masks every digit.
                    if (!globalRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                        cvvEditText.clearFocus()
                        applyCvvMaskAll()
                        hideKeyboard(binding.root)
                    }
                }
            }
            false
        }
    }

    /**
     * Save marks every field as touched and sets showError, so all collectors show their errors
     * from then on, even if the request is not sent.
     */
    private fun setSaveButtonClickAndAuthenticationListener() {
        binding.newCardPaymentSaveButton.setOnClickListener {
            showError = true
            cardNumberFocused = true
            nameOnCardFocused = true
            expiryFocused = true
            cvvFocused = true
            zipFocused = true
            applyCvvMaskAll()
            // While the spinner shows, a request is in flight, so further taps are ignored to
            // avoid a second submission.
            if (binding.spinnerLayout.spinner.isVisible) return@setOnClickListener
            lifecycleScope.launch {
                initializeSessionForNewOrCheckoutCard()
            }
        }
        setAuthenticationListener()
    }

    /**
     * Session is re-initialized only for checkout when the card is not being saved to an account.
     * Example: from checkout as a guest → true; logged in with "save card" checked → false; not
     * from checkout → always false.
     */
    internal fun initializeSessionForNewOrCheckoutCard() {
        val isLoggedIn = authenticationListener?.hasUserAccount() == true
        val shouldReInitialize = args.comeFromCheckout && !(binding.saveCardCheckBoxComponent.checkBox.isChecked && isLoggedIn)
        cardPaymentViewModel.initializeHPCSession(shouldReInitialize, isLoggedIn)
    }

    /**
     * The "save card" checkbox appears only in the checkout flow and only for account holders. Its
     * click masks the CVV and mirrors the checked state into the component.
     */
    private fun setAuthenticationListener() {
        authenticationListener?.let {
            binding.apply {
                saveCardCheckBoxComponent.isVisible = args.comeFromCheckout && it.hasUserAccount()
                if (saveCardCheckBoxComponent.isVisible) {
                    saveCardCheckBoxComponent.setLabelFor()
                    saveCardCheckBoxComponent.checkBox.setOnClickListener {
                        applyCvvMaskAll()
                        binding.saveCardCheckBoxComponent.setIsChecked(binding.saveCardCheckBoxComponent.checkBox.isChecked, true)
                    }
                }
            }
        }
    }

    private fun navigateToPaymentMethodsFragment() {
        val action = PaymentCardFragmentDirections.actionGlobalPaymentMethodsFragment(false)
        findNavController().navigate(action)
    }

    /**
     * The CVV error text embeds the length required for the current card type, from cvvLength.
     */
    private fun setCardCVVCollector() {
        ObserverWhileStartedImpl(viewLifecycleOwner, cardPaymentViewModel.isValidCardCVV) { isValidCVV ->
            if (showError || cvvFocused) {
                binding.newCardCvvTextInputLayout.showErrorOrHide(
                    isValidCVV, getString(R.string.error_card_cvv_length, cardPaymentViewModel.cvvLength().toString()), requireActivity()
                )
            } else
                binding.newCardCvvTextInputLayout.error = null
        }
    }

    /**
     * Reacts only to true values. An invalid card reports the invalid CVV using the digits-only
     * number, and a blocked card opens the blocked-card screen.
     */
    private fun setInvalidAndBlockedCardCollector() {
        // Invalid card: report the invalid CVV for the entered card number
        ObserverWhileStartedImpl(viewLifecycleOwner, cardPaymentViewModel.invalidCreditCardResult) { isInvalidCard ->
            if (isInvalidCard) {
                cardPaymentViewModel.creditCardInvalidCVV(creditCard = rawCardNumber)
            }
        }

        // Setup collector for card blocked states
        ObserverWhileStartedImpl(viewLifecycleOwner, cardPaymentViewModel.isCreditCardBlocked) { isCardBlocked ->
            if (isCardBlocked) {
                displayBlockCreditCardBottomSheet()
            }
        }
    }

    /**
     * From checkout it pops back to the checkout payment type screen and keeps it on the stack.
     * Otherwise it navigates to the payment methods screen.
     */
    private fun navigateBack() {
        if (args.comeFromCheckout) {
            findNavController().popBackStack(R.id.checkout_payment_type_fragment, inclusive = false)
            return
        }
        if (args.hasExistingCards) {
            navigateToPaymentMethodsFragment()
        } else
            navigateToPaymentMethodsFragment()
    }

    // region card number
    private fun setNewCreditCardNumberTextChangedAndFocusChangeListener() {
        // Error display follows the per-field rule: shown once the field was touched or save was
        // pressed, cleared otherwise.
        ObserverWhileStartedImpl(viewLifecycleOwner, cardPaymentViewModel.isValidCardNumber) { isValidCardNumber ->
            if (showError || cardNumberFocused) {
                binding.newCardCardNumberTextInput.showErrorOrHide(
                    isValidCardNumber, getString(R.string.error_card_num_invalid), requireActivity()
                )
            } else
                binding.newCardCardNumberTextInput.error = null
        }
        binding.newCreditCardNumberEditText.apply {
            currentCardNumber = binding.newCreditCardNumberEditText.text.toString()
            afterTextChanged { cardNumber ->
                if (currentCardNumber != cardNumber)
                    isChangeMade = true
                // Formatting characters are stripped before the number reaches the view model.
                // Example: "4111 1111" → "41111111". The card type derived from it also sets
                // cvvLength for the CVV mask.
                rawCardNumber = cardNumber.digitsOnly()
                cardPaymentViewModel.setCardNumber(rawCardNumber)
                cardPaymentViewModel.updateCardType(rawCardNumber)
                cardPaymentViewModel.validateCardPaymentForm(args.isNewCard)
            }
            // Losing focus marks the field touched and shows its error at once from the current
            // value. Gaining focus clears the error while typing.
            setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    cardNumberFocused = true
                    cardPaymentViewModel.validateCardPaymentForm(args.isNewCard)
                    binding.newCardCardNumberTextInput.showErrorOrHide(
                        cardPaymentViewModel.isValidCardNumber.value,
                        getString(R.string.error_card_num_invalid), requireActivity()
                    )
                } else
                    binding.newCardCardNumberTextInput.error = null
            }
        }
    }
    // endregion card number

    // region card name on card
    private fun setNewCardNameOnCardTextChangedAndFocusChangeListener() {
        // Same touched/showError rule as the card number, applied to the name on card.
        ObserverWhileStartedImpl(viewLifecycleOwner, cardPaymentViewModel.isValidCardName) { isValidName ->
            if (showError || nameOnCardFocused) {
                binding.newCardNameOnCardTextInput.showErrorOrHide(
                    isValidName, getString(R.string.error_card_name_empty), requireActivity()
                )
            } else
                binding.newCardNameOnCardTextInput.error = null
        }
        binding.newCardNameOnCardEditText.apply {
            currentNameOnCard = binding.newCardNameOnCardEditText.text.toString()
            afterTextChanged { name ->
                if (currentNameOnCard != name)
                    isChangeMade = true
                cardPaymentViewModel.setCardName(name)
                cardPaymentViewModel.validateCardPaymentForm(args.isNewCard)
            }
            // Unlike the card number, gaining focus leaves any existing error in place.
            setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    nameOnCardFocused = true
                    cardPaymentViewModel.validateCardPaymentForm(args.isNewCard)
                    binding.newCardNameOnCardTextInput.showErrorOrHide(
                        cardPaymentViewModel.isValidCardName.value, getString(R.string.error_card_name_empty), requireActivity()
                    )
                }
            }
        }
    }
    // endregion card name on card

    private fun setNewCardZipCodeTextChangedAndFocusChangeListener() {
        // Same touched/showError rule, applied to the zip code.
        ObserverWhileStartedImpl(viewLifecycleOwner, cardPaymentViewModel.isValidCardZip) { isValidZip ->
            if (showError || zipFocused) {
                binding.newCardZipCodeTextInput.showErrorOrHide(
                    isValidZip, getString(R.string.error_card_zip_invalid), requireActivity()
                )
            } else
                binding.newCardZipCodeTextInput.error = null
        }
        binding.newCardZipCodeEditText.apply {
            currentZip = binding.newCardZipCodeEditText.text.toString()
            afterTextChanged { zip ->
                if (currentZip != zip)
                    isChangeMade = true
                cardPaymentViewModel.setCardZip(zip)
                cardPaymentViewModel.validateCardPaymentForm(args.isNewCard)
            }
            setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    zipFocused = true
                    cardPaymentViewModel.validateCardPaymentForm(args.isNewCard)
                    binding.newCardZipCodeTextInput.showErrorOrHide(
                        cardPaymentViewModel.isValidCardZip.value,
                        getString(R.string.error_card_zip_invalid), requireActivity()
                    )
                }
            }
        }
    }

    /**
     * The custom nickname has no validity flow. Its empty-check runs directly on each change, and
     * on focus loss only when grid position 2 is selected, the slot populateCardPaymentViewModel
     * uses for custom nicknames.
     */
    private fun setCustomCardNameTextChangedAndFocusChangeListener() {
        binding.customCardNameEditText.apply {
            currentCustomNickName = binding.customCardNameEditText.text.toString()
            afterTextChanged { nick ->
                if (currentCustomNickName != nick)
                    isChangeMade = true
                cardPaymentViewModel.setCardNickName(nick)
                cardPaymentViewModel.validateCardPaymentForm(args.isNewCard)
                binding.customCardNameTextInput.showErrorOrHide(
                    !text.isNullOrEmpty(), getString(R.string.error_custom_nickname_empty), requireActivity()
                )
            }
            setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    if (adapter.selectedPosition == 2)
                        binding.customCardNameTextInput.showErrorOrHide(
                            !text.isNullOrEmpty(), getString(R.string.error_custom_nickname_empty), requireActivity()
                        )
                }
            }
        }
    }

    // region exp date
    private fun setNewCardExpDateListeners() {
        // The expiry watcher formats input as month plus separator and moves focus to the CVV once
        // the digits are complete. The key listener and focus listener handle deletes and
        // validation.
        ObserverWhileStartedImpl(viewLifecycleOwner, cardPaymentViewModel.isValidExpirationDate) { isValidDate ->
            if (showError || expiryFocused) {
                binding.newCardExpDateTextInputLayout.showErrorOrHide(
                    isValidDate, getString(R.string.error_card_exp_date_invalid), requireActivity()
                )
            } else
                binding.newCardExpDateTextInputLayout.error = null
        }
        binding.newCardExpDateEditText.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    // The view model receives the formatted text, separator included.
                    cardPaymentViewModel.setCardExpirationDate(s.toString())
                    cardPaymentViewModel.validateCardPaymentForm(args.isNewCard)
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    previousLength = count
                }

                @Suppress("MagicNumber", "CyclomaticComplexMethod", "LongMethod")
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Any expiry change counts as an edit, including the formatter's own setText
                    // calls.
                    isChangeMade = true
                    var bufString: StringBuilder = StringBuilder()
                    val returnedString = binding.newCardExpDateEditText.text.toString()
                    for (item in returnedString) {
                        if (item.isDigit()) {
                            bufString.append(item)
                        }
                    }
                    val returnedStringWithoutSpecialSymbols = bufString.toString()
                    val digitCount = returnedStringWithoutSpecialSymbols.trim().length
                    // Formatting runs only for one or two digits and only when not fewer digits
                    // remain than characters were replaced. This stops formatting on most deletes
                    // and ends the re-entrant passes.
                    if (previousLength <= digitCount && digitCount < 3 && digitCount > 0) {
                        // current month may be one digit or two digits.
                        val chosenMonth = returnedStringWithoutSpecialSymbols.toInt()
                        // Example: typing "5" into an empty field gives "05/". The nested pass
                        // (previousLength 1, digits "05") writes "05/" again, and the next pass
                        // sees previousLength 3 > 2 digits and stops.
                        if (digitCount == 1 && chosenMonth >= 2) {
                            // Add leading zero to the current month, if a single number greater than 1 is entered.
                            bufString = StringBuilder("0")
                            bufString.append(chosenMonth)
                            bufString.append("/")
                            binding.newCardExpDateEditText.setText(bufString.toString())
                            binding.newCardExpDateEditText.setSelection(3)
                        } else if (digitCount == 2 && chosenMonth <= 12) {
                            // Add month separator if month is set correctly.
                            bufString.append("/")
                            binding.newCardExpDateEditText.setText(bufString.toString())
                            binding.newCardExpDateEditText.setSelection(3)
                        } else if (digitCount == 2 && chosenMonth > 12) {
                            // Month above 12: keep only the leading 1.
                            bufString = StringBuilder("1")
                            binding.newCardExpDateEditText.setText(bufString.toString())
                            binding.newCardExpDateEditText.setSelection(1)
                        }
                    } else if (digitCount == 6) {
                        binding.newCardCvvEditText.requestFocus()
                    }
                }
            }
        )
        binding.newCardExpDateEditText.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                // Deleting when three characters are shown (month and separator) cuts the text to
                // its first character, and the formatter skips it because previousLength is 3.
                // Returning false lets the key event continue to the field.
                if (binding.newCardExpDateEditText.text.toString().length == 3) {
                    binding.newCardExpDateEditText.setText(binding.newCardExpDateEditText.text?.get(0).toString())
                    binding.newCardExpDateEditText.setSelection(1)
                }
            }
            return@setOnKeyListener false
        }
        // Losing focus marks the expiry touched and shows its error from the current validity.
        binding.newCardExpDateEditText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                expiryFocused = true
                cardPaymentViewModel.validateCardPaymentForm(args.isNewCard)
                binding.newCardExpDateTextInputLayout.showErrorOrHide(
                    cardPaymentViewModel.isValidExpirationDate.value, getString(R.string.error_card_exp_date_invalid), requireActivity()
                )
            }
        }
    }
    // endregion exp date

    // region CVV masking
    //
    // The raw CVV digits are kept in rawCvv; the EditText only shows the masked text. Each edit reported
    // by the TextWatcher is applied to rawCvv, then the mask is rendered again. While the field has focus
    // the last digit stays visible, otherwise every digit is shown as a bullet.
    private fun setupCvvMasking() {
        if (_binding == null) return
        val et = binding.newCardCvvEditText
        // On a repeat call only the mask is redrawn, so no second watcher or listener is attached.
        if (isSetMaskCalled) {
            renderCvvMasked(hasFocus = et.hasFocus(), desiredSelection = et.selectionStart)
            return
        }
        isSetMaskCalled = true

        // Numeric input type. The mask characters are written by code, not typed.
        et.inputType = InputType.TYPE_CLASS_NUMBER
        // The first render is posted so it runs after the current setup, using the focus and
        // cursor the field has then.
        et.post { renderCvvMasked(hasFocus = et.hasFocus(), desiredSelection = et.selectionStart) }
        // onTextChanged records where and how the displayed text changed, and afterTextChanged
        // replays that change onto rawCvv.
        var changeStart = 0
        var changeBefore = 0
        var changeCount = 0

        et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Skips the change made by renderCvvMasked's own setText, so bullets are never
                // read back as input.
                if (cvvInternalUpdate)
                    return

                changeStart = start
                changeBefore = before
                changeCount = count
            }

            override fun afterTextChanged(e: Editable?) {
                if (cvvInternalUpdate)
                    return

                val shown = e?.toString().orEmpty()
                val maxLen = cardPaymentViewModel.cvvLength()
                // Maps the edit onto rawCvv, capped at the length required for the current card
                // type, and returns the cursor for the redraw.
                val newCursor = applyTextWatcherChangeToRaw(shown, changeStart, changeBefore, changeCount, maxLen)
                if (rawCvv.isNotEmpty()) {
                    isChangeMade = true
                }

                cardPaymentViewModel.setCardCVV(rawCvv)
                // True while the digit count differs from the required length. It is passed to
                // validation and read again when the field loses focus.
                isCvvEdited = maxLen != rawCvv.length
                cardPaymentViewModel.validateCardPaymentForm(args.isNewCard, isCvvEdited)

                renderCvvMasked(hasFocus = et.hasFocus(), desiredSelection = newCursor)
            }
        })

        // A tap shows the last digit again while the field is in use.
        et.setOnClickListener {
            renderCvvMasked(hasFocus = true, desiredSelection = et.selectionStart)
        }

        // Any focus change marks the CVV touched, then cvvHasFocus updates the mask and the error.
        et.setOnFocusChangeListener { _, hasFocus ->
            cvvFocused = true
            cvvHasFocus(et, hasFocus)
        }
    }

    /**
     * Works because the displayed mask always has the same length as rawCvv, so positions in the
     * display line up with raw digits. New characters are taken from the display and filtered to
     * digits. Example: raw "123", backspace at the end: start 2, before 1, count 0 → raw "12",
     * cursor 2. Example with maxLen 4: raw "123", "4" typed at the end → raw "1234", cursor 4.
     */
    private fun applyTextWatcherChangeToRaw(newDisplay: String, start: Int, before: Int, count: Int, maxLen: Int): Int {
        val safeStart = start.coerceIn(0, rawCvv.length)
        val removeLen = (safeStart + before).coerceIn(0, rawCvv.length)
        val insertedRaw = if (count > 0 && start >= 0 && start + count <= newDisplay.length) {
            newDisplay.substring(start, start + count)
        } else {
            ""
        }.filter { it.isDigit() }
        // Keeps the raw digits before the edit, adds the inserted digits, keeps what follows the
        // replaced span, then cuts to maxLen. Extra digits past the limit are dropped.
        rawCvv = (rawCvv.substring(0, safeStart) + insertedRaw + rawCvv.substring(removeLen, rawCvv.length)).take(maxLen)
        // The cursor goes right after the inserted digits, clamped to the new raw length.
        return (safeStart + insertedRaw.length).coerceIn(0, rawCvv.length)
    }


    // When focus changes, update masking and validation
    private fun cvvHasFocus(et: TextInputEditText, hasFocus: Boolean) {
        // The mask follows focus: last digit visible while focused, all bullets after focus
        // leaves.
        renderCvvMasked(hasFocus = hasFocus, desiredSelection = et.selectionStart)
        if (!hasFocus) {

            // If the CVV was left untouched and empty, the save button is disabled on focus loss.
            if (!isCvvEdited && rawCvv.isEmpty() && et.text?.isEmpty() == true) {
                binding.newCardPaymentSaveButton.isEnabled = false
            }

            cardPaymentViewModel.validateCardPaymentForm(args.isNewCard, isCvvEdited)
            binding.newCardCvvTextInputLayout.showErrorOrHide(
                cardPaymentViewModel.isValidCardCVV.value,
                getString(R.string.error_card_cvv_length, cardPaymentViewModel.cvvLength().toString()),
                requireActivity()
            )
        } else
            binding.newCardCvvTextInputLayout.error = null
    }

    // Mask all CVV digits
    private fun applyCvvMaskAll() {
        if (_binding == null) return
        binding.newCardCvvEditText.apply {
            renderCvvMasked(hasFocus = false, desiredSelection = selectionStart)
        }
    }

    // Mask the CVV but keep the last digit visible
    private fun applyCvvMaskLastVisible() {
        if (_binding == null) return
        binding.newCardCvvEditText.apply {
            renderCvvMasked(hasFocus = true, desiredSelection = selectionStart)
        }
    }

    /**
     * True only while renderCvvMasked writes the field, so the CVV watcher can ignore that write.
     */
    private var cvvInternalUpdate = false
    /**
     * Builds the display text from rawCvv and writes it only when it differs from what is shown.
     * Otherwise it just fixes the cursor.
     */
    private fun renderCvvMasked(hasFocus: Boolean, desiredSelection: Int? = null) {
        if (_binding == null) return
        val et = binding.newCardCvvEditText
        val maxLen = cardPaymentViewModel.cvvLength()
        // A card type change can lower cvvLength, so the stored digits are trimmed to it here as
        // well.
        if (rawCvv.length > maxLen) {
            rawCvv = rawCvv.take(maxLen)
        }

        // Examples: focused "7" → "7"; focused "123" → two bullets then "3"; unfocused "123" →
        // three bullets; empty → empty.
        val masked: String = when {
            rawCvv.isEmpty() -> ""
            hasFocus && rawCvv.length == 1 -> rawCvv
            hasFocus -> BULLET.repeat(rawCvv.length - 1) + rawCvv.last()
            else -> BULLET.repeat(rawCvv.length)
        }

        // The requested cursor is clamped to the masked length, so setSelection never gets an
        // out-of-range index.
        val desired = (desiredSelection ?: et.selectionStart).coerceIn(0, masked.length)
        if (masked == cvvLastDisplayText && et.text?.toString() == masked) {
            if (et.selectionStart != desired)
                et.setSelection(desired)

            return
        }

        // The flag wraps setText and setSelection so that the watcher's onTextChanged and
        // afterTextChanged return early.
        cvvInternalUpdate = true
        cvvLastDisplayText = masked
        et.setText(masked)
        et.setSelection(desired)

        cvvInternalUpdate = false
    }
    // endregion cvv masking

    internal fun displayBlockCreditCardBottomSheet() {
        // The blocked-card screen receives whether this flow started from checkout.
        val direction = PaymentCardFragmentDirections.paymentToInvalidCvv(args.comeFromCheckout)
        findNavController().navigate(direction)
    }

    /**
     * Error shows the general message, scrolls to the top and restores the save button. Loading
     * swaps the button, made INVISIBLE so its space is kept, for the spinner. Success logs
     * analytics and navigates away.
     */
    private fun updateViewBasedOnResult(result: UIResult<CreditCard>) {
        when (result) {
            is UIResult.Error -> {
                binding.generalErrorTextView.visibility = View.VISIBLE
                binding.generalErrorTextView.text = getString(R.string.add_payment_error)
                binding.scrollView.smoothScrollTo(0, 0)
                hide(binding.spinnerLayout.spinner)
                show(binding.newCardPaymentSaveButton)
            }

            is UIResult.Loading -> {
                if (result.loading) {
                    binding.newCardPaymentSaveButton.visibility = View.INVISIBLE
                    show(binding.spinnerLayout.spinner)
                } else {
                    hide(binding.spinnerLayout.spinner)
                }
            }

            is UIResult.Success -> {
                analytics.addNewCardEvent(
                    AddNewCardEvent(
                        sourcePage = if (args.comeFromCheckout) LOCATION_CHECKOUT else LOCATION_MY_ACCOUNT,
                        platform = PLATFORM_ANDROID
                    )
                )
                if (args.comeFromCheckout) {
                    // Stores the entered CVV under the saved card's masked number in the
                    // activity-scoped checkout view model, then selects that card for checkout.
                    checkoutViewModel.newCheckoutAddedCardCVVTempMap[result.data.maskedCardNumber] = rawCvv
                    checkoutViewModel.setSelectedCreditCard(result.data, result.data.isTempCard)
                    findNavController().popBackStack(R.id.checkout_payment_type_fragment, inclusive = false)
                } else {
                    // Outside checkout, the new card becomes the selected card only if it was
                    // marked as default.
                    if (binding.newCardSetDefaultButtonComponent.checkBox.isChecked) {
                        checkoutViewModel.setSelectedCreditCard(result.data)
                    }
                    cardPaymentViewModel.publishCreditCardAnalytics(
                        comeFromCheckout = args.comeFromCheckout,
                        deliveryMode = checkoutViewModel.currentTray.value.deliveryMode.name
                    )
                    findNavController().popBackStack()
                }
                // Applies in both flows whenever the saved card is a temporary card.
                if (result.data.isTempCard) {
                    checkoutViewModel.saveGuestUserTempCardSavedInstant(result.data)
                }
            }
        }
    }

    /**
     * Populate the CardPaymentViewModel with the Payment Card Details, which can be used in the
     * UI for displaying the card
     */
    private fun populateCardPaymentViewModel() {
        binding.apply {
            // Returns without changing anything when no card was passed.
            val pmt = args.paymentMethod ?: return
            if (!pmt.nickname.isNullOrEmpty()) {
                newCardTitle.text = pmt.nickname
                // "Personal" maps to position 0 and "Work" to position 1. Any other nickname is
                // treated as custom: position 2, with the text put into the custom field and that
                // field shown.
                when (pmt.nickname) {
                    "Personal" -> {
                        adapter.selectedPosition = 0
                        cardPaymentViewModel.setCardNickName("Personal")
                    }

                    "Work" -> {
                        adapter.selectedPosition = 1
                        cardPaymentViewModel.setCardNickName("Work")
                    }

                    else -> {
                        adapter.selectedPosition = 2
                        customCardNameEditText.setText(pmt.nickname)
                        cardPaymentViewModel.setCardNickName(pmt.nickname)
                        show(customCardNameTextInput)
                    }
                }
                adapter.notifyDataSetChanged()
            } else
                newCardTitle.text = pmt.cardType.type

            // A saved card's number can't be edited, so the number input is replaced by an "ending
            // in" row with the last four digits and the card type drawing.
            hide(newCardCardNumberTextInput)
            show(cardEndingIn)
            cardEndingInText.setText(getString(R.string.ending_in, pmt.lastFour()))
            cardEndingInText.drawCardFromType(pmt.cardType)

            newCardNameOnCardEditText.setText(pmt.nameOnCard)
            cardPaymentViewModel.setCardName(pmt.nameOnCard)

            // The expiry is filled only when both month and year are non-zero. Otherwise the field
            // stays empty for the user to enter.
            if (pmt.expiryMonth != 0 && pmt.expiryYear != 0) {
                newCardExpDateEditText.setText(pmt.expiredDate())
                cardPaymentViewModel.setCardExpirationDate(pmt.expiredDate())
            }

            newCardZipCodeEditText.setText(pmt.billingAddress.postalCode)
            cardPaymentViewModel.setCardZip(pmt.billingAddress.postalCode)

            //Set initial card type
            cardPaymentViewModel.setCardType(pmt.cardType)

            newCardSetDefaultButtonComponent.apply {
                setIsChecked(pmt.isPreferred, false)
                // The checkbox can't be changed on the preferred card. A non-preferred card can be
                // made default.
                setIsEnabledWithoutShowingDisableStateView(!pmt.isPreferred)
            }
            cardPaymentViewModel.setPreferred(pmt.isPreferred)

            // Shows the placeholder CVV field in place of the real input until it gets focus.
            setCardCvvTextInput(pmt.cardType)

            showHideRemoveLink(pmt)

            //Invoke validate after the edit card data is populated
            cardPaymentViewModel.validateCardPaymentForm(args.isNewCard)
        }
    }

    /**
     * Removal is offered only outside checkout. Confirming the dialog deletes the card, and the
     * delete result drives the spinner, the general error or a return to payment methods.
     */
    private fun showHideRemoveLink(pmt: CreditCard) {
        binding.apply {
            if (!args.comeFromCheckout) {
                show(removeLink)
                removeLink.setOnClickListener {
                    applyCvvMaskAll()
                    // The delete listener is registered before the dialog is shown. Its lambda
                    // deletes pmt when a result for DELETE_CARD_DIALOG arrives.
                    setNavigationResultListener(R.id.new_card_payment_fragment, GenericDialogKey.DELETE_CARD_DIALOG, {
                        cardPaymentViewModel.deleteCard(pmt)
                    })
                    removeLink.findNavController().navigate(
                        GenericDialogNavGraphDirections.showGenericDialog(
                            title = getString(R.string.remove_card_ending, pmt.lastFour()),
                            message = getString(R.string.remove_card_text),
                            positiveButtonText = getString(R.string.remove_button),
                            requestKey = GenericDialogKey.DELETE_CARD_DIALOG,
                            negativeButtonText = getString(R.string.remove_go_back)
                        )
                    )
                }
                // This collector is registered only in the non-checkout branch, so deletes have no
                // effect on the UI in the checkout flow.
                ObserverWhileStartedImpl(viewLifecycleOwner, cardPaymentViewModel.deleteCardResult) { result ->
                    when (result) {
                        is UIResult.Loading -> {
                            if (result.loading) show(spinnerLayout.spinner) else hide(spinnerLayout.spinner)
                        }

                        is UIResult.Error -> {
                            hide(spinnerLayout.spinner)
                            show(generalErrorTextView)
                        }

                        is UIResult.Success -> navigateToPaymentMethodsFragment()
                    }
                }
            }
        }
    }

    private fun setCardCvvTextInput(cardType: CardTypes) {
        binding.apply {
            show(existingCardCvvTextInputLayout)
            // AMEX cards get their own placeholder constant.
            existingCardCvvEditText.setText(if (cardType == CardTypes.AMEX) DEFAULT_AMEX_3DDOT_CVV else DEFAULT_3DDOT_CVV)
            hide(newCardCvvTextInputLayout)

            // Focusing the placeholder hides it, clears its focus, shows the real CVV field with
            // the last digit visible and moves focus there. The new field's focus listener then
            // handles the mask and the error.
            existingCardCvvEditText.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    hide(existingCardCvvTextInputLayout)
                    existingCardCvvEditText.clearFocus()
                    show(newCardCvvTextInputLayout)
                    applyCvvMaskLastVisible()
                    newCardCvvEditText.requestFocus()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The general error is shown on every resume while the displayError argument is set.
        if (args.displayError) {
            show(binding.generalErrorTextView)
            binding.generalErrorTextView.text = getString(R.string.add_payment_error)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reset so the next view's CVV field gets its own watcher and listeners. Then the binding
        // is dropped.
        isSetMaskCalled = false
        _binding = null
    }

    private fun initCardNameList() {
        // A TypeToken keeps the generic list type, so Gson builds SingleViewItem elements.
        val listType: Type = object : TypeToken<ArrayList<SingleViewItem>>() {}.type
        val jsonFileInString = Utils.getJsonDataFromAsset(requireContext(), "example_card_name.json")
        cardNumberOptionList = Gson().fromJson(jsonFileInString, listType)
    }

    /**
     * Single-choice nickname grid. Tapping the selected item clears the selection (-1) and the
     * nickname. "Custom" opens the custom text field. Any other item uses its own name as the
     * nickname.
     */
    private fun setUpCardName() {
        val gv = binding.cardNameView.root
        gv.choiceMode = GridView.CHOICE_MODE_SINGLE

        adapter = SingleSelectionAdapter(requireContext(), cardNumberOptionList)
        gv.adapter = adapter
        ViewUtils.setGridViewHeightBasedOnChildren(gv, 2)

        gv.setOnItemClickListener { parent, _, position, _ ->
            applyCvvMaskAll()
            val text = parent.getItemAtPosition(position) as SingleViewItem
            if (adapter.selectedPosition == position) {
                adapter.selectedPosition = -1
                showCardEndingLastFourDigits()
            } else {
                adapter.selectedPosition = position
                // The custom option only flags a custom nickname. The nickname itself comes from
                // the custom text field's listener.
                if (text.itemName == "Custom") {
                    show(binding.customCardNameTextInput)
                    binding.customCardNameEditText.requestFocus()
                    cardPaymentViewModel.setIsCustomNickName(true)
                } else {
                    showCardEndingLastFourDigits()
                    cardPaymentViewModel.setCardNickName(text.itemName.orEmpty())
                }
            }
            // Revalidate the form for the new nickname selection.
            cardPaymentViewModel.validateCardPaymentForm(args.isNewCard)
            // Redraws the grid so the selection highlight follows selectedPosition.
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Hides and empties the custom nickname field, clears the nickname and the custom flag, and
     * counts this as an edit so the save button follows validation.
     */
    private fun showCardEndingLastFourDigits() {
        hide(binding.customCardNameTextInput)
        binding.customCardNameEditText.text?.clear()
        cardPaymentViewModel.setCardNickName("")
        cardPaymentViewModel.setIsCustomNickName(false)
        isChangeMade = true
    }

    /**
     * Until some edit sets isChangeMade, validity changes don't touch the save button, so a
     * freshly loaded edit form keeps its initial state. After that, each change also hides the
     * general error.
     */
    private fun setUpViewModel() {
        ObserverWhileStartedImpl(viewLifecycleOwner, cardPaymentViewModel.isValidCardPayment) { isValid ->
            if (isChangeMade) {
                binding.newCardPaymentSaveButton.isEnabled = isValid
                hide(binding.generalErrorTextView)
            }
        }
    }

    /**
     * Keeps only digit characters, dropping spaces and other separators.
     */
    private fun String.digitsOnly(): String = filter { it.isDigit() }

    /**
     * The LOCATION and PLATFORM values go into the add-card analytics event. BULLET is the
     * character repeated to mask CVV digits.
     */
    companion object {
        private const val DEFAULT_3DDOT_CVV = "   "
        private const val DEFAULT_AMEX_3DDOT_CVV = "    "
        private const val LOCATION_CHECKOUT = "checkout"
        private const val LOCATION_MY_ACCOUNT = "My Account"
        private const val PLATFORM_ANDROID = "Android"
        private const val BULLET = "\u2022"
    }
}
