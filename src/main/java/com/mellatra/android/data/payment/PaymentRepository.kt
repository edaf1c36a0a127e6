/*
 * Keeps the checkout's payment state: saved and temporary credit cards, gift and comp cards, the
 * wallet access tokens, and flags for the chosen payment method. Most network calls take one of
 * two routes, chosen by globalSettingsRepository.isSS2PaymentRemoteConfigsEnable(): the
 * paymentAPISS2 endpoints, or the older paymentAPI and giftCardAPI endpoints that need a wallet
 * access token. Wallet tokens are cached in two MutableStateFlows and reused until they expire.
 * Gift cards live in a StateFlow list whose charge amounts applyGiftCards() recomputes against the
 * tray total after every add, remove or toggle. Adding an applied gift card also resets the order
 * tip, and may first raise a one-shot warning flag.
 */
package com.mellatra.android.data.payment

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.mellatra.android.data.location.LocationRepository
import com.mellatra.android.data.network.FreedomPayInterceptor
import com.mellatra.android.data.order.OrderRepository
import com.mellatra.android.data.order.model.GuestUserBody
import com.mellatra.android.data.payment.model.AddCreditCardTokenRequestBody
import com.mellatra.android.data.payment.model.AddCreditCardTokenRequestBodySS2
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.data.payment.model.CreditCardBody
import com.mellatra.android.data.payment.model.CreditCardBodySS2
import com.mellatra.android.data.payment.model.GiftCard
import com.mellatra.android.data.payment.model.GiftCardBalanceResponse
import com.mellatra.android.data.payment.model.GiftCardBalanceResponseSS2
import com.mellatra.android.data.payment.model.GiftCardBody
import com.mellatra.android.data.payment.model.GiftCardBodySS2
import com.mellatra.android.data.payment.model.GiftCardErrorCode
import com.mellatra.android.data.payment.model.GiftCardType
import com.mellatra.android.data.payment.model.HPCSessionResponse
import com.mellatra.android.data.payment.model.PaymentKeyRequestBody
import com.mellatra.android.data.payment.model.PaymentKeyResponse
import com.mellatra.android.data.payment.model.SessionData
import com.mellatra.android.data.payment.model.TransientId
import com.mellatra.android.data.payment.model.WalletToken
import com.mellatra.android.data.payment.model.WalletTokenPair
import com.mellatra.android.data.payment.payment_ss2.PaymentAPISS2
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.data.settings.GlobalSettingsRepository

import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDateTime
import java.util.Calendar

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * A single instance is injected, so the tokens, card lists and flags below are shared by every
 * caller for the life of the process.
 */
@Singleton
class PaymentRepository @Inject constructor(
    private val paymentAPI: PaymentAPI,
    private val paymentAPISS2: PaymentAPISS2,
    private val giftCardAPI: GiftCardAPI,
    private val freedomPayHPCAPI: FreedomPayHPCAPI,
    private val orderRepository: OrderRepository,
    private val locationRepository: LocationRepository,
    private val dispatcher: CoroutineDispatcher,
    private val globalSettingsRepository: GlobalSettingsRepository,
    private val firebaseCrashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance(),
) {
    private var isGooglePay = false
    private var isCreditCard: Boolean = true
    /**
     * Sticky flag set by setTipRemovedWarning(); it stays true until
     * resetWarnTipRemovedForGiftCard() is called.
     */
    private var warnTipRemovedForGiftCard = false

    /**
     * Cached wallet tokens; isTokenValid() decides whether the cached token can be reused or must
     * be fetched again.
     */
    private val permanentToken = MutableStateFlow(WalletToken())
    private val transientToken = MutableStateFlow(WalletToken())

    /**
     * Starts as Loading(false), and clearCardList() returns it to that state; getCreditCards()
     * moves it through Loading(true) to Success.
     */
    private val _cardList = MutableStateFlow<UIResult<List<CreditCard>>>(UIResult.Loading(false))
    val cardList = _cardList.asStateFlow()

    /**
     * Each change assigns a new list instance so that the StateFlow emits. applyGiftCards()
     * changes chargeAmount on the cards themselves, so a change in charges alone causes no new
     * emission.
     */
    private val _giftCardList = MutableStateFlow(mutableListOf<GiftCard>())
    val giftCardList: StateFlow<List<GiftCard>> = _giftCardList.asStateFlow()

    private val _temporaryCards = mutableListOf<CreditCard>()
    /**
     * Returns the backing mutable list as a read-only view, not a copy, so callers see later
     * additions and removals.
     */
    val temporaryCards: List<CreditCard>
        get() = _temporaryCards

    /**
     * Pairs each card with the time it was saved, in milliseconds. clearSavedTempCard() needs both
     * parts of a pair to match before it removes it.
     */
    private val _savedTimeLimitTempCardList: MutableList<Pair<CreditCard, Long>> = mutableListOf()
    val savedTimeLimitTempCardList: List<Pair<CreditCard, Long>> = _savedTimeLimitTempCardList

    /**
     * When false, applyGiftCards() sets every card's charge to zero and hasCardTypePayment()
     * reports false. clearGiftCardList() sets it back to true.
     */
    private var isGiftCardsApplied: Boolean = true

    companion object {
        const val INVALID_CARD_PIN_MESSAGE = "Invalid card number and/or PIN"
    }

    var selectedCreditCard: CreditCard = CreditCard()

    fun setIsCreditCard(isCC: Boolean) {
        isCreditCard = isCC
    }

    fun getIsCreditCard(): Boolean {
        return isCreditCard
    }

    fun setIsGooglePay(isGP: Boolean) {
        isGooglePay = isGP
    }

    fun getIsGooglePay(): Boolean {
        return isGooglePay
    }

    fun resetSelectedCreditCard() {
        selectedCreditCard = CreditCard()
    }

    fun clearPaymentTokens() {
        permanentToken.value = WalletToken()
        transientToken.value = WalletToken()
    }

    /**
     * With the SS2 route, sends the body {"order":{"paymentMode":"credit_card"}}. The older route
     * sends no body.
     */
    suspend fun getHPCSession(): HPCSessionResponse {
        return if (globalSettingsRepository.isSS2PaymentRemoteConfigsEnable()) {
            val jsonBody = JsonObject()
            val order = JsonObject()
            order.addProperty("paymentMode", "credit_card")
            jsonBody.add("order", order)
            paymentAPISS2.getHPCSession(jsonBody)
        } else {
            paymentAPI.getHPCSession()
        }
    }

    suspend fun getFreedomPayKey(
        sessionKey: String,
        paymentKeyRequestBody: PaymentKeyRequestBody,
    ): PaymentKeyResponse {
        // The session key goes into the interceptor's companion BEARER_TOKEN field before the
        // request. It is a static value, so it stays set for later requests as well.
        FreedomPayInterceptor.BEARER_TOKEN = sessionKey
        return freedomPayHPCAPI.getPaymentKey(paymentKeyRequestBody)
    }

    suspend fun addCreditCardToken(
        jalvafenSessionId: String,
        addCreditCardTokenRequestBody: AddCreditCardTokenRequestBody,
        guestUserBody: GuestUserBody? = null,
    ): CreditCard? {
        // Returns null for any status other than 200 and for any exception, including a failed
        // parse. The card is read from the "result" object of the body.
        return try {
            val res = paymentAPI.addCreditCardToken(
                jalvafenSessionId = jalvafenSessionId,
                firstName = guestUserBody?.firstName,
                lastName = guestUserBody?.lastName,
                phone = guestUserBody?.phoneNumber,
                email = guestUserBody?.email?.lowercase(),
                addCreditCardTokenRequestBody = addCreditCardTokenRequestBody
            )
            if (res.code() == 200) {
                val resJson = res.body()
                val result =
                    resJson?.getAsJsonObject("result")
                Gson().fromJson(result.toString(), CreditCard::class.java)
            } else
                null
        } catch (error: Exception) {
            null
        }
    }

    suspend fun addCreditCardTokenSS2(
        jalvafenSessionId: String,
        addCreditCardTokenRequestBody: AddCreditCardTokenRequestBodySS2,
        guestUserBody: GuestUserBody? = null,
    ): CreditCard? {

        // The card is the first element of data.order.payment.walletDetails. A missing path, an
        // empty array, a status other than 200 or a thrown exception all give null.
        return runCatching {
            val res = paymentAPISS2.addCreditCardToken(
                jalvafenSessionId = jalvafenSessionId,
                firstName = guestUserBody?.firstName,
                lastName = guestUserBody?.lastName,
                phone = guestUserBody?.phoneNumber,
                email = guestUserBody?.email?.lowercase(),
                addCreditCardTokenRequestBody = addCreditCardTokenRequestBody
            )

            if (res.code() == 200) {
                val resJson = res.body()
                val walletDetails =
                    resJson?.getAsJsonObject("data")?.getAsJsonObject("order")
                        ?.getAsJsonObject("payment")?.getAsJsonArray("walletDetails")
                walletDetails?.map {
                    Gson().fromJson(it, CreditCard::class.java)
                }?.firstOrNull()
            } else
                null
        }.getOrNull()
    }

    /**
     * Sets Loading(true) before fetching. On the SS2 route, a failed request is recorded to
     * Crashlytics and shows as an empty Success list. On the older route, exceptions are not
     * caught here and reach the caller.
     */
    suspend fun getCreditCards(includePermanentCards: Boolean) {
        _cardList.value = UIResult.Loading(true)
        val cardList = if (globalSettingsRepository.isSS2PaymentRemoteConfigsEnable()) {

            try {
                val cards = paymentAPISS2.getCreditCards()

                cards.data.walletDetails.toList()
            } catch (e: Exception) {
                firebaseCrashlytics.recordException(Exception("Failed to get card", e))
                emptyList()
            }
        } else {
            // Without permanent cards no token is fetched, and the result is an empty list.
            val cardTokenList = if (includePermanentCards) {
                // getWalletTokens() with no transientId reuses the permanent token if it is still
                // valid, and fetches a new one otherwise.
                mutableListOf(
                    getWalletTokens(isLoggedInUser = includePermanentCards)
                )
            } else {
                emptyList()
            }

            cardTokenList.map { walletTokens ->
                val accessToken =
                    walletTokens.permanentToken?.accessToken

                // The card API is called only when the permanent access token is non-null and
                // non-empty. Any other case contributes an empty list.
                val cardList = if (walletTokens.permanentToken
                        ?.accessToken != null
                    && !accessToken.isNullOrEmpty()
                ) {
                    paymentAPI.getCreditCards(accessToken)?.creditCardList
                } else {
                    null
                }
                cardList ?: emptyList()
            }.flatten().toList()
        }

        _cardList.value = UIResult.Success(cardList)
    }

    suspend fun updateCreditCard(
        creditCardBody: CreditCardBody,
        creditCardToken: String
    ): CreditCard? {

        // Needs the permanent token. If getWalletToken() yields null, no request is sent and the
        // result is null.
        val walletToken = getWalletToken(isLoggedInUser = true) ?: return null
        return paymentAPI.updateCard(
            walletToken.accessToken,
            creditCardToken,
            creditCardBody
        )
    }

    suspend fun updateCreditCardSS2(
        creditCardBodySS2: CreditCardBodySS2,
        creditCardToken: String
    ): CreditCard? {
        // Failures are recorded to Crashlytics and give null. The returned card is the response's
        // data field.
        return try {
            val updateCard = paymentAPISS2.updateCard(
                cardToken = creditCardToken,
                creditCardBodySS2 = creditCardBodySS2
            )
            updateCard.data
        } catch (e: Exception) {
            firebaseCrashlytics.recordException(Exception("Failed to update Card", e))
            null
        }
    }

    suspend fun deleteCard(creditCardToken: String): Boolean {
        // Success codes differ by route: 200 on the SS2 route, 204 on the older route. The older
        // route returns false without sending a request when no permanent token is available.
        if (globalSettingsRepository.isSS2PaymentRemoteConfigsEnable()) {
            val isSuccess = (paymentAPISS2.deleteCard(cardToken = creditCardToken))
            return (isSuccess.code() == 200)
        } else {
            val walletToken = getWalletToken(isLoggedInUser = true) ?: return false
            val response = paymentAPI.deleteCard(
                walletToken.accessToken,
                creditCardToken
            )
            return (response.code() == 204)
        }
    }

    /**
     * Counts only GIFT_CARD entries, so comp cards do not count against the global redeem limit.
     */
    private fun getNumberOfGiftCards(): Int {
        return _giftCardList.value.filter {
            it.cardType == GiftCardType.GIFT_CARD
        }.size
    }

    fun getGlobalMaxNumberOfGiftCardRedeemed(): Int {
        return globalSettingsRepository.globalSettings.value?.globalMaxNumberOfGiftCardRedeemed!!
    }

    /**
     * The emitted sequence is Loading(true), then Loading(false), then either Error with a
     * GiftCardErrorCode or Success with the card. The balance check runs on the dispatcher because
     * of flowOn.
     */
    fun addGiftCard(
        giftCard: GiftCard,
        sessionId: String,
        guestUserBody: GuestUserBody? = null
    ): Flow<UIResult<GiftCard>> = flow {
        emit(UIResult.Loading(true))

        // Duplicates are found by card number alone, before any network call is made.
        if (_giftCardList.value.any { it.number == giftCard.number }) {
            emit(UIResult.Loading(false))
            emit(UIResult.Error(GiftCardErrorCode.DUPLICATE_CARD.code))
            return@flow
        }
        try {
            if (globalSettingsRepository.isSS2PaymentRemoteConfigsEnable()) {
                val response = paymentAPISS2.checkBalance(
                    sessionId = sessionId,
                    firstName = guestUserBody?.firstName,
                    lastName = guestUserBody?.lastName,
                    phone = guestUserBody?.phoneNumber,
                    email = guestUserBody?.email?.lowercase(),
                    GiftCardBodySS2(
                        giftCardDetails = GiftCardBody(
                            giftCard = giftCard,
                            locationId = locationRepository.currentLocation.value.locationId
                        )
                    )
                )

                // Any status of 400 or above on this route gives OTHER_ERROR; the error body is
                // not read.
                if (response.code() >= 400) {
                    emit(UIResult.Loading(false))
                    emit(UIResult.Error(GiftCardErrorCode.OTHER_ERROR.code))
                    return@flow
                }
                val giftCardBalanceResponseSS2 = Gson().fromJson(
                    response.body().toString(),
                    GiftCardBalanceResponseSS2::class.java
                )
                // The count is taken before the new card is added. With a limit of 2 and two gift
                // cards already held, a third GIFT_CARD is rejected, while a comp card is still
                // accepted.
                val numberOfGiftCards = getNumberOfGiftCards()
                if (giftCardBalanceResponseSS2.result.cardType == GiftCardType.GIFT_CARD
                    && numberOfGiftCards >= getGlobalMaxNumberOfGiftCardRedeemed()
                ) {
                    emit(UIResult.Loading(false))
                    emit(UIResult.Error(GiftCardErrorCode.MAX_NUMBER_GIFT_CARDS.code))
                    return@flow
                }
                // Only a balance exactly equal to 0.0 is rejected here.
                if (giftCardBalanceResponseSS2.result.balance.compareTo(0.0) == 0) {
                    emit(UIResult.Loading(false))
                    emit(UIResult.Error(GiftCardErrorCode.ZERO_BALANCE.code))
                    return@flow
                }
                // The balance passes through its string form so that BigDecimal keeps the short
                // decimal: 25.1 stays 25.1 and does not become the long binary expansion of the
                // double.
                giftCard.balance =
                    BigDecimal(giftCardBalanceResponseSS2.result.balance.toString())
                giftCard.cardType = giftCardBalanceResponseSS2.result.cardType
                _giftCardList.value = (_giftCardList.value + giftCard).toMutableList()
                // The card list is updated before applyGiftCards(), so the new card receives its
                // charge in the same pass.
                applyGiftCards()
                // The tip is reset only while gift cards are applied. The warning is checked
                // first, so it reads the tip as it was before resetTip() runs.
                if (isGiftCardsApplied) {
                    setTipRemovedWarning()
                    orderRepository.resetTip()
                }
                emit(UIResult.Loading(false))
                emit(UIResult.Success(giftCard))
            } else {
                val response = giftCardAPI.checkBalance(
                    sessionId = sessionId,
                    firstName = guestUserBody?.firstName,
                    lastName = guestUserBody?.lastName,
                    phone = guestUserBody?.phoneNumber,
                    email = guestUserBody?.email?.lowercase(),
                    giftCardBody = GiftCardBody(
                        giftCard = giftCard,
                        locationId = locationRepository.currentLocation.value.locationId
                    )
                )

                if (response.code() >= 400) {
                    // Reads result.message from the error body. If the body is missing or has
                    // another shape, parsing throws, and the catch below emits OTHER_ERROR.
                    val message = JsonParser.parseString(response.errorBody()?.string())
                        .asJsonObject["result"].asJsonObject["message"].asString
                    emit(UIResult.Loading(false))
                    // Only an exact match with INVALID_CARD_PIN_MESSAGE maps to INVALID_CARD_PIN.
                    // Every other message gives OTHER_ERROR.
                    if (message == INVALID_CARD_PIN_MESSAGE) {
                        emit(UIResult.Error(GiftCardErrorCode.INVALID_CARD_PIN.code))
                    } else {
                        emit(UIResult.Error(GiftCardErrorCode.OTHER_ERROR.code))
                    }
                    return@flow
                }
                val giftCardBalanceResponse = Gson().fromJson(
                    response.body().toString(),
                    GiftCardBalanceResponse::class.java
                )
                val numberOfGiftCards = getNumberOfGiftCards()
                if (giftCardBalanceResponse.result.cardType == GiftCardType.GIFT_CARD
                    && numberOfGiftCards >= getGlobalMaxNumberOfGiftCardRedeemed()
                ) {
                    emit(UIResult.Loading(false))
                    emit(UIResult.Error(GiftCardErrorCode.MAX_NUMBER_GIFT_CARDS.code))
                    return@flow
                }
                if (giftCardBalanceResponse.result.balance.compareTo(0.0) == 0) {
                    emit(UIResult.Loading(false))
                    emit(UIResult.Error(GiftCardErrorCode.ZERO_BALANCE.code))
                    return@flow
                }
                giftCard.balance = BigDecimal(giftCardBalanceResponse.result.balance.toString())
                giftCard.cardType = giftCardBalanceResponse.result.cardType
                _giftCardList.value = (_giftCardList.value + giftCard).toMutableList()
                applyGiftCards()
                if (isGiftCardsApplied) {
                    setTipRemovedWarning()
                    orderRepository.resetTip()
                }
                emit(UIResult.Loading(false))
                emit(UIResult.Success(giftCard))
            }
        } catch (e: Exception) {
            // Any exception on either route ends the flow with Loading(false) and OTHER_ERROR, and
            // is also recorded to Crashlytics.
            emit(UIResult.Loading(false))
            emit(UIResult.Error(GiftCardErrorCode.OTHER_ERROR.code))
            firebaseCrashlytics.recordException(Exception("Failed to add Gift Card", e))
        }
    }.flowOn(dispatcher)

    fun addTempCard(creditCard: CreditCard) {
        _temporaryCards.add(creditCard)
    }

    /**
     * Duplicate pairs can be added; clearSavedTempCard() removes one matching pair per call.
     */
    fun addTempSavedCard(creditCard: CreditCard, timeinMillisecs: Long) {
        Calendar.getInstance()
        _savedTimeLimitTempCardList.add(creditCard to timeinMillisecs)
    }

    /**
     * Sets the flag only when at least one gift card is held and the current tip is above zero. It
     * never clears the flag.
     */
    private fun setTipRemovedWarning() {
        if (_giftCardList.value.size > 0
            && (orderRepository.addedTip.value as Number).toDouble() > 0.0
        ) {
            warnTipRemovedForGiftCard = true
        }
    }

    fun isWarnTipRemovedForGiftCard(): Boolean {
        return warnTipRemovedForGiftCard
    }

    fun resetWarnTipRemovedForGiftCard() {
        warnTipRemovedForGiftCard = false
    }

    /**
     * Also makes gift cards applied again, so the next card added is charged by default.
     */
    fun clearGiftCardList() {
        _giftCardList.value = mutableListOf()
        isGiftCardsApplied = true
    }

    /**
     * The selection is cleared only when it is a temporary card; a selected saved card is kept.
     */
    fun clearTempCardList() {
        _temporaryCards.clear()
        if (selectedCreditCard.isTempCard) {
            selectedCreditCard = CreditCard()
        }
        _savedTimeLimitTempCardList.clear()
    }

    /**
     * Removes only the first card equal to the argument. The selection is reset only when it
     * equals that card and is marked as temporary.
     */
    fun clearSelectedTempCard(creditCard: CreditCard) {
        val iter = _temporaryCards.iterator()
        while (iter.hasNext()) {
            val tempCard = iter.next()
            if (creditCard == tempCard) {
                iter.remove()
                if (selectedCreditCard == creditCard && selectedCreditCard.isTempCard) {
                    resetSelectedCreditCard()
                }
                break
            }
        }
    }

    /**
     * Synchronized, so two callers cannot iterate and remove from the saved list at the same time.
     * A match needs equal cards and the exact same timestamp. It then also drops the card from the
     * temporary list, and returns false when nothing matched.
     */
    @Synchronized
    fun clearSavedTempCard(creditCard: CreditCard, cardSavedTimeInMillis: Long): Boolean {
        val iter = _savedTimeLimitTempCardList.iterator()
        while (iter.hasNext()) {
            val tempCardTime = iter.next()
            if (tempCardTime.first == creditCard
                && tempCardTime.second == cardSavedTimeInMillis
            ) {
                iter.remove()
                clearSelectedTempCard(creditCard)
                return true
            }
        }
        return false
    }

    /**
     * Charges are recomputed first, so when this is turned off every chargeAmount becomes zero
     * before anything else reads them.
     */
    suspend fun setIsGiftCardsApplied(isGC: Boolean) {
        isGiftCardsApplied = isGC
        applyGiftCards()
        if (isGC) {
            setTipRemovedWarning()
            orderRepository.resetTip()
        }
    }

    fun getIsGiftCardsApplied(): Boolean {
        return isGiftCardsApplied
    }

    fun hasAnyGiftTypeCardPayment(): Boolean {
        return hasGiftCardPayment() || hasCompCardPayment() || hasVoucherPayment()
    }

    fun hasGiftCardPayment(): Boolean {
        return hasCardTypePayment(GiftCardType.GIFT_CARD)
    }

    fun getGiftCardPaymentChargeAmount(): BigDecimal {
        return getCardPaymentChargeAmount(GiftCardType.GIFT_CARD)
    }

    fun hasCompCardPayment(): Boolean {
        return hasCardTypePayment(GiftCardType.COMP_CARD)
    }

    fun getCompCardPaymentChargeAmount(): BigDecimal {
        return getCardPaymentChargeAmount(GiftCardType.COMP_CARD)
    }

    /**
     * True only when gift cards are applied, a card of this type is held, and the summed charge is
     * above zero. For example, a comp card whose charge is 0 because earlier cards covered the
     * total gives false.
     */
    private fun hasCardTypePayment(cardType: GiftCardType): Boolean {
        if (isGiftCardsApplied
            && _giftCardList.value.any { it.cardType == cardType }
            && getCardPaymentChargeAmount(cardType).compareTo(BigDecimal(0)) > 0
        ) {
            return true
        }
        return false
    }

    /**
     * Sums chargeAmount, not balance. A 50.00 card charged 12.00 adds 12.00.
     */
    private fun getCardPaymentChargeAmount(cardType: GiftCardType): BigDecimal {
        var sum = BigDecimal.valueOf(0)
        _giftCardList.value.filter { it.cardType == cardType }.forEach {
            sum += it.chargeAmount
        }
        return sum
    }

    fun hasVoucherPayment(): Boolean {
        return false
    }

    /**
     * Sums charges over all held cards of every type and compares with the tray total using
     * compareTo, so scale does not matter: 12.50 and 12.5 are equal.
     */
    fun isGiftCardOnlyOrder(): Boolean {
        if (hasAnyGiftTypeCardPayment()) {
            val total = orderRepository.tray.value.total
            var giftCardSum = BigDecimal.valueOf(0)
            _giftCardList.value.forEach {
                giftCardSum += it.chargeAmount
            }
            if (giftCardSum.compareTo(BigDecimal(total.toString())) == 0) {
                return true
            }
        }
        return false
    }

    // Charges each gift card in turn until the tray total is covered.
    fun applyGiftCards() {
        // Example: total 30.00 with balances 20 and 15. Card 1 leaves 10, so it is charged 20.
        // Card 2 would leave -5, so it is charged the remaining 10 and total becomes 0. Any later
        // card is then charged 0.
        var total = orderRepository.tray.value.total
        for (card in _giftCardList.value) {
            val balance = card.balance
            if (isGiftCardsApplied) {
                val subTral = BigDecimal(total.toString()).subtract(balance)
                // The remainder is rounded to two decimals, and total is kept as a Double and
                // rebuilt from its string form on each pass.
                val result = subTral.setScale(2, RoundingMode.HALF_DOWN)
                // A remainder of exactly zero takes the else branch, so a card whose balance
                // equals the total is charged that total.
                if (result.compareTo(BigDecimal(0)) > 0) {
                    total = result.toDouble()
                    card.chargeAmount = balance
                } else {
                    card.chargeAmount = BigDecimal(total.toString())
                    total = 0.0
                }
            } else {
                card.chargeAmount = BigDecimal(0)
            }
        }
    }

    fun removeGiftCard(giftCard: GiftCard) {
        // Removes the first card equal to the argument, then recharges the remaining cards from
        // the full total again.
        _giftCardList.value = (_giftCardList.value - giftCard).toMutableList()
        applyGiftCards()
    }

    /**
     * For a guest, both cached tokens are replaced with WalletToken() and no request is sent. For
     * a logged-in user, the expiry is the current time plus the session's expiresIn seconds. A
     * session missing from the response leaves that cached token unchanged.
     */
    private suspend fun fetchWalletTokenFromServer(
        basketId: String?,
        isLoggedInUser: Boolean,
    ): WalletTokenPair {
        if (!isLoggedInUser) {
            permanentToken.value = WalletToken()
            transientToken.value = WalletToken()
            return WalletTokenPair(
                transientToken = transientToken.value,
                permanentToken = permanentToken.value
            )
        }
        val res = paymentAPI.getWalletToken(TransientId(basketId))
        val perWalletToken: SessionData? = res.result.permanentSession
        perWalletToken?.let {
            val expiresIn = LocalDateTime.now().plusSeconds(it.expiresIn)
            permanentToken.value = WalletToken(
                it.accessToken,
                expiresIn
            )
        }
        val transWalletToken: SessionData? = res.result.transientSession
        transWalletToken?.let {
            val expiresIn = LocalDateTime.now().plusSeconds(it.expiresIn)
            transientToken.value = WalletToken(
                it.accessToken,
                expiresIn
            )
        }

        return WalletTokenPair(
            transientToken = transientToken.value,
            permanentToken = permanentToken.value
        )
    }

    /**
     * With a basketId it returns the transient token, and without one the permanent token. Each is
     * served from the cache while valid and fetched otherwise. isLoggedInUser is passed on to the
     * fetch, which gives empty tokens when it is false.
     */
    suspend fun getWalletToken(
        basketId: String? = null,
        isLoggedInUser: Boolean? = false,
    ): WalletToken? {
        return if (basketId != null) {
            // Send transientId to get WalletToken
            if (isTokenValid(transientToken.value)) {
                transientToken.value
            } else {
                val tokens =
                    fetchWalletTokenFromServer(basketId, isLoggedInUser = isLoggedInUser!!)
                return tokens.transientToken
            }
        } else {
            // No basketId used, return cached WalletToken if not expired
            if (isTokenValid(permanentToken.value)) {
                permanentToken.value
            } else {
                val tokens =
                    fetchWalletTokenFromServer(basketId, isLoggedInUser = isLoggedInUser!!)
                return tokens.permanentToken
            }
        }
    }

    /**
     * With a transientId, a logged-in user needs both cached tokens valid to skip the fetch, while
     * a guest needs only the transient token. Without a transientId, only the permanent token is
     * checked.
     */
    private suspend fun getWalletTokens(
        transientId: String? = null,
        isLoggedInUser: Boolean = false,
    ): WalletTokenPair {
        return if (transientId != null) {
            // Send transientId to get WalletToken
            if (isLoggedInUser) {
                if (isTokenValid(transientToken.value) && isTokenValid(permanentToken.value)) {
                    WalletTokenPair(
                        transientToken = transientToken.value,
                        permanentToken = permanentToken.value
                    )
                } else {
                    fetchWalletTokenFromServer(transientId, isLoggedInUser = true)
                }
            } else {
                if (isTokenValid(transientToken.value)) {
                    WalletTokenPair(
                        transientToken = transientToken.value,
                        permanentToken = permanentToken.value
                    )
                } else {
                    fetchWalletTokenFromServer(transientId, isLoggedInUser = false)
                }
            }
        } else {
            // No basketId used, return cached WalletToken if not expired
            if (isTokenValid(permanentToken.value)) {
                WalletTokenPair(
                    transientToken = transientToken.value,
                    permanentToken = permanentToken.value
                )
            } else {
                fetchWalletTokenFromServer(null, isLoggedInUser = isLoggedInUser)
            }
        }
    }

    /**
     * Valid means the token has not yet expired and its access token is non-empty. A token fetched
     * at 12:00 with expiresIn 3600 is reused until 13:00.
     */
    private fun isTokenValid(it: WalletToken): Boolean {
        return (LocalDateTime.now().isBefore(it.expiresIn) && it.accessToken.isNotEmpty())
    }

    fun clearCardList() {
        _cardList.value = UIResult.Loading(false)
    }
}
