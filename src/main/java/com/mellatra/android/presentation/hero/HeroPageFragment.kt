/*
 * Shows the home hero carousel and an order-tracking header on top of it. Hero items come from one
 * of two sources: Braze content cards when the user has an account and the cards are loaded,
 * otherwise the Drupal hero response. onViewCreated wires callbacks into view models scoped to the
 * activity, sets up the top bar and an empty recycler, then starts collectors that run while the
 * view is STARTED. Pickup and delivery status flows drive the header through shared state: the
 * HomeViewModel companion fields placedOrderID and currentOrderStatus, and the isOrderCancelled
 * flag, which makes the header helpers back off once it is set. The binding exists only between
 * onCreateView and onDestroyView, so most UI helpers go through _binding?.let and do nothing when
 * a late callback arrives.
 */
package com.mellatra.android.presentation.hero

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.core.os.bundleOf
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.freelapp.flowlifecycleobserver.ObserverWhileResumedImpl
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.drupal.HeroResponse
import com.mellatra.android.data.drupal.HeroResponseItem
import com.mellatra.android.data.menu.OrderDetailsResponse
import com.mellatra.android.data.menu.OrderSummaryResult
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.databinding.FragmentHeroPageBinding
import com.mellatra.android.presentation.checkout.CheckoutViewModel
import com.mellatra.android.presentation.checkout.order.OrderStatus
import com.mellatra.android.presentation.checkout.order.UberOrderStatus
import com.mellatra.android.presentation.contentcards.ContentCardViewModel
import com.mellatra.android.presentation.contentcards.spec.CarouselCardRotationMode
import com.mellatra.android.presentation.home.HeroAdapter
import com.mellatra.android.presentation.home.HomeFragment
import com.mellatra.android.presentation.home.HomeViewModel
import com.mellatra.android.presentation.home.navutils.TopBarInitializer
import com.mellatra.android.presentation.home.utils.HeroPageFragmentInterface
import com.mellatra.android.presentation.home.utils.MenuLoadState
import com.mellatra.android.presentation.menu.MenuCategoryViewModel
import com.mellatra.android.presentation.ryo.RYOVisibilityDelegate
import com.mellatra.android.presentation.ryo.RyoSurveyHelper
import com.mellatra.android.util.Constants
import com.mellatra.android.util.PermissionUtil
import com.mellatra.android.util.Utils
import com.mellatra.android.util.hide
import com.mellatra.android.util.setupOrderStatusHandling
import com.mellatra.android.util.show
import com.mellatra.android.util.ui.ViewUtils
import com.mellatra.android.util.ui.setSafeOnClickListener
import dagger.hilt.android.AndroidEntryPoint
import java.time.Instant
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The fragment acts as the adapter's StopCarouselOnPause, so the adapter can ask whether to stop
 * rotating. It is also the RYOVisibilityDelegate that RyoSurveyHelper uses to show or hide the
 * survey overlay.
 */
@AndroidEntryPoint
class HeroPageFragment :
    Hilt_HeroPageFragment(),
    RYOVisibilityDelegate,
    HeroAdapter.StopCarouselOnPause {
    /**
     * Non-null only from onCreateView until onDestroyView. The binding getter throws outside that
     * window, so code that can run late reads _binding instead.
     */
    private var _binding: FragmentHeroPageBinding? = null
    internal val binding get() = _binding!!
    private lateinit var heroAdapter: HeroAdapter
    /**
     * Reports the flag that onPause sets to true and onCreateView sets back to false. The adapter
     * reads it through the StopCarouselOnPause interface.
     */
    override fun isCarouselStopped(): Boolean = isCarouselStopped
    private var isCarouselStopped = false
    /**
     * Assigned in onCreateView only when an activity is present. initalizeBraze reads it later, in
     * onViewCreated.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var brazeInAppMessageManager: BrazeInAppMessageManager

    @Inject
    lateinit var ryoSurveyHelper: RyoSurveyHelper

    override val analyticsScreen: AnalyticsNavigationScreen =
        AnalyticsNavigationScreen.PRODUCT_LIST_PAGE

    /**
     * Every view model here is scoped to the activity, so its state and callbacks are shared with
     * other fragments of the same activity.
     */
    private val contentCardViewModel: ContentCardViewModel by activityViewModels()
    private val menuCategoryViewModel: MenuCategoryViewModel by activityViewModels()
    internal val homeViewModel: HomeViewModel by activityViewModels()
    private val checkoutViewModel: CheckoutViewModel by activityViewModels()
    /**
     * Only handleCanceledOrder sets this here. While it is true, checkOrderStatus,
     * orderInProgressOrScheduled, showOrderTrackerHeader and showOrderStatusBar stop showing order
     * UI.
     */
    internal var isOrderCancelled = false
    /**
     * Each Drupal emission replaces this list wholesale. The same list is handed to the new
     * HeroAdapter and to MenuLoadState.homePageList, and the accessibility delegate checks whether
     * it is empty.
     */
    var heroList: MutableList<HeroResponseItem> = mutableListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        _binding = FragmentHeroPageBinding.inflate(inflater, container, false)
        activity?.let {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(it)
        }
        brazeInAppMessageManager = BrazeInAppMessageManager.getInstance()
        // A recreated view starts with rotation allowed, even after an earlier onPause set the
        // flag.
        isCarouselStopped = false
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // setFragmentResultListener is tied to the fragment's lifecycle, so a cancel result is
        // delivered once the fragment is at least STARTED.
        setupFragmentResultListeners()

        // Both callbacks capture this fragment. They are reassigned on every onViewCreated so the
        // view models always call into the current view.
        menuCategoryViewModel.handleForCarouselCardImpressionCallback =
            ::handleForCarouselCardImpressionCallback
        contentCardViewModel.apply {
            forceUpdateCarouselCardsCallback = this@HeroPageFragment::forceUpdateCarouselCardsCallback
        }
        // This must run after onCreateView, because it uses fusedLocationClient for the location
        // lookup.
        initalizeBraze()
        setUpTopBarView()
        checkoutViewModel.apply {
            updateTime()
        }

        // Gives the recycler a layout manager and an empty-state description before any data
        // arrives. setupRecycler later replaces both.
        initializeEmptyRecyclerState()

        setupViewModelCollectors()

        observeInAppReview()
    }

    private fun initializeEmptyRecyclerState() {
        // The recycler itself is announced while the list is empty, since it has no children to
        // describe.
        binding.heroRecycler.apply {
            // Make recycler view focusable for accessibility
            isFocusable = true
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            contentDescription = context.getString(R.string.no_content_available)

            layoutManager = LinearLayoutManager(requireContext())
            // Turning off change animations makes notifyItemChanged rebind rows in place, without
            // the default cross-fade.
            itemAnimator = DefaultItemAnimator().apply { supportsChangeAnimations = false }
            // Add custom accessibility delegate
            ViewCompat.setAccessibilityDelegate(
                this,
                object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(
                        host: View,
                        info: AccessibilityNodeInfoCompat,
                    ) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        // This runs each time the node info is built and reads the current
                        // heroList field, so the empty description follows later list replacements
                        // without installing the delegate again.
                        if (heroList.isEmpty()) {
                            info.contentDescription = context.getString(R.string.no_content_available)
                        }
                    }
                },
            )
        }
    }

    /**
     * Rounds density times dp to the nearest pixel. For example, 8 at density 2.75 gives 22.
     */
    fun Int.dpToPx(resources: Resources): Int = (this * resources.displayMetrics.density).roundToInt()

    override fun onResume() {
        super.onResume()
        // Registration is paired with the unregister call in onDestroyView. It repeats on every
        // resume because the manager works with the current activity.
        brazeInAppMessageManager.registerInAppMessageManager(activity)
        // Order tracking jobs restart on every resume, and the status callback is set up again
        // right after.
        homeViewModel.initializeOrderTrackingJobs()
        checkOrderStatus()
    }

    override fun onPause() {
        super.onPause()
        // Only account holders are subscribed to the feed, so only they are unsubscribed, matching
        // the guard in initalizeBraze's path.
        unsubscribeToContentCardFeed()
        hideRyo()
        isCarouselStopped = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The in-app message manager is unregistered before the binding is cleared. With _binding
        // null, later view-model callbacks become no-ops.
        brazeInAppMessageManager.unregisterInAppMessageManager(activity)
        _binding = null
    }

    /**
     * Each call builds a new HeroAdapter over the current heroList and discards the previous
     * adapter. A category tap opens home_fragment with that categoryId, using the fade transitions
     * only when the menu is already loaded and the default transitions otherwise. The host
     * activity is then asked to update its layout, if it implements HeroPageFragmentInterface.
     */
    private fun setupRecycler() {
        val navOptions =
            navOptions {
                anim {
                    enter = R.anim.fade_in
                    exit = R.anim.fade_out
                    popEnter = R.anim.fade_in
                    popExit = R.anim.fade_out
                }
            }
        heroAdapter =
            HeroAdapter(
                requireContext(),
                viewLifecycleOwner,
                heroList,
                ::handleForCarouselCardImpressionCallback,
                ::handleForCarouselCardAutoRotateStateCallback,
                { categoryId: Int ->
                    if (MenuLoadState.isMenuLoaded) {
                        findNavController().navigate(
                            R.id.home_fragment,
                            bundleOf("categoryId" to categoryId),
                            navOptions,
                        )
                    } else {
                        findNavController().navigate(
                            R.id.home_fragment,
                            bundleOf("categoryId" to categoryId),
                        )
                    }
                    (activity as? HeroPageFragmentInterface)?.updateLayout()
                },
                this@HeroPageFragment, // Stops the carousel while paused
            )

        binding.heroRecycler.apply {
            // With an empty list, the recycler becomes a focusable element that announces no
            // content. With items, it goes back to AUTO and drops its description, so screen
            // readers reach the rows instead.
            if (heroList.isEmpty()) {
                isFocusable = true
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                contentDescription = context.getString(R.string.no_content_available)
                // Also announce it explicitly
                post {
                    announceForAccessibility(context.getString(R.string.no_content_available))
                    requestFocus()
                    sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }
            } else {
                isFocusable = false
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
                contentDescription = null
            }
            layoutManager = LinearLayoutManager(requireContext())
            itemAnimator = DefaultItemAnimator().apply { supportsChangeAnimations = false }
            // The adapter is wrapped in a ConcatAdapter even though it is the only one.
            adapter = ConcatAdapter(heroAdapter)
            // This promises RecyclerView that adapter changes never resize the recycler, so it can
            // skip relayout of the recycler itself.
            setHasFixedSize(true)
        }
    }

    private fun setupFragmentResultListeners() {
        setFragmentResultListener(Constants.ORDER_CANCEL_KEY) { _, bundle ->
            if (bundle.getBoolean(Constants.SHOW_CANCEL_CARD, false)) {
                handleCanceledOrder()
            }
        }
    }

    private fun unsubscribeToContentCardFeed() {
        // A missing authentication listener counts as having no account.
        if (authenticationListener?.hasUserAccount() == true) {
            contentCardViewModel.unsubscribeToContentCardFeed()
        }
    }

    internal fun handleForCarouselCardAutoRotateStateCallback(isAutoRotate: Boolean) {
        contentCardViewModel.setCarouselCardAutoRotateState(isAutoRotate)
    }

    /**
     * An impression counts only when the activity is resumed, the drawer is closed, the view still
     * exists, and the first item is fully visible. A null logImpression is ignored.
     */
    internal fun handleForCarouselCardImpressionCallback(logImpression: (() -> Boolean)?) {
        val isResumed = activity?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) ?: false
        if (isResumed && menuCategoryViewModel.isDrawerClosed.value) {
            _binding?.let { binding ->
                val layoutManager = binding.heroRecycler.layoutManager as? LinearLayoutManager
                // Position 0 is the carousel row, so an impression is logged only when the whole
                // carousel is on screen.
                if (layoutManager?.findFirstCompletelyVisibleItemPosition() == 0 && logImpression != null) {
                    handleImpression(logImpression)
                }
            }
        }
    }

    /**
     * A callback that differs (by !=) from the stored one is stored and invoked once. When the
     * same callback arrives again, it is invoked only in Manual rotation mode, so repeated calls
     * in other modes do not log again.
     */
    private fun handleImpression(logImpression: () -> Boolean) {
        if (contentCardViewModel.getCarouselCardImpressionCallback() != logImpression) {
            contentCardViewModel.setCarouselCardImpressionEvent(logImpression)
            logImpression()
        } else if (contentCardViewModel.getCurrentCarouselCardRotationMode() is CarouselCardRotationMode.Manual) {
            logImpression()
        }
    }

    internal fun forceUpdateCarouselCardsCallback() {
        // Braze can push an update before any collector has built the adapter. The isInitialized
        // check skips those early updates, and the account and loaded checks match
        // shouldUseBrazeHeroes.
        if (authenticationListener?.hasUserAccount() == true &&
            contentCardViewModel.isCarouselCardsLoaded.value == true &&
            ::heroAdapter.isInitialized
        ) {
            heroAdapter.updateHeroItems(
                contentCardViewModel.getHeroItems() as MutableList<HeroResponseItem>,
                HeroAdapter.HeroSource.BRAZE,
            )
        }
    }

    private fun initalizeBraze() {
        // If a session already exists, this subscribes to the feed and, when location permission
        // is granted, passes the last known location to the view model. A null location is
        // dropped. Without a session, only the content cards are initialised.
        if (contentCardViewModel.isBrazeSessionInitiated()) {
            contentCardViewModel.subscribeToContentCardFeed()
            context?.let { context ->
                if (PermissionUtil.userHasGrantedLocationPermission(context)) {
                    fusedLocationClient.lastLocation.addOnSuccessListener { location ->
                        location?.let { contentCardViewModel.setCurrentUserLastKnownLocation(it) }
                    }
                }
            }
        } else {
            contentCardViewModel.initBrazeContentCards()
        }
    }

    /**
     * Builds the top bar config, applies the baseline visibility, then sets the location state.
     * For example, oloId 0 means no location is selected, so hasOloId is false. When the screen
     * was opened from order tracking, hasOloId is false and the name is empty, whatever the
     * current location is.
     */
    private fun setUpTopBarView() {
        _binding?.let { binding ->
            val topbarLayout = binding.topbarLayout
            val topBarConfig =
                TopBarInitializer.buildConfig(
                    binding = topbarLayout,
                )
            TopBarInitializer.applyTopBarBaselineVisibility(topbarLayout, topBarConfig)
            val currentLocation = menuCategoryViewModel.currentLocation.value
            TopBarInitializer.applyLocationState(
                config = topBarConfig,
                state =
                    HomeFragment.TopBarLocationState(
                        hasOloId =
                            !MenuLoadState.isFromTrackOrder &&
                                currentLocation.oloId != 0,
                        name = if (MenuLoadState.isFromTrackOrder) "" else currentLocation.name ?: "",
                    ),
                strings =
                    TopBarInitializer.TopBarStrings(
                        pickUpAt = getString(R.string.pick_up_at),
                        selectYourLocation = getString(R.string.select_your_location),
                    ),
            )
            bindTopBarCommon(
                config = topBarConfig,
                menuCategoryViewModel = menuCategoryViewModel,
                contentCardViewModel = contentCardViewModel,
                checkoutViewModel = checkoutViewModel,
                screenName = "hero",
            )
        }
    }

    /**
     * These are companion fields, so clearing them affects every reader, not just this instance.
     */
    private fun clearLocalOrderState() {
        HomeViewModel.placedOrderID = ""
        HomeViewModel.currentOrderStatus = ""
    }

    /**
     * clearAll is true for cancel and timeout, which also clear all order state. A completed order
     * only resets the status before the location is reset.
     */
    private fun resetOrderStateAndLocation(clearAll: Boolean = false) {
        homeViewModel.resetOrderStatus()
        if (clearAll) {
            homeViewModel.clearAllOrderState()
        }
        homeViewModel.resetCurrentLocation()
    }

    /**
     * Clears the local ids, then the header, then the view model's state, so the header never
     * shows stale ids.
     */
    private fun handleCompletedOrder() {
        clearLocalOrderState()
        hideOrderStatusBar()
        resetOrderStateAndLocation()
    }

    /**
     * The flag is set first, so any header call during the steps below hides the bar instead of
     * showing it.
     */
    private fun handleCanceledOrder() {
        isOrderCancelled = true
        clearLocalOrderState()
        hideOrderStatusBar()
        navigationListener?.displayCanceledCardView()
        resetOrderStateAndLocation(clearAll = true)
    }

    /**
     * Unlike completion and cancellation, a timeout leaves placedOrderID and currentOrderStatus
     * untouched.
     */
    private fun handleTimeoutOrder() {
        hideOrderStatusBar()
        resetOrderStateAndLocation(clearAll = true)
    }

    private fun checkOrderStatus() {
        // An empty id, or an order already cancelled here, is ignored. Otherwise the id is
        // recorded and the status is set to IN_PROGRESS before the top bar switches to order mode.
        setupOrderStatusHandling(this, homeViewModel) { orderId ->
            if (orderId.isNotEmpty() && !isOrderCancelled) {
                HomeViewModel.placedOrderID = orderId
                HomeViewModel.currentOrderStatus = OrderStatus.IN_PROGRESS.toString()
                orderInProgressOrScheduled()
            }
        }
    }

    fun orderInProgressOrScheduled() {
        _binding?.let { binding ->
            if (isOrderCancelled) return
            binding.topbarLayout.apply {
                // Switches the top bar into order mode: order info is shown, and the order-now CTA
                // and bag are hidden.
                show(orderInfoContainer)
                hide(orderNowCtaContainer)
                hide(bagContainer)
            }
            show(binding.overlayOrderStatusHeader.orderDetailButton)
        }
    }

    private fun showOrderTrackerHeader(
        detailText: String,
        isDelivery: Boolean = false,
    ) {
        // A cancelled order always collapses the header, even if a late status update arrives.
        if (isOrderCancelled) {
            hideOrderStatusBar()
            return
        }

        // The top bar is switched to order mode first, then the overlay header is filled in.
        orderInProgressOrScheduled()
        showOrderStatusBar(detailText, isDelivery)
    }

    private fun setupViewModelCollectors() {
        // These three collectors start each time the view reaches STARTED and are cancelled when
        // it drops below STARTED.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectHeroItems()
                collectRecentOrders()
                collectPickupStatus()
            }
        }
        // The delivery collector is launched once, outside repeatOnLifecycle, and relies on
        // ObserverWhileResumedImpl to observe only while resumed.
        viewLifecycleOwner.lifecycleScope.collectDeliveryStatus()
    }

    internal fun CoroutineScope.collectHeroItems() {
        // Two separate launches let both sources collect at the same time. The shouldUse checks
        // decide which source may update the adapter.
        launch {
            collectBrazeHeroes()
        }

        launch {
            collectDrupalHeroes()
        }
    }

    private suspend fun collectBrazeHeroes() {
        // collectLatest drops an update still in progress when a newer loaded state arrives. The
        // recycler is built only if Drupal has not built it already.
        contentCardViewModel.isCarouselCardsLoaded.collectLatest { isContentCardLoaded ->
            if (shouldUseBrazeHeroes(isContentCardLoaded)) {
                if (!::heroAdapter.isInitialized) setupRecycler()
                heroAdapter.updateHeroItems(
                    contentCardViewModel.getHeroItems() as MutableList<HeroResponseItem>,
                    HeroAdapter.HeroSource.BRAZE,
                )
            }
        }
    }

    /**
     * A null or false loaded state, or no account, means Braze heroes are not used.
     */
    private fun shouldUseBrazeHeroes(isLoaded: Boolean?): Boolean =
        authenticationListener?.hasUserAccount() == true && isLoaded == true

    private suspend fun collectDrupalHeroes() {
        menuCategoryViewModel.heroResponse.collectLatest { result ->
            if (!shouldUseDrupalHeroes(result)) return@collectLatest
            val items = (result as Result.Success<HeroResponse>).data.items ?: return@collectLatest
            heroList = items as MutableList<HeroResponseItem>
            MenuLoadState.homePageList = heroList
            // The recycler and a new HeroAdapter are rebuilt on every Drupal emission. The Braze
            // paths use whichever adapter was built last, and the Braze collector builds one if
            // none exists yet.
            setupRecycler()
            heroAdapter.updateHeroItems(heroList, HeroAdapter.HeroSource.DRUPAL)
        }
    }

    /**
     * For example, a guest always uses a Drupal Success. An account holder uses it only until the
     * Braze cards finish loading.
     */
    private fun shouldUseDrupalHeroes(result: Result<*>): Boolean {
        val hasUserAccount = authenticationListener?.hasUserAccount() == true
        val isContentCardLoaded = contentCardViewModel.isCarouselCardsLoaded.value == true
        return result is Result.Success && (!hasUserAccount || !isContentCardLoaded)
    }

    internal fun CoroutineScope.collectRecentOrders() {
        launch {
            // Non-success results are ignored, and a null order list becomes an empty one, which
            // shows no banner.
            menuCategoryViewModel.recentOrders.collectLatest { orders ->
                if (orders is Result.Success) showRyoIfEligible(orders.data?.orders.orEmpty())
            }
        }
    }

    /**
     * The helper is given this fragment as its delegate just before the banner request, so showRyo
     * and hideRyo reach the current view.
     */
    internal suspend fun showRyoIfEligible(orders: List<OrderSummaryResult>) {
        val order = findMostRecentEligibleOrder(orders)
        order?.let {
            ryoSurveyHelper.apply {
                ryoVisibilityDelegate = this@HeroPageFragment
                showRyoBanner(it)
            }
        }
    }

    /**
     * Orders are sorted newest first by timePlaced, and rated orders are skipped. The first
     * unrated order decides the result: if it is past the hide time, the result is null. For
     * example, with orders rated A, then unrated but expired B, then qualified C, the result is
     * null, because C is never checked.
     */
    private suspend fun findMostRecentEligibleOrder(orders: List<OrderSummaryResult>): OrderSummaryResult? {
        val mostRecentOrders = orders.sortedByDescending { it.dates.timePlaced }
        for (order in mostRecentOrders) {
            if (!isAlreadyRated(order)) {
                // Stop at the first unrated order that is already too old
                if (ryoSurveyHelper.isOrderTimeToHide(order)) return null
                // An unrated order that is neither expired nor qualified is passed over, and the
                // loop moves to the next older order.
                if (ryoSurveyHelper.isOrderQualifiedToRate(order)) return order
            }
        }
        return null
    }

    /**
     * This suspends until the rating observer emits once. Any non-null value means the order is
     * already rated.
     */
    private suspend fun isAlreadyRated(order: OrderSummaryResult): Boolean = ryoSurveyHelper.ratedOrderObserver(order.id).first() != null

    internal fun CoroutineScope.collectPickupStatus() {
        launch {
            homeViewModel.pickupOrderStatus.collectLatest { result ->
                if (result !is UIResult.Success) return@collectLatest
                // The success data is destructured into the status and an optional kitchen-ready
                // time.
                val (status, kitchenReadyTime) = result.data
                renderPickupStatus(status, kitchenReadyTime)
            }
        }
    }

    internal fun renderPickupStatus(
        status: OrderStatus,
        kitchenReadyTime: Instant?,
    ) {
        // In progress and scheduled both show a time range. Completed, cancelled and timed-out
        // orders run their handlers, and any other status just hides the bar.
        when (status) {
            OrderStatus.IN_PROGRESS, OrderStatus.SCHEDULED ->
                showPickupTimeRange(kitchenReadyTime)

            OrderStatus.COMPLETED -> handleCompletedOrder()

            OrderStatus.CANCELLED -> handleCanceledOrder()

            OrderStatus.ORDER_TIMEOUT -> handleTimeoutOrder()

            else -> hideOrderStatusBar()
        }
    }

    private fun showPickupTimeRange(kitchenReadyTime: Instant?) {
        // Without a kitchen-ready time the header is left unchanged, neither shown nor hidden.
        val time = kitchenReadyTime ?: return
        // The second bound calls the same formatter with 5 as the adjustment argument.
        showOrderTrackerHeader(
            "${Utils.formatTrackingInstantAndAdjust(time)} – ${Utils.formatTrackingInstantAndAdjust(
                time,
                5,
            )}",
        )
    }

    internal fun CoroutineScope.collectDeliveryStatus() {
        launch {
            // Only success results are handled. Loading and error emissions leave the header as it
            // is.
            ObserverWhileResumedImpl(viewLifecycleOwner, homeViewModel.deliveryOrderStatus) { result ->
                if (result is UIResult.Success) {
                    handleDeliverySuccess(result.data)
                }
            }
        }
    }

    /**
     * The checks run in a fixed order: failed or cancelled first (ignoring case, so "failed"
     * matches), then timeout, then completed, and only then the address header. The reorder and
     * customize flags are cleared on every successful emission, before any branch returns.
     */
    internal suspend fun handleDeliverySuccess(data: OrderDetailsResponse) {
        val order = data.orderDetailsResult
        val status = order.status

        MenuLoadState.isReorder = false
        MenuLoadState.isShowCustomizeButton = false

        val isFailedOrCancelledDelivery =
            status.delivery.equals(OrderStatus.FAILED.toString(), ignoreCase = true) ||
                status.delivery.equals(OrderStatus.CANCELLED.toString(), ignoreCase = true) ||
                status.order.equals(OrderStatus.CANCELLED.toString(), ignoreCase = true)
        if (isFailedOrCancelledDelivery) {
            handleCanceledOrder()
            return
        }

        if (data.timeout) {
            handleTimeoutOrder()
            return
        }

        val completed = UberOrderStatus.delivered.toString().lowercase()
        val normalizedStatus = status.delivery.lowercase()
        val isOrderCompleted = normalizedStatus == completed
        val isCompatStatus = OrderStatus.COMPLETED.toString().lowercase()

        // A delivery counts as complete when its lowercased status equals either the delivered
        // status or the completed status.
        if (normalizedStatus == isCompatStatus || isOrderCompleted) {
            handleCompletedOrder()
            return
        }

        // A blank stored address is replaced by the one fetched for the order
        val deliveryAddress =
            order.delivery
                ?.deliveryAddress
                ?.substringBefore(',')
                ?.trim()
                ?.let {
                    // Only the text before the first comma is kept. For example, ", X" trims to a
                    // blank string, so the address fetched for the order is used and cut the same
                    // way.
                    if (it.isBlank()) {
                        homeViewModel
                            .getDeliveryAddress(order.id)
                            .substringBefore(',')
                            .trim()
                    } else {
                        it
                    }
                }

        // A null delivery or address changes nothing. A blank result after the fallback hides the
        // bar.
        deliveryAddress?.let {
            if (it.isNotBlank()) {
                showOrderTrackerHeader(it, isDelivery = true)
            } else {
                hideOrderStatusBar()
            }
        }
    }

    /**
     * Hides the overlay and its detail button, then shows order info and the order-now CTA in the
     * top bar again.
     */
    fun hideOrderStatusBar() {
        _binding?.let { binding ->
            hide(binding.overlayOrderStatusHeader.root)
            hide(binding.overlayOrderStatusHeader.orderDetailButton)
            binding.topbarLayout.apply {
                show(orderInfoContainer)
                show(orderNowCtaContainer)
            }
        }
    }

    /**
     * The listeners and the accessibility delegate are installed again on every call, replacing
     * the previous ones. Every call also asks the view model to fetch the order history.
     */
    private fun showOrderStatusBar(
        address: String,
        isDelivery: Boolean,
    ) {
        _binding?.let { binding ->
            if (isOrderCancelled) {
                hideOrderStatusBar()
                return
            }
            binding.overlayOrderStatusHeader.root.visibility = View.VISIBLE
            binding.overlayOrderStatusHeader.orderDetailTimeTextView.text = address
            binding.overlayOrderStatusHeader.orderHeaderTitleTextView.text =
                if (isDelivery) {
                    getString(R.string.delivery_address)
                } else {
                    getString(R.string.order_estimate)
                }

            binding.overlayOrderStatusHeader.orderDetailButton.setSafeOnClickListener { view ->
                if (HomeViewModel.placedOrderID.isNotEmpty()) {
                    // Navigation happens only once an order id has been recorded, either by
                    // checkOrderStatus or elsewhere.
                    view.findNavController().navigate(
                        HeroPageFragmentDirections.actionOrderDetailsFragment(HomeViewModel.placedOrderID),
                    )
                }
            }
            binding.overlayOrderStatusHeader.orderHeaderTrackOrderButton.setSafeOnClickListener { _ ->
                val isDelivery = homeViewModel.currentOrderIsDelivery()
                if (isDelivery) {
                    findNavController().navigate(HeroPageFragmentDirections.deliveryOrderStatusAction(null))
                } else {
                    findNavController().apply {
                        // The action is defined on heroPageFragment, so navigation is attempted
                        // only while that destination is current. Otherwise NavController would
                        // reject the action.
                        if (this.currentDestination?.id == R.id.heroPageFragment) {
                            navigate(HeroPageFragmentDirections.orderStatusAction())
                        }
                    }
                }
            }
            ViewCompat.setAccessibilityDelegate(
                binding.overlayOrderStatusHeader.layoutOrderEstimate,
                object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(
                        host: View,
                        info: AccessibilityNodeInfoCompat,
                    ) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        // Screen readers hear the title and the address as one phrase, for example
                        // the delivery title followed by the address.
                        info.contentDescription =
                            "${binding.overlayOrderStatusHeader.orderHeaderTitleTextView.text} $address"
                    }
                },
            )
            homeViewModel.getOrderedHistory()
        }
    }

    private fun observeInAppReview() {
        // "-1" means there is no review to ask for, so it is skipped.
        ObserverWhileResumedImpl(viewLifecycleOwner, homeViewModel.showInAppReview) { orderId ->
            if (orderId != "-1") {
                initInAppReview(orderId)
            }
        }
    }

    /**
     * The review flow is requested first. On success, the order id is stored under "orderID" and
     * the flow is launched, but only while the fragment is attached. A detached fragment is logged
     * to Crashlytics instead. A failed request never launches the flow.
     */
    fun initInAppReview(orderID: String) {
        context?.let {
            val mReviewManager = ReviewManagerFactory.create(it)
            val requestTask = mReviewManager.requestReviewFlow()
            requestTask.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // The key is stored in the fragment's lifecycleScope, not the view's, so it
                    // can finish even after the view is destroyed.
                    lifecycleScope.launch {
                        homeViewModel.inAppReviewHelper.addOrderIdKey("orderID", orderID)
                    }
                    val result = task.result
                    if (isAdded) {
                        val activity = activity ?: return@addOnCompleteListener
                        val flow = mReviewManager.launchReviewFlow(activity, result)
                        flow.addOnCompleteListener { _ ->
                        }
                    } else {
                        FirebaseCrashlytics.getInstance().log("error: fragment is not attached to the activity")
                        FirebaseCrashlytics.getInstance().recordException(Exception("Error inApp review"))
                    }
                } else {
                    (task.exception as ReviewException).errorCode
                }
            }
        }
    }

    override fun hideRyo() {
        // The top margin is reset to 0dp as well as hiding the overlay, so it takes no space when
        // hidden.
        _binding?.let { binding ->
            ViewUtils.setTopMargin(binding.overlayRyoComponent.root, R.dimen.size_0dp)
            hide(binding.overlayRyoComponent.root)
        }
    }

    override fun showRyo(description: String) {
        _binding?.let { binding ->
            lifecycleScope.launch {
                binding.overlayRyoComponent.root.contentDescription = description
                show(binding.overlayRyoComponent.root)
            }
        }
    }
}
