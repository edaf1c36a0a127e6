/*
 * Shows a list of content cards, either as the notification center or, when the fragment has
 * arguments, as the promos page. Cards come from the activity-scoped ContentCardViewModel stream
 * into observeCustomContentCards, which drops carousel cards and briefly delays an empty first
 * result. updateContentCardsList then builds the adapter, converts and sorts the cards, and
 * switches between the list and the empty indicator. A card CTA tap goes through onCardClicked to
 * coupon or challenge handling, which caches the choice in the view model, shows generic dialogs
 * through navigation results and reports the outcome to a NotificationInboxCallback set by the
 * host. Scroll listeners log each card impression once per fragment instance.
 */
package com.mellatra.android.presentation.notifications

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braze.models.cards.Card
import com.freelapp.flowlifecycleobserver.observeWhileStarted
import com.mellatra.android.GenericDialogNavGraphDirections
import com.mellatra.android.R
import com.mellatra.android.application.MainActivity
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.di.module.MainDispatcher
import com.mellatra.android.data.notifications.model.CustomContentCard
import com.mellatra.android.data.order.CachedCoupon
import com.mellatra.android.data.order.OrderRepository
import com.mellatra.android.data.settings.OffersRemoteConfigsResponse
import com.mellatra.android.databinding.FragmentNotificationInboxBinding
import com.mellatra.android.presentation.checkout.CheckoutViewModel
import com.mellatra.android.presentation.checkout.CouponInputSource
import com.mellatra.android.presentation.contentcards.ContentCardViewModel
import com.mellatra.android.presentation.contentcards.FeedsType
import com.mellatra.android.presentation.error.GenericDialogKey
import com.mellatra.android.presentation.error.PositiveButtonColors
import com.mellatra.android.presentation.home.viewmodel.TabsBadgeViewModel
import com.mellatra.android.presentation.location.LocationsFragment
import com.mellatra.android.presentation.menu.MenuCategoryViewModel
import com.mellatra.android.util.AuthPreferenceUtils
import com.mellatra.android.util.BrazeInAppMessageUtils
import com.mellatra.android.util.Constants
import com.mellatra.android.util.ContentCardUtil
import com.mellatra.android.util.ContentCardUtil.getAnalyticContentName
import com.mellatra.android.util.ContentCardUtil.getCardChallengeName
import com.mellatra.android.util.ContentCardUtil.loadCustomContentCardsList
import com.mellatra.android.util.ContentCardUtil.sortCustomContentCardsList
import com.mellatra.android.util.Utils
import com.mellatra.android.util.hide
import com.mellatra.android.util.invisible
import com.mellatra.android.util.setNavigationResultListener
import com.mellatra.android.util.show
import com.mellatra.android.util.optimisely.OptimizelyEvents
import com.mellatra.android.util.optimisely.OptimizelyWrapper
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The fragment is its own TermsAndCondListener: onCreateView sets itself as the listener handed to
 * the adapter, replacing any activity listener captured in onAttach.
 */
@SuppressLint("NotifyDataSetChanged")
@AndroidEntryPoint
class NotificationInboxFragment : Hilt_NotificationInboxFragment(), TermsAndCondListener {

    companion object {
        /**
         * How long an empty first emission waits before it is drawn as the empty state. A
         * non-empty emission arriving within those 400 ms sets hasReceivedFirstEmission, and the
         * pending empty update is then skipped.
         */
        private const val EMPTY_STATE_DEBOUNCE_MS = 400L
    }

    /**
     * Read only for the tray's vendor id when an order CTA is tapped.
     */
    @Inject
    lateinit var orderRepository: OrderRepository

    @Inject
    @MainDispatcher
    lateinit var mainDispatcher: CoroutineDispatcher

    @Inject
    lateinit var ioDispatcher: CoroutineDispatcher

    /**
     * Non-null only between onCreateView and onDestroyView. Coroutine code reaches it through safe
     * calls, so work that resumes after the view is gone does nothing.
     */
    internal var binding: FragmentNotificationInboxBinding? = null
    private var notificationInboxCallback: NotificationInboxCallback? = null

    private lateinit var notificationInboxItemAdapter: NotificationInboxItemAdapter
    /**
     * Set in onViewCreated: "your_promos" when arguments exist, otherwise "notification_center".
     * It is lateinit, so the analytics calls that read it must run after onViewCreated.
     */
    private lateinit var source: String
    /**
     * Snapshot of the child fragment's cards, refreshed on each card click while showNewOffers is
     * off.
     */
    private var inboxCards: List<Card>? = null
    private lateinit var termsAndCondListener: TermsAndCondListener
    internal var offersRemoteConfigsResponse: OffersRemoteConfigsResponse? = null
    /**
     * True only when the arguments carry IS_OFFER_CARDS = true. closeNotificationPage then pops
     * the back stack instead of navigating to home.
     */
    private var isCallFromViewAllOffer = false
    private lateinit var contentCardFragment: WhiteContentCardsFragment
    private lateinit var contentCardHandler: InboxContentCardUpdateHandler

    override val analyticsScreen: AnalyticsNavigationScreen
        get() = AnalyticsNavigationScreen.NOTIFICATION_INBOX

    /**
     * The host must call this before any card is tapped. While the callback is null, the promo and
     * challenge notifications are skipped through safe calls.
     */
    fun setNotificationInboxCallbacks(notificationInboxCallbacks: NotificationInboxCallback) {
        notificationInboxCallback = notificationInboxCallbacks
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Keeps the activity as the listener only if it implements the interface. onCreateView later
     * overwrites the field with this fragment.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is TermsAndCondListener) {
            termsAndCondListener = context
        }
    }

    internal val contentCardViewModel: ContentCardViewModel by activityViewModels()
    /**
     * Stops observeCustomContentCards from registering twice for the same view. onDestroyView
     * resets it together with the two flags below, so a recreated view observes again and repeats
     * the empty-state wait.
     */
    private var isObserverAttached = false
    private var isUIInitialized = false
    internal var hasReceivedFirstEmission = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        termsAndCondListener = this
        binding = FragmentNotificationInboxBinding.inflate(inflater, container, false)
        // The cast needs the layout to host a WhiteContentCardsFragment at
        // inbox_container_fragment. If that fragment is missing or of another type, the cast
        // throws.
        contentCardFragment =
            childFragmentManager.findFragmentById(R.id.inbox_container_fragment) as WhiteContentCardsFragment
        // The child list keeps its inbox cards in this handler, which onCardClicked reads.
        contentCardHandler = InboxContentCardUpdateHandler()
        contentCardFragment.setContentCardUpdateHandler(contentCardHandler)
        // The child card list starts out gone. The inbox shows its own RecyclerView and its own
        // empty indicator.
        binding?.inboxContainerFragment?.visibility = View.GONE
        return binding!!.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setUpTopBarView()

        // Registering here, before the coroutine below starts, lets the first emission arrive
        // while the view is still being set up. The flag turns the later check inside the
        // coroutine into a no-op.
        if (!isObserverAttached) {
            observeCustomContentCards()
            isObserverAttached = true
        }

        // Any arguments bundle, even one without IS_OFFER_CARDS, marks the promos source.
        arguments?.let {
            source = "your_promos"
        } ?: run { source = "notification_center" }

        // The coroutine runs in the view lifecycle scope, so it is cancelled with the view. The
        // inner launch and join finish the title description before the remaining steps run.
        viewLifecycleOwner.lifecycleScope.launch {
            launch {
                binding?.notificationsTitleText?.contentDescription = "Your promos"
            }.join()
            // Stops here if the fragment was detached before the coroutine resumed, because
            // requireActivity below would throw.
            if (!isAdded || activity == null) {
                return@launch  // Exit coroutine early
            }
            binding?.closeInboxBtn?.setOnClickListener {
                closeNotificationPage()
            }

            // All UI-dependent operations below
            if (!isAdded || activity == null) {
                return@launch
            }
            arguments?.let {
                val isOfferCards = it.getBoolean(Constants.IS_OFFER_CARDS)
                // Promos-page mode: the title switches to the promos string and the top bar and
                // its shadow are hidden. They are made invisible rather than gone, so their space
                // stays. The close button is shown.
                if (isOfferCards) {
                    isCallFromViewAllOffer = true
                    binding?.notificationsTitleText?.text =
                        requireActivity().getString(R.string.your_promos_text)

                    binding?.topBarContainer?.invisible()
                    binding?.toolbarShadow?.invisible()
                    binding?.topBarContainer?.elevation = 0f
                    binding?.closeInboxBtn?.show()
                }
            }
            // The accessibility label is built from whatever title is current at this point: the
            // title text followed by the heading string. The close button's label below reuses the
            // title in the same way.
            binding?.notificationsTitleText?.apply {
                this.contentDescription = "${this.text} ${requireActivity().getString(R.string.heading)}"
            }

            binding?.closeInboxBtn?.apply {
                this.contentDescription =
                    "${requireActivity().getString(R.string.close)} ${binding?.notificationsTitleText?.text}"
            }

            if (!isObserverAttached) {
                observeCustomContentCards()
                isObserverAttached = true
            }

            // Opening the inbox sets both the stored offers count and the tab badge count to zero.
            AuthPreferenceUtils.saveOffersCount(0)
            badgeVm.setOffersBadge(0, false)
        }

        // Runs separately from the coroutine above and can replace the title once the Optimizely
        // values are read.
        observeOptimizelyAndUpdateUI()

        // Track the inbox view in Optimizely
        OptimizelyEvents.trackInboxView()

        // A back press closes the page in the same way as the close button.
        setOnBackPressedCallback {
            closeNotificationPage()
        }
    }

    /**
     * Attaches the impression scroll listener each time the view state is restored, once the
     * description step has finished. updateContentCardsList adds another listener after every
     * update. cardsImpressed keeps each card id from being logged more than once.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            if (offersRemoteConfigsResponse == null) {
                // Wait for the job to complete before tracking visible cards
                launch {
                    binding?.notificationsTitleText?.contentDescription = "Your promos"
                }.join()
            }
            inboxVisibleCardPositions()
        }
    }

    /**
     * Stops early when the view model reports that Optimizely configuration is off. Otherwise it
     * reads offers_title from the aa_experiment variables with a null default. A missing value
     * leaves the current title unchanged, but the title is always moved below the top bar.
     */
    private fun observeOptimizelyAndUpdateUI() {
        viewLifecycleOwner.lifecycleScope.launch {
            if (!contentCardViewModel.getOptimizelyConfiguration()) return@launch
            // The cast assumes the host activity is MainActivity.
            val optimizely = (activity as MainActivity).initOptimizelyIfEnabled()
            val optimizelyWrapper = OptimizelyWrapper(optimizely)

            // Retrieve dynamic variables from Optimizely
            val trayTitleValue = optimizelyWrapper.getStringVariable(
                requireContext(), "aa_experiment", "offers_title", null
            )

            // dynamic title text
            trayTitleValue?.let {
                binding?.notificationsTitleText?.text = it
            }
            // Place the title below the top bar container
            binding?.notificationsTitleText?.let { view ->
                val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
                // Anchors the title below the top bar with a 12 dp margin converted to pixels. For
                // example, at density 3.0 the margin is 36 px.
                layoutParams.topToBottom = R.id.top_bar_container
                layoutParams.topMargin = (12 * view.resources.displayMetrics.density).toInt()
                view.layoutParams = layoutParams
            }
        }
    }

    /**
     * Called for every observed emission and for the delayed empty state, on mainDispatcher in the
     * view scope. The adapter is created only once per fragment instance, because the lateinit
     * field outlives the view. It is created with the allCustomContentCards and remote config held
     * at that moment; later data reaches it through updateContentCards.
     */
    internal fun updateContentCardsList(eventAllCards: List<Card>) {
        viewLifecycleOwner.lifecycleScope.launch(mainDispatcher) {
            if (!::notificationInboxItemAdapter.isInitialized) {
                notificationInboxItemAdapter = NotificationInboxItemAdapter(
                    termsAndCondListener,
                    requireContext(),
                    this@NotificationInboxFragment,
                    allCustomContentCards,
                    offersRemoteConfigsResponse,
                    mainDispatcher,
                    ioDispatcher,
                    inAppMessageEnabled = contentCardViewModel.getShowInAppMessages() ?: false
                )
            }
            // The adapter is reattached on every call because a recreated view has a new
            // RecyclerView. The layout manager is set only once per view.
            binding?.notificationItemsRecyclerView?.adapter = notificationInboxItemAdapter
            if (binding?.notificationItemsRecyclerView?.layoutManager == null) {
                binding?.notificationItemsRecyclerView?.layoutManager =
                    LinearLayoutManager(requireContext())
            }

            // Refresh the list once the recycler view is about to draw
            binding?.notificationItemsRecyclerView?.doOnPreDraw {
                notificationInboxItemAdapter.notifyDataSetChanged()
            }

            binding?.let {
                // For an empty list, the indicator icon and text are shown on the next pre-draw.
                // updateCustomContentCardsList also shows the whole indicator group.
                if (eventAllCards.isEmpty()) {
                    binding?.notificationIconIndicator?.doOnPreDraw { view ->
                        view.show()
                    }
                    binding?.notificationsIndicatorText?.doOnPreDraw { view ->
                        view.show()
                    }
                }
            }

            // Follows the same rule as source: with arguments the cards are converted for the
            // promos feed, otherwise for the notification center feed.
            if (arguments != null) {
                allCustomContentCards = eventAllCards.loadCustomContentCardsList("your_promos")
            } else {
                allCustomContentCards =
                    eventAllCards.loadCustomContentCardsList(
                        "notification_center"
                    )
            }
            updateCustomContentCardsList()

            setContentCardsItemClickListener()
            // Keeps the raw, carousel-free cards. onCardClicked sends them with the CTA analytics
            // event when showNewOffers is on.
            allContentCards = eventAllCards
            inboxVisibleCardPositions()
        }
    }

    /**
     * Makes sure the inbox view event is logged once per fragment instance, on the first list
     * update, even when that update is the empty state.
     */
    private var isInboxViewLogInitiate = false

    private fun updateCustomContentCardsList() {
        // Sorts a mutable copy in place. apply returns the copy, which replaces the field.
        allCustomContentCards = allCustomContentCards.toMutableList().apply { sortCustomContentCardsList() }

        if (::notificationInboxItemAdapter.isInitialized) {
            notificationInboxItemAdapter.updateContentCards(allCustomContentCards, offersRemoteConfigsResponse)
        }
        // A non-empty list shows the RecyclerView and hides the indicator group. An empty list
        // does the reverse and hides the child card list. The "no content" announcement is posted
        // so that it runs after the current layout pass.
        if (allCustomContentCards.isNotEmpty()) {
            binding?.notificationItemsRecyclerView?.show()
            binding?.notificationIndicatorGroup?.hide()
        } else {
            binding?.notificationItemsRecyclerView?.hide()
            binding?.notificationIndicatorGroup?.show()
            binding?.inboxContainerFragment?.visibility = View.GONE
            binding?.root?.post {
                binding?.root?.announceForAccessibility(getString(R.string.no_content_available))
            }
        }
        if (!isInboxViewLogInitiate) {
            // The unread count is worked out from the sorted list and sent as a string.
            contentCardViewModel.logNotificationInboxView(
                source,
                contentCardViewModel.getUnreadNotificationCount(allCustomContentCards).toString(),
                allCustomContentCards
            )
            isInboxViewLogInitiate = true
        }
    }

    /**
     * Picks the list whose scrolling drives impression logging. When showNewOffers is true it is
     * this fragment's RecyclerView; otherwise it is the child fragment's list. A null config
     * counts as false. In the first case, each call also sends an OFFER_VIEW custom event,
     * including the calls made from scroll callbacks and from impression lookups.
     */
    private fun getContentCardsRecyclerView(): RecyclerView? {
        val isOfferCloudV2 = offersRemoteConfigsResponse?.showNewOffers ?: false
        return if (isOfferCloudV2) {
            Utils.makeJsonObjectFromString(
                "OFFER_VIEW",
                null,
                null,
                "OFFER_VIEW"
            ).let { params ->
                contentCardViewModel.sendCustomEventToQM("OFFER_VIEW", params)
            }
            binding?.notificationItemsRecyclerView
        } else {
            contentCardFragment.contentCardsRecyclerView
        }
    }

    /**
     * Resets only the view-scoped flags. The adapter, the impression ids, the scroll positions and
     * the one-time view log all stay with the fragment instance.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        isObserverAttached = false
        isUIInitialized = false
        hasReceivedFirstEmission = false
    }

    private fun setContentCardsItemClickListener() {
        // A challenge CTA runs onCardClicked in the view scope, but only while a view exists. An
        // order CTA opens the location picker on the pick-up tab when the tray's vendor id is 0,
        // and otherwise closes the inbox. Any other CTA type does nothing.
        notificationInboxItemAdapter.onItemClick = { card, isChallengeInitiator, ctaType ->
            if (ctaType == getString(R.string.challenge_promo_cta)) {
                if (view != null) {
                    viewLifecycleOwner.lifecycleScope.launch {
                        onCardClicked(card, isChallengeInitiator)
                    }
                }
            } else if (ctaType == getString(R.string.order_cta)) {
                val vendorId = orderRepository.tray.value.vendorId
                if (vendorId == 0) {
                    navigationListener?.showLocationFragment(
                        "notification_center",
                        false,
                        0,
                        LocationsFragment.LocationTabs.PICK_UP
                    )
                } else {
                    closeNotificationPage()
                }
            }
        }
    }

    private var allContentCards: List<Card> = emptyList()
    private var allCustomContentCards: List<CustomContentCard> = ArrayList()

    /**
     * Observes the content cards. An empty list is ignored until the first real emission
     * arrives, so the empty state is only shown after a short wait.
     */
    private fun observeCustomContentCards() {

        // Both views are made invisible, still taking up layout space, until the first update
        // decides which one to show.
        binding?.notificationItemsRecyclerView?.invisible()
        binding?.notificationIndicatorGroup?.invisible()

        contentCardViewModel.allCustomContentCards.observeWhileStarted(
            viewLifecycleOwner
        ) {
            // Example: an empty list at t=0 starts a 400 ms wait. A non-empty list at t=150 sets
            // the flag, so the check at t=400 skips the empty update. Each empty emission that
            // comes before the first real one starts its own wait.
            if (!hasReceivedFirstEmission && it.isEmpty()) {
                viewLifecycleOwner.lifecycleScope.launch {
                    delay(EMPTY_STATE_DEBOUNCE_MS)
                    if (!hasReceivedFirstEmission) {
                        updateContentCardsList(emptyList())
                    }
                }
                return@observeWhileStarted
            }

            hasReceivedFirstEmission = true

            // Carousel cards are shown separately, so they are left out of the inbox list.
            val list = it.filter { card ->
                card.extras["feedTypes"] != FeedsType.CAROUSEL.feedType
            }
            updateContentCardsList(list)
        }
    }

    /**
     * Chooses the card list sent to analytics: a copy of allContentCards when showNewOffers is
     * true, otherwise the child handler's cards, which are also saved in inboxCards. A challenge
     * initiator then joins the challenge. Any other card applies its promoCode extra if it has
     * one; without one, only the log is sent.
     */
    internal fun onCardClicked(
        card: Card,
        isChallengeInitiator: Boolean = false
    ) {
        val isOfferCloudV2 = offersRemoteConfigsResponse?.showNewOffers ?: false
        val allContentCards = if (isOfferCloudV2) {
            allContentCards.toMutableList()
        } else {
            inboxCards = contentCardHandler.getInboxCards()
            contentCardHandler.getInboxCards()
        }

        logContentCardCtaSelectEvent(card, allContentCards, source)
        if (isChallengeInitiator) {
            handleJoinChallenge(card)
        } else {
            val couponCode = card.extras?.get("promoCode")
            couponCode?.let { handleCouponCode(it, card) }
        }
    }

    /**
     * With no cached coupon, it caches the code, calls applyNewPromo, and shows the applied dialog
     * only when showNewOffers is exactly false. With a cached coupon: cached "ABC" on card A,
     * tapped "ABC" on card A, gives the keep-or-remove dialog. Cached "abc" with no card, tapped
     * "ABC", leads to the multi-select dialog, because the null card id differs. Cached "ABC" with
     * no card, tapped "ABC", gives keep-or-remove.
     */
    private fun handleCouponCode(
        couponCode: String,
        card: Card
    ) {
        val cachedCoupon = getCachedCoupon()
        if (cachedCoupon != null) {
            if (cachedCoupon.card != null || cachedCoupon.couponCode != couponCode) {
                if (!cachedCoupon.couponCode.equals(couponCode, ignoreCase = true)) {
                    showMultiSelectPromoCodeModal(couponCode, card)
                    return
                } else if (cachedCoupon.card?.id != card.id) {
                    showMultiSelectPromoCodeModal(couponCode, card)
                    return
                }
            }
            keepOrRemoveCoupon()
        } else {
            setCachedCoupon(couponCode, card)
            notificationInboxCallback?.applyNewPromo(couponCode, card)
            if (offersRemoteConfigsResponse?.showNewOffers == false) {
                showPromoAppliedModal()
            }
        }
    }

    /**
     * Logs the join, records the card id as joined, then tells the host.
     */
    private fun handleJoinChallenge(card: Card) {
        contentCardViewModel.logJoinChallengeEvent(card)
        setCachedJoinChallengeCard(card.id)
        notificationInboxCallback?.newJoinChallengeSuccess(card.id, card)
    }

    /**
     * The result listener is registered before navigating, so the dialog's result finds it. One
     * action replaces the cached coupon with this card's code; the other tells the host to keep
     * the existing promo.
     */
    private fun showMultiSelectPromoCodeModal(
        couponCode: String,
        card: Card
    ) {
        setNavigationResultListener(
            R.id.notification_inbox_fragment,
            GenericDialogKey.INBOX_PROMO_MULTISELECT_PROMO_CODE,
            {
                // Replace the existing coupon with the new one
                replaceExistingCoupon(couponCode, card)
            },
            null,
            null,
            { notificationInboxCallback?.useExistingPromo() },
            true
        )
        findNavController().navigate(
            GenericDialogNavGraphDirections.showGenericDialog(
                getString(R.string.inbox_multi_select_promo_code_title),
                getString(R.string.inbox_multi_select_promo_code_message),
                getString(R.string.inbox_multi_select_remove_promo),
                GenericDialogKey.INBOX_PROMO_MULTISELECT_PROMO_CODE,
                null,
                PositiveButtonColors.GREEN,
                null,
                null,
                null,
                getString(R.string.inbox_multi_select_keep_promo)
            )
        )
    }

    /**
     * Clears the cached coupon before setting the new one, so the new code and card replace the
     * old entry, and then tells the host.
     */
    private fun replaceExistingCoupon(
        couponCode: String,
        card: Card
    ) {
        clearCachedCoupon()
        setCachedCoupon(couponCode, card)
        notificationInboxCallback?.replaceExistingPromo(couponCode, card)
    }

    /**
     * Registers a listener with no action for this dialog key, then shows the "promo applied"
     * confirmation.
     */
    private fun showPromoAppliedModal() {
        setNavigationResultListener(
            R.id.notification_inbox_fragment,
            GenericDialogKey.APPLY_CONTENT_CARD_PROMO_DIALOG
        ) {}
        findNavController().navigate(
            GenericDialogNavGraphDirections.showGenericDialog(
                getString(R.string.inbox_promo_applied_title),
                getString(R.string.inbox_promo_applied_message),
                getString(R.string.okay),
                GenericDialogKey.APPLY_CONTENT_CARD_PROMO_DIALOG,
                null,
                PositiveButtonColors.GREEN
            )
        )
    }

    /**
     * One dialog action does nothing, which keeps the promo. The other clears the cached coupon
     * and tells the host to remove the promo.
     */
    private fun keepOrRemoveCoupon() {
        setNavigationResultListener(
            R.id.notification_inbox_fragment,
            GenericDialogKey.INBOX_PROMO_ALREADY_APPLIED,
            {},
            null,
            null,
            {
                clearCachedCoupon()
                notificationInboxCallback?.removeExistingPromo()
            },
            true
        )
        findNavController().navigate(
            GenericDialogNavGraphDirections.showGenericDialog(
                getString(R.string.inbox_promo_already_applied_title),
                getString(R.string.inbox_promo_already_applied_message),
                getString(R.string.inbox_keep_promo),
                GenericDialogKey.INBOX_PROMO_ALREADY_APPLIED,
                null,
                PositiveButtonColors.GREEN,
                null,
                null,
                null,
                getString(R.string.inbox_remove_promo)
            )
        )
    }

    fun getCachedCoupon(): CachedCoupon? = contentCardViewModel.getCachedCoupon()

    private fun clearCachedCoupon() {
        contentCardViewModel.clearCachedCoupon()
    }

    /**
     * With no arguments, the coupon is cached with the NOTIFICATION_CENTER source. With arguments,
     * it is cached with PROMOS_OFFER_PAGE only when IS_OFFER_CARDS is true; arguments without that
     * flag cache nothing.
     */
    private fun setCachedCoupon(
        couponCode: String,
        card: Card
    ) {
        arguments?.let {
            val isOfferCards = it.getBoolean(Constants.IS_OFFER_CARDS)
            if (isOfferCards) {
                contentCardViewModel.setCachedCoupon(
                    couponCode, CouponInputSource.PROMOS_OFFER_PAGE, card = card
                )
            }
        } ?: run {
            contentCardViewModel.setCachedCoupon(
                couponCode, CouponInputSource.NOTIFICATION_CENTER, card = card
            )
        }
    }

    private fun setCachedJoinChallengeCard(id: String) {
        contentCardViewModel.setCachedJoinChallengeCard(id)
    }

    fun getCachedJoinChallengeCards() = contentCardViewModel.getCachedJoinChallengeCards()

    fun removeCachedJoinChallengeCardById(id: String) {
        contentCardViewModel.removeCachedJoinChallengeCardById(id)
    }

    /**
     * The promos page was opened on top of another screen, so it pops back to it. The notification
     * center navigates to home instead.
     */
    private fun closeNotificationPage() {
        if (isCallFromViewAllOffer) {
            parentFragmentManager.popBackStack()
        } else {
            findNavController().navigate(
                R.id.home_fragment,
            )
        }
    }

    /**
     * Implemented by the host and set through setNotificationInboxCallbacks. It receives the promo
     * and challenge outcomes of card taps and dialog choices.
     */
    interface NotificationInboxCallback {
        fun applyNewPromo(
            couponCode: String,
            card: Card?
        )

        fun newJoinChallengeSuccess(
            id: String,
            card: Card?
        )

        fun removeExistingPromo()

        fun useExistingPromo()

        fun replaceExistingPromo(
            couponCode: String,
            card: Card
        )
    }

    private fun logContentCardCtaSelectEvent(
        card: Card,
        inboxCards: List<Card>?,
        source: String
    ) {
        // A null card list is sent as an empty list.
        contentCardViewModel.logContentCardCtaSelectEvent(card, inboxCards.orEmpty(), source)
    }

    /**
     * First and last completely visible positions from the previous scroll callback; both are -1
     * until a valid callback stores them.
     */
    private var cardFirstVisiblePosition = -1
    private var cardLastVisiblePosition = -1
    private var isAtFirstImpression = true
    /**
     * Ids of cards already logged. It belongs to the fragment instance, so it survives view
     * recreation.
     */
    private val cardsImpressed: MutableList<String?> = ArrayList()
    private val badgeVm: TabsBadgeViewModel by activityViewModels()

    /**
     * The first valid callback logs the whole visible range. After that, scrolling down logs
     * positions past the previous last one, and scrolling up logs positions before the previous
     * first one. Example: 0..2 logs 0, 1 and 2; then 1..4 logs 3 and 4; then 0..2 logs only 0,
     * because 2 is not greater than 4 and 0 is less than 1.
     */
    private fun inboxVisibleCardPositions() {
        getContentCardsRecyclerView()?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)
                // The cast relies on a LinearLayoutManager. updateContentCardsList sets one on
                // this fragment's list.
                val layoutManager = getContentCardsRecyclerView()?.layoutManager as LinearLayoutManager
                val currentFirstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                val currentLastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()

                // Check if both first and last completely visible item positions are valid
                if (currentFirstCompletelyVisibleItemPosition == RecyclerView.NO_POSITION ||
                    currentLastCompletelyVisibleItemPosition == RecyclerView.NO_POSITION
                ) {
                    return
                }
                if (isAtFirstImpression) {
                    isAtFirstImpression = false
                    val range = IntRange(
                        currentFirstCompletelyVisibleItemPosition,
                        currentLastCompletelyVisibleItemPosition
                    )
                    logInboxCardViewImpression(range)
                } else {
                    // Swiped down
                    if (currentLastCompletelyVisibleItemPosition > cardLastVisiblePosition) {
                        val range = IntRange(
                            cardLastVisiblePosition + 1,
                            currentLastCompletelyVisibleItemPosition
                        )
                        logInboxCardViewImpression(range)
                    } else if (currentFirstCompletelyVisibleItemPosition < cardFirstVisiblePosition) {
                        // Swiped up
                        val range = IntRange(currentFirstCompletelyVisibleItemPosition, cardFirstVisiblePosition - 1)
                        logInboxCardViewImpression(range)
                    }
                }
                cardFirstVisiblePosition = currentFirstCompletelyVisibleItemPosition
                cardLastVisiblePosition = currentLastCompletelyVisibleItemPosition
            }
        })
    }

    /**
     * For each index, the card comes from this fragment's adapter when that adapter is on the
     * tracked list, and otherwise from the child fragment's adapter. Both impression events are
     * sent only for ids not yet in cardsImpressed, and the id is recorded right after.
     */
    fun logInboxCardViewImpression(indexRange: IntRange) {
        for (index in indexRange) {
            var card: Card? = null

            if (getContentCardsRecyclerView()?.adapter is NotificationInboxItemAdapter) {
                val item = notificationInboxItemAdapter.getItemAtIndex(index)
                card = item?.card
            } else {
                card = contentCardFragment.cardAdapter?.getCardAtIndex(index)
            }

            card?.let {
                if (!cardsImpressed.contains(it.id)) {
                    contentCardViewModel.logInboxContentCardViewImpression(it, index, source)
                    contentCardViewModel.logCardImpression(it)
                    cardsImpressed.add(it.id)
                }
            }
        }
    }

    /**
     * Installs the in-app message listener on the terms view. With in-app messages on, it logs the
     * click under the challenge name, or else under the content name, and opens the link only when
     * neither name is usable. An empty name and the literal text "null" both count as unusable.
     * With in-app messages off, it always opens the link.
     */
    override fun onTermsAndCondClicked(
        termsTv: TextView,
        termsLinkText: String,
        position: Int,
        card: Card
    ) {
        val isBrazeEnabled = contentCardViewModel.getShowInAppMessages() ?: false
        val challengeName = card.getCardChallengeName()
        val contentName = card.getAnalyticContentName()
        binding?.let { binding ->
            BrazeInAppMessageUtils.setBrazeInAppMessageManagerListener(termsTv, binding.root)
        }
        if (isBrazeEnabled) {
            when {
                challengeName.isNotEmpty() && challengeName != "null" ->
                    contentCardViewModel.logTermsAndConditionsClickEvent(challengeName)

                contentName.isNotEmpty() && contentName != "null" ->
                    contentCardViewModel.logTermsAndConditionsClickEvent(contentName)

                else -> loadCustomTab(termsLinkText)
            }
        } else {
            loadCustomTab(termsLinkText)
        }
    }

    /**
     * Handles CTA(call to action) button of Braze CCL card.
     */
    override fun onLinkCTAClicked(
        termsLinkText: String,
        position: Int
    ) {
        // Opens the link from a coroutine on the main thread, in a scope of its own.
        val coroutineScope = CoroutineScope(Dispatchers.Main)
        coroutineScope.launch {
            loadCustomTab(termsLinkText)
        }
    }

    /**
     * Loads a custom tab with the given URL.
     *
     * @param url The URL to be loaded in the custom tab.
     */
    private fun loadCustomTab(url: String) {
        // Does nothing once the fragment is detached or its view is gone.
        context?.let { ctx ->
            binding?.let { binding ->
                ContentCardUtil.openCustomTab(
                    ctx,
                    url,
                    binding.allergenFlag,
                )
            }
        }
    }

    /**
     * Setting view on 'Your Promo' screen part of topbar container
     */
    private fun setUpTopBarView() {
        // The top bar always uses the notification center screen name, even in promos mode.
        binding?.topbarLayout?.let {
            setupTopBarNew(
                topBarRoot = it,
                menuCategoryViewModel = menuCategoryViewModel,
                contentCardViewModel = contentCardViewModel,
                checkoutViewModel = checkoutViewModel,
                fromScreen = "notification_center",
                ecTextTopbar = getString(R.string.pick_up_at),
                ecTextWithoutLocation = getString(R.string.select_your_location)
            )
        }
    }

    /**
     * Activity-scoped view models shared with the other screens and handed to the top bar setup.
     */
    private val menuCategoryViewModel: MenuCategoryViewModel by activityViewModels()
    private val checkoutViewModel: CheckoutViewModel by activityViewModels()
}
