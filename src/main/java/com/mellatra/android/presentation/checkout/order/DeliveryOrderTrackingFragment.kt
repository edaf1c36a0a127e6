/*
 * Shows a delivery order's live tracking page in a WebView and surrounds it with native controls:
 * close, logo and back all lead home, a bell shows the count of unread inbox cards, and an
 * order-confirmation content card appears when remote config and navigation arguments allow it.
 * When the view is created, it first waits for the offers remote configs, then wires listeners and
 * OrderTrackingViewModel observers and loads the tracking URL. The content card feed is subscribed
 * in onResume and unsubscribed in onPause, and the WebView page is blanked on pause and reloaded
 * on resume. Cards from the feed are stored in allCustomContentCards for
 * initiateOrderConfirmationContentCard, and the unread count is stored in unReadCardsCount for
 * setBellCount.
 */
package com.mellatra.android.presentation.checkout.order

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.navigation.fragment.findNavController
import com.braze.models.cards.Card
import com.freelapp.flowlifecycleobserver.ObserverWhileResumedImpl
import com.freelapp.flowlifecycleobserver.ObserverWhileStartedImpl
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.authentication.AccountPreferencesRepository
import com.mellatra.android.data.authentication.AuthenticationHandler
import com.mellatra.android.data.authentication.model.UserData
import com.mellatra.android.data.braze.BrazeRepository
import com.mellatra.android.data.di.module.MainDispatcher
import com.mellatra.android.data.menu.OrderDetailsResponse
import com.mellatra.android.data.notifications.model.CustomContentCard
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.data.settings.OffersRemoteConfigsResponse
import com.mellatra.android.databinding.FragmentDeliveryOrderTrackingBinding
import com.mellatra.android.presentation.home.ItemBadgeUtility
import com.mellatra.android.presentation.home.utils.MenuLoadState
import com.mellatra.android.util.ContentCardUtil
import com.mellatra.android.util.dpToPx
import com.mellatra.android.util.hide
import com.mellatra.android.util.navigateSafely
import com.mellatra.android.util.show
import com.mellatra.android.util.showToast
import com.mellatra.android.util.ui.ViewUtils
import com.mellatra.android.util.ui.setSafeOnClickListener
import com.mellatra.android.presentation.checkout.CheckoutViewModel
import com.mellatra.android.presentation.checkout.order.ordertracking.OrderTrackingViewModel
import com.mellatra.android.presentation.contentcards.ContentCardViewModel
import com.mellatra.android.presentation.home.HomeViewModel
import com.mellatra.android.presentation.home.viewmodel.TabsBadgeViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

@AndroidEntryPoint
class DeliveryOrderTrackingFragment : Hilt_DeliveryOrderTrackingFragment() {
    /**
     * activityViewModels scopes these view models to the host activity, so their state outlives
     * this fragment's view and is shared with other fragments of that activity.
     */
    internal val orderTrackViewModel: OrderTrackingViewModel by activityViewModels()
    private val homeViewModel: HomeViewModel by activityViewModels()

    internal val args: DeliveryOrderTrackingFragmentArgs by navArgs()

    @Suppress("PrivatePropertyName")
    private var _binding: FragmentDeliveryOrderTrackingBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws, which
     * is why some later code reads _binding with safe calls instead.
     */
    internal val binding: FragmentDeliveryOrderTrackingBinding get() = _binding!!

    internal val contentCardViewModel: ContentCardViewModel by activityViewModels()
    internal val checkoutViewModel: CheckoutViewModel by activityViewModels()

    /**
     * Reset to 0 on every subscribe and recomputed from each content card emission; setBellCount
     * reads it to draw the badge.
     */
    internal var unReadCardsCount = 0

    private var allContentCards = emptyList<Card>()
    /**
     * updateContentCardsList casts this to MutableList to sort it in place, so whatever list is
     * assigned here must be mutable or the cast throws.
     */
    private var allCustomContentCards: List<CustomContentCard> = mutableListOf()
    @Inject
    lateinit var authenticationHandler: AuthenticationHandler
    @Inject lateinit var brazeRepository: BrazeRepository
    @Inject lateinit var ioDispatcher: CoroutineDispatcher
    @Inject @MainDispatcher lateinit var mainDispatcher: CoroutineDispatcher
    @Inject lateinit var accountPreferencesRepository: AccountPreferencesRepository

    private var offersRemoteConfigsResponse: OffersRemoteConfigsResponse? = null
    private var orderConfirmationContentCard: CustomContentCard? = null
    /**
     * Limits drawing of the confirmation card to once per view; onViewCreated resets it so a
     * recreated view draws the card again.
     */
    private var isOrderConfirmationContentCardInitialized = false
    /**
     * Holds the page to restore, set in onPause and consumed once in onResume.
     */
    private var clearedTrackingUrl: String? = null
    /**
     * Records which view lifecycle already has a content card observer, so repeated resumes on the
     * same view do not stack observers, while a new view after recreation gets a fresh one.
     */
    private var contentCardsObserverOwner: LifecycleOwner? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentDeliveryOrderTrackingBinding.inflate(inflater, container, false)
        zigZagAnimation = ViewUtils.loadZigZagAnimation(binding.spinnerLayout.spinner)
        return binding.root
    }

    override val analyticsScreen: AnalyticsNavigationScreen
        get() = AnalyticsNavigationScreen.DELIVERY_ORDER_TRACKING

    override fun onResume() {
        super.onResume()
        subscribeToContentCardFeed()
        // Null on the first resume, so nothing reloads then; it is cleared before loading so each
        // pause causes at most one reload.
        clearedTrackingUrl?.let { url ->
            clearedTrackingUrl = null
            _binding?.webView?.loadUrl(url)
        }
    }

    override fun onPause() {
        super.onPause()
        unsubscribeToContentCardFeed()
        // The tracking page is cleared here, and the page shown is loaded again in onResume.
        clearedTrackingUrl = binding.webView.url?.takeIf { it.isNotEmpty() } ?: args.orderTrackingUrl
        // An empty URL blanks the page while the fragment is not resumed.
        binding.webView.loadUrl("")
    }

    @Suppress("LongMethod")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // The child job is joined immediately, so the remote configs fetch completes before
            // any of the setup below.
            val loadViewJob = launch { fetchOffersRemoteConfigs() }
            loadViewJob.join()
            // loadOnViewCreated may finish after the fragment is detached or the view is gone.
            // If so, nothing below runs: no listeners, no observers and no page load for this
            // view.
            if (isAdded.not()) return@launch
            if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED).not()) return@launch
            // clear cached Order confirmation content card before process next one
            isOrderConfirmationContentCardInitialized = false

            // Blocking DrawerLayout
            navigationListener?.blockDrawer(true)

            // filter { it } lets only true values through, so the dialog opens only when the order
            // is flagged canceled and the view is at least started.
            ObserverWhileStartedImpl(
                viewLifecycleOwner,
                orderTrackViewModel.orderHasBeenCanceled.filter { it },
            ) {
                val title = getString(com.mellatra.android.R.string.order_canceled_error_title)
                val description = getString(com.mellatra.android.R.string.order_canceled_error_body)
                DialogBuilder.with(requireContext())
                    .setTitle(title)
                    .setDescription(description)
                    .setPrimaryButton(com.mellatra.android.R.string.order_canceled_error_primary_cta) {
                        goToHomeScreen()
                    }
                    .setCloseButton(com.mellatra.android.R.string.order_canceled_error_close_cta) {
                        goToHomeScreen()
                    }
                    .show()
            }

            // The user's own cancel from the review sheet leaves for the home screen's cancelled card.
            ObserverWhileResumedImpl(viewLifecycleOwner, orderTrackViewModel.cancelDeliveryOrderResult) {
                // Only a Success result leaves the screen; loading or error results are ignored
                // here.
                if (it is UIResult.Success) handleOrderCancelled(true)
            }

            setOnBackPressedCallback {
                goToHomeScreen()
            }

            show(binding.spinnerLayout.spinner)

            binding.closeButton.setSafeOnClickListener {
                goToHomeScreen()
            }

            binding.mellaTraLogo.setSafeOnClickListener {
                goToHomeScreen()
            }

            // The tracking page needs JavaScript and DOM storage enabled before the URL is loaded
            // below.
            binding.webView.settings.javaScriptEnabled = true
            binding.webView.settings.domStorageEnabled = true
            binding.webView.webViewClient = TrackingWebViewClient(binding, this@DeliveryOrderTrackingFragment)

            ObserverWhileResumedImpl(viewLifecycleOwner, orderTrackViewModel.profileData) {
                handleProfileResult(it, binding)
            }

            // A null tracking URL leaves the WebView empty, although the spinner shown above stays
            // visible.
            args.orderTrackingUrl?.let {
                binding.webView.loadUrl(it)
            }

            ObserverWhileStartedImpl(viewLifecycleOwner, orderTrackViewModel.deliveryOrderStatus) {
                handleOrderDetailsResult(it, binding)
            }
            ObserverWhileResumedImpl(viewLifecycleOwner, orderTrackViewModel.orderRefundEligibility) {
                handleRefundEligibilityResult(it)
            }

            ObserverWhileResumedImpl(viewLifecycleOwner, orderTrackViewModel.deliveryOrderStatus) {
                handleSupportResult(it)
            }

            ObserverWhileResumedImpl(viewLifecycleOwner, orderTrackViewModel.currentOrderDetails) {
                bindOrderDetailButton(it)
            }
            binding.bellContainer.setSafeOnClickListener {
                // Comparing with false sends a null listener to the else branch, so it opens the
                // notification inbox.
                if (authenticationListener?.hasUserAccount() == false) {
                    navigateSafely(
                        findNavController(),
                        com.mellatra.android.R.id.inbox_user_not_login_fragment,
                    )
                } else {
                    navigateSafely(findNavController(), com.mellatra.android.R.id.notification_inbox_fragment)
                }
            }
            resizeBellIcon()
        }
    }

    internal fun getOffersRemoteConfigs() {
        if (isAdded) {
            // Only a non-null result replaces the stored configs; otherwise the previous value is
            // kept.
            contentCardViewModel.getOffersRemoteConfigs()?.also {
                offersRemoteConfigsResponse = it
            }
        }
    }

    internal fun initiateOrderConfirmationContentCard(orderDetailsResponse: OrderDetailsResponse?) {
        // If the configs are missing, or either the showNewOffers flag or the navigation flag is
        // off, the card view is hidden.
        offersRemoteConfigsResponse?.also {
            if (it.showNewOffers && args.isShowOrderConfirmationContentCard) {
                homeViewModel.resetCurrentLocation()

                // The card field is never reset, so the card is built once per fragment instance
                // and later calls only reprocess it.
                if (orderConfirmationContentCard == null) {
                    orderConfirmationContentCard =
                        ContentCardUtil.initOrderConfirmationContentCard(
                            allCustomContentCards = allCustomContentCards,
                            orderDetailsResponse = orderDetailsResponse,
                            userEmail = authenticationHandler.getUserEmail().lowercase(),
                            brazeRepository = brazeRepository,
                            ioDispatcher = ioDispatcher,
                            spendAmount = orderDetailsResponse?.orderDetailsResult?.total?.let { totalOrder ->
                                totalOrder.subtotal - totalOrder.discountTotal
                            } ?: 0.0,
                        )
                }

                // Runs on every call, so the card is refreshed with the latest feed cards and
                // order details even after it has been drawn.
                orderConfirmationContentCard = ContentCardUtil.processCustomContentCards(
                    orderConfirmationContentCard,
                    allCustomContentCards,
                    orderDetailsResponse,
                )

                contentCardViewModel.handleOrderConfirmationImpression(
                    orderConfirmationContentCard,
                    args.isShowOrderConfirmationContentCard,
                )

                // The card view is bound only on the first call per view; later calls still update
                // the card and log impressions but do not redraw it.
                if (!isOrderConfirmationContentCardInitialized) {
                    orderConfirmationContentCard?.let { contentCard ->
                        with(ContentCardUtil) {
                            binding.showDeliveryOrderConfirmationContentCard(
                                customContentCard = contentCard,
                                firebaseCrashlytics = firebaseCrashlytics,
                                progressBarValue = ContentCardUtil.progressBar,
                                offersRemoteConfigsResponse = offersRemoteConfigsResponse,
                                mainDispatcher = mainDispatcher,
                                requireContext = requireContext(),
                            )
                        }

                        this.binding.orderDetailsContentCard.root.show()
                    } ?: kotlin.run {
                        this.binding.orderDetailsContentCard.root.hide()
                    }
                }
                // Set even when the card was null and hidden, so a card that arrives later is not
                // drawn on this view.
                isOrderConfirmationContentCardInitialized = true
            } else {
                binding.orderDetailsContentCard.root.hide()
            }
        } ?: kotlin.run {
            binding.orderDetailsContentCard.root.hide()
        }
    }

    private fun logViewInboxImpression() {
        // A null listener counts as logged out.
        val isLoggedIn = authenticationListener?.hasUserAccount() == true
        contentCardViewModel.logViewInboxImpression(isLoggedIn)
    }

    internal fun goToHomeScreen() {
        // These shared MenuLoadState flags are set before navigation starts; the cancel state is
        // reset only after navigate returns.
        MenuLoadState.isFromTrackOrder = true
        MenuLoadState.isMenuLoaded = false
        MenuLoadState.isShowCustomizeButton = false
        MenuLoadState.isReorder = false
        findNavController().navigate(com.mellatra.android.R.id.heroPageFragment)
        orderTrackViewModel.resetCancelPickupOrder()
    }

    private fun subscribeToContentCardFeed() {
        // The count starts at zero on each resume, but the bell is not redrawn until the feed
        // emits.
        unReadCardsCount = 0
        // Runs on the fragment's lifecycleScope rather than the view's, and only while the
        // fragment is resumed.
        lifecycleScope.launchWhenResumed {
            if (authenticationListener?.hasUserAccount() == true) {
                // Reference comparison: a new observer is attached only when the view lifecycle
                // has changed since the last subscription.
                if (contentCardsObserverOwner !== viewLifecycleOwner) {
                    contentCardsObserverOwner = viewLifecycleOwner
                    ObserverWhileResumedImpl(viewLifecycleOwner, contentCardViewModel.contentCards) { cards ->
                        updateContentCardsList(cards)
                        unReadCardsCount = cards.count { contentCardViewModel.isUnreadInboxCard(it) }
                        setBellCount()
                    }
                }
                // Called on every resume for logged-in users and paired with the unsubscribe in
                // onPause, which uses the same account check.
                contentCardViewModel.subscribeToContentCardFeed()
            }
        }
    }

    private fun unsubscribeToContentCardFeed() {
        if (authenticationListener?.hasUserAccount() == true) {
            contentCardViewModel.unsubscribeToContentCardFeed()
        }
    }

    internal fun updateContentCardsList(eventAllCards: List<Card>) {
        allCustomContentCards = with(ContentCardUtil) {
            // Only cards of the "order_confirmation" type are kept as custom cards;
            // allContentCards keeps the full list.
            eventAllCards.loadCustomContentCardsList("order_confirmation")
        }
        allContentCards = eventAllCards
        // Sorts the list in place after assignment, relying on the mutability rule noted on the
        // field.
        with(ContentCardUtil) { (allCustomContentCards as MutableList).sortOrderConfirmationCustomContentCardsList() }
    }

    internal fun setBellCount() {
        val count = unReadCardsCount
        // Number of digits in the count: 7 gives 1, 12 gives 2.
        val cardsCount = count.toString().trim().length
        _binding?.run {
            // A zero or negative count hides the badge and restores the bell's 60dp minimum width.
            if (count <= 0) {
                bellContainer.contentDescription =
                    getString(com.mellatra.android.R.string.accessibility_bell_icon_un_alert_state)
                hide(bellNotificationLayout.itemBadgeCounter)
                resizeBellIcon()
                return
            }
            // If no badge style is returned for the count, nothing is updated and the badge keeps
            // its previous state.
            val badgeBy = ItemBadgeUtility.getBadgeBy(count)
            badgeBy?.let {
                // Launched on the fragment's lifecycleScope on the main thread, so it is cancelled
                // only when the fragment is destroyed, not when the view is.
                lifecycleScope.launch(Dispatchers.Main) {
                    updateBellCount(
                        this@run,
                        it,
                        cardsCount,
                        count,
                    )
                }
            }
        }
    }

    internal fun resizeBellIcon() {
        // 60dp converted to pixels becomes the badge view's minimum width.
        setBadgeViewWidth(getSizeInDp(60))
    }

    /**
     * Converts dp to pixels and truncates the result to an Int; requireContext throws if the
     * fragment is not attached.
     */
    internal fun getSizeInDp(sizeInDP: Int) = dpToPx(
        requireContext(),
        sizeInDP,
    ).toInt()

    internal fun setBadgeViewWidth(width: Int) {
        // A no-op when the view is gone, because _binding is read with a safe call.
        _binding?.bellNotificationLayout?.itemBadgeView?.apply {
            minimumWidth = width
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references after the view is destroyed; reading binding after this
        // throws.
        _binding = null
    }

    companion object {
        const val GET_SUPPORT_UBER_LINK = "developer.uber.com"
    }

    internal val badgeVm: TabsBadgeViewModel by activityViewModels()
    internal val DEFAULT_ICON_SIZE = 50
    internal val EXPANDED_ICON_SIZE = 65
    internal val sizeInDP24 = 24
    internal val sizeInDP10 = 10
    internal var hasShownPopup = false
    internal var isSupportLinkClicked = false
    private var isShowUpsellPopup = false

    private var zigZagAnimation: AnimationDrawable? = null

    /**
     * Obtained when the fragment is constructed and passed to the content card binding for error
     * reporting.
     */
    val firebaseCrashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var userData: UserData

    /**
     * Shows the generic request error as a long toast; requireContext throws if the fragment is
     * not attached.
     */
    internal fun errorOrder() {
        showToast(
            requireContext(),
            getString(com.mellatra.android.R.string.generic_request_error_message),
            Toast.LENGTH_LONG,
        )
    }
}
