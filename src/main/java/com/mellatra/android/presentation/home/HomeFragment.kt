/*
 * Hosts the home screen: it creates the view binding and passes a one-shot "start order" request
 * from the back stack to a child fragment as a fragment result. It keeps the top bar in step with
 * ViewModels shared with the activity: location text, the bag badge and the order-status header.
 * Tray changes flow from menuCategoryViewModel through setBagCount into badgeVm. Pickup and
 * delivery status flows from homeViewModel go through handlePickupSuccess or
 * handleDeliverySuccess, which show or hide top-bar views and reset order state. The isCancelOrder
 * flag and HomeViewModel's class-level order ID and status tie the status handlers to
 * setUpTopBarView, and every view-touching helper returns early once the binding is null.
 */
package com.mellatra.android.presentation.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.freelapp.flowlifecycleobserver.observeWhileResumed
import com.freelapp.flowlifecycleobserver.observeWhileStarted
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.menu.OrderDetailsResponse
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.order.model.TrayProduct
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.databinding.FragmentHomeBinding
import com.mellatra.android.presentation.checkout.CheckoutViewModel
import com.mellatra.android.presentation.checkout.order.OrderStatus
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailProduct
import com.mellatra.android.presentation.contentcards.ContentCardViewModel
import com.mellatra.android.presentation.home.navutils.TopBarInitializer
import com.mellatra.android.presentation.home.utils.MenuLoadState
import com.mellatra.android.presentation.home.viewmodel.TabsBadgeViewModel
import com.mellatra.android.presentation.menu.MenuCategoryViewModel
import com.mellatra.android.presentation.ryo.RyoSurveyHelper
import com.mellatra.android.util.AccessibilityUtils
import com.mellatra.android.util.Constants
import com.mellatra.android.util.hide
import com.mellatra.android.util.setupOrderStatusHandling
import com.mellatra.android.util.show
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment() {

    override val analyticsScreen: AnalyticsNavigationScreen
        get() = AnalyticsNavigationScreen.HOME

    /**
     * Set to true only by handleCanceled and back to false by orderInProgressOrScheduled and
     * handleCompleted. setUpTopBarView reads it to decide whether the track-order flag may clear
     * menu data.
     */
    var isCancelOrder: Boolean = false

    /**
     * Carries only what the top bar needs from the current location: whether it has an oloId, and
     * its name, with null turned into an empty string.
     */
    data class TopBarLocationState(val hasOloId: Boolean, val name: String)

    /**
     * Last summed quantity of non-utensil bag items, set to 0 when the bag is empty.
     */
    private var totalBagCount: Int = 0
    private var _binding: FragmentHomeBinding? = null
    /**
     * Activity-scoped ViewModels are shared with the activity and its other fragments, while
     * homeViewModel is scoped to this fragment alone.
     */
    private val menuCategoryViewModel: MenuCategoryViewModel by activityViewModels()
    internal val homeViewModel: HomeViewModel by viewModels()
    private val contentCardViewModel: ContentCardViewModel by activityViewModels()
    private val checkoutViewModel: CheckoutViewModel by activityViewModels()
    /**
     * Assigned in onResume and by the tray observer; reading it before either has run throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var currentBag: Tray
    /**
     * Null before onCreateView and after onDestroyView, which is why helpers guard with
     * "homeBinding ?: return" instead of asserting.
     */
    val homeBinding: FragmentHomeBinding?
        get() = _binding
    private lateinit var brazeInAppMessageManager: BrazeInAppMessageManager

    @Inject
    lateinit var ryoSurveyHelper: RyoSurveyHelper

    private var fusedLocationClient: FusedLocationProviderClient? = null

    private val badgeVm: TabsBadgeViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        setHasOptionsMenu(true)
        toggleOnBackPressedCallback(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        // The location client is created only when the fragment is attached to an activity;
        // otherwise it stays null.
        activity?.let { fusedLocationClient = LocationServices.getFusedLocationProviderClient(it) }
        brazeInAppMessageManager = BrazeInAppMessageManager.getInstance()

        val backStackEntry = findNavController().currentBackStackEntry
        // remove both reads and clears the flag, so the start-order request is delivered once and
        // is not repeated when the view is recreated later.
        val wasStartOrderClicked = backStackEntry?.savedStateHandle?.remove<Boolean>(Constants.IS_START_ORDER_PRODUCT) ?: false

        // Null when the fragment has no arguments; with arguments but no "categoryId" key,
        // Bundle.getInt yields 0.
        val categoryId = arguments?.getInt("categoryId")

        if (wasStartOrderClicked) {
            val productName = backStackEntry?.savedStateHandle?.remove<String>(Constants.START_ORDER_PRODUCT_NAME) ?: ""

            // The result goes to childFragmentManager under MENU_CATEGORY_REQUEST, and
            // FragmentManager holds it until a child listener for that key is registered. The
            // start-order branch also carries the product name, falling back to an empty string if
            // none was saved.
            childFragmentManager.setFragmentResult(
                Constants.MENU_CATEGORY_REQUEST,
                bundleOf(
                    "categoryId" to categoryId,
                    Constants.START_ORDER_PRODUCT_NAME to productName,
                    Constants.IS_START_ORDER_PRODUCT to true
                )
            )
        } else {
            childFragmentManager.setFragmentResult(
                Constants.MENU_CATEGORY_REQUEST,
                bundleOf(
                    "categoryId" to categoryId,
                    Constants.IS_START_ORDER_PRODUCT to false
                )
            )
        }

        // The binding was assigned a few lines above, so the non-null assertion holds here.
        return homeBinding!!.root
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the bag snapshot on each resume before order status is checked, in case the
        // tray changed while the fragment was paused.
        currentBag = menuCategoryViewModel.currentTray.value
        checkOrderStatus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        checkoutViewModel.updateTime()

        setUpTopBarView()

        // Check TalkBack state once we have a context
        if (AccessibilityUtils.isTalkBackOn(requireContext())) {
            // TalkBack handling runs only when it is on. The top bar is configured first, and then
            // the bag-tab check reads the nav stack and resets the accessibility flag.
            updatePlpTopBarAccessibility()
            prepareTopBarFromBagTabAccessibility()
        }

        // The tray observer is registered only after the location's menu arrives as
        // Result.Success, so badge counts are not computed before the menu is available.
        menuCategoryViewModel.locationWithMenu.observeWhileStarted(viewLifecycleOwner) {
            if (it is Result.Success) {
                menuCategoryViewModel.currentTray.observeWhileResumed(viewLifecycleOwner) { tray ->
                    currentBag = tray
                    setBagCount(currentBag.products)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle(RESUMED) cancels both collectors when the fragment pauses and
            // restarts them on each resume. The two launch blocks let the pickup and delivery
            // flows be collected at the same time. Loading and Error states change nothing.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    homeViewModel.pickupOrderStatus.collectLatest {
                        when (it) {
                            is UIResult.Loading -> {}
                            is UIResult.Success -> handlePickupSuccess(it.data.orderStatus)
                            is UIResult.Error -> {}
                        }
                    }
                }

                launch {
                    homeViewModel.deliveryOrderStatus.collectLatest {
                        when (it) {
                            is UIResult.Loading -> {}
                            is UIResult.Success -> handleDeliverySuccess(it.data)
                            is UIResult.Error -> {}
                        }
                    }
                }
            }
        }
        }
    /**
     * Picks one of three TalkBack setups. If the PLP flag is on, focus goes to the sticky header.
     * If the nav stack's first entry is "Pick-up" or "Delivery", the location-selection setup
     * runs. Otherwise the top bar container is simply marked important.
     */
    private fun updatePlpTopBarAccessibility() {
        val binding = homeBinding ?: return
        val topBarContainer = binding.topBarContainer ?: return

        // CASE 1: Normal PLP Top Bar Scrolling
        // Nav stack will be null in this case
        if (AccessibilityUtils.isPlpTopBarAccessibilityEnabled) {

            topBarContainer.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_YES

            // Focus the sticky header, not the static header
            requestStickyHeaderAccessibilityFocus()

            return
        }

        val navStack = AccessibilityUtils.getNavStackForAccessibility()

        if (navStack?.first == "Pick-up" || navStack?.first == "Delivery") {
            // CASE 2: Location Selection Scenario
            // Goal: Focus on bell and orderInfoContainer, skip everything else
            prepareTopBarForLocationAccessibility()
            updatePlpTopBarAccessibilityOnLocationSelection()
            return

        }else {
            // CASE 3: Default TalkBack behaviour
            topBarContainer.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_YES
        }
    }

    /**
     * Posts to the root's message queue so the lookup runs after pending layout. If the sticky
     * header view is not found yet, it posts again with retryCount + 1. Retries stop once
     * retryCount reaches 6, giving at most 7 attempts: 0 through 6.
     */
    private fun requestStickyHeaderAccessibilityFocus(retryCount: Int = 0) {
        val binding = homeBinding ?: return
        val root = binding.root ?: return

        root.post {

            val shadowView = root.findViewById<View>(R.id.stickyHeaderAccessibilityRoot)

            if (shadowView == null) {
                if (retryCount < 6) {
                    requestStickyHeaderAccessibilityFocus(retryCount + 1)
                }
                return@post
            }

            // Make it accessible
            shadowView.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_YES

            // The view is made focusable before the focus events are sent, so accessibility
            // services can treat it as a focus target.
            shadowView.isFocusable = true
            shadowView.isFocusableInTouchMode = true

            // Prepare for focus
            shadowView.sendAccessibilityEvent(
                AccessibilityEvent.TYPE_VIEW_FOCUSED
            )

            // Apply accessibility focus
            shadowView.sendAccessibilityEvent(
                AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED
            )
        }
    }

    private fun prepareTopBarForLocationAccessibility() {
        val binding = homeBinding ?: return
        val topbar = binding.topbarLayout ?: return

        // IMPORTANT_FOR_ACCESSIBILITY_NO only excludes the container view itself. Unlike
        // NO_HIDE_DESCENDANTS, it leaves the container's children reachable by TalkBack.
        val containersToSkip = listOf(
            topbar.bellContainer,
            topbar.orderAndBagContainer,
            topbar.orderInfoContainer
        )

        containersToSkip.forEach { view ->
            view.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
    }

    private fun prepareTopBarFromBagTabAccessibility() {
        val stack =AccessibilityUtils.getNavStackForAccessibility()

        // Coming back from the bag screen moves TalkBack focus to the sticky header. The
        // accessibility flag is reset in every case, whatever the stack holds.
        if (stack?.first == "BAG SCREEN") {
            requestStickyHeaderAccessibilityFocus()
        }
        AccessibilityUtils.resetAccessibilityFlag()
    }

    /**
     * Called after a location was selected.
     * Moves TalkBack focus to the location texts container.
     */
    private fun updatePlpTopBarAccessibilityOnLocationSelection() {
        val binding = homeBinding ?: return
        val topbar = binding.topbarLayout ?: return

        val textsContainer = topbar.textsContainer ?: return
        val stack = AccessibilityUtils.getNavStackForAccessibility()

        // With no nav stack, the texts container and all its children are hidden from TalkBack.
        // With a stack, the container is exposed and made focusable, and a focus event is posted
        // so it fires after layout.
        if (stack == null) {
            textsContainer.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
            textsContainer.isFocusable = false

        } else {
            // Allow TalkBack to read after forcing accessibility
            textsContainer.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_YES

            textsContainer.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            // Move focus to textsContainer
            textsContainer.isFocusable = true
            textsContainer.isFocusableInTouchMode = true
            // Force TalkBack to announce this container
            textsContainer.post {
                textsContainer.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            }
        }
        AccessibilityUtils.resetAccessibilityFlag()
        // Rebuilds the top bar after the flag reset. On this path setUpTopBarView runs a second
        // time, after the call in onViewCreated.
        setUpTopBarView()
    }

    //region OrderStatus
    private fun checkOrderStatus() {
        // The callback receives an order ID from setupOrderStatusHandling. It stores that ID and
        // IN_PROGRESS in HomeViewModel's class-level fields, which are shared across instances,
        // and then switches the top bar to the in-progress layout.
        setupOrderStatusHandling(this, homeViewModel) { orderId ->
            HomeViewModel.placedOrderID = orderId
            HomeViewModel.currentOrderStatus = OrderStatus.IN_PROGRESS.toString()
            orderInProgressOrScheduled()
        }
    }
    //endregion

    //region NavigationTopBar View Section
    private fun setUpTopBarView() {
        val binding = _binding ?: return
        // Baseline visibility is applied before the location state, so applyLocationState works on
        // a known starting layout.
        val config = TopBarInitializer.buildConfig(binding.topbarLayout)
        TopBarInitializer.applyTopBarBaselineVisibility(binding.topbarLayout, config)

        val currentLocation = menuCategoryViewModel.currentLocation.value

        // isFromTrackOrder is a one-shot flag: it is cleared here and the menu data is cleared
        // with it. After a cancellation, isCancelOrder is true, so both the flag and the data are
        // kept.
        if (MenuLoadState.isFromTrackOrder && !isCancelOrder) {
            MenuLoadState.isFromTrackOrder = false
            menuCategoryViewModel.clearData()
        }

        val state = TopBarLocationState(
            hasOloId = currentLocation.oloId != null,
            name = currentLocation.name.orEmpty()
        )

        val strings = TopBarInitializer.TopBarStrings(
            pickUpAt = getString(R.string.pick_up_at),
            selectYourLocation = getString(R.string.select_your_location)
        )

        TopBarInitializer.applyLocationState(config, state, strings)
        bindTopBarCommon(
            config = config,
            menuCategoryViewModel = menuCategoryViewModel,
            contentCardViewModel = contentCardViewModel,
            checkoutViewModel = checkoutViewModel,
            screenName = "home",
        )
    }
    //endregion

    fun showCategoryPickerList() {
        menuCategoryViewModel.requestOpenCategoryPicker()
    }

    //region BagInfo
    internal fun setBagCount(trayProducts: List<TrayProduct>) {
        val binding = homeBinding ?: return

        // Entries with a non-null utensilsChoice are filtered out, so utensils never count toward
        // the badge.
        val defaultUtensilId = menuCategoryViewModel.getProducts(trayProducts)

        val trayDetails: List<TrayDetailProduct> =
            defaultUtensilId.filter { it.trayProduct.utensilsChoice == null }
        val badgeLayout = binding.topbarLayout.bagNotificationLayout


        // An empty bag hides the badge in badgeVm and returns early. It marks the bag
        // as empty and resets the utensil selection status.
        if (trayDetails.isEmpty()) {
            // The empty-bag path hides the counter, publishes a hidden badge with count 0, sets an
            // empty-bag description, raises ItemBadgeUtility.wasEmptyBag and resets the utensil
            // selection status.
            totalBagCount = 0
            badgeLayout.itemBadgeCounter.let { hide(it) }
            badgeVm.setBagBadge(0, visible = false)

            badgeLayout.itemBadgeView.contentDescription = getString(R.string.accessibility_your_bag_is_empty)
            ItemBadgeUtility.wasEmptyBag = true

            homeViewModel.initUtensilSelectionStatus()
            return
        }

        // The count is the sum of quantities, not the number of entries. For example, products
        // with quantities 2 and 3 plus one utensil entry give totalCount 5.
        val totalCount = trayDetails.sumOf { it.trayProduct.quantity }
        totalBagCount = totalCount

        // Show badge in entire app via ViewModel
        badgeVm.setBagBadge(totalCount, visible = true)

        // TalkBack description
        badgeLayout.itemBadgeView.contentDescription =
            getString(R.string.accessibility_order_details_with_item_quantity, totalCount.toString())

    }
    //endregion

    //region OrderInfoView
    fun hideOrderStatusBar() {
        // Restores the layout used when no order is being tracked: the status header and detail
        // button are hidden, and the order info and order-now CTA are shown.
        val binding = homeBinding ?: return
        hide(binding.topbarLayout.orderStatusHeader.root)
        hide(binding.topbarLayout.orderStatusHeader.orderDetailButton)
        show(binding.topbarLayout.orderInfoContainer)
        show(binding.topbarLayout.orderNowCtaContainer)
    }

    /**
     * When order is IN_PROGRESS or SCHEDULED
     * Show order info, hide the order-now CTA, the detail button and the bag
     */
    fun orderInProgressOrScheduled() {
        // The flag is cleared before the binding check, so it resets even when the view is already
        // gone.
        isCancelOrder = false

        val binding = homeBinding ?: return
        show(binding.topbarLayout.orderInfoContainer)
        hide(binding.topbarLayout.orderNowCtaContainer)
        hide(binding.topbarLayout.orderStatusHeader.orderDetailButton)
        hide(binding.topbarLayout.bagContainer)
    }

    private fun clearLocalOrderState() {
        // Empty strings mark "no placed order" in the shared HomeViewModel fields.
        HomeViewModel.placedOrderID = ""
        HomeViewModel.currentOrderStatus = ""
    }

    /**
     * Every terminal order state goes through this: the top bar is restored first, and then the
     * ViewModel's order status and current location are reset.
     */
    private fun resetUiAndLocation() {
        hideOrderStatusBar()
        homeViewModel.resetOrderStatus()
        homeViewModel.resetCurrentLocation()
    }

    private fun handleCanceled() {
        // The flag is set before the reset, so a later setUpTopBarView skips clearing menu data.
        // The canceled card is shown only when navigationListener is non-null.
        isCancelOrder = true
        resetUiAndLocation()
        navigationListener?.displayCanceledCardView()
    }

    /**
     * The calls in this class pass no argument, so clearAllOrderState runs on every timeout
     * handled here.
     */
    private fun handleTimeout(clearAll: Boolean = true) {
        resetUiAndLocation()
        if (clearAll) homeViewModel.clearAllOrderState()
    }

    /**
     * Only completion clears the locally stored order ID and status; cancel and timeout leave them
     * to the ViewModel calls.
     */
    private fun handleCompleted() {
        isCancelOrder = false
        clearLocalOrderState()
        resetUiAndLocation()
    }

    internal fun handlePickupSuccess(status: OrderStatus) {
        // IN_PROGRESS and SCHEDULED share one layout, and any status not listed falls back to
        // hiding the order-status bar.
        when (status) {
            OrderStatus.IN_PROGRESS, OrderStatus.SCHEDULED -> orderInProgressOrScheduled()
            OrderStatus.COMPLETED -> handleCompleted()
            OrderStatus.CANCELLED -> handleCanceled()
            OrderStatus.ORDER_TIMEOUT -> handleTimeout()
            else -> hideOrderStatusBar()
        }
    }

    internal fun handleDeliverySuccess(data: OrderDetailsResponse) {
        val status = data.orderDetailsResult.status
        // Branch order decides ties. A failed delivery or a cancelled order wins over a timeout,
        // and a timeout wins over completion. Comparisons ignore case, so delivery "failed" with
        // timeout true is handled as a cancellation. Any other status counts as in progress.
        when {
            status.delivery.equals(
                OrderStatus.FAILED.toString(),
                true
            ) || status.order.equals(OrderStatus.CANCELLED.toString(), true) -> handleCanceled()

            data.timeout -> handleTimeout()
            status.delivery.lowercase() == OrderStatus.COMPLETED.toString()
                .lowercase() -> handleCompleted()

            else -> orderInProgressOrScheduled()
        }
    }
    //endregion

    //region Lifecycle
    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling the binding makes later view helpers return early instead of touching a
        // destroyed view hierarchy.
        _binding = null
        // The in-app message manager is unregistered from the host activity along with the view.
        brazeInAppMessageManager.unregisterInAppMessageManager(activity)
    }
    //endregion
}
