/*
 * Holds the content-card state for the UI: subscribing to Braze content-card updates fills the
 * all-cards, filtered carousel and CardData flows, and a timer started by initBrazeContentCards
 * records whether carousel cards have loaded and whether Braze is reachable. Inbox helpers
 * classify cards by their extras to count viewable and unread cards. The logging methods turn card
 * extras into analytics events sent through commerceHandler. Coupon methods delegate to
 * trayValidationHandler, and the join-challenge cache and offer configs go through
 * globalSettingsRepository, several of them blocking the calling thread with runBlocking until an
 * ioDispatcher coroutine returns. forceUpdateCarouselCardsCallback must be assigned before an
 * update can arrive while isLatestUpdateAttemptedForCarousels is true.
 */
package com.mellatra.android.presentation.contentcards

import android.app.Application
import android.content.Context
import android.location.Location
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.braze.Braze
import com.braze.BrazeUser
import com.braze.events.ContentCardsUpdatedEvent
import com.braze.events.IEventSubscriber
import com.braze.models.cards.Card
import com.mellatra.android.data.analytic.AnalyticsAdapter
import com.mparticle.MParticle
import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsCommerceHandler
import com.mellatra.android.data.analytic.ExperienceQMMonitor
import com.mellatra.android.data.analytic.model.ContentCardCtaSelectEvent
import com.mellatra.android.data.analytic.model.ContentCardImpressionEvent
import com.mellatra.android.data.analytic.model.ContentCardInboxViewEvent
import com.mellatra.android.data.analytic.model.InboxViewEvent
import com.mellatra.android.data.analytic.model.UserAttribute
import com.mellatra.android.data.drupal.HeroResponseItem
import com.mellatra.android.data.notifications.model.ChallengeCtaSelectUserAttribute
import com.mellatra.android.data.notifications.model.CustomContentCard
import com.mellatra.android.data.order.CachedCoupon
import com.mellatra.android.data.order.TrayValidationHandler
import com.mellatra.android.data.settings.GlobalSettingsRepository
import com.mellatra.android.data.settings.OffersRemoteConfigsResponse
import com.mellatra.android.presentation.checkout.CouponInputSource
import com.mellatra.android.presentation.checkout.CouponSource
import com.mellatra.android.presentation.contentcards.mapper.ContentCardToHeroMapper
import com.mellatra.android.presentation.contentcards.spec.CarouselCardRotationMode
import com.mellatra.android.util.ContentCardUtil
import com.mellatra.android.util.ContentCardUtil.getCardChallengeName
import com.mellatra.android.util.ContentCardUtil.getCardChallengeProductCategories
import com.mellatra.android.util.ContentCardUtil.getChallengeProgress
import com.mellatra.android.util.ContentCardUtil.getContentCardCTAType
import com.mellatra.android.util.ContentCardUtil.getContentCardCampaign
import com.mellatra.android.util.ContentCardUtil.getContentCardCanvas
import com.mellatra.android.util.ContentCardUtil.getContentCardCategory
import com.mellatra.android.util.ContentCardUtil.getContentCardId
import com.mellatra.android.util.ContentCardUtil.getContentCardVariant
import com.mellatra.android.util.ContentCardUtil.getCouponCode
import com.mellatra.android.util.ContentCardUtil.isCTAButtonAvailable
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject

/**
 * mainDispatcher runs the forced carousel refresh after an update; ioDispatcher runs the DataStore
 * reads and writes that the blocking cache methods wait on.
 */
class ContentCardViewModel @Inject constructor(
    private val application: Application,
    private val trayValidationHandler: TrayValidationHandler,
    private val contentCardToHeroMapper: ContentCardToHeroMapper,
    private val commerceHandler: AnalyticsCommerceHandler,
    private var experienceQMMonitorModule: ExperienceQMMonitor,
    private val globalSettingsRepository: GlobalSettingsRepository,
    private val mainDispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher

) : ViewModel() {

    /**
     * Every card from the latest Braze update event, unfiltered. It is replaced as a whole on each
     * event and reset to empty on unsubscribe, and both the carousel filter and the inbox count
     * read from it.
     */
    private var _contentCards = MutableStateFlow<List<Card>>(listOf())
    val contentCards: StateFlow<List<Card>> get() = _contentCards

    /**
     * Recomputed from _contentCards on each update event. Its emptiness at the fallback deadline
     * decides _isCarouselCardsLoaded.
     */
    private var _filteredCarouselCards = MutableStateFlow<List<Card>>(listOf())
    val filteredCarouselCards: StateFlow<List<Card>> get() = _filteredCarouselCards

    /**
     * Three-state: null before the fallback timer ends or after resetContentCardFlags, then true
     * or false depending on whether carousel cards existed at that moment. Example: no update
     * within 3000 ms gives false.
     */
    private var _isCarouselCardsLoaded = MutableStateFlow<Boolean?>(null)
    val isCarouselCardsLoaded: StateFlow<Boolean?> get() = _isCarouselCardsLoaded

    // Fall back time to load Drupal Hero cards
    val DRUPAL_FALLBACK_INTERVAL = 3000L

    /**
     * Initial null means nothing has been reported yet; isNotificationInBoxClosed(value) writes
     * any value, null included, straight into it.
     */
    private var _isNotificationInBoxClosed = MutableStateFlow<Boolean?>(null)
    val isNotificationInBoxClosed: StateFlow<Boolean?> get() = _isNotificationInBoxClosed

    /**
     * Holds a caller-supplied carousel impression logger; this class only stores and returns it
     * and never invokes it.
     */
    private var _carouselCardImpressionCallback = MutableStateFlow<(() -> Boolean)?>(null)

    /**
     * Kept so the same instance can be passed to removeSingleSubscription; a fresh subscribe
     * replaces it.
     */
    private var mContentCardsUpdatedSubscriber: IEventSubscriber<ContentCardsUpdatedEvent>? = null
    /**
     * Starts as Auto; setCarouselCardAutoRotateState is the only method that changes it.
     */
    private var _cardRotationMode =
        MutableStateFlow<CarouselCardRotationMode>(CarouselCardRotationMode.Auto)

    // Tracks whether the scroll state change callback is being called for the first time
    private var _isFirstTimeScrollStateChangedCall = MutableStateFlow(true)

    /*
    * When true, the next content-card update forces a carousel refresh
    */
    var isLatestUpdateAttemptedForCarousels: Boolean? = false
    var screenVisited: String? = null
    /**
     * Guards both directions: a second subscribe registers no duplicate listener, and unsubscribe
     * only removes when a listener was registered.
     */
    private var isSubscribedForContentCards = false
    /**
     * Goes true together with a successful subscribe; resetContentCardFlags is the only method
     * that sets it back to false.
     */
    private var _isBrazeSessionInitiated = false
    /**
     * Its initial value and the value after unsubscribe are an empty list flagged false, so
     * collectors can tell them apart from real Braze updates, which the subscriber always flags
     * true.
     */
    private var _cardData =
        MutableStateFlow<CardData>(CardData(listOf<Card>(), false))
    val cardData: StateFlow<CardData> get() = _cardData

    data class CardData(val data: List<Card>, val isDataFromBraze: Boolean)

    /**
     * Extra wait that starts only after the fallback delay, so a missing update is treated as
     * Braze being unavailable 3000 + 2000 = 5000 ms after initBrazeContentCards.
     */
    private val BRAZE_SERVICE_TIMEOUT_INTERVAL = 2000L
    /**
     * null means undecided, true means an update event arrived, false means the timeout passed
     * without one; clearBrazeServiceStatus returns it to null.
     */
    private var isBrazeServiceAvailable: Boolean? = null

    /**
     * Invoked from the update subscriber when the carousel flag is true; if it is still unassigned
     * then, Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var forceUpdateCarouselCardsCallback: () -> Unit

    /**
     * Subscribes first, then starts a one-shot timer. After DRUPAL_FALLBACK_INTERVAL it records
     * whether carousel cards exist yet, and only then starts the Braze availability timer.
     */
    fun initBrazeContentCards() {
        subscribeToContentCardFeed()

        // Initiating local Drupal fallback mechanism to get hero cards
        viewModelScope.launch {
            delay(DRUPAL_FALLBACK_INTERVAL)
            // A snapshot taken at 3000 ms. Cards arriving later update _filteredCarouselCards but
            // not this flag, which keeps its value until resetContentCardFlags.
            _isCarouselCardsLoaded.value = _filteredCarouselCards.value.isNotEmpty()
            // Runs after the loaded flag is set; if an update already marked Braze available, no
            // second timer is started.
            checkBrazeServiceStatus()
        }
    }

    /*
    * This function is used to subscribe to the content-card feed
    */
    fun subscribeToContentCardFeed() {
        val applicationContext: Context = application.applicationContext
        val currentUser: BrazeUser? = Braze.getInstance(applicationContext).currentUser
        // Does nothing when Braze has no current user or a subscription already exists, so
        // repeated calls are no-ops until unsubscribe clears the flag.
        if (currentUser != null && !isSubscribedForContentCards) {

            // Initializing the subscriber to render data
            mContentCardsUpdatedSubscriber =
                IEventSubscriber { event ->
                    setBrazeServiceStatus(true)

                    // Any update, even an empty one, marks Braze available. The full list is
                    // stored before filtering because getFilteredCarouselCardList reads
                    // _contentCards.value, not the event.
                    _contentCards.value = event.allCards

                    /*
                    * Once the data is received, this will update carousel cards data.
                    */
                    _filteredCarouselCards.value = getFilteredCarouselCardList()

                    /*
                    * Creating card data flagged as received from Braze
                    */
                    _cardData.value = CardData(event.allCards, true)
                    // Runs on mainDispatcher after all three flows are updated; the flag is read
                    // when this coroutine runs, not when the event arrived.
                    viewModelScope.launch(mainDispatcher) {
                        if (isLatestUpdateAttemptedForCarousels == true) {
                            forceUpdateCarouselCardsCallback()
                        }
                    }
                }

            val brazeInstance: Braze = Braze.getInstance(applicationContext)

            // The !! holds because the subscriber was assigned just above in the same branch.
            brazeInstance.subscribeToContentCardsUpdates(mContentCardsUpdatedSubscriber!!)

            /*
            * Once we subscribe to the listener we have to notify backend to
            * initiate the content-card feed call and get its subscription callback.
            */
            refreshContentCardFeeds()
            isSubscribedForContentCards = true
            _isBrazeSessionInitiated = true
        }
    }

    /**
     * A no-op when Braze has no current user; Location.accuracy is a Float and is widened to
     * Double for the call.
     */
    fun setCurrentUserLastKnownLocation(location: Location) {
        val applicationContext: Context = application.applicationContext
        Braze.getInstance(applicationContext).apply {
            currentUser?.setLastKnownLocation(
                location.latitude,
                location.longitude,
                location.altitude,
                location.accuracy.toDouble()
            )
        }
    }

    /**
     * Launched in viewModelScope, so the send returns immediately and a pending send is cancelled
     * when the view model is cleared; eventDataObj may be null and is passed through.
     */
    fun sendCustomEventToQM(primaryValue: String, eventDataObj: JSONObject?) {
        viewModelScope.launch {
            experienceQMMonitorModule.sendEventInLanvoTro(
                AnalyticsAdapter.EVENT_ID,
                primaryValue,
                eventDataObj
            )
        }
    }

    /*
    * Requesting immediate data flush to store the current User.
    * After that requesting backend to push updated content-card feed
    * so that our subscription listener will get its callback.
    */
    fun refreshContentCardFeeds() {
        val applicationContext: Context = application.applicationContext
        Braze.getInstance(applicationContext).apply {
            requestImmediateDataFlush()
            requestContentCardsRefresh()
        }
    }

    // Marks the Braze service as unavailable if no callback arrived within the timeout
    private fun checkBrazeServiceStatus() {
        // A timer starts only while the status is still null; once an update has set true, nothing
        // happens.
        if (isBrazeServiceAvailable == null) {
            viewModelScope.launch {
                // After 2000 ms, a status already set to true by an update stays true and a
                // still-null status becomes false. Example: no event within 5000 ms of init gives
                // false.
                delay(BRAZE_SERVICE_TIMEOUT_INTERVAL)
                // If a value exists, it should be true
                setBrazeServiceStatus(isBrazeServiceAvailable != null)
            }
        }
    }

    private fun setBrazeServiceStatus(status: Boolean?) {
        isBrazeServiceAvailable = status
    }

    /**
     * Returns availability to undecided, so a later checkBrazeServiceStatus can run its timer
     * again.
     */
    fun clearBrazeServiceStatus() {
        setBrazeServiceStatus(null)
    }

    /*
    * Unsubscribing the user from its content-card feeds
    */
    fun unsubscribeToContentCardFeed() {
        // Only the card flows are reset to empty values. _filteredCarouselCards, the Braze
        // service status and the session flag keep their values.
        if (isSubscribedForContentCards) {
            val applicationContext: Context = application.applicationContext
            // Passes the stored subscriber instance so Braze can match the one registered in
            // subscribeToContentCardFeed.
            Braze.getInstance(applicationContext).removeSingleSubscription(
                mContentCardsUpdatedSubscriber,
                ContentCardsUpdatedEvent::class.java
            )
            // Clearing the flag lets a later subscribeToContentCardFeed register a new subscriber.
            isSubscribedForContentCards = false
            _cardData.value = CardData(listOf<Card>(), false)
            _contentCards.value = listOf()
        }
    }

    /*
    * Identifying Android carousel cards from all the content-cards
    */
    private fun getFilteredCarouselCardList(): List<Card> {
        // Both extras must match exactly. Example: platform "ios,android" fails here but passes
        // the inbox check, which only needs the value to contain android.
        return _contentCards.value.filter { card ->
            val isAndroidPlatform = card.extras["platform"] == "android"
            val isFeedTypeCarousel = card.extras["feedTypes"] == FeedsType.CAROUSEL.feedType
            isFeedTypeCarousel && isAndroidPlatform
        }
    }

    /**
     * Maps whatever the carousel flow holds at call time; before any update that is an empty list.
     */
    fun getHeroItems(): List<HeroResponseItem> {
        return contentCardToHeroMapper.map(filteredCarouselCards.value)
    }

    /**
     * True only for viewable inbox cards not yet marked viewed; logCardImpression sets viewed, so
     * a card drops out of the unread count as soon as its impression is logged.
     */
    fun isUnreadInboxCard(card: Card): Boolean = isViewableInboxCard(card) && !card.viewed

    private fun isViewableInboxCard(card: Card): Boolean {
        // A missing or blank platform counts as Android; otherwise the value only has to contain
        // android.
        val isAndroidPlatform =
            card.extras["platform"].isNullOrBlank() || (card.extras["platform"]?.contains("android") == true)
        val isFeedTypeInbox = card.extras["feedTypes"] == FeedsType.INBOX.feedType
        // Cards marked for order confirmation stay out of the inbox. Kotlin's String.toBoolean is
        // true only for "true", ignoring case, so "TRUE" excludes a card while "yes" or a blank
        // value keeps it.
        val isInboxWithConfirmation = card.extras["display_on_confirmation"].isNullOrBlank() ||
                card.extras["display_on_confirmation"]?.toBoolean() == false
        return isFeedTypeInbox && isAndroidPlatform && isInboxWithConfirmation
    }

    /**
     * Delegates straight to trayValidationHandler; source defaults to CONTENT_CARD and card may be
     * null.
     */
    fun setCachedCoupon(
        couponCode: String,
        couponInputSource: CouponInputSource,
        source: CouponSource = CouponSource.CONTENT_CARD,
        card: Card?
    ) =
        trayValidationHandler.setCachedCoupon(
            couponCode,
            couponInputSource,
            source,
            card
        )

    fun getCachedCoupon(): CachedCoupon? = trayValidationHandler.cachedCoupon

    fun clearCachedCoupon() = trayValidationHandler.clearCachedCoupon()

    /**
     * The order coupon is a separate slot from the cached coupon, and both live on
     * trayValidationHandler rather than in this view model.
     */
    fun setOrderCoupon(cachedCoupon: CachedCoupon?) {
        trayValidationHandler.orderCoupon = cachedCoupon
    }

    fun getOrderCoupon(): CachedCoupon? = trayValidationHandler.orderCoupon

    fun clearOrderCoupon() = trayValidationHandler.clearOrderCoupon()

    /**
     * Despite its name this is a setter: it writes value, null included, into the inbox-closed
     * flow.
     */
    fun isNotificationInBoxClosed(value: Boolean?) {
        _isNotificationInBoxClosed.value = value
    }

    fun isSubscribedToContentCards(): Boolean = isSubscribedForContentCards

    /**
     * Leaves Braze availability, the subscription and all card flows untouched.
     */
    fun resetContentCardFlags() {
        // This resets the value on the existing flow, so current collectors see the change.
        this._isCarouselCardsLoaded.value = null
        this._isBrazeSessionInitiated = false
    }

    fun setCarouselCardAutoRotateState(isAutoRotate: Boolean) {
        _cardRotationMode.value =
            if (isAutoRotate) CarouselCardRotationMode.Auto else CarouselCardRotationMode.Manual
    }

    fun setCarouselCardImpressionEvent(logImpression: (() -> Boolean)?) {
        _carouselCardImpressionCallback.value = logImpression
    }

    /**
     * Returns the stored callback without calling it; it is null until set.
     */
    fun getCarouselCardImpressionCallback(): (() -> Boolean)? =
        _carouselCardImpressionCallback.value

    fun getCurrentCarouselCardRotationMode(): CarouselCardRotationMode = _cardRotationMode.value

    fun setIsFirstTimeScrollStateChangedCall(value: Boolean) {
        _isFirstTimeScrollStateChangedCall.value = value
    }

    fun getIsFirstTimeScrollStateChangedCall(): Boolean = _isFirstTimeScrollStateChangedCall.value

    fun isBrazeSessionInitiated(): Boolean = _isBrazeSessionInitiated

    fun isBrazeServiceAvailable(): Boolean? = isBrazeServiceAvailable


    /**
     * A logged-out user reports an inbox count of 0, whatever cards are held.
     */
    fun logViewInboxImpression(loginStatus: Boolean) {
        commerceHandler.logViewInboxImpression(
            InboxViewEvent(
                inboxCount = if (loginStatus) getInboxContentCardCount() else 0,
                loginStatus = loginStatus,
                eventName = "inbox_view",
                eventCategory = AnalyticCategory.OTHER
            )
        )
    }

    /**
     * Counts viewable inbox cards, both read and unread, from the full card list.
     */
    private fun getInboxContentCardCount(): Int = _contentCards.value.filter {
        isViewableInboxCard(it)
    }.size

    /**
     * The index is the card's position in inboxCards as found by indexOf; a card missing from that
     * list logs -1.
     */
    fun logContentCardCtaSelectEvent(card: Card, inboxCards: List<Card>, source: String) {
        val id = card.getContentCardId()
        val category = card.getContentCardCategory()
        val index = getCardIndex(card, inboxCards)
        val type = card.getContentCardCTAType()
        val couponCode = card.getCouponCode()
        val loyaltyActionVariant = card.getContentCardVariant()
        val loyaltyActionCanvas = card.getContentCardCanvas()
        val loyaltyActionCampaign = card.getContentCardCampaign()

        commerceHandler.logContentCardCtaSelectImpression(
            ContentCardCtaSelectEvent(
                contentName = id,
                contentCategory = category,
                contentIndex = index,
                couponCode = couponCode,
                contentCardCtaType = type,
                pageSource = source,
                contentVariant = loyaltyActionVariant,
                contentCanvas = loyaltyActionCanvas,
                contentCampaign = loyaltyActionCampaign,
                eventName = "content_card_cta_select",
                AnalyticCategory.OTHER,
            )
        )
    }

    /**
     * Wraps the challenge name in a one-key JSON object under challenge_name.
     */
    fun logTermsAndConditionsClickEvent(name: String) {
        val eventData = JSONObject()
        eventData.put("challenge_name", name)
        commerceHandler.logTermsAndConditionsClickEvent(eventData)
    }

    /**
     * The coroutine only posts to the main looper, so the Braze and mParticle work runs on the
     * main thread 10000 ms after the call, and the call itself returns at once.
     */
    fun logJoinChallengeEvent(card: Card) {
        viewModelScope.launch {
            // Handling the braze user attribute and mparticle event with delay
            Handler(Looper.getMainLooper()).postDelayed({
                val applicationContext: Context = application.applicationContext
                Braze.getInstance(applicationContext).apply {
                    // Records the challenge name as the last user action, then flushes and
                    // refreshes so the next update event reflects it.
                    currentUser?.setCustomUserAttribute(
                        UserAttribute.LAST_USER_ACTION.externalKey,
                        card.getCardChallengeName()
                    )

                    // Pushing the updated user-attribute for LAST_USER_ACTION
                    requestImmediateDataFlush()
                    requestContentCardsRefresh() // refreshing the list
                }

                //Logging mparticle join challenge event
                commerceHandler.logJoinChallengeAttribute(
                    ChallengeCtaSelectUserAttribute(
                        card.getCardChallengeName(),
                        card.getCardChallengeProductCategories()
                    )
                )
                // Uploads queued mParticle data right away; skipped when MParticle.getInstance()
                // returns null.
                MParticle.getInstance()?.upload()
            }, 10000)
        }
    }

    private fun getCardIndex(card: Card, inboxCards: List<Card>): Int {
        return inboxCards.indexOf(card)
    }

    private fun getCouponCode(card: Card): String {
        return if (card.extras.containsKey("promoCode")) {
            card.extras.getValue("promoCode")
        } else {
            ""
        }
    }

    /**
     * Reports the impression to Braze and marks the card viewed locally, which removes it from
     * isUnreadInboxCard at once.
     */
    fun logCardImpression(card: Card) {
        card.logImpression()
        card.viewed = true
    }

    /**
     * Blocks the caller until the DataStore read on ioDispatcher finishes; an exception is printed
     * and turned into null.
     */
    fun getOffersRemoteConfigs(): OffersRemoteConfigsResponse? {
        return runBlocking {
            withContext(ioDispatcher) {
                val job = async {
                    try {
                        globalSettingsRepository.getOffersRemoteConfigsFromDataStore()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
                job.await()
            }
        }
    }

    // Caches the id of a joined challenge card
    fun setCachedJoinChallengeCard(id: String) {
        runBlocking {
            withContext(ioDispatcher) {
                // Read-modify-write: a missing stored list starts empty, and the save happens only
                // when id is new, so this method never stores a duplicate.
                val ids = (globalSettingsRepository.getCachedJoinChallengesFromDataStore() ?: mutableListOf()).toMutableList()
                if (ids.contains(id).not()) {
                    ids.add(id)
                    globalSettingsRepository.saveCachedJoinChallengesToDataStore(ids)
                }
            }
        }
    }

    fun getCachedJoinChallengeCards(): List<String> {
        // Blocks until the read finishes; both a missing list and a failed read give an empty
        // list.
        return runBlocking {
            withContext(ioDispatcher) {
                val job = async {
                    try {
                        globalSettingsRepository.getCachedJoinChallengesFromDataStore() ?: mutableListOf<String>()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        mutableListOf<String>()
                    }
                }
                job.await()
            }
        }
    }

    fun removeCachedJoinChallengeCardById(id: String) {
        runBlocking {
            withContext(ioDispatcher) {
                // Saves only when id is present; MutableList.remove drops only its first
                // occurrence.
                val ids = (globalSettingsRepository.getCachedJoinChallengesFromDataStore() ?: mutableListOf()).toMutableList()
                if (ids.contains(id)) {
                    ids.remove(id)
                    globalSettingsRepository.saveCachedJoinChallengesToDataStore(ids)
                }
            }
        }
    }

    /**
     * Replaced only through updateCustomContentCardsData.
     */
    private var _allCustomContentCards = MutableStateFlow<List<Card>>(value = listOf())
    val allCustomContentCards: StateFlow<List<Card>> get() = _allCustomContentCards

    /**
     * Set once per view model instance; after the first order-confirmation impression, no later
     * call logs another.
     */
    private var isImpressionContentCardInitialized = false

    fun handleOrderConfirmationImpression(
        card: CustomContentCard?,
        showCard: Boolean
    ): Boolean {
        // Logs only when the card should show and none has been logged yet. A null card leaves the
        // flag false so a later call can still log, and once set the method returns true even if
        // showCard is later false.
        if (showCard && !isImpressionContentCardInitialized) {
            card?.card?.let {
                logCardImpression(it)
                isImpressionContentCardInitialized = true
            }
        }
        return isImpressionContentCardInitialized
    }

    fun updateCustomContentCardsData(allCustomCards: List<Card>) {
        _allCustomContentCards.value = allCustomCards
    }

    /**
     * cardIndex comes from the caller rather than being looked up; CTA availability is sent as the
     * string true or false.
     */
    fun logInboxContentCardViewImpression(card: Card, cardIndex: Int, source: String) {
        val id = card.getContentCardId()
        val category = card.getContentCardCategory()
        val type = card.getContentCardCTAType()
        val couponCode = card.getCouponCode()
        val loyaltyActionVariant = card.getContentCardVariant()
        val loyaltyActionCanvas = card.getContentCardCanvas()
        val analyticCategory = AnalyticCategory.OTHER
        val isCtaButtonAvailable = card.isCTAButtonAvailable().toString()
        val challengeProgress = card.getChallengeProgress()
        commerceHandler.logContentCardImpression(
            ContentCardImpressionEvent(
                contentName = id,
                contentCategory = category,
                contentIndex = cardIndex,
                couponCode = couponCode,
                contentCardCtaType = type,
                pageSource = source,
                contentVariant = loyaltyActionVariant,
                contentCanvas = loyaltyActionCanvas,
                ctaButtonAvailable = isCtaButtonAvailable,
                challengeProgress = challengeProgress,
                eventName = "content_card_impression",
                eventCategory = analyticCategory
            )
        )
    }

    fun logNotificationInboxView(
        source: String,
        inboxAlertCount: String,
        allCustomContentCards: List<CustomContentCard>
    ) {
        // Values of all cards are joined as comma-separated strings
        var contentCardIds = ""
        var category = ""
        var index = ""
        var couponCode = ""
        var loyaltyPromoCtaType = ""
        var loyaltyPromoPage = ""
        var loyaltyPromoVariant = ""
        var featureCanvas = ""
        var extras = ""


        // Each value is followed by a comma except after the last card. Example: three cards give
        // index "0,1,2", and an empty list sends every field as an empty string.
        allCustomContentCards.forEachIndexed { idx, customCard ->
            val isLastIdx = idx + 1 >= allCustomContentCards.size
            val commaDelimiter = if (isLastIdx) "" else ","
            val isNotLastIdx = if (isLastIdx) "" else ","
            contentCardIds += customCard.card.getContentCardId() + commaDelimiter
            category += customCard.card.getContentCardCategory() + isNotLastIdx
            loyaltyPromoPage += customCard.card.getContentCardCampaign() + isNotLastIdx
            index += "$idx$isNotLastIdx"
            couponCode += customCard.card.getCouponCode() + isNotLastIdx
            loyaltyPromoCtaType += customCard.card.getContentCardCTAType() + isNotLastIdx
            loyaltyPromoVariant += customCard.card.getContentCardVariant() + isNotLastIdx
            featureCanvas += customCard.card.getContentCardCanvas() + isNotLastIdx
            extras += customCard.card.isCTAButtonAvailable().toString() + isNotLastIdx
        }

        // pageSource and inboxAlertCount are passed through exactly as received.
        commerceHandler.logContentCardInboxView(
            ContentCardInboxViewEvent(
                contentName = contentCardIds,
                contentCategory = category,
                contentIndex = index,
                couponCode = couponCode,
                contentCardCtaType = loyaltyPromoCtaType,
                pageSource = source,
                contentVariant = loyaltyPromoVariant,
                contentCanvas = featureCanvas,
                ctaButtonAvailable = extras,
                inboxAlertCount = inboxAlertCount,
                eventName = "inbox_view",
                AnalyticCategory.OTHER,
            )
        )
    }

    fun getUnreadNotificationCount(cardList: List<CustomContentCard>): Int {
        // An empty list short-circuits to 0; otherwise unread cards are counted with the same
        // rules as isUnreadInboxCard.
        return if (cardList.isNotEmpty()) {
            cardList.filter { card ->
                isUnreadInboxCard(card.card)
            }.size
        } else {
            0
        }
    }

    /**
     * Null whenever fetchAppWebRemoteConfigs returns null; the same holds for getShowUpsellPopup
     * below.
     */
    fun getShowInAppMessages(): Boolean? {
        return globalSettingsRepository.fetchAppWebRemoteConfigs()?.showInAppMessageTermsAndConditions
    }

    fun getShowUpsellPopup(): Boolean? {
        return globalSettingsRepository.fetchAppWebRemoteConfigs()?.showUpsellPopup
    }

    /**
     * Unlike the two getters above, a missing config falls back to false instead of null.
     */
    fun getOptimizelyConfiguration(): Boolean {
        return globalSettingsRepository.fetchOptimizelyRemoteConfigs()?.enabled ?: false
    }
}
