package com.mellatra.android.presentation.checkout.order.ordertracking

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.braze.models.cards.Card
import com.freelapp.flowlifecycleobserver.ObserverWhileResumedImpl
import com.freelapp.flowlifecycleobserver.ObserverWhileStartedImpl
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.maps.android.ui.IconGenerator
import com.mellatra.android.GenericDialogNavGraphDirections
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.authentication.AccountPreferencesRepository
import com.mellatra.android.data.authentication.AuthenticationHandler
import com.mellatra.android.data.authentication.model.UserData
import com.mellatra.android.data.braze.BrazeRepository
import com.mellatra.android.data.di.module.MainDispatcher
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.manager.account.MellaTraAccountGeneral
import com.mellatra.android.data.menu.OrderDetailsResponse
import com.mellatra.android.data.menu.OrderTrackerState
import com.mellatra.android.data.notifications.model.CustomContentCard
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.data.settings.OffersRemoteConfigsResponse
import com.mellatra.android.databinding.FragmentOrderTrackingBinding
import com.mellatra.android.presentation.checkout.CheckoutViewModel
import com.mellatra.android.presentation.checkout.order.OrderStatus
import com.mellatra.android.presentation.contentcards.ContentCardViewModel
import com.mellatra.android.presentation.home.HomeViewModel
import com.mellatra.android.presentation.home.ItemBadgeUtility
import com.mellatra.android.presentation.home.utils.MenuLoadState
import com.mellatra.android.presentation.home.viewmodel.TabsBadgeViewModel
import com.mellatra.android.util.Constants
import com.mellatra.android.util.ContentCardUtil
import com.mellatra.android.util.UpsellPopUpUtils
import com.mellatra.android.util.Utils
import com.mellatra.android.util.hide
import com.mellatra.android.util.intent.IntentUtils
import com.mellatra.android.util.navigateSafely
import com.mellatra.android.util.setMargins
import com.mellatra.android.util.show
import com.mellatra.android.util.dpToPx
import com.mellatra.android.util.ui.setSafeOnClickListener
import dagger.hilt.android.AndroidEntryPoint
import java.util.Timer
import javax.inject.Inject
import kotlin.concurrent.schedule
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@AndroidEntryPoint
class OrderTrackingFragment : Hilt_OrderTrackingFragment() {

    /**
     * Backing field for the view binding. It is non-null only from onCreateView until
     * onDestroyView, and code that can run after the view is gone uses the nullable form.
     */
    private var _binding: FragmentOrderTrackingBinding? = null
    /**
     * Throws if read while _binding is null, so callers must be inside the view lifecycle.
     */
    private val binding get() = _binding!!

    override val analyticsScreen: AnalyticsNavigationScreen = AnalyticsNavigationScreen.ORDER_TRACKING

    @Inject
    lateinit var accountPreferencesRepository: AccountPreferencesRepository

    @Inject
    lateinit var authenticationHandler: AuthenticationHandler

    @Inject
    lateinit var brazeRepository: BrazeRepository

    /**
     * Passed to ContentCardUtil when the order confirmation card is built.
     */
    @Inject
    lateinit var ioDispatcher: CoroutineDispatcher

    /**
     * Used to launch the bell badge update and to show the order confirmation content card.
     */
    @Inject
    @MainDispatcher
    lateinit var mainDispatcher: CoroutineDispatcher

    /**
     * Activity-scoped, so the tracking state is shared with other fragments of the same activity
     * and outlives this fragment's view.
     */
    private val orderTrackViewModel: OrderTrackingViewModel by activityViewModels()
    /**
     * Last order stage rendered. Starting at NOT_CREATED means the first Success with any other
     * stage always passes the re-render check.
     */
    private var currentStatus = OrderStatus.NOT_CREATED
    /**
     * Assigned in setupOrderTrackingBottomSheet. The bottom sheet callbacks read it, so it must be
     * set before they can fire.
     */
    private lateinit var standardBottomSheetBehavior: BottomSheetBehavior<View>
    internal val contentCardViewModel: ContentCardViewModel by activityViewModels()
    private val checkoutViewModel: CheckoutViewModel by activityViewModels()
    private val homeViewModel: HomeViewModel by activityViewModels()
    /**
     * Filled by updateContentCardsList with every card received. allCustomContentCards holds only
     * the "order_confirmation" subset, sorted.
     */
    private var allContentCards: List<Card> = emptyList()
    private var allCustomContentCards: List<CustomContentCard> = arrayListOf()
    /**
     * Unread inbox cards counted by handleContentCards. It is reset to 0 whenever the feed is
     * resubscribed.
     */
    private var unReadCardsCount = 0
    /**
     * Set only inside the getMapAsync callback. setUpStoreLocation checks isInitialized because
     * the location can arrive before the map.
     */
    private lateinit var googleMap: GoogleMap
    /**
     * Set from a successful profile result. showUpsellIfEligible checks isInitialized and does
     * nothing until then.
     */
    lateinit var userData: UserData
    /**
     * Null until the content card view model emits. A true value forces a re-render of the current
     * stage even if the stage is unchanged.
     */
    private var isNotificationInBoxClosed: Boolean? = null
    private val badgeVm: TabsBadgeViewModel by activityViewModels()
    /**
     * Assigned only by getOffersRemoteConfigs. While it is null,
     * initiateOrderConfirmationContentCard takes its hide branch.
     */
    private var offersRemoteConfigsResponse: OffersRemoteConfigsResponse? = null
    /**
     * Makes the order confirmation card view render only once per view; reset in onViewCreated.
     */
    private var isOrderConfirmationContentCardInitialized = false
    /**
     * Makes the location load and observer register only once per view; reset in onViewCreated.
     */
    private var isLocationObserverInitialized = false
    /**
     * Feed collector from the last onResume. It is cancelled before a new one starts so collectors
     * never pile up.
     */
    private var contentCardFeedJob: Job? = null
    /**
     * Built once per fragment instance and then only reprocessed against newer cards.
     */
    private var orderConfirmationContentCard: CustomContentCard? = null
    /**
     * Set to true just before the upsell check and never reset in this class, so the popup logic
     * runs at most once per fragment instance.
     */
    var isUpsellVisible = false
        private set

    val firebaseCrashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()

    private val args: OrderTrackingFragmentArgs by navArgs()

    /**
     * Bell badge widths in dp; the expanded size is used when the unread count has two or more
     * digits.
     */
    internal val DEFAULT_ICON_SIZE = 50
    internal val EXPANDED_ICON_SIZE = 65
    /**
     * Bell container margins applied in handleContentCards.
     */
    private val sizeInDP24 = 24
    private val sizeInDP10 = 10
    /**
     * Lazy because requireContext needs the fragment to be attached. Example: a 2000 px tall
     * device gives a peek height of 1600 px.
     */
    private val regularPeekHeight: Int by lazy { (Utils.getDevicePixelHeight(requireContext()) * .80).toInt() }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentOrderTrackingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Started with the view, so that the STARTED check below can pass.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Runs the redirect check as a child job and joins it, so the home navigation happens
            // before any setup is attempted.
            val redirectionToHomeScreenJob = launch {
                if (args.orderId == null &&
                    orderTrackViewModel.getCurrentOrderDetailsResultFromOrderStatusTracker() == null
                ) {
                    goToHomeScreen()
                }
            }
            redirectionToHomeScreenJob.join()
            // After a redirect the fragment may be detached or no longer started. The setup below
            // runs only while this view is still on screen.
            if (isAdded && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                // These flags are reset for each new view. The carousel flag is set back to true in
                // onDestroyView.
                isOrderConfirmationContentCardInitialized = false
                isLocationObserverInitialized = false
                contentCardViewModel.isLatestUpdateAttemptedForCarousels = false

                // The map container height comes from Utils and is set before the map loads so the
                // camera bounds in addMarker use the same height.
                val mapContainer = binding.mapFragment
                mapContainer.layoutParams.height = Utils.getMapOrderTrackingHeight(requireContext())
                binding.mapFragment.layoutParams = mapContainer.layoutParams

                (childFragmentManager.findFragmentById(R.id.map_fragment) as? SupportMapFragment)
                    ?.getMapAsync { map ->
                        googleMap = map
                        googleMap.setMapStyle(
                            MapStyleOptions.loadRawResourceStyle(
                                requireActivity().applicationContext,
                                R.raw.map_style
                            )
                        )
                        googleMap.uiSettings.setAllGesturesEnabled(false)
                        googleMap.setMaxZoomPreference(zoomLevel)
                    }
                showCloseButtonWithZoomInAnimation()
                initObservers()
                resizeBellIcon()
                // Clears the CVV values kept by checkout for newly added cards once the order
                // tracking screen is set up.
                checkoutViewModel.newCheckoutAddedCardCVVTempMap.clear()
            }
        }
    }

    /**
     * Registers every observer and UI handler for the current view. It runs only from the STARTED
     * branch of onViewCreated, so the binding is present.
     */
    private fun initObservers() {
        observeOrderStatusData()
        observeOrderTrackerState()
        observeNotificationInBoxClosed()
        observeUpdateRecentOrderStatus()
        observeProfileData()
        observeGuestUserAccountCreated()
        setOnBackPressedCallback {
            goToHomeScreen()
        }
        setupClickListeners()
        // Assigns standardBottomSheetBehavior, which the sheet callbacks need.
        setupOrderTrackingBottomSheet()
        resizeBellIcon()
    }

    private fun observeOrderStatusData() {
        ObserverWhileResumedImpl(viewLifecycleOwner, orderTrackViewModel.orderStatusData) { orderStatusResponse ->
            setImHereFields(orderStatusResponse.orderDetailsResponse)
        }
    }

    private fun observeOrderTrackerState() {
        // Stage changes drive the step transitions, texts, content card and upsell. Error and
        // Loading are ignored, leaving the screen as it was.
        ObserverWhileResumedImpl(viewLifecycleOwner, orderTrackViewModel.orderTrackerState) { orderStatusResult ->
            when (orderStatusResult) {
                is UIResult.Success -> {
                    val orderState = orderStatusResult.data
                    // Example: two successive IN_PROGRESS results re-render only once, unless the
                    // inbox was closed in between, which sets isNotificationInBoxClosed to true.
                    if (currentStatus != orderState.stage || isNotificationInBoxClosed == true) {
                        // Resets the inbox-closed flag in the view model so one close forces only
                        // one extra re-render.
                        contentCardViewModel.isNotificationInBoxClosed(null)
                        // Updated before showNewOrderStatus, which branches on currentStatus
                        // rather than on its argument.
                        currentStatus = orderState.stage
                        showNewOrderStatus(orderState)
                        setTextViews(orderState)
                        setImHereFields(orderState.orderDetailsResponse)
                        // Clears the bag badge now that the order is placed.
                        badgeVm.setBagBadge(0, false)
                        updateContentCardsList(contentCardViewModel.allCustomContentCards.value)
                        orderTrackViewModel.updateContentCardsList(contentCardViewModel.allCustomContentCards.value)
                        initiateOrderConfirmationContentCard(orderState.orderDetailsResponse)
                        showUpsellIfEligible(orderState.orderDetailsResponse)
                    }
                    // Re-attached on every Success, including those that skip the re-render, so
                    // the button always opens the order review.
                    with(binding.orderDetailButton) {
                        setSafeOnClickListener {
                            MenuLoadState.isFromTrackOrder = true
                            findNavController().navigateSafely(R.id.order_review_action)
                        }
                    }
                }

                is UIResult.Error -> Unit
                is UIResult.Loading -> Unit
            }
        }
    }

    private fun showUpsellIfEligible(response: OrderDetailsResponse?) {
        // Needs order details and loaded user data; isUpsellVisible keeps the popup logic to a
        // single run.
        if (response != null && ::userData.isInitialized && !isUpsellVisible) {
            isUpsellVisible = true
            UpsellPopUpUtils.showUpsellPopupIfEligible(
                analytics,
                shouldShowPopup = contentCardViewModel.getShowUpsellPopup() ?: false,
                isOrderConfirmationCardVisible = args.isShowOrderConfirmationContentCard,
                orderDetailsResult = response.orderDetailsResult,
                user = userData.user,
                paymentType = checkoutViewModel.selectedPaymentType
            )
        }
    }

    private fun observeNotificationInBoxClosed() {
        // Only caches the flag; observeOrderTrackerState acts on it at the next tracker emission.
        ObserverWhileStartedImpl(viewLifecycleOwner, contentCardViewModel.isNotificationInBoxClosed) {
            isNotificationInBoxClosed = it
        }
    }

    private fun observeUpdateRecentOrderStatus() {
        ObserverWhileStartedImpl(viewLifecycleOwner, orderTrackViewModel.updateRecentOrderStatus) {
            when (it) {
                is Result.Loading -> {}
                is Result.Success -> showConfirmed()
                is Result.Error -> showUpdateRecentOrderError()
            }
        }
    }

    private fun showUpdateRecentOrderError() {
        findNavController().navigate(
            GenericDialogNavGraphDirections.showGenericDialog(
                title = getString(R.string.uh_oh),
                message = getString(R.string.generic_request_error_message),
                positiveButtonText = getString(R.string.ok),
                negativeButtonText = getString(R.string.oops_nevermind)
            )
        )
    }

    private fun observeProfileData() {
        // Success stores the user data and, for a guest order with an email, shows the
        // account-created message. Any other result shows or hides the create-password card
        // depending on whether a guest email is known.
        ObserverWhileResumedImpl(viewLifecycleOwner, orderTrackViewModel.profileData) { result ->
            if (result is UIResult.Success) {
                userData = result.data.ssmaUserData
                if (args.orderId != null && args.guestUserInfo?.email.isNullOrBlank().not()) {
                    showGuestAccountCreatedMessage()
                }
            } else {
                // Navigation args take priority over the guest info kept in the view model.
                val guestUserInfo = args.guestUserInfo ?: orderTrackViewModel.guestUserInfo
                if (guestUserInfo?.email.isNullOrBlank().not()) {
                    show(binding.createPasswordCardView)
                } else {
                    hide(binding.createPasswordCardView)
                }
            }
        }
    }

    private fun observeGuestUserAccountCreated() {
        // One-shot event. Setting the flag back to false keeps the message from reappearing when
        // collection resumes.
        ObserverWhileResumedImpl(viewLifecycleOwner, orderTrackViewModel.guestUserAccountCreated) {
            if (it) {
                showGuestAccountCreatedMessage()
                orderTrackViewModel.setGuestUserAccountCreated(false)
            }
        }
    }

    /**
     * Binds the static buttons. The close button and the bell use the safe listener, the other
     * views use plain click listeners.
     */
    private fun setupClickListeners() = with(binding) {
        // Return to home fragment
        closeOrderButton.setSafeOnClickListener {
            goToHomeScreen()
        }
        // Go back to home fragment
        mellaTraLogo.setOnClickListener {
            goToHomeScreen()
        }
        // Go to feedback URL
        orderSurveyCardView.setOnClickListener {
            IntentUtils.openUrl(requireContext(), R.string.url_feedback)
        }
        // Start account creation for the guest user
        createPasswordCardView.setOnClickListener {
            // Uses the guest info stored in the view model, not the navigation args, when starting
            // account creation.
            authenticationListener?.getTokenForAccountCreateIfNeeded(
                accountType = MellaTraAccountGeneral.ACCOUNT_TYPE,
                authTokenType = MellaTraAccountGeneral.AUTH_TOKEN_TYPE_FULL_ACCESS,
                guestUserBody = orderTrackViewModel.guestUserInfo,
                action = "signup"
            )
        }
        // Open the notification inbox fragment
        bellContainer.setSafeOnClickListener {
            // Only an explicit false sends the user to the not-logged-in inbox; a missing listener
            // falls through to the regular inbox.
            if (authenticationListener?.hasUserAccount() == false) {
                findNavController().navigateSafely(R.id.inbox_user_not_login_fragment)
            } else findNavController().navigateSafely(R.id.notification_inbox_fragment)
        }
    }

    internal fun getOffersRemoteConfigs() {
        // A null response keeps the previously stored configs instead of clearing them.
        val configsResponse = contentCardViewModel.getOffersRemoteConfigs()
        if (configsResponse != null) {
            offersRemoteConfigsResponse = configsResponse
        }
    }

    /**
     * Shows the order confirmation content card only when new offers are on and the navigation
     * args request it; otherwise the card view is hidden.
     */
    private fun initiateOrderConfirmationContentCard(response: OrderDetailsResponse?) {
        with(binding) {
            if (offersRemoteConfigsResponse?.showNewOffers == true && args.isShowOrderConfirmationContentCard) {
                // Resets the home screen's current location whenever the card path runs.
                homeViewModel.resetCurrentLocation()
                // The card is built once and afterwards only updated with the latest cards and
                // order details.
                if (orderConfirmationContentCard == null) {
                    val userEmail = authenticationHandler.getUserEmail().lowercase()
                    // Example: subtotal 25.0 and discount 5.0 give 20.0. A missing total or
                    // missing fields count as 0.0, so a null response gives 0.0.
                    val subTotalFilteredAmount = with(response?.orderDetailsResult?.total) { (this?.subtotal ?: 0.0) - (this?.discountTotal ?: 0.0) }
                    orderConfirmationContentCard =
                        ContentCardUtil.initOrderConfirmationContentCard(
                            allCustomContentCards,
                            response,
                            userEmail,
                            brazeRepository,
                            ioDispatcher,
                            subTotalFilteredAmount
                        )
                }
                orderConfirmationContentCard = ContentCardUtil.processCustomContentCards(
                    orderConfirmationContentCard,
                    allCustomContentCards,
                    response
                )
                // Impression handling runs on every call, even after the card view has been
                // rendered.
                contentCardViewModel.handleOrderConfirmationImpression(orderConfirmationContentCard, args.isShowOrderConfirmationContentCard)
                // The card view is bound only on the first pass for this view; later stage changes
                // leave it as shown.
                if (!isOrderConfirmationContentCardInitialized) {
                    orderConfirmationContentCard?.let {
                        with(ContentCardUtil) {
                            binding.showOrderConfirmationContentCard(
                                it,
                                firebaseCrashlytics,
                                ContentCardUtil.progressBar,
                                offersRemoteConfigsResponse,
                                mainDispatcher,
                                requireContext()
                            )
                        }
                        pickUpInfoView.orderDetailsContentCard.root.show()
                    } ?: pickUpInfoView.orderDetailsContentCard.root.hide()
                }
                // Set even when the card was null, so the card view stays hidden for the rest of
                // this view.
                isOrderConfirmationContentCardInitialized = true
            } else {
                pickUpInfoView.orderDetailsContentCard.root.hide()
            }
        }
    }

    private suspend fun setImHereFields(orderDetailsResponse: OrderDetailsResponse?) {
        // Suspends until the repository emits its first arrival status.
        val arrivalStatus = accountPreferencesRepository.arrivalStatus.first()
        if (orderDetailsResponse?.orderDetailsResult?.type?.vendorHandoffMode == TrayHandoffMode.Curbside.toString() ||
            orderTrackViewModel.getCurrentOrderTypeFromOrderStatusTracker() == TrayHandoffMode.Curbside.toString()
        ) {
            // A stored, non-empty arrival status means the customer already checked in, so the
            // confirmed state wins over the server status.
            if (!arrivalStatus.isNullOrEmpty()) {
                showConfirmed()
                return
            }
            with(binding.pickUpInfoView) {
                show(amHereButton, amHereTitle)
                val orderResult = getOrderDetailsResult(orderDetailsResponse)
                if (orderResult != null) {
                    // Pending status enables check-in for this order id. Ready-for-pickup shows
                    // confirmed, and any other status hides the section.
                    if (orderResult.isCustomerStatusPending()) {
                        setUpImHereClickListener(orderResult.id)
                    } else if (orderResult.isCustomerStatusReadyForPickup()) {
                        showConfirmed()
                    } else {
                        hideImHere()
                    }
                } else {
                    hideImHere()
                }
            }
        } else {
            hideImHere()
        }
    }

    /**
     * Falls back to the tracker's current order when the response carries no result, and gives
     * null when neither has one.
     */
    private fun getOrderDetailsResult(orderDetailsResponse: OrderDetailsResponse?) =
        orderDetailsResponse?.orderDetailsResult ?: orderTrackViewModel.getCurrentOrderDetailsResultFromOrderStatusTracker()

    internal fun resizeBellIcon() {
        // Resets the badge width to the 60 dp base size.
        setBadgeViewWidth(getSizeInDp(60))
    }

    /**
     * The pixel value is truncated to an Int.
     */
    internal fun getSizeInDp(sizeInDP: Int): Int = dpToPx(requireContext(), sizeInDP).toInt()

    internal fun setBadgeViewWidth(value: Int) {
        // Safe calls because the badge coroutine can finish after onDestroyView cleared the
        // binding.
        _binding?.bellNotificationLayout?.itemBadgeView?.minimumWidth = value
    }

    private fun logViewInboxImpression() {
        contentCardViewModel.logViewInboxImpression(authenticationListener?.hasUserAccount() == true)
    }

    /**
     * Disables the button so a checked-in customer cannot notify twice, and shows the waiting
     * texts.
     */
    private fun showConfirmed() {
        with(binding.pickUpInfoView) {
            amHereButton.isEnabled = false
            amHereButton.text = resources.getString(R.string.confirmed)
            amHereTitle.text = resources.getString(R.string.welcome_mellatra_text)
            show(amHereInfo, amStillWaiting)
        }
    }

    private fun showGuestAccountCreatedMessage() {
        with(binding) {
            show(createPasswordCardView)
            passwordTextTitle.text = getString(R.string.created_mellatra)
            passwordTextSubTitle.visibility = View.GONE
            // Timer fires on a background thread, so the hide is posted to the view. Cancelling
            // ends the timer's thread after the single run.
            val timer = Timer()
            timer.schedule(3000) {
                createPasswordCardView.post { createPasswordCardView.hide() }
                timer.cancel()
            }
        }
    }

    private fun showNewOrderStatus(orderInfo: OrderTrackerState) {
        // Reads currentStatus, which the caller has already set to the new stage. Stages without a
        // case leave the steps as they are.
        when (currentStatus) {
            OrderStatus.IN_PROGRESS -> transitionToSecondStatus(orderInfo)
            OrderStatus.COMPLETED -> transitionToThirdStatus(orderInfo)
            OrderStatus.CANCELLED -> {
                // This local args shadows the navigation args property within this branch.
                val args = bundleOf(Constants.SHOW_CANCEL_CARD to true)
                // Tells the parent fragment manager to show the cancel card before leaving for the
                // home screen.
                parentFragmentManager.setFragmentResult(Constants.ORDER_CANCEL_KEY, args)
                goToHomeScreen()
            }

            else -> {}
        }
    }

    private fun goToHomeScreen() {
        // Resets the shared menu flags so the home screen knows it is reached from order tracking
        // and reloads its menu.
        MenuLoadState.isFromTrackOrder = true
        MenuLoadState.isMenuLoaded = false
        MenuLoadState.isReorder = false
        MenuLoadState.isShowCustomizeButton = false
        findNavController().navigate(R.id.heroPageFragment)
    }

    private suspend fun setTextViews(
        orderInfo: OrderTrackerState
    ) {
        // Does nothing when the tracker state has no order details.
        orderInfo.orderDetailsResponse?.let { orderDetailsResponse ->
            val orderDetailsResult = orderDetailsResponse.orderDetailsResult
            with(binding.pickUpInfoView) {
                pickUpInfoTitleTimeInfo.text = getString(
                    R.string.pickup_time_info,
                    Utils.formatTrackingTimeIso(
                        orderDetailsResponse.orderDetailsResult.dates.kitchenReadyTime,
                    )
                )
                orderNumberText.text = String.format("Order #" + orderDetailsResult.providerDisplayOrderNum)
                // May be null, in which case the pickup mode title, message and icon keep their
                // previous values.
                val pickUpModeWithTitle = orderDetailsResult.displayPickupMode(requireActivity())
                val singleLocation =
                    orderTrackViewModel.getSingleLocation(locationID = orderDetailsResponse.orderDetailsResult.location.locationId)
                val handOffModes = singleLocation.handoffModes

                // For indoor pickup the default message is replaced by the store's custom pickup
                // message, trimmed by setPickUpDesc.
                pickUpModeWithTitle?.let { pickupModeData ->
                    if (pickupModeData.title == getString(R.string.indoor_pick_up)) {
                        pickupModeData.message =
                            setPickUpDesc(handOffModes?.pickup?.customMessage?.toString().orEmpty())
                    }
                    pickUpTypeTextView.text = pickupModeData.title
                    pickUpInfoTypeDetail.text = pickupModeData.message
                    pickUpTypeImageView.setImageResource(pickupModeData.icon)
                }

                val firstStepTime = Utils.formatTrackingTimeIso(orderDetailsResponse.orderDetailsResult.dates.timePlacedIso)
                pickUpInfoFirstStepTimeStamp.text = firstStepTime
                contactSupportLayout.contentDescription = getString(
                    R.string.external_link_accessibility_format,
                    getString(R.string.contact_support_text),
                    getString(R.string.opens_in_new_window_accessibility_hint)
                )
                contactSupportLayout.setOnClickListener {
                    IntentUtils.openUrl(requireActivity(), R.string.url_contact_support)
                }
                // The location is loaded and observed once per view. A non-success result maps to
                // null, which setUpStoreLocation ignores.
                if (!isLocationObserverInitialized) {
                    isLocationObserverInitialized = true
                    orderTrackViewModel.getLocationById(orderDetailsResponse.orderDetailsResult.location.locationId)
                    ObserverWhileResumedImpl(viewLifecycleOwner, orderTrackViewModel.currentLocation) { result ->
                        setUpStoreLocation((result as? UIResult.Success)?.data)
                    }
                }
            }
        }
    }

    /**
     * Marks the second step by bolding its label, running the preparing transition and greening
     * the first connector.
     */
    private fun transitionToSecondStatus(orderInfo: OrderTrackerState) {
        with(binding.pickUpInfoView) {
            pickUpInfoSecondStep.setTypeface(pickUpInfoFirstStep.typeface, Typeface.BOLD)
            motionLayout.setTransition(R.id.pick_up_info_preparing_order_transition)
            motionLayout.transitionToEnd()
            pickUpInfoFirstToSecondLine.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primary_green))
            orderInfo.orderDetailsResponse?.let { orderDetailsResponse ->
                pickUpInfoSecondStepTimeStamp.text = Utils.formatTrackingTimeIso(orderDetailsResponse.orderDetailsResult.dates.kitchenReadyTime, OFFSET_FROM_READY_MINUTES)
            }
        }
    }

    /**
     * Marks the third step by bolding it, greening the second connector and circle, and running
     * the ready-for-pickup transition.
     */
    private fun transitionToThirdStatus(orderInfo: OrderTrackerState) {
        with(binding.pickUpInfoView) {
            pickUpInfoThirdStep.setTypeface(pickUpInfoFirstStep.typeface, Typeface.BOLD)
            pickUpSecondToThirdLine.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primary_green))
            pickUpInfoSecondGreenCircle.background = ContextCompat.getDrawable(requireContext(), R.drawable.green_circle)
            motionLayout.setTransition(R.id.pick_up_info_ready_for_pick_up_transition)
            motionLayout.transitionToEnd()
            orderInfo.orderDetailsResponse?.let { orderDetailsResponse ->
                pickUpInfoThirdStepTimeStamp.text = Utils.formatTrackingTimeIso(orderDetailsResponse.orderDetailsResult.dates.kitchenReadyTime)
            }
        }
    }

    /**
     * Adds a marker labelled "1" and animates the camera to it. Nothing happens when either
     * coordinate is null.
     */
    private fun addMarker(location: Location) {
        val iconFactory = IconGenerator(requireContext())
        iconFactory.setBackground(
            ContextCompat.getDrawable(requireActivity(), R.drawable.green_circle_white_stroke)
        )
        iconFactory.setTextAppearance(R.style.MellaTraTextView_GreenRounded)
        // The bounds contain a single point, so the camera zooms in as far as setMaxZoomPreference
        // (16) allows.
        val builder = LatLngBounds.Builder()
        location.latitude?.let { latitude ->
            location.longitude?.let { longitude ->
                val locationPoint = LatLng(latitude, longitude)
                builder.include(locationPoint)
                val markerOptions = MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon("1")))
                    .position(locationPoint)
                    .anchor(iconFactory.anchorU, iconFactory.anchorV)
                googleMap.addMarker(markerOptions)
                val bounds = builder.build()
                val height = Utils.getMapOrderTrackingHeight(requireContext())
                val width = Utils.getDevicePixelWidth(requireContext())
                // The padding of 100 px and the map size match the container height set in
                // onViewCreated.
                googleMap.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(
                        bounds,
                        width,
                        height,
                        100
                    )
                )
                googleMap.setOnMarkerClickListener {
                    openGeoMap(requireActivity(), location)
                    // Returning false keeps the map's default marker click behaviour after the
                    // maps app is opened.
                    false
                }
            }
        }
    }

    /**
     * Opens the address in an external maps app. When no app handles the intent, a generic dialog
     * is shown instead.
     */
    private fun openGeoMap(context: Context, location: Location) {
        try {
            // Example: latitude 40.1, longitude -74.2 and address "1 Main St" give
            // "geo:40.1,-74.2?q=1%20Main%20St".
            val geoUri =
                "geo:${location.latitude},${location.longitude}?q=${Uri.encode(location.streetAddress)}"
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(geoUri)))
        } catch (e: ActivityNotFoundException) {
            findNavController().navigate(
                GenericDialogNavGraphDirections.showGenericDialog(
                    title = getString(R.string.uh_oh),
                    message = getString(R.string.no_maps_app_installed),
                    positiveButtonText = getString(R.string.ok)
                )
            )
        }
    }

    private fun showCloseButtonWithZoomInAnimation() {
        // Scales the close button to full size, starting 700 ms after the call and lasting 200 ms.
        ObjectAnimator.ofPropertyValuesHolder(
            binding.closeOrderButton,
            PropertyValuesHolder.ofFloat("scaleX", 1.0f),
            PropertyValuesHolder.ofFloat("scaleY", 1.0f)
        ).apply {
            startDelay = 700
            duration = 200
            start()
        }
    }

    private fun setupOrderTrackingBottomSheet() {
        val pickupInfoBottomSheet = binding.pickUpInfoBottomSheet
        standardBottomSheetBehavior =
            BottomSheetBehavior.from<View>(pickupInfoBottomSheet).apply {
                // The second argument animates the peek height change.
                setPeekHeight(regularPeekHeight, true)
            }

        val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // While the sheet covers the screen, the map and close button are hidden; they
                    // reappear only when it is collapsed.
                    BottomSheetBehavior.STATE_DRAGGING, BottomSheetBehavior.STATE_EXPANDED -> {
                        hide(binding.closeOrderButton)
                        hide(binding.mapFragment)
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        show(binding.mapFragment)
                        show(binding.closeOrderButton)
                    }
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        // The sheet cannot stay hidden, because a hidden state is pushed straight
                        // back to collapsed.
                        standardBottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                    }
                    BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                        hide(binding.closeOrderButton)
                        hide(binding.mapFragment)
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Below half-open, the peek height is re-applied so the sheet returns to 80% of
                // the screen.
                if (slideOffset < 0.5) {
                    with(standardBottomSheetBehavior) {
                        setPeekHeight(regularPeekHeight, true)
                    }
                }
            }
        }
        with(standardBottomSheetBehavior) {
            addBottomSheetCallback(bottomSheetCallback)
            // SAVE_ALL keeps peek height, fit-to-contents, hideable and skip-collapsed state
            // across state restores.
            setSaveFlags(BottomSheetBehavior.SAVE_ALL)
        }
    }

    /**
     * Fills the store name and address and makes the location views open the maps app. A null
     * location leaves the not-loaded text in place.
     */
    internal fun setUpStoreLocation(location: Location?) {
        location?.let {
            with(binding.pickUpInfoView) {
                it.let { location ->
                    pickUpInfoLocationName.text = location.name
                    pickUpInfoLocationAddress.text = location.streetAddress
                    pickUpInfoLocationName.visibility = View.VISIBLE
                    pickUpInfoLocationAddress.visibility = View.VISIBLE
                    pickUpInfoLocationAddressNotLoaded.visibility = View.GONE
                    pickUpLocationView.setOnClickListener {
                        openGeoMap(requireActivity(), location)
                    }
                    // The marker is added only if the map has already loaded.
                    if (::googleMap.isInitialized) {
                        addMarker(location)
                    }
                }
            }
        }
    }

    private fun setUpImHereClickListener(orderId: String) {
        binding.pickUpInfoView.amHereButton.setOnClickListener {
            // The outcome comes back through updateRecentOrderStatus.
            orderTrackViewModel.notifyHere(orderId)
        }
    }

    private fun hideImHere() {
        with(binding.pickUpInfoView) {
            hide(amHereButton, amHereTitle, amHereInfo, amStillWaiting)
        }
    }

    // Collects the content cards while resumed to keep the bell badge up to date
    private fun subscribeToContentCardFeed() {
        // Clears the count and cancels the previous collector before starting a new one bound to
        // the fragment lifecycle.
        unReadCardsCount = 0
        contentCardFeedJob?.cancel()
        contentCardFeedJob = lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                contentCardViewModel.allCustomContentCards.collect { cards ->
                    handleContentCards(cards)
                }
            }
        }
    }

    internal fun handleContentCards(cardList: List<Card>) {
        // An empty list returns early, so the badge keeps its previous state.
        if (cardList.isEmpty()) return
        val unReadList = cardList.filter { contentCardViewModel.isUnreadInboxCard(it) }
        unReadCardsCount = unReadList.size

        _binding?.let {
            // Move the bell down while there are unread cards, and further right for multi-digit counts
            val currentOffset = if (unReadCardsCount > 0) sizeInDP24 else 0
            val endOffset = if (unReadCardsCount > 0 && unReadCardsCount.toString().length > 1) sizeInDP10 else 0
            it.bellContainer.setMargins(0, currentOffset, endOffset, 0)
        }
        setBellCount(unReadCardsCount)
    }

    private fun setBellCount(unreadCount: Int) {
        unReadCardsCount = unreadCount
        _binding?.run {
            // A positive count shows the badge, while zero hides it and restores the bell's
            // accessibility text and width.
            if (unreadCount > 0) {
                showBellBadge(this, unreadCount)
            } else {
                hideBellBadge(this)
            }
        }
    }

    private fun showBellBadge(binding: FragmentOrderTrackingBinding, totalNotificationCount: Int) {
        // Does nothing when ItemBadgeUtility has no badge for the count.
        ItemBadgeUtility.getBadgeBy(totalNotificationCount)?.let {
            val digitCount = totalNotificationCount.toString().trim().length
            lifecycleScope.launch(mainDispatcher) {
                // Two or more digits widen the badge from 50 dp to 65 dp.
                val iconSize = if (digitCount > 1) EXPANDED_ICON_SIZE else DEFAULT_ICON_SIZE
                setBadgeViewWidth(getSizeInDp(iconSize))
                show(binding.bellNotificationLayout.itemBadgeCounter)
                updateBadgeText(binding, totalNotificationCount)
            }
        }
    }

    internal fun updateBadgeText(binding: FragmentOrderTrackingBinding, totalNotificationCount: Int) {
        val itemBadgeCounterView = binding.bellNotificationLayout.itemBadgeCounter
        // With animations on, the badge animates only when its text differs from the new count.
        // With animations off, the text is set directly.
        if (Utils.isAnimationEnabled(requireContext())) {
            itemBadgeCounterView.apply {
                if (text.toString() != totalNotificationCount.toString()) {
                    with(ItemBadgeUtility) { startBadgeAnimation(totalNotificationCount, lifecycleScope) }
                    ItemBadgeUtility.shiftDownAnimation(binding.bellContainer, null)
                }
            }
        } else {
            itemBadgeCounterView.text = totalNotificationCount.toString()
        }
    }

    private fun hideBellBadge(binding: FragmentOrderTrackingBinding) {
        // Switches the accessibility text to the no-alert state.
        binding.bellContainer.contentDescription = getString(R.string.accessibility_bell_icon_un_alert_state)
        hide(binding.bellNotificationLayout.itemBadgeCounter)
        resizeBellIcon()
    }

    private fun unsubscribeToContentCardFeed() {
        // The view model feed is unsubscribed only for users with an account.
        if (authenticationListener?.hasUserAccount() == true) {
            contentCardViewModel.unsubscribeToContentCardFeed()
        }
    }

    private fun updateContentCardsList(eventAllCards: List<Card>) {
        // Keeps only the "order_confirmation" custom cards and sorts them in place through a
        // MutableList cast.
        allCustomContentCards = with(ContentCardUtil) { eventAllCards.loadCustomContentCardsList("order_confirmation") }
        allContentCards = eventAllCards
        with(ContentCardUtil) { (allCustomContentCards as MutableList).sortOrderConfirmationCustomContentCardsList() }
    }

    override fun onResume() {
        super.onResume()
        // Subscription is tied to the resumed state, matching the unsubscribe in onPause.
        subscribeToContentCardFeed()
    }

    override fun onPause() {
        super.onPause()
        unsubscribeToContentCardFeed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Sets the carousel flag back to true, which onViewCreated resets to false for the next
        // view.
        contentCardViewModel.isLatestUpdateAttemptedForCarousels = true
        unsubscribeToContentCardFeed()
        // Cleared last so the calls above can still run while the view is being destroyed.
        _binding = null
    }

    /**
     * Truncates the message to maxLength characters. Example: a 350-character message keeps its
     * first 300, while empty and shorter messages are returned unchanged.
     */
    private fun setPickUpDesc(message: String, maxLength: Int = 300): String {
        return if (message.isNotEmpty() && message.length > maxLength) {
            message.take(maxLength)
        } else {
            message
        }
    }

    companion object {
        /**
         * OFFSET_FROM_READY_MINUTES is the offset used for the second-step time; zoomLevel is the
         * map's maximum zoom.
         */
        private const val OFFSET_FROM_READY_MINUTES = -7L
        private const val zoomLevel = 16.0f
    }
}
