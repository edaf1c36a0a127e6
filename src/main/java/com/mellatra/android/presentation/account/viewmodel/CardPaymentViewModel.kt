/*
 * Holds the card-entry form as a set of StateFlows, validates it, and drives the add, update and
 * delete requests for saved payment cards, along with adding and removing gift cards. Adding a
 * card is a chain. initializeHPCSession fetches a session and certificate, encrypts the form's
 * card data and exchanges it for a payment key. getSession then collects device data, and
 * getCreditCardResponse sends a token request chosen by the SS2 remote-config flag and the
 * temp-card flag. The request builders read the current flow values instead of taking parameters,
 * so the setters must run before any request starts. Each operation reports through its own
 * UIResult flow, and every outcome branch emits Loading(false) before Success or Error.
 */
package com.mellatra.android.presentation.account.viewmodel

import android.app.Application
import android.util.SparseArray
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.mellatra.android.R
import com.mellatra.android.data.analytic.Analytics
import com.mellatra.android.data.analytic.model.PaymentInfoEvent
import com.mellatra.android.data.common.SessionHandler
import com.mellatra.android.data.common.model.CreateSessionResponse
import com.mellatra.android.data.order.model.GuestUserBody
import com.mellatra.android.data.payment.InvalidCVVDataStore
import com.mellatra.android.data.payment.PaymentRepository
import com.mellatra.android.data.payment.model.AddCreditCardTokenRequestBody
import com.mellatra.android.data.payment.model.AddCreditCardTokenRequestBodySS2
import com.mellatra.android.data.payment.model.BillingAddress
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.data.payment.model.CreditCardBody
import com.mellatra.android.data.payment.model.CreditCardBodySS2
import com.mellatra.android.data.payment.model.GiftCard
import com.mellatra.android.data.payment.model.OrderRequest
import com.mellatra.android.data.payment.model.PaymentKeyRequestBody
import com.mellatra.android.data.payment.model.WalletDetailsRequest
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.data.settings.GlobalSettingsRepository
import com.mellatra.android.util.JalvafenDataCollectorUtil
import com.mellatra.android.util.PaymentCardUtil
import com.mellatra.android.util.Utils
import com.mellatra.android.util.ValidationUtils
import java.util.regex.Pattern
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Launches network work on the injected dispatcher. creditCardInvalidCVV and
 * publishCreditCardAnalytics instead launch on viewModelScope's default context.
 */
class CardPaymentViewModel @Inject constructor(
    private val application: Application,
    private val paymentRepository: PaymentRepository,
    private val invalidCVVDataStore: InvalidCVVDataStore,
    private val sessionHandler: SessionHandler,
    private val settingsRepository: GlobalSettingsRepository,
    private val analytics: Analytics,
    private val dispatcher: CoroutineDispatcher
) : ViewModel() {
    /**
     * The raw form text is kept exactly as the setters receive it. Validation and the request
     * bodies read these values at the moment they run.
     */
    private val _cardNumber = MutableStateFlow("")
    private val _cardCVV = MutableStateFlow("")
    private val _cardName = MutableStateFlow("")
    private val _isPreferred = MutableStateFlow(false)
    private val _cardExpirationDate = MutableStateFlow("")
    private val _cardZip = MutableStateFlow("")
    private val _cardNickName = MutableStateFlow("")
    /**
     * When false, validateCardNickName accepts any nickname, including an empty one.
     */
    private val _isCustomNickName = MutableStateFlow(false)
    /**
     * Stays null until updateCardType or setCardType runs. A null type makes validateCardLength
     * return false and cvvLength return 3.
     */
    private val _cardType = MutableStateFlow<CardTypes?>(null)
    /**
     * Maps a card-type drawable resource id to its compiled number pattern. It is filled in init,
     * and updateCardType dereferences it with !!.
     */
    private var patterns: SparseArray<Pattern>? = SparseArray()
    /**
     * Holds the drawable id matched by updateCardType, or 0 when no pattern matched.
     */
    private val _cardTypeDrawables = MutableStateFlow(0)
    private val _isValidCardNumber = MutableStateFlow(false)
    private val _isValidCardName = MutableStateFlow(false)
    /**
     * A plain var rather than a flow, so nothing can observe it. It is only read when
     * validateCardPaymentForm combines the flags.
     */
    private var _isValidNickName = false
    private val _isValidCardCVV = MutableStateFlow(false)
    private val _isValidCardZip = MutableStateFlow(false)
    private val _isValidExpirationDate = MutableStateFlow(false)
    private val _isValidCardPayment = MutableStateFlow(false)
    val giftCards = paymentRepository.giftCardList

    /**
     * Loading(false) serves as the idle state before any request and after each one finishes.
     */
    private val _deleteCardResult: MutableStateFlow<UIResult<Boolean>> =
        MutableStateFlow(UIResult.Loading(false))
    val deleteCardResult: StateFlow<UIResult<Boolean>> = _deleteCardResult

    private val _updateCardResult: MutableStateFlow<UIResult<CreditCard>> =
        MutableStateFlow(UIResult.Loading(false))
    val updateCardResult: StateFlow<UIResult<CreditCard>> = _updateCardResult

    private val _addCardResult: MutableStateFlow<UIResult<CreditCard>> =
        MutableStateFlow(UIResult.Loading(false))
    val addCardResult: StateFlow<UIResult<CreditCard>> = _addCardResult

    /**
     * Set to true when the add-card call returns no card. creditCardInvalidCVV resets it to false.
     */
    private val _invalidCreditCardResult = MutableStateFlow(false)
    val invalidCreditCardResult: StateFlow<Boolean> = _invalidCreditCardResult

    private val _isCreditCardBlocked = MutableStateFlow(false)
    val isCreditCardBlocked: StateFlow<Boolean> = _isCreditCardBlocked

    val createSession: Flow<Result<CreateSessionResponse>> = sessionHandler.createSession
    private val guestContactInfo: StateFlow<GuestUserBody?> = sessionHandler.guestContactInfo

    /**
     * The patterns must exist before the first updateCardType call, or its !! accesses would fail.
     */
    init {
        cardTypePattens()
    }

    /**
     * Emits the add result through _addCardResult. This coroutine can finish while the add is
     * still pending, because the final Success or Error comes later from the callbacks in
     * getSession.
     */
    fun initializeHPCSession(
        isTempCard: Boolean,
        isLoggedInUser: Boolean
    ) {
        // Set before launching, so observers see progress at once, before any network call starts.
        _addCardResult.value = UIResult.Loading(true)
        viewModelScope.launch(dispatcher) {
            try {
                val hpcSessionResponse = paymentRepository.getHPCSession().result

                // getCreditCardBody splits the expiry text on "/". Text with no slash throws
                // there, and the catch below turns that into the add-card error.
                val creditCardEncryptedData = PaymentCardUtil.getEncryptedCardData(
                    getCreditCardBody(),
                    hpcSessionResponse.certificate
                )

                // A null encryption result ends the coroutine early, so no payment-key request is
                // sent.
                if (creditCardEncryptedData == null) {
                    _addCardResult.value = UIResult.Loading(false)
                    _addCardResult.value = UIResult.Error(
                        application.applicationContext.getString(R.string.add_card_error)
                    )
                    logCardError("Failed to add card: EncryptedCardData is null")
                    return@launch
                }

                val freedomPayKeyResponse = paymentRepository.getFreedomPayKey(
                    hpcSessionResponse.sessionKey,
                    PaymentKeyRequestBody(creditCardEncryptedData)
                )
                // Only the first payment key is used. An empty key list throws here and ends in
                // the catch block.
                getSession(
                    isTempCard,
                    hpcSessionResponse.sessionKey,
                    freedomPayKeyResponse.paymentKeysList[0],
                    isLoggedInUser
                )
            } catch (e: Exception) {
                // Covers the session, encryption and payment-key steps. The exception is wrapped
                // before it is recorded, so Crashlytics groups these failures under one message.
                e.printStackTrace()
                _addCardResult.value = UIResult.Loading(false)
                _addCardResult.value = UIResult.Error(
                    application.applicationContext.getString(R.string.add_card_error)
                )
                FirebaseCrashlytics.getInstance().recordException(
                    Exception("Failed to add card", e)
                )
            }
        }
    }

    /**
     * Runs the device-data collection step. The identifier that the success callback receives is
     * the one sent with the add request. The failure callback writes the error directly, without
     * launching a coroutine.
     */
    private fun getSession(
        isTempCard: Boolean,
        sessionKey: String,
        paymentKey: String,
        isLoggedInUser: Boolean
    ) {
        val jalvafenSessionId = Utils.generateJalvafenSessionId()

        JalvafenDataCollectorUtil.collectJalvafenDataForSession(
            application.applicationContext,
            jalvafenSessionId,
            { sessionId ->
                viewModelScope.launch(dispatcher) {
                    try {
                    // Rebuilds the guest contact with the phone number reduced to digits; for
                    // example, "(555) 123-4567" becomes "5551234567". This is null when no guest
                    // contact info is held.
                    val guestContactInfoWithRawPhoneNumber = guestContactInfo.value?.run {
                        GuestUserBody(
                            firstName = firstName,
                            lastName = lastName,
                            email = email,
                            phoneNumber = PhoneNumberUtil.normalizeDigitsOnly(this.phoneNumber)
                        )
                    }

                    // A wallet access token is fetched only for a card being saved while SS2 is
                    // off. Temp cards and SS2 requests get a null session token.
                    val creditCardTokenRequestBody = if (!isTempCard
                        && !settingsRepository.isSS2PaymentRemoteConfigsEnable()
                    ) {
                        val walletToken = paymentRepository.getWalletToken(null, isLoggedInUser)
                        cardTokenRequestBody(walletToken?.accessToken, sessionKey, paymentKey)
                    } else {
                        cardTokenRequestBody(null, sessionKey, paymentKey)
                    }
                    // The SS2 body is always built, even when the non-SS2 path ends up being used.
                    // Its addToWallet is the inverse of isTempCard.
                    val creditCardTokenRequestBodySS2 = cardTokenRequestBodySS2(sessionKey, paymentKey, isTempCard)

                    val creditCardResponse = getCreditCardResponse(
                        isTempCard,
                        sessionId,
                        creditCardTokenRequestBodySS2,
                        guestContactInfoWithRawPhoneNumber,
                        creditCardTokenRequestBody
                    )

                    // The temp flag is set on the returned card before it is published, so
                    // observers of Success can tell the two kinds apart.
                    creditCardResponse?.let {
                        it.isTempCard = isTempCard
                        _addCardResult.value = UIResult.Loading(false)
                        _addCardResult.value = UIResult.Success(it)
                    }

                    // A null response counts as a failed add. It also raises the invalid-card
                    // flag, which creditCardInvalidCVV later clears.
                    creditCardResponse.run {
                        if (this == null) {
                            _addCardResult.value = UIResult.Loading(false)
                            _addCardResult.value = UIResult.Error(
                                application.applicationContext.getString(R.string.add_card_error)
                            )
                            _invalidCreditCardResult.value = true
                            logCardError("Failed to add card: CreditCardResponse is null")
                        }
                    }
                    } catch (e: Exception) {
                        _addCardResult.value = UIResult.Loading(false)
                        _addCardResult.value = UIResult.Error(
                            application.applicationContext.getString(R.string.add_card_error)
                        )
                        FirebaseCrashlytics.getInstance().recordException(
                            Exception("Failed to add card", e)
                        )
                    }
                }

            },
            {
                // Reached when device-data collection fails. No add request is sent in that case.
                _addCardResult.value = UIResult.Loading(false)
                _addCardResult.value = UIResult.Error(
                    application.applicationContext.getString(R.string.add_card_error)
                )
                logCardError("Failed to collectJalvafenDataForSession")
            }
        )
    }

    /**
     * Chooses one of four repository calls. Temp cards pass the guest contact info and saved cards
     * do not, while the SS2 flag picks the body type. For example, isTempCard false with SS2 on
     * calls addCreditCardTokenSS2(sessionId, ss2Body) with no guest info.
     */
    private suspend fun getCreditCardResponse(
        isTempCard: Boolean,
        sessionId: String,
        creditCardTokenRequestBodySS2: AddCreditCardTokenRequestBodySS2,
        guestContactInfoWithRawPhoneNumber: GuestUserBody?,
        creditCardTokenRequestBody: AddCreditCardTokenRequestBody
    ): CreditCard? = if (isTempCard) {
        if (settingsRepository.isSS2PaymentRemoteConfigsEnable()) {
            paymentRepository.addCreditCardTokenSS2(
                sessionId,
                creditCardTokenRequestBodySS2,
                guestContactInfoWithRawPhoneNumber
            )
        } else {
            paymentRepository.addCreditCardToken(
                sessionId,
                creditCardTokenRequestBody,
                guestContactInfoWithRawPhoneNumber
            )
        }
    } else {
        if (settingsRepository.isSS2PaymentRemoteConfigsEnable()) {
            paymentRepository.addCreditCardTokenSS2(
                sessionId,
                creditCardTokenRequestBodySS2
            )
        } else {
            paymentRepository.addCreditCardToken(
                sessionId,
                creditCardTokenRequestBody
            )
        }
    }

    /**
     * Nests the wallet details inside an order and carries no wallet access token. The form's
     * nickname, name, zip and preferred flag are read at call time.
     */
    private fun cardTokenRequestBodySS2(
        sessionKey: String,
        paymentKey: String,
        isTempCard: Boolean
    ): AddCreditCardTokenRequestBodySS2 =
        AddCreditCardTokenRequestBodySS2(
            order = OrderRequest(
                walletDetails = WalletDetailsRequest(
                    sessionKey = sessionKey,
                    nickname = _cardNickName.value,
                    nameOnCard = _cardName.value,
                    paymentKey = paymentKey,
                    billingAddress = BillingAddress(_cardZip.value),
                    isPreferred = _isPreferred.value,
                    addToWallet = !isTempCard
                )
            )
        )

    /**
     * sessionToken is null for temp cards, when SS2 is on, or when no wallet token came back.
     */
    private fun cardTokenRequestBody(
        sessionToken: String?,
        sessionKey: String,
        paymentKey: String
    ): AddCreditCardTokenRequestBody {
        return AddCreditCardTokenRequestBody(
            sessionToken = sessionToken,
            sessionKey = sessionKey,
            paymentKey = paymentKey,
            isPreferred = _isPreferred.value,
            nameOnCard = _cardName.value,
            billingAddress = BillingAddress(_cardZip.value),
            nickname = _cardNickName.value,
        )
    }

    /**
     * Each validity flow changes only when validateCardPaymentForm runs, not when a setter changes
     * a field.
     */
    val isValidCardNumber: StateFlow<Boolean>
        get() = _isValidCardNumber

    val isValidCardName: StateFlow<Boolean>
        get() = _isValidCardName

    val isValidCardCVV: StateFlow<Boolean>
        get() = _isValidCardCVV

    val isValidCardZip: StateFlow<Boolean>
        get() = _isValidCardZip

    val isValidExpirationDate: StateFlow<Boolean>
        get() = _isValidExpirationDate

    val isValidCardPayment: StateFlow<Boolean>
        get() = _isValidCardPayment

    /**
     * Resets the field values and every validity flag. The nickname, the custom-nickname flag, the
     * card type and the matched drawable keep their values until they are set again.
     */
    fun clearCardPaymentData() {
        _cardNumber.value = ""
        _cardCVV.value = ""
        _cardName.value = ""
        _cardExpirationDate.value = ""
        _cardZip.value = ""
        _isPreferred.value = false
        _isValidCardNumber.value = false
        _isValidCardName.value = false
        _isValidCardCVV.value = false
        _isValidCardZip.value = false
        _isValidExpirationDate.value = false
        _isValidCardPayment.value = false
        _isValidNickName = false
    }

    private fun setType(type: CardTypes) {
        _cardType.value = type
    }

    /**
     * None of the setters validate anything. The matching validity flags stay stale until
     * validateCardPaymentForm is called.
     */
    fun setCardNumber(cardNumber: String) {
        _cardNumber.value = cardNumber
    }

    fun setCardCVV(cardCVV: String) {
        _cardCVV.value = cardCVV
    }

    /**
     * Overrides the type found by updateCardType. This changes the required CVV length and the
     * allowed card-number lengths.
     */
    fun setCardType(cardType: CardTypes) {
        _cardType.value = cardType
    }

    fun setCardName(cardName: String) {
        _cardName.value = cardName
    }

    fun setPreferred(preferred: Boolean) {
        _isPreferred.value = preferred
    }

    fun setCardExpirationDate(cardExpirationDate: String) {
        _cardExpirationDate.value = cardExpirationDate
    }

    fun setCardZip(cardZip: String) {
        _cardZip.value = cardZip
    }

    fun setCardNickName(cardNickName: String) {
        _cardNickName.value = cardNickName
    }

    fun setIsCustomNickName(isCustomNickName: Boolean) {
        _isCustomNickName.value = isCustomNickName
    }

    /**
     * Both checks must pass. The length check reads _cardNumber and _cardType directly rather than
     * this parameter, so the card type must already be current.
     */
    private fun validateCardNumber(cardNumber: String) {
        _isValidCardNumber.value = ValidationUtils.validateCreditCardNumber(cardNumber)
                && validateCardLength()
    }

    private fun validateCardName(cardName: String) {
        // matches requires the whole name to fit, so only ASCII letters and whitespace are
        // allowed. Hyphens, apostrophes, periods, digits and accented letters all fail.
        val cardNameRegex = "[A-Za-z\\s]+"

        _isValidCardName.value = (
                cardName.isNotEmpty()
                        && cardName.matches(cardNameRegex.toRegex())
                )
    }

    private fun validateCardNickName(nickname: String) {
        // With a custom nickname the field must be non-empty. Otherwise the nickname is always
        // considered valid.
        _isValidNickName = if (_isCustomNickName.value) {
            _isCustomNickName.value && nickname.isNotEmpty()
        } else {
            true
        }
    }

    private fun validateCardCVV(cardCVV: String) {
        // Checks only the length, not whether the characters are digits. For an AMEX card, "123"
        // fails because four characters are required.
        _isValidCardCVV.value = cardCVV.length == cvvLength()
    }

    /**
     * Returns 4 for AMEX and 3 for every other type, including a null type.
     */
    fun cvvLength(): Int {
        return if (_cardType.value == CardTypes.AMEX) {
            4
        } else {
            3
        }
    }

    private fun validateCardZip(cardZip: String) {
        // Requires exactly five characters, so a nine-digit zip with a hyphen fails. The
        // characters themselves are not checked.
        _isValidCardZip.value = cardZip.length == 5
    }

    private fun validateExpirationDate(expirationDate: String) {
        _isValidExpirationDate.value = ValidationUtils.validateCreditCardExpDate(expirationDate)
    }

    /**
     * Allowed lengths by type: VISA 13, 16 or 19; MASTER, DISCOVER and JCB 16; AMEX 15; DINERS 14
     * or 16. A null type or any other type falls to false, so a number with no detected type never
     * validates.
     */
    private fun validateCardLength(): Boolean {
        return when (_cardType.value) {
            CardTypes.VISA -> {
                _cardNumber.value.length == 13 ||
                        _cardNumber.value.length == 16 ||
                        _cardNumber.value.length == 19
            }

            CardTypes.MASTER -> {
                _cardNumber.value.length == 16
            }

            CardTypes.AMEX -> {
                _cardNumber.value.length == 15
            }

            CardTypes.DISCOVER -> {
                _cardNumber.value.length == 16
            }

            CardTypes.DINERS -> {
                _cardNumber.value.length == 14 ||
                        _cardNumber.value.length == 16
            }

            CardTypes.JCB -> {
                _cardNumber.value.length == 16
            }

            else -> false
        }
    }

    /**
     * SparseArray iterates its keys in ascending order. The first match in updateCardType
     * therefore follows the order of the drawable ids, not the order of these put calls.
     */
    private fun cardTypePattens() {
        patterns = SparseArray()
        patterns?.put(
            CardTypeDrawables.VISA.drawable,
            Pattern.compile(CardNumberPatterns.VISA.pattern)
        )
        patterns?.put(
            CardTypeDrawables.AMEX.drawable,
            Pattern.compile(CardNumberPatterns.AMEX.pattern)
        )
        patterns?.put(
            CardTypeDrawables.JCB.drawable,
            Pattern.compile(CardNumberPatterns.JCB.pattern)
        )
        patterns?.put(
            CardTypeDrawables.MASTER.drawable,
            Pattern.compile(CardNumberPatterns.MASTER.pattern)
        )
        patterns?.put(
            CardTypeDrawables.DISCOVER.drawable,
            Pattern.compile(CardNumberPatterns.DISCOVER.pattern)
        )
        patterns?.put(
            CardTypeDrawables.DINERS.drawable,
            Pattern.compile(CardNumberPatterns.DINERS.pattern)
        )
    }

    /**
     * Should run whenever the card number changes, because length and CVV validation read the type
     * it sets. find() accepts a match anywhere in the input unless a pattern anchors itself. When
     * nothing matches, 0 is passed to drawCardTypeFromDrawable and stored as the drawable.
     */
    fun updateCardType(cardNumber: String) {
        var cardType = 0
        for (i in 0 until patterns!!.size()) {
            val key = patterns?.keyAt(i)
            if (patterns!![key!!].matcher(cardNumber).find()) {
                cardType = key
                break
            }
        }
        val type = CardTypes.drawCardTypeFromDrawable(cardType)
        setType(type)
        _cardTypeDrawables.value = cardType
    }

    fun validateCardPaymentForm(
        isNewCard: Boolean = true,
        isCvvEdited: Boolean = false
    ) {
        // Cleared first, so the overall flag is false while the individual checks below are
        // recomputed.
        _isValidCardPayment.value = false

        // Each check updates its own flow, so the UI can mark single fields as well as the overall
        // result.
        validateCardNumber(_cardNumber.value)
        validateCardName(_cardName.value)
        validateCardCVV(_cardCVV.value)
        validateCardZip(_cardZip.value)
        validateExpirationDate(_cardExpirationDate.value)
        validateCardNickName(_cardNickName.value)

        // A new card needs a valid number and a valid CVV. An existing card skips the number check
        // and needs a valid CVV only if it was edited. For example, isNewCard false, isCvvEdited
        // false and an empty CVV still passes the CVV term.
        _isValidCardPayment.value = (
                (!isNewCard || _isValidCardNumber.value)
                        && _isValidCardName.value
                        && ((isNewCard && _isValidCardCVV.value)
                        || (!isNewCard && isCvvEdited && _isValidCardCVV.value)
                        || (!isNewCard && !isCvvEdited))
                        && _isValidCardZip.value
                        && _isValidExpirationDate.value
                        && _isValidNickName
                )
    }

    /**
     * cvvVerificationRequired mirrors the last CVV validation, so it is false until
     * validateCardPaymentForm has found the CVV valid. The text before the first slash becomes the
     * month, and the text after it becomes the year.
     */
    private fun getCreditCardBody(): CreditCardBody {
        val cardExpMonth = _cardExpirationDate.value.split("/")[0]
        val cardExpYear = _cardExpirationDate.value.split("/")[1]
        return CreditCardBody(
            cardNumber = _cardNumber.value,
            cvvVerificationRequired = isValidCardCVV.value,
            avsVerificationRequired = true,
            nickname = _cardNickName.value,
            isPreferred = _isPreferred.value,
            expiryYear = cardExpYear,
            expiryMonth = cardExpMonth,
            nameOnCard = _cardName.value,
            cvv = _cardCVV.value,
            billingAddress = BillingAddress(_cardZip.value)
        )
    }

    /**
     * Leaves out the card number, which this body never carries. Expiry parsing and the CVV flag
     * work as in getCreditCardBody.
     */
    private fun getCreditCardBodySS2(): CreditCardBodySS2 {
        val cardExpMonth = _cardExpirationDate.value.split("/")[0]
        val cardExpYear = _cardExpirationDate.value.split("/")[1]
        return CreditCardBodySS2(
            cvvVerificationRequired = isValidCardCVV.value,
            avsVerificationRequired = true,
            nickname = _cardNickName.value,
            isPreferred = _isPreferred.value,
            expiryYear = cardExpYear,
            expiryMonth = cardExpMonth,
            nameOnCard = _cardName.value,
            cvv = _cardCVV.value,
            billingAddress = BillingAddress(postalCode = _cardZip.value)
        )
    }

    /**
     * Only the token is taken from creditCard. All other values come from the form flows, so the
     * form must be filled before this is called.
     */
    fun updateCard(creditCard: CreditCard) {
        _updateCardResult.value = UIResult.Loading(true)
        viewModelScope.launch(dispatcher) {
            try {
                val creditCardResponse = if (
                    settingsRepository.isSS2PaymentRemoteConfigsEnable()
                ) {
                    paymentRepository.updateCreditCardSS2(
                        creditCardBodySS2 = getCreditCardBodySS2(),
                        creditCardToken = creditCard.token
                    )
                } else {
                    paymentRepository.updateCreditCard(
                        creditCardBody = getCreditCardBody(),
                        creditCardToken = creditCard.token
                    )
                }

                // Exactly one of the two branches runs. A null response is reported as an update
                // failure and logged to Crashlytics.
                creditCardResponse.run {
                    if (this != null) {
                        _updateCardResult.value = UIResult.Loading(false)
                        _updateCardResult.value = UIResult.Success(this)
                    }

                    if (this == null) {
                        _updateCardResult.value = UIResult.Loading(false)
                        _updateCardResult.value = UIResult.Error(
                            "Couldn't update card try again."
                        )
                        logCardError("Failed to update card: CreditCardResponse is null")
                    }
                }
            } catch (e: Exception) {
                _updateCardResult.value = UIResult.Loading(false)
                _updateCardResult.value = UIResult.Error(
                    "Couldn't update card try again."
                )
                FirebaseCrashlytics.getInstance().recordException(
                    Exception("Failed to update card", e)
                )
            }
        }
    }

    /**
     * If the card being removed is preferred and other cards are cached, another card is made
     * preferred first, and the delete happens only after that update succeeds.
     */
    fun deleteCard(creditCardRemoved: CreditCard) {
        _deleteCardResult.value = UIResult.Loading(true)
        viewModelScope.launch(dispatcher) {
            try {
                if (creditCardRemoved.isPreferred) {
                    // Another card becomes the preferred one before the preferred card is removed
                    (paymentRepository.cardList.value as? UIResult.Success)?.data?.let { cards ->
                        if (cards.size > 1) {
                            // Picks the first cached card with a different token. If every cached
                            // card shares the removed token, first throws, and the catch below
                            // reports the delete error.
                            val cardWithoutRemovedCard = cards.first { it.token != creditCardRemoved.token }
                            val cardWithPrimary = cardWithoutRemovedCard.copy(isPreferred = true)
                            // The promotion always uses updateCreditCard with the card's own
                            // creditCardBody, whatever the SS2 flag is set to.
                            val creditCardResponse = paymentRepository.updateCreditCard(
                                creditCardBody = cardWithPrimary.creditCardBody,
                                creditCardToken = cardWithPrimary.token
                            )

                            // If the promotion returns no card, the delete is not attempted and
                            // the preferred card stays in place.
                            creditCardResponse?.let {
                                removeFromRepository(creditCardRemoved)
                            } ?: run {
                                _deleteCardResult.value = UIResult.Loading(false)
                                _deleteCardResult.value = UIResult.Error(
                                    application.applicationContext.getString(R.string.card_delete_error)
                                )
                                logCardError("Failed to delete card: CreditCardResponse is null")
                            }
                        } else {
                            removeFromRepository(creditCardRemoved)
                        }
                    } ?: run { removeFromRepository(creditCardRemoved) }
                } else {
                    removeFromRepository(creditCardRemoved)
                }
            } catch (e: Exception) {
                _deleteCardResult.value = UIResult.Loading(false)
                _deleteCardResult.value = UIResult.Error(
                    application.applicationContext.getString(R.string.card_delete_error)
                )
                FirebaseCrashlytics.getInstance().recordException(
                    Exception("Failed to delete card", e)
                )
            }
        }
    }

    /**
     * Publishes Success(true) when the repository reports the card was removed, and the delete
     * error otherwise.
     */
    private suspend fun removeFromRepository(creditCardRemoved: CreditCard) {
        val removeCreditCard = paymentRepository.deleteCard(creditCardRemoved.token)

        if (removeCreditCard) {
            _deleteCardResult.value = UIResult.Loading(false)
            _deleteCardResult.value = UIResult.Success(removeCreditCard)
        } else {
            _deleteCardResult.value = UIResult.Loading(false)
            _deleteCardResult.value = UIResult.Error(
                application.applicationContext.getString(R.string.card_delete_error)
            )
        }
    }

    suspend fun isCreditCardBlocked(creditCard: String): Boolean {
        return invalidCVVDataStore.isCreditCardBlocked(creditCard)
    }

    /**
     * Clears the invalid-card flag right away. The data store then records the event, and its
     * result becomes the blocked state.
     */
    fun creditCardInvalidCVV(creditCard: String) {
        _invalidCreditCardResult.value = false
        viewModelScope.launch {
            _isCreditCardBlocked.value = invalidCVVDataStore.storeInvalidCvvEvent(creditCard)
        }
    }

    /**
     * The nickname is sent as the card name, and an undetected card type is sent as an empty string.
     */
    fun publishCreditCardAnalytics(comeFromCheckout: Boolean, deliveryMode: String) {
        // An undetected card type is sent as an empty string.
        viewModelScope.launch {
            analytics.addPaymentInfo(
                PaymentInfoEvent(
                    paymentType = _cardType.value?.type ?: "",
                    cardName = _cardNickName.value,
                    comeFromCheckout = comeFromCheckout,
                    deliveryMode = deliveryMode,
                )
            )
        }
    }

    fun getGlobalMaxNumberOfGiftCardRedeemed(): Int {
        return paymentRepository.getGlobalMaxNumberOfGiftCardRedeemed()
    }

	/**
	 * Guest contact info is attached only when hasUserAccount is false and guest info is held,
	 * with the phone number reduced to digits. Otherwise null is passed.
	 */
	fun addGiftCard(
        number: String,
        pin: String,
        sessionId: String,
        hasUserAccount: Boolean = false
    ): Flow<UIResult<GiftCard>> {
        return paymentRepository.addGiftCard(
            GiftCard(number, pin),
            sessionId,
            guestContactInfo.value?.takeUnless { hasUserAccount }?.run {
                GuestUserBody(
                    this.firstName, this.lastName, this.email, PhoneNumberUtil.normalizeDigitsOnly(this.phoneNumber)
                )
            }
        )
    }

    fun removeGiftCard(giftCard: GiftCard) {
        paymentRepository.removeGiftCard(giftCard)
    }

    /**
     * Adds a breadcrumb line to the Crashlytics log rather than recording an exception. Exceptions
     * are recorded only in the catch blocks.
     */
    private fun logCardError(error: String) {
        FirebaseCrashlytics.getInstance().log(error)
    }
}
