/*
 * Shows the current tray in one RecyclerView and drives checkout from it. A ConcatAdapter chains
 * the header, product rows, a row that leads home, optional utensils, the delivery fee waiver,
 * subtotal, a loading row and suggestions. onViewCreated wires the sign-in observers, builds the
 * adapters, then starts lifecycle-bound collectors on TrayDetailViewModel flows that refresh those
 * adapters, toggle spinners and navigate. Observer classes constructed with this fragment read and
 * write its internal fields, such as the product-id snapshots and the last-removed announcement.
 * The checkout button either releases an unset advance time slot or starts validation; when
 * isContinueCheckout emits true, signed-in users go to payment and guests go to sign-in.
 */
package com.mellatra.android.presentation.checkout.traydetail

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavOptions
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.freelapp.flowlifecycleobserver.ObserverWhileResumedImpl
import com.freelapp.flowlifecycleobserver.ObserverWhileStartedImpl
import com.google.android.material.snackbar.Snackbar
import com.mellatra.android.GenericDialogNavGraphDirections
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.analytic.TrayActionSource
import com.mellatra.android.data.manager.account.MellaTraAccountGeneral
import com.mellatra.android.data.menu.CrossSellResponseProductWrapper
import com.mellatra.android.data.menu.Product
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.data.order.model.TrayTimeMode
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.data.user.UserProfile
import com.mellatra.android.databinding.FragmentTrayDetailConcatBinding
import com.mellatra.android.presentation.account.viewmodel.AccountOverviewViewModel
import com.mellatra.android.presentation.authentication.viewmodel.AuthenticationViewModel
import com.mellatra.android.presentation.base.AuthenticationCallbackListener
import com.mellatra.android.presentation.checkout.CheckoutViewModel
import com.mellatra.android.presentation.checkout.DeliveryFeeTier
import com.mellatra.android.presentation.checkout.common.UtensilsAdapter
import com.mellatra.android.presentation.checkout.common.UtensilsValidationHandler.UtensilState
import com.mellatra.android.presentation.checkout.dto.DeliveryFeeWaiverPayload
import com.mellatra.android.presentation.checkout.traydetail.adapter.TrayDetailAdapter
import com.mellatra.android.presentation.checkout.traydetail.adapter.TrayDetailDeliveryFeeWaiverAdapter
import com.mellatra.android.presentation.checkout.traydetail.adapter.TrayDetailHeaderAdapter
import com.mellatra.android.presentation.checkout.traydetail.adapter.TrayDetailLoadingAdapter
import com.mellatra.android.presentation.checkout.traydetail.adapter.TrayDetailMissingAnythingAdapter
import com.mellatra.android.presentation.checkout.traydetail.adapter.TrayDetailSubtotalSectionAdapter
import com.mellatra.android.presentation.checkout.traydetail.adapter.TrayDetailSuggestionAdapter
import com.mellatra.android.presentation.contentcards.ContentCardViewModel
import com.mellatra.android.presentation.home.utils.HeroPageFragmentInterface
import com.mellatra.android.presentation.home.utils.MenuLoadState
import com.mellatra.android.presentation.home.viewmodel.TabsBadgeViewModel
import com.mellatra.android.presentation.menu.MenuCategoryViewModel
import com.mellatra.android.presentation.pdp.ProductDetailPageViewModel
import com.mellatra.android.util.BrazeInAppMessageUtils
import com.mellatra.android.util.PermissionUtil
import com.mellatra.android.util.StringResolverInterface
import com.mellatra.android.util.Utils
import com.mellatra.android.util.asMonetary
import com.mellatra.android.util.hide
import com.mellatra.android.util.isScreenReaderOn
import com.mellatra.android.util.navigateSafely
import com.mellatra.android.util.optimisely.OptimizelyEvents
import com.mellatra.android.util.show
import com.mellatra.android.util.ui.RadioGroupDialogFragment
import com.mellatra.android.util.ui.RadioGroupDialogFragmentDirections
import com.mellatra.android.util.ui.StorageUtil
import com.mellatra.android.util.ui.ViewUtils
import com.mellatra.android.view.adapters.BaseGridConcatAdapter
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Hilt injects storageUtil and stringResolver before they are used. The class implements
 * UtensilsClickedListener so the utensils adapter can report an opt-in back to this fragment.
 */
@AndroidEntryPoint
class TrayDetailFragment : Hilt_TrayDetailFragment(), UtensilsAdapter.UtensilsClickedListener {
    // ==================== Fields ====================
    override val analyticsScreen = AnalyticsNavigationScreen.TRAY_DETAIL_DIALOG
    /**
     * View models obtained with activityViewModels are shared with other fragments of the same
     * activity, so sign-in and profile state set elsewhere reaches this screen.
     */
    private val authenticationViewModel: AuthenticationViewModel by activityViewModels()
    private val accountOverviewViewModel: AccountOverviewViewModel by activityViewModels()
    /**
     * View models obtained with viewModels() are scoped to this fragment alone and are created
     * again for each new instance of it.
     */
    internal val productDetailPageViewModel: ProductDetailPageViewModel by viewModels()
    internal val trayDetailViewModel: TrayDetailViewModel by viewModels()
    internal val menuCategoryViewModel: MenuCategoryViewModel by viewModels()
    private val contentCardViewModel: ContentCardViewModel by activityViewModels()
    private val checkoutViewModel: CheckoutViewModel by activityViewModels()
    /**
     * Non-null only between onCreateView and onDestroyView. Delayed callbacks check it for null
     * before touching views.
     */
    internal var _binding: FragmentTrayDetailConcatBinding? = null
    /**
     * Throws a NullPointerException when read outside the view's lifetime, so use it only from
     * code that runs while the view exists.
     */
    internal val binding get() = _binding!!
    @Inject lateinit var storageUtil: StorageUtil
    @Inject lateinit var stringResolver: StringResolverInterface
    /**
     * Assigned in onAttach only when the host activity implements the interface.
     * onSignInTextTapped reads it, so the host must implement it before sign-in can start.
     */
    private lateinit var authenticationCallbackListener: AuthenticationCallbackListener
    /**
     * Follows the authToken observer: true while a non-empty token is present. It decides whether
     * navigateToNextPage opens payment or sign-in, and which delivery fee waiver path runs.
     */
    private var loggedIn: Boolean = false
    private var userProfile: UserProfile? = null
    /**
     * The most recent tooltip Snackbar handed over by trayDetailAdapter. It is dismissed before
     * checkout, quantity edits, adding suggestions and sign-in, and cleared in onDestroyView.
     */
    private var bubbleToolTip: Snackbar? = null
    /**
     * Both animations are loaded in onCreateView and stopped in onDestroyView, so they are
     * initialised whenever a view exists.
     */
    private lateinit var zigZagAnimation: AnimationDrawable
    private lateinit var zigZagAnimationCenter: AnimationDrawable
    private var isRemovalInProgress = false
    /**
     * Spoken text for the item the user chose to remove. It is filled in updateProductQuantity
     * just before the removal request, and it is internal so helper classes that receive this
     * fragment can read it.
     */
    internal var lastRemovedProductAnnouncement: String? = null
    /**
     * True for two main-loop passes after focusFirstRecyclerTitleForTalkBack scrolls to the top.
     * While it is set, focus events from that scroll do not count as the user's first swipe.
     */
    private var ignoreNextA11yFocusEvent = false
    /**
     * Created in initRecyclerView, which onViewCreated calls before it launches the collectors
     * that use these adapters.
     */
    internal lateinit var headerAdapter: TrayDetailHeaderAdapter
    internal lateinit var trayDetailAdapter: TrayDetailAdapter
    internal lateinit var missingAnythingAdapter: TrayDetailMissingAnythingAdapter
    private lateinit var deliveryFeeWaiverAdapter: TrayDetailDeliveryFeeWaiverAdapter
    internal lateinit var subtotalSectionAdapter: TrayDetailSubtotalSectionAdapter
    internal lateinit var loadingAdapter: TrayDetailLoadingAdapter
    internal lateinit var suggestionAdapter: TrayDetailSuggestionAdapter
    /**
     * Holds the adapter currently attached to the RecyclerView. It stays null until the deferred
     * utensils variant is built on resume.
     */
    private var concatAdapter: ConcatAdapter? = null
    /**
     * Null when utensils are unavailable or before the resumed coroutine in initRecyclerView
     * creates it, so callers must use safe calls.
     */
    internal var utensilsAdapter: UtensilsAdapter? = null
    /**
     * Set to true when a checkout tap starts validation, so observers of the validation result can
     * tell it came from this button.
     */
    internal var validatingTray = false
    /**
     * Stays true until the first product list arrives while the screen is RESUMED.
     */
    internal var isInitialTrayLoad = true
    internal val badgeVm: TabsBadgeViewModel by activityViewModels()
    /**
     * Snapshots of the tray's product ids from the latest emission seen while RESUMED. The set
     * answers membership checks. The list keeps the order, so updateProductQuantity can find the
     * position of a removed item.
     */
    internal var previousProductIds = setOf<Long>()
    internal var previousProductIdsList = listOf<Long>()
    /**
     * -1 means no removal is pending. It is also -1 when the removed id was not in the last
     * snapshot, because indexOf returns -1 for a missing element.
     */
    internal var lastRemovedItemIndex = -1
    /**
     * Constructed with false, so the dispatcher skips it while it stays disabled. Once it is
     * enabled, pressing back runs close() and returns to home.
     */
    private val closeDrawerOnBackPressed: OnBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = close()
    }
    /**
     * Becomes true once the top bar is exposed to TalkBack again, either after the first real
     * focus event in the list or when the 3000 ms timer fires. It stops both paths from running
     * twice.
     */
    private var topBarEnabledAfterSwipe = false

    /**
     * A null item or product does nothing. Otherwise the tap logs an upsell impression with the
     * card's position and then opens the product page.
     */
    private val onSuggestionItemTapped: (CrossSellResponseProductWrapper?, Int) -> Unit = { item, position ->
        item?.product?.also {
            trayDetailViewModel.selectedProductImpression(
                product = it,
                currentScreenType = analytics.currentScreen,
                isUpsellProduct = true,
                itemPosition = position,
            )
            displayPDP(it)
        }
    }

    /**
     * Adding a suggestion is blocked while an order is in progress. It is also blocked when adding
     * one more unit would exceed the product's capacity. A suggestion whose product or id is null
     * is ignored.
     */
    private val onAddSuggestionItemTapped: (CrossSellResponseProductWrapper?, Int) -> Unit = { item, position ->
        if (trayDetailViewModel.orderInProgress.value) {
            showOrderInProgressDialog()
        } else {
            item?.product?.let {
                it.id?.let { id ->
                    if (menuCategoryViewModel.isCapacityExceeded(id, 1)) {
                        // Checked with a quantity of 1 because a tap on the add control adds a
                        // single unit.
                        showQuantityLimitExceedErrorModal()
                    } else {
                        bubbleToolTip?.dismiss()
                        // The product must be selected before addSelectedProductToTray, which adds
                        // the selected product and tags it with the UPSELL source.
                        productDetailPageViewModel.setSelectedProduct(selectedProduct = it, isUpsellProduct = true)
                        productDetailPageViewModel.addSelectedProductToTray(source = TrayActionSource.UPSELL)
                        // Removes the card at its position so the suggestion that was just added
                        // leaves the grid.
                        suggestionAdapter.removeUpsellProduct(upsell = item, position = position)
                    }
                }
            }
        }
    }
    // ==================== Overridden ====================
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only the host context is checked. If the host does not implement the interface,
        // authenticationCallbackListener stays uninitialised.
        if (context is AuthenticationCallbackListener) {
            authenticationCallbackListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as the lifecycle owner, so the dispatcher drops the
        // callback when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, closeDrawerOnBackPressed)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToRoot set to false because the fragment manager attaches the
        // returned root itself.
        _binding = FragmentTrayDetailConcatBinding.inflate(inflater, container, false)
        // Both animations are taken from the freshly inflated views here, before any code can call
        // stop on them in onDestroyView.
        zigZagAnimation = ViewUtils.loadZigZagAnimation(binding.spinnerLayout.spinner)
        zigZagAnimationCenter = ViewUtils.loadZigZagAnimationLoadingView(binding.centerSpinnerLayout.loadingImage)
        return binding.root
    }

    override fun onDestroyView() {
        (_binding?.zigzagAnimationView?.drawable as? AnimationDrawable)?.stop()
        zigZagAnimation.stop()
        zigZagAnimationCenter.stop()
        bubbleToolTip?.dismiss()
        bubbleToolTip = null
        // Cleared last, after every view-based resource above has been released through the
        // binding.
        _binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Puts the checkout text back on the button each time the screen resumes, for example when
        // returning from a later screen while the button was still animating.
        toggleZigZagAnimation(false)
        trackViewCartFirebase()
        restoreTopBarAccessibility()
    }

    fun trackViewCartEvent() {
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle restarts the block each time the view reaches STARTED, so the
            // tracker runs again after every return to the foreground.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                TrayDetailViewCartTracker(this@TrayDetailFragment)()
            }
        }
    }
    // ==================== Initialization ====================
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setupTopBarA11yForReorder comes first so that, on a reorder, the top bar is hidden from
        // TalkBack before the list is built and announced.
        super.onViewCreated(view, savedInstanceState)
        setupTopBarA11yForReorder()
        trackViewCartEvent()
        setUpSignInBinding()
        initRecyclerView()
        // Cross-sells are requested only when a location with an oloId is selected. The remote
        // config flag chooses between the SS2 and the regular request.
        if (menuCategoryViewModel.currentLocation.value.oloId != null) {
            if (menuCategoryViewModel.globalSettingsRepository.isSS2MenuRemoteConfigsEnable()) {
                trayDetailViewModel.getCrossSellsSS2()
            } else {
                trayDetailViewModel.getCrossSells()
            }
        }
        // The bag's products, its totals, the results of edits and of validation.
        observeCurrentProductsInTray()
        // These collectors are cancelled when the view stops and relaunched when it starts. Each
        // one runs in its own child coroutine, so a collect that never returns does not block the
        // others.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { CurrentTrayObserver(this@TrayDetailFragment).observe() }
                launch { CollectBagEmptyState(this@TrayDetailFragment).collect() }
                launch { UpdateProductResultObserver(this@TrayDetailFragment).observe() }
                launch { collectDeleteProductResult() }
                launch { collectAddToTrayResult() }
                launch { collectDeliveryEstimateResults() }
                launch { CollectCrossSellsResult(this@TrayDetailFragment).collect() }
                launch { CollectCrossSellsResultSS2(this@TrayDetailFragment).collect() }
                launch { ValidateTrayObserver(this@TrayDetailFragment).observe() }
                launch { TrayValidationErrorObserver(this@TrayDetailFragment).observe() }
                launch { trayDetailViewModel.removeItemResult.collect(RemoveItemResultCollector(this@TrayDetailFragment)) }
            }
        }
        // Updated only while RESUMED, so tray changes made while the screen is paused are not
        // reflected in the snapshots until it resumes and the flow emits again.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    // The ordered list and the set come from the same emission, so they always
                    // describe the same products.
                    trayDetailViewModel.currentProductsInTray.collect { products ->
                        val productIds = products.map { it.trayProduct.id }
                        previousProductIds = productIds.toSet()
                        previousProductIdsList = productIds
                        isInitialTrayLoad = false
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    // collectLatest drops the previous update if a new value arrives. true shows
                    // the spinner in place of the checkout button, and false restores the button.
                    trayDetailViewModel.updatePickUpTrayList
                        .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                        .collectLatest {
                            showLoadingAnimation(it)
                        }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Each emitted list goes to collectAvailableProducts, which enables checkout
                    // only if at least one product in it is available.
                    trayDetailViewModel.crossSell
                        .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                        .collectLatest(::collectAvailableProducts)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    // Only true triggers an update, and that update passes false to the loading
                    // adapter. An emission of false is ignored.
                    trayDetailViewModel.isLoadingState
                        .collect { isLoading ->
                            if (isLoading) loadingStateUpdate()
                        }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Only true puts the suggestion adapter into its loading state. The adapter
                    // leaves that state when new suggestions are delivered to it elsewhere.
                    trayDetailViewModel.loadingUpsellProducts.collect { isLoading ->
                        if (isLoading) {
                            suggestionAdapter.updateLoadingState()
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    // true rebuilds the product section with a cross-sell refetch and a scroll to
                    // the top, then recomputes the subtotal.
                    trayDetailViewModel.executeUpdateTrayDetail.collectLatest { update ->
                        if (update) updateTrayDetail()
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Drives the same spinner as updatePickUpTrayList, so whichever flow emits last
                // decides what is shown.
                launch { trayDetailViewModel.showLoadingAnimationRecyclerView.collect { showLoadingAnimation(it) } }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The emitted amount is not used. The subtotal is read again from getSubTotal on
                // every emission.
                launch { trayDetailViewModel.currencyAmountFlow.collect { updateSubtotalAmount() } }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    // Only Delivery is handled. For any other mode the waiver adapter keeps
                    // whatever list it already had.
                    trayDetailViewModel.trayDeliveryModeFlow
                        .collect { deliveryMode ->

                            if (deliveryMode == TrayHandoffMode.Delivery) {
                                // Guests get a single payload built from the current waiver and
                                // subtotal, and the remembered tier-3 flag is left unchanged.
                                // Signed-in users go through validateTrayForDeliverFeeTier, which
                                // may update that flag.
                                if (!loggedIn) {
                                   val checkoutPayload = DeliveryFeeWaiverPayload(
                                       deliverFeeWaiver = trayDetailViewModel.getDeliverFeeWaiver(),
                                       subtotal = (trayDetailViewModel.currentTray().value).subtotal,
                                       hasReachedTier3 = trayDetailViewModel.hasPreviouslyReachedTier3.value
                                   )
                                    deliveryFeeWaiverAdapter.submitList(listOf(checkoutPayload))
                                } else {
                                    validateTrayForDeliverFeeTier()
                                }
                            }
                        }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
               launch {
                   // Refreshes products and subtotal with false, so cross-sells are not fetched
                   // again and the list does not scroll back to the top.
                   trayDetailViewModel.updateScannedGiftCards.collectLatest {
                       updateTrayDetail(false)
                   }
               }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Every emission clears validation errors, releases the time slot and
                    // refreshes delivery estimates through resetTimeslotsAndEstimates.
                    trayDetailViewModel.validateTrayBeforeCheckout
                        .collect {
                            resetTimeslotsAndEstimates()
                        }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Only true navigates. collectLatest means a quick false after true cancels
                    // nothing, because navigateToNextPage does not suspend.
                    trayDetailViewModel.isContinueCheckout
                        .collectLatest { isContinue ->
                            if (isContinue) navigateToNextPage()
                        }
                }
            }
        }
        // The checkout tap runs analytics, then either resets the time slot or validates, then
        // handles an empty tray, then shows the button animation.
        binding.checkoutButton.setOnClickListener {
            bubbleToolTip?.dismiss()
            // Both begin-checkout trackers fire on every tap, before validation runs, so they are
            // recorded even when validation later fails.
            trackBeginCheckoutFirebase()
            trackBeginCheckoutMParticle()
            // The event name is passed as both the first and the last argument of
            // makeJsonObjectFromString, and the resulting object is sent to QM under the same
            // name.
            Utils.makeJsonObjectFromString("CHECKOUT_INITIATED", null, null, "CHECKOUT_INITIATED").apply {
                menuCategoryViewModel.sendCustomEventToQM("CHECKOUT_INITIATED", this)
            }
            val tray = trayDetailViewModel.currentTray().value
            // An advance-time order without a chosen time is not validated. The slot is released
            // and the tray refreshed instead, and delivery orders also reload their estimates.
            if (tray.timeMode == TrayTimeMode.ADVANCE.timeModeString && tray.timeWanted == null) {
                val isPickUp = tray.deliveryMode != TrayHandoffMode.Delivery
                trayDetailViewModel.releaseTimeSlotAndRefreshTray(tray.id, isPickUp = isPickUp)
                if (tray.deliveryMode == TrayHandoffMode.Delivery) {
                    trayDetailViewModel.getDeliveryEstimates(authenticationListener?.hasUserAccount() ?: false)
                }
            } else {
                // Set before validateTray so the flag is already true when any validation result
                // is observed.
                validatingTray = true
                trayDetailViewModel.validateTray()
            }
            // Runs after the branch above, so an empty tray still triggers release or validation
            // before the coroutine returns to home. That coroutine starts only once the view is
            // RESUMED.
            if (tray.products.isNullOrEmpty()) {
                viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                    resetValidationErrorsAndGoBackToHome()
                }
            }
            // toggleZigZagAnimation also requires the view to be attached, so nothing happens if
            // the screen has already stopped or detached.
            if (canTouchUi()) {
                toggleZigZagAnimation(show = true)
            }
        }
        // Any scroll, in either direction and by any distance, expands the button to full width.
        // No listener shown here collapses it again.
        binding.trayDetailRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                expandCheckoutButton(true)
                super.onScrolled(recyclerView, dx, dy)
            }
        })
        setUpTopBarView()
    }

    /**
     * Passes false to the loading adapter whenever the view model reports that loading has
     * started.
     */
    internal fun loadingStateUpdate() {
        loadingAdapter.updateLoadingState(false)
    }

    /**
     * Toggles the zig-zag animation on the loading spinner and manages button text during loading state.
     *
     * This function controls the visual feedback for the checkout button by switching between
     * displaying a zig-zag loading animation and the regular checkout text.
     *
     * @param show A Boolean flag indicating whether to show or hide the loading animation:
     * - If true: Hides the button text, shows the loading GIF, and starts the animation
     * - If false: Stops and hides the GIF, restores the button text
     * @return Returns the AnimationDrawable instance if available, null otherwise
     */
    fun toggleZigZagAnimation(show: Boolean): AnimationDrawable? {
        val loadingGif = _binding?.zigzagAnimationView
        // If the binding is gone or the view is detached, the function returns null and changes
        // nothing, so a call during teardown does nothing.
        if (loadingGif?.isAttachedToWindow == true) {
            when (show) {
                false -> {
                    (loadingGif.drawable as? AnimationDrawable)?.stop()
                    loadingGif.hide()
                    _binding?.checkoutButton?.text = loadingGif.context.getString(R.string.tray_detail_checkout)
                    return loadingGif.drawable as? AnimationDrawable
                }

                true -> {
                    // The text is blanked so the animation is the only content visible on the
                    // button.
                    _binding?.checkoutButton?.text = ""
                    loadingGif.show()
                    return (loadingGif.drawable as? AnimationDrawable)?.apply {
                        start()
                    }
                }
            }
        }
        return null
    }

    /**
     * Refreshes the tray detail fragment by updating tray details and announcing the refresh state.
     *
     * This function performs the following operations:
     * 1. Announces a loading/busy message to accessibility services
     * 2. Updates the tray detail view and, with a screen reader on, moves focus back to the title
     */
    internal fun refreshFragment() {
        with(binding) {
            trayDetailRecyclerView.announceForAccessibility(
                this@TrayDetailFragment.getString(R.string.loading_busy_button),
            )
            // Posting defers the update until the RecyclerView's pending work has run, so the
            // rebuilt list does not race the busy announcement.
            trayDetailRecyclerView.post {
                updateTrayDetail(execute = true)
                if (context?.isScreenReaderOn() == true) {
                    // The two-second delay lets TalkBack finish the busy message and the list
                    // settle before focus moves to the title. The callback returns early if the
                    // view was destroyed meanwhile.
                    trayDetailRecyclerView.postDelayed(
                        {
                            if (_binding == null) return@postDelayed
                            focusOnTrayDetailTitle()
                            restoreTopBarAccessibility()
                        },
                        2000,
                    )
                }
            }
        }
    }

    /**
     * true stretches the button container between the parent's start and end with no elevation.
     * false shrinks it to its content, pins it to the bottom-end corner and raises it to an
     * elevation of 20.
     */
    private fun expandCheckoutButton(isExpand: Boolean) {
        val binding = binding
        val constraintSet = ConstraintSet()
        if (isExpand) {
            binding.checkoutButtonLayout.layoutParams.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            binding.checkoutButton.elevation = 0f
            // The ConstraintSet copies the layout's current constraints first, so only the
            // button's connections listed below change when it is applied.
            constraintSet.clone(binding.trayDetailLayout)
            constraintSet.connect(R.id.checkout_button_layout, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraintSet.connect(R.id.checkout_button_layout, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        } else {
            // Both horizontal anchors are cleared before the end anchor is re-added, so the start
            // anchor no longer stretches the container.
            binding.checkoutButtonLayout.layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
            binding.checkoutButton.elevation = 20F
            constraintSet.clone(binding.trayDetailLayout)
            constraintSet.clear(R.id.checkout_button_layout, ConstraintSet.START)
            constraintSet.clear(R.id.checkout_button_layout, ConstraintSet.END)
            constraintSet.connect(R.id.checkout_button_layout, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            constraintSet.connect(R.id.checkout_button_layout, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        }
        // Writes the edited constraints back to trayDetailLayout, which repositions and resizes
        // the button container.
        constraintSet.applyTo(binding.trayDetailLayout)
    }

    private fun trackViewCartFirebase() {
        trayDetailViewModel.viewCartImpression()
    }

    private fun trackBeginCheckoutFirebase() {
        trayDetailViewModel.beginCheckoutImpression()
    }

    private fun trackBeginCheckoutMParticle() {
        trayDetailViewModel.checkoutAnalytics()
    }
    // ==================== Navigation ====================
    private fun navigateToOrderPage() {
        (activity as? HeroPageFragmentInterface)?.updateLayout()
        // The host's layout is updated before navigating. Unlike close(), this navigates to home
        // without popping the back stack.
        findNavController().navigate(R.id.home_fragment)
    }

    internal fun navigateToNextPage() {
        // The Optimizely checkout event is recorded for guests as well, even though they are sent
        // to sign-in instead of payment.
        trackOptimizelyEvent()
        if (loggedIn) {
            findNavController().navigate(
                TrayDetailFragmentDirections.actionTrayDetailFragmentToCheckoutPaymentTypeFragment(),
            )
        } else {
            onSignInTextTapped()
        }
    }

    private fun displayPDP(product: Product) {
        val action = TrayDetailFragmentDirections.actionMenuCategoryFragmentToProductDetailFragment(
            product = product,
            isUpsellProduct = true,
            fromTray = true,
        )
        findNavController().navigateSafely(action)
    }

    fun trackOptimizelyEvent() {
        OptimizelyEvents.trackCheckout()
    }
    // ==================== Dialogs ====================
    private fun showOrderInProgressDialog() {
        // Shown when a suggestion is added while an order is in progress. It has only an OK button
        // and no action.
        findNavController().navigate(
            GenericDialogNavGraphDirections.showGenericDialog(
                title = getString(R.string.oh_no),
                message = getString(R.string.order_in_progress_message),
                positiveButtonText = getString(R.string.short_ok),
            ),
        )
    }

    /**
     * Same dialog content as showLimitExceedsPopup, but shown at once, without that function's
     * delay.
     */
    private fun showQuantityLimitExceedErrorModal() {
        findNavController().navigate(
            GenericDialogNavGraphDirections.showGenericDialog(
                title = getString(R.string.quantity_limit_error_headline),
                message = getString(R.string.quantity_limit_error_sub_headline),
                positiveButtonText = getString(R.string.got_it),
            ),
        )
    }

    /**
     * The message comes from the caller unchanged. Only the title and the button text come from
     * resources.
     */
    internal fun displayError(errorMessage: String) {
        findNavController().navigate(
            GenericDialogNavGraphDirections.showGenericDialog(
                title = getString(R.string.uh_oh),
                message = errorMessage,
                positiveButtonText = getString(R.string.got_it),
            ),
        )
    }
    // ==================== UI Updates ====================
    private fun showOrderProductsAndUpsellsInTrayDetail(
        productsToShow: List<TrayDetailProduct>,
        updateCrosSell: Boolean = true,
    ) {
        // An empty list clears cross-sells, blanks the subtotal and disables and hides the
        // checkout button. The button's layout and shadow are left as they were.
        val binding = binding
        val isOrderEmpty = productsToShow.isEmpty()
        if (isOrderEmpty) {
            trayDetailViewModel.clearCrossSells()
            subtotalSectionAdapter.updateSubtotalAmount("")
            binding.checkoutButton.isEnabled = false
            hide(binding.checkoutButton)
            return
        }
        // Shows the container and shadow that showLoadingAnimation hides while loading.
        show(binding.checkoutButtonLayout, binding.shadow)

        binding.checkoutButton.isEnabled = true
        show(binding.checkoutButton)
        // When updateCrosSell is false, as after a gift-card scan, the suggestions are not
        // refetched and the scroll position is kept.
        if (updateCrosSell) {
            if (menuCategoryViewModel.globalSettingsRepository.isSS2MenuRemoteConfigsEnable()) {
                trayDetailViewModel.getCrossSellsSS2()
            } else {
                trayDetailViewModel.getCrossSells()
            }
            binding.trayDetailRecyclerView.smoothScrollToPosition(0)
        }
    }

    /**
     * Applies only on a reorder. The top bar is hidden from TalkBack so reading starts in the
     * list, and it is exposed again on the first real focus event in the list or after 3000 ms,
     * whichever comes first.
     */
    fun setupTopBarA11yForReorder() {
        if (!MenuLoadState.isReorder) return
        disableTopBarForTalkBack()
        focusFirstRecyclerTitleForTalkBack()
        enableTopBarOnlyAfterUserSwipe()
        // The timer path checks the binding because the view may be destroyed within the three
        // seconds.
        binding.trayDetailRecyclerView.postDelayed({
            if (_binding == null) return@postDelayed
            enableTopBarForTalkBack()
            topBarEnabledAfterSwipe = true
        }, 3000)
    }

    private fun disableTopBarForTalkBack() {
        // NO_HIDE_DESCENDANTS hides the container and every view inside it from accessibility
        // services.
        binding.topBarContainer.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
    }

    private fun enableTopBarForTalkBack() {
        binding.topBarContainer.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_YES
        // Looks for the back view first, then the toolbar, then the first clickable or focusable
        // view inside the container. The result is null only when none of the three exists.
        val backButton =
            binding.topBarContainer.findViewById<View>(R.id.back)
                ?: binding.topBarContainer.findViewById<View>(R.id.toolbar)
                ?: findFirstActionableDescendant(binding.topBarContainer)
        backButton?.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_YES
            // A fallback label is set only when the found view has none, so an existing
            // description is kept.
            if (contentDescription.isNullOrBlank()) {
                contentDescription = "Top navigation"
            }
        }
        // Makes TalkBack visit the top bar after the list rather than before it.
        binding.topBarContainer.accessibilityTraversalAfter =
            binding.trayDetailRecyclerView.id
    }

    private fun focusFirstRecyclerTitleForTalkBack() {
        // Despite the name, this only scrolls to the top and sets the flag; it does not move
        // accessibility focus itself.
        ignoreNextA11yFocusEvent = true
        binding.trayDetailRecyclerView.scrollToPosition(0)
        // The nested posts clear the flag only after two main-loop passes, by which time the
        // scroll's own focus events have already been delivered and ignored.
        binding.trayDetailRecyclerView.post {
            binding.trayDetailRecyclerView.post {
                ignoreNextA11yFocusEvent = false
            }
        }
    }

    private fun enableTopBarOnlyAfterUserSwipe() {
        if (topBarEnabledAfterSwipe) return
        // The delegate sees accessibility events sent by the RecyclerView host. It re-exposes the
        // top bar on the first real focus event and then removes itself.
        ViewCompat.setAccessibilityDelegate(
            binding.trayDetailRecyclerView,
            object : AccessibilityDelegateCompat() {
                override fun sendAccessibilityEvent(
                    host: View,
                    eventType: Int,
                ) {
                    // super is called first so the event is still dispatched normally, whatever
                    // this delegate decides afterwards.
                    super.sendAccessibilityEvent(host, eventType)
                    // Only accessibility-focus and input-focus events count as a user swipe. Every
                    // other event type passes through unchanged.
                    if (eventType != AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED &&
                        eventType != AccessibilityEvent.TYPE_VIEW_FOCUSED
                    ) {
                        return
                    }
                    // Skips focus events caused by the programmatic scroll to the top.
                    if (ignoreNextA11yFocusEvent) return
                    if (topBarEnabledAfterSwipe) return
                    enableTopBarForTalkBack()
                    topBarEnabledAfterSwipe = true
                    // Setting the delegate to null makes the whole check run at most once.
                    ViewCompat.setAccessibilityDelegate(host, null)
                }
            },
        )
    }

    private fun findFirstActionableDescendant(root: View): View? {
        // Depth-first, in child order, and the root itself is tested first. Example: a
        // non-clickable container whose first child is a plain layout holding a clickable icon
        // returns that icon before the second child is checked. It returns null when nothing
        // matches.
        if (root.isClickable || root.isFocusable) {
            return root
        }
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                val found = findFirstActionableDescendant(root.getChildAt(i))
                if (found != null) return found
            }
        }
        return null
    }

    private fun initRecyclerView() {
        val allergens = accountOverviewViewModel.allergens
        // A null empty-state value counts as an empty bag, both here and in each adapter created
        // below.
        val isEmpty = trayDetailViewModel.bagEmptyStateFlow.value ?: true
        val oloId = menuCategoryViewModel.currentLocation.value.oloId
        // The header receives three callbacks: sign-in, close and opening the account page. It is
        // built with the profile and logged-in state known at this moment, which the observers in
        // setUpSignInBinding refresh later.
        headerAdapter =
            TrayDetailHeaderAdapter(
                userProfile,
                loggedIn,
                isEmpty,
                {
                    onSignInTextTapped()
                },
                { close() },
                {
                    onAccountNameTapped()
                },
                oloId,
            )
        missingAnythingAdapter =
            TrayDetailMissingAnythingAdapter(requireContext(), trayDetailViewModel.bagEmptyStateFlow.value ?: true, onItemClick = {
                navigateToOrderPage()
            })
        deliveryFeeWaiverAdapter = TrayDetailDeliveryFeeWaiverAdapter(
            context = requireContext(),
            stringResolver = stringResolver,
            grabMoreAction = { navigateToOrderPage() },
        )
        // Starts with a fixed zero amount until updateSubtotalAmount replaces it with the view
        // model's subtotal.
        subtotalSectionAdapter =
            TrayDetailSubtotalSectionAdapter(
                requireContext(),
                "\$0.00",
                false,
                trayDetailViewModel.bagEmptyStateFlow.value ?: true,
                menuCategoryViewModel.currentLocation.value.oloId,
            )
        loadingAdapter =
            TrayDetailLoadingAdapter(
                requireContext(),
                isEmptyBag = trayDetailViewModel.bagEmptyStateFlow.value ?: true,
                oloId = menuCategoryViewModel.currentLocation.value.oloId,
            )
        // Starts with a null list. The add and tap lambdas declared as fields handle all
        // suggestion interactions.
        suggestionAdapter =
            TrayDetailSuggestionAdapter(
                null,
                onSuggestionItemTapped,
                onAddSuggestionItemTapped,
                menuCategoryViewModel,
                requireContext(),
                viewLifecycleOwner,
            )
        trayDetailAdapter =
            TrayDetailAdapter(
                allergens,
                requireContext(),
                badgeVm = badgeVm,
            )
        // The utensil state chooses the composition. UNAVAILABLE attaches the chain at once
        // without utensils, ENABLE and DISABLE build it later with utensils, and any other value
        // attaches no adapter here.
        val utensilCurrentState = trayDetailViewModel.getUtensilCurrentState()
        // The adapter order here is the on-screen order, and focusOnTrayDetailTitle depends on the
        // header being at position 0.
        if (utensilCurrentState == UtensilState.UNAVAILABLE) {
            val adapter =
                ConcatAdapter(
                    headerAdapter,
                    trayDetailAdapter,
                    missingAnythingAdapter,
                    deliveryFeeWaiverAdapter,
                    subtotalSectionAdapter,
                    loadingAdapter,
                    BaseGridConcatAdapter(
                        requireContext(),
                        suggestionAdapter,
                        2,
                    ),
                )
            binding.trayDetailRecyclerView.adapter = adapter
            concatAdapter = adapter
            utensilsAdapter = null
        } else if (utensilCurrentState == UtensilState.ENABLE ||
            utensilCurrentState == UtensilState.DISABLE
        ) {
            // Show utensils adapter
            lifecycleScope.launchWhenResumed {
                // Built in the fragment's lifecycleScope once it is RESUMED. Until then the
                // RecyclerView has no adapter, and utensilsAdapter stays null.
                utensilsAdapter =
                    UtensilsAdapter(
                        requireContext(),
                        stringResolver,
                        trayDetailViewModel.isUtensilEnabled(),
                        trayDetailViewModel,
                        trayDetailViewModel.bagEmptyStateFlow.value ?: true,
                        this@TrayDetailFragment,
                        viewLifecycleOwner,
                    )
                // utensilsAdapter is non-null here because it was assigned just above in the same
                // coroutine. The utensils row sits between the menu row and the fee waiver.
                val adapter =
                    ConcatAdapter(
                        headerAdapter,
                        trayDetailAdapter,
                        missingAnythingAdapter,
                        utensilsAdapter!!,
                        deliveryFeeWaiverAdapter,
                        subtotalSectionAdapter,
                        loadingAdapter,
                        BaseGridConcatAdapter(requireContext(), suggestionAdapter, 2),
                    )
                binding.trayDetailRecyclerView.adapter = adapter
                concatAdapter = adapter
            }
            // Add observer for utensil states
            ObserverWhileResumedImpl(
                viewLifecycleOwner,
                trayDetailViewModel.currentUtensilStateFlow(),
            ) { state ->

                when (state) {
                    // Before the deferred adapter exists these safe calls do nothing, so a state
                    // emitted earlier is applied only through the initial isUtensilEnabled value.
                    UtensilState.DISABLE -> utensilsAdapter?.updateEnableState(false)
                    UtensilState.ENABLE -> utensilsAdapter?.updateEnableState(true)
                    else -> Unit
                }

            }
        }

        // A LinearLayoutManager with default settings stacks the concatenated sections vertically.
        binding.trayDetailRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Handles results sent under the "quantity" key. The bundle carries the choice as a string
        // and the edited product as a serializable TrayDetailProduct.
        setFragmentResultListener("quantity") { _: String, bundle: Bundle ->
            val quantity = bundle.getString("quantity") ?: ""
            // The product travels back through the result bundle, so the handler works on the copy
            // it receives rather than on the adapter's own item.
            val product = bundle.getSerializable("product") as TrayDetailProduct
            updateProductQuantity(quantity, product)
        }

        // The tooltip is kept so that later actions can dismiss it.
        trayDetailAdapter.setOnBubbleClick { balloonTip ->
            bubbleToolTip = balloonTip
        }

        // Opens the radio-group dialog for this product's quantity. The listener registered above
        // handles results posted under the "quantity" key.
        trayDetailAdapter.setItemQuantityOnClick { product ->
            bubbleToolTip?.dismiss()
            findNavController().navigate(
                RadioGroupDialogFragmentDirections.actionGlobalCarInfoDialogFragmentExt(
                    true,
                    RadioGroupDialogFragment.Target.PRODUCT_QUANTITY,
                    product = product,
                    choices = 0,
                ),
            )
        }

        // Tapping a tray item opens its product page prefilled with the item's chosen option ids,
        // tray product and quantity, so the item can be edited.
        trayDetailAdapter.setOnItemClick { trayDetailProduct, imageView, _ ->
            val selectedOptionsDto = trayDetailProduct.trayProduct.choices.map { e -> e.optionId.toLong() }.toLongArray()

            // The image view and the navigator extras use the same transition name, so the image
            // becomes the shared element of the transition.
            imageView.transitionName = "error drawable"
            val extras =
                FragmentNavigatorExtras(
                    imageView to "error drawable",
                )
            // fromTray is set to true so the product page knows it was opened from the tray.
            val action =
                TrayDetailFragmentDirections.actionMenuCategoryFragmentToProductDetailFragment(
                    product = trayDetailProduct.product,
                    customizations = selectedOptionsDto,
                    trayProduct = trayDetailProduct.trayProduct,
                    quantity = trayDetailProduct.trayProduct.quantity,
                    fromTray = true,
                )
            findNavController().navigateSafely(action, extras)
        }
    }

    /**
     * Only records the opt-in for analytics. Enabled-state changes reach the adapter through the
     * utensil state flow.
     */
    override fun utensilsChecked() {
        trayDetailViewModel.trackUtensilsOptIn()
    }
    // ==================== Private Helpers ====================
    private fun collectAvailableProducts(productsToShow: List<TrayDetailProduct>) {
        // Checkout is enabled only if at least one product is available. For example, two products
        // both marked unavailable, or an empty list, disable the button.
        val availableProduct = productsToShow.filterNot { it.product.unavailable }
        binding.checkoutButton.isEnabled = availableProduct.isNotEmpty()
    }

    /**
     * Updates the quantity of a product in the tray.
     * This method handles both removal and quantity updates based on the input.
     *
     * @param quantity The new quantity as a string. "Remove" triggers removal, any other value
     *                is treated as a new quantity number
     * @param trayDetailProduct The product whose quantity needs to be updated
     *
     * Flow:
     * 1. Checks if there are products in the tray
     * 2. If quantity is "Remove", stores an accessibility announcement and triggers product removal
     * 3. For quantity updates:
     *    - Temporarily sets quantity to 0 to validate against capacity limits
     *    - Checks if new quantity exceeds the capacity limit
     *    - If capacity exceeded, restores original quantity and shows error
     *    - If valid, updates product with new quantity
     */
    private fun updateProductQuantity(
        quantity: String,
        trayDetailProduct: TrayDetailProduct,
    ) {
        // Does nothing while the adapter holds no products, even for a removal.
        if (trayDetailAdapter.products.isNotEmpty()) {
            if (quantity == "Remove") {
                lastRemovedProductAnnouncement = buildAccessibilityAnnouncement(trayDetailProduct, getString(R.string.tray_item_removed_announcement_suffix))
                // Looked up in the ordered snapshot before removal is requested; it is -1 if the
                // id is not in that snapshot.
                lastRemovedItemIndex = previousProductIdsList.indexOf(trayDetailProduct.trayProduct.id)
                trayDetailViewModel.removeProduct(trayDetailProduct)
            } else {
                // The original quantity is saved so it can be put back on both branches below, and
                // the product is never left at zero.
                val quantityCopied = trayDetailProduct.trayProduct.quantity
                trayDetailProduct.trayProduct.quantity = 0 // Reset quantity for check all capacity
                if (menuCategoryViewModel.isCapacityExceeded(
                        trayDetailProduct.trayProduct.productId,
                        quantity.toInt(),
                        true,
                    )
                ) {
                    // show pop up because quantity exceeded
                    trayDetailProduct.trayProduct.quantity = quantityCopied
                    showLimitExceedsPopup()
                } else {
                    // Restored before updateProduct, so the view model receives the product with
                    // its old quantity along with the new count.
                    trayDetailProduct.trayProduct.quantity = quantityCopied
                    trayDetailViewModel.updateProduct(trayDetailProduct, quantity.toInt())
                }
            }
        }
    }

    /**
     * Displays a generic dialog when quantity limit is exceeded.
     *
     * Features:
     * - Shows dialog with predefined quantity limit error messages
     * - Adds a 1-second delay before showing the dialog
     *
     * Dialog contains:
     * - Headline error message from resources
     * - Sub-headline explaining the limit exceeded situation
     * - "Got it" confirmation button
     */
    fun showLimitExceedsPopup() {
        // Uses the fragment's lifecycleScope, not the view's, so the delayed dialog is cancelled
        // only when the fragment itself is destroyed.
        lifecycleScope.launch {
            delay(1000) // Wait for 1 second
            findNavController().navigate(
                GenericDialogNavGraphDirections.showGenericDialog(
                    title = getString(R.string.quantity_limit_error_headline),
                    message = getString(R.string.quantity_limit_error_sub_headline),
                    positiveButtonText = getString(R.string.got_it),
                ),
            )
        }
    }

    internal fun buildAccessibilityAnnouncement(item: TrayDetailProduct, suffix: String): String {
        // The name falls back from the formatted tray name to the product name, and then to an
        // empty string.
        val name = Utils.setNameProductTrayDetail(item) ?: item.product.name ?: ""
        val price = item.trayProduct.totalCost.asMonetary()
        val calories = item.product.getCaloriesToDisplayForChoices(item.trayProduct.choices)
        val qty = getString(R.string.tray_item_quantity_label, item.trayProduct.quantity)
        // Joins the five parts with a comma and a space, giving name, price, calories, quantity
        // label and suffix in that order.
        return "$name, $price, $calories, $qty, $suffix"
    }

    /**
     * Closes the current fragment and navigates back to the home fragment.
     *
     * This function uses NavOptions to:
     * 1. Clear the back stack up to the home fragment
     * 2. Ensure only one instance of home fragment exists in the task
     */
    fun close() {
        val homeFragmentId = R.id.home_fragment
        // Unlike navigateToOrderPage, this pops back to home, so the tray and everything above
        // home leave the back stack.
        findNavController().navigate(
            homeFragmentId,
            null,
            NavOptions
                .Builder()
                .setPopUpTo(homeFragmentId, inclusive = true)
                .setLaunchSingleTop(true)
                .build(),
        )
    }

    /**
     * Updates the tray detail view with current products and upsells
     */
    private fun updateTrayDetail(execute: Boolean = true) {
        // execute is passed on as updateCrosSell: true refetches suggestions and scrolls to the
        // top.
        showOrderProductsAndUpsellsInTrayDetail(trayDetailViewModel.currentProductsInTray.value, execute)
        // Runs even when the list is empty, so the blank subtotal set by the empty branch is
        // replaced by getSubTotal's value.
        updateSubtotalAmount()
    }

    internal fun validateTrayForDeliverFeeTier() {
        // Signed-in path for the fee waiver. It builds exactly one payload, because the three
        // branches below cover every combination of tier and flag.
        val tray: Tray = trayDetailViewModel.currentTray().value
        // Returns before touching the adapter, so a non-delivery tray keeps its previous waiver
        // list.
        if (tray.deliveryMode != TrayHandoffMode.Delivery) return
        val list: MutableList<DeliveryFeeWaiverPayload?> = mutableListOf<DeliveryFeeWaiverPayload?>()
        when {
            // Tier 3 already reached before: the payload carries true and the flag stays
            // unchanged.
            trayDetailViewModel.getDeliverFeeWaiver().deliverFeeTier == DeliveryFeeTier.TIER_3 && trayDetailViewModel.hasPreviouslyReachedTier3.value -> {
                val checkoutPayload = DeliveryFeeWaiverPayload(
                    deliverFeeWaiver = trayDetailViewModel.getDeliverFeeWaiver(),
                    subtotal = trayDetailViewModel.currentTray().value.subtotal,
                    hasReachedTier3 = trayDetailViewModel.hasPreviouslyReachedTier3.value
                )
                list.add(checkoutPayload)
            }

            // Tier 3 reached for the first time: the payload is built with the old false value,
            // and the flag is set afterwards. The next call in tier 3 then takes the branch above
            // and carries true.
            trayDetailViewModel.getDeliverFeeWaiver().deliverFeeTier == DeliveryFeeTier.TIER_3 && !trayDetailViewModel.hasPreviouslyReachedTier3.value -> {
                val reachedTier = trayDetailViewModel.hasPreviouslyReachedTier3.value
                val checkoutPayload = DeliveryFeeWaiverPayload(
                    deliverFeeWaiver = trayDetailViewModel.getDeliverFeeWaiver(),
                    subtotal = trayDetailViewModel.currentTray().value.subtotal,
                    hasReachedTier3 = reachedTier
                )
                list.add(checkoutPayload)

                // Remember that tier 3 has now been reached
                trayDetailViewModel.updateHasPreviouslyReachedTier3(true)
            }

            // Below tier 3: the flag is reset first, so the payload carries false. Dropping out of
            // tier 3 and returning counts as a first arrival again.
            trayDetailViewModel.getDeliverFeeWaiver().deliverFeeTier != DeliveryFeeTier.TIER_3 -> {
                trayDetailViewModel.updateHasPreviouslyReachedTier3(false)
                val checkoutPayload = DeliveryFeeWaiverPayload(
                    deliverFeeWaiver = trayDetailViewModel.getDeliverFeeWaiver(),
                    subtotal = trayDetailViewModel.currentTray().value.subtotal,
                    hasReachedTier3 = trayDetailViewModel.hasPreviouslyReachedTier3.value
                )
                list.add(checkoutPayload)
            }
        }

        // Replaces the whole waiver list with the single payload built above.
        deliveryFeeWaiverAdapter.submitList(list)
    }

    internal fun showLoadingAnimation(isVisible: Boolean) {
        val binding = binding
        // An empty bag always hides the spinner and shadow and returns, whatever isVisible says.
        if (trayDetailViewModel.bagEmptyStateFlow.value == true) {
            hide(binding.spinnerLayout.spinner, binding.shadow)
            return
        }
        // true swaps the checkout area for the spinner, and false swaps it back. Both branches
        // announce the same busy text.
        when (isVisible) {
            true -> {
                // The button layout and shadow are hidden together so the spinner takes their
                // place.
                hide(binding.checkoutButtonLayout, binding.shadow)
                show(binding.spinnerLayout.spinner)
                binding.spinnerLayout.spinner.announceForAccessibility(
                    this@TrayDetailFragment.getString(R.string.loading_busy_button),
                )
            }
            else -> {
                // The spinner is hidden before the button area is shown, so both are never visible
                // at the same time.
                hide(binding.spinnerLayout.spinner)
                binding.spinnerLayout.spinner.announceForAccessibility(
                    this@TrayDetailFragment.getString(R.string.loading_busy_button),
                )
                show(binding.checkoutButtonLayout, binding.shadow)
            }
        }
    }

    internal fun resetTimeslotsAndEstimates() {
        // Errors are cleared first, then the slot is released for the current tray, with pickup
        // meaning any mode other than Delivery.
        trayDetailViewModel.resetTrayValidationErrors()
        val tray = trayDetailViewModel.currentTray().value
        val isDelivery = tray.deliveryMode == TrayHandoffMode.Delivery
        trayDetailViewModel.releaseTimeSlotAndRefreshTray(trayDetailViewModel.currentTray().value.id, isPickUp = !isDelivery)
        if (isDelivery) {
            // Passes false when no authentication listener is available.
            trayDetailViewModel.getDeliveryEstimates(authenticationListener?.hasUserAccount() ?: false)
        }
    }

    internal fun resetValidationErrorsAndNavigateToCheckout() {
        // Validation state and its errors are both reset before navigating, so a return to this
        // screen does not replay an old result.
        trayDetailViewModel.resetTrayValidation()
        trayDetailViewModel.resetTrayValidationErrors()
        navigateToNextPage()
    }

    internal fun resetValidationErrorsAndGoBackToHome() {
        trayDetailViewModel.resetTrayValidationErrors()
        // Pops down to the existing home entry and keeps it, because inclusive is false. Nothing
        // happens if home is not on the back stack.
        findNavController().popBackStack(R.id.home_fragment, false)
    }

    /**
     * Registers three observers on the view lifecycle: profile data, the profile-load result and
     * the auth token. Together they keep loggedIn, userProfile, the header and the enabled state
     * of the screen in step.
     */
    private fun setUpSignInBinding() {
        // Keep the header in sync with the user profile
        ObserverWhileStartedImpl(
            viewLifecycleOwner,
            accountOverviewViewModel.userProfile,
        ) { profileData ->

            if (profileData == null) return@ObserverWhileStartedImpl
            // Null emissions return early, so a previously stored profile stays until the
            // authToken observer clears it.
            userProfile = profileData
            headerAdapter.updateProfileData(profileData, loggedIn)
        }

        // Loading dims and disables the screen and shows the centre spinner. Success and Error
        // both enable it again.
        ObserverWhileStartedImpl(
            viewLifecycleOwner,
            accountOverviewViewModel.profileData,
        ) { result ->

            when (result) {
                is UIResult.Success -> {
                    // Stores the loaded user data in the account view model, which can then emit a
                    // new profile to the observer above.
                    enableAllViews()
                    accountOverviewViewModel.setUserProfileFromUserData(result.data.ssmaUserData)
                    accountOverviewViewModel.setUserProfileFromOloUserContactDetails(result.data.oloUserData)
                    // Refreshes the header with the profile this fragment already holds, since the
                    // new one arrives through the userProfile observer.
                    headerAdapter.updateProfileData(userProfile, loggedIn)
                    val binding = binding
                    BrazeInAppMessageUtils.setBrazeInAppMessageManagerListenerPushPrimer(
                        binding.root as ViewGroup,
                    )
                    // The push primer is shown only while the fragment is added and resumed,
                    // because it needs an active activity.
                    if (isAdded && isResumed) {
                        PermissionUtil.showPushPrimer(requireActivity(), analytics)
                    }
                }

                is UIResult.Loading -> {
                    // Disabling stays in effect until a Success or Error result, or a sign-out,
                    // enables the views again.
                    disableAllViews()
                }

                is UIResult.Error -> {
                    enableAllViews()
                }
            }
        }

        ObserverWhileStartedImpl(
            viewLifecycleOwner,
            authenticationViewModel.authToken,
        ) {
            // Any non-empty token counts as logged in. A null or empty token signs the screen out,
            // clears the profile and re-enables views that a pending load may have disabled.
            if (!it.isNullOrEmpty()) {
                loggedIn = true
                headerAdapter.updateProfileData(userProfile, loggedIn)
            } else {
                loggedIn = false
                userProfile = null
                headerAdapter.updateProfileData(userProfile, loggedIn)
                enableAllViews()
            }
        }
    }

    internal fun updateSubtotalAmount() {
        // The amount is taken from getSubTotal each time, so the value emitted by
        // currencyAmountFlow is not used.
        subtotalSectionAdapter.updateSubtotalAmount(trayDetailViewModel.getSubTotal())
    }

    private fun onAccountNameTapped() {
        // Opened from the header's account-name callback.
        findNavController().navigate(
            TrayDetailFragmentDirections.actionTrayDetailFragmentToAccountOverviewFragment(),
        )
    }

    private fun onSignInTextTapped() {
        // The QM login event is sent before the token request, including when no context is
        // available and the request is skipped.
        sendQmLoginStartEvent()
        val binding = binding
        bubbleToolTip?.dismiss()
        // The token request runs only while the fragment has a context. It relies on
        // authenticationCallbackListener, which onAttach assigns from the host.
        context?.let {
            authenticationCallbackListener.getTokenForAccountCreateIfNeeded(
                accountType = MellaTraAccountGeneral.ACCOUNT_TYPE,
                authTokenType = MellaTraAccountGeneral.AUTH_TOKEN_TYPE_FULL_ACCESS,
            )
        }
    }

    private fun setAllViews(
        isEnabled: Boolean,
        alpha: Float,
    ) {
        val binding = binding
        // Only the root's direct children are changed, plus the children of any direct child that
        // is a ConstraintLayout.
        updateChildViews(binding.root, isEnabled, alpha)

        if (isEnabled) {
            // The centre spinner is visible exactly while the views are disabled.
            hide(binding.centerSpinnerLayout.loadingSpinner)
        } else {
            show(binding.centerSpinnerLayout.loadingSpinner)
        }
    }

    private fun updateChildViews(
        viewGroup: ViewGroup,
        isEnabled: Boolean,
        alpha: Float,
    ) {
        // Children other than ConstraintLayout get the alpha and enabled state on themselves only.
        // Setting isEnabled on a ViewGroup does not change its descendants.
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            // A ConstraintLayout child is not changed itself. Its own children are changed
            // instead, so the centre spinner inside it can be skipped.
            if (child is ConstraintLayout) {
                updateConstraintLayoutChildren(child, isEnabled, alpha)
            } else {
                child.alpha = alpha
                child.isEnabled = isEnabled
            }
        }
    }

    private fun updateConstraintLayoutChildren(
        layout: ConstraintLayout,
        isEnabled: Boolean,
        alpha: Float,
    ) {
        for (i in 0 until layout.childCount) {
            // The centre spinner is skipped so it stays fully opaque and enabled while everything
            // else is dimmed.
            layout.getChildAt(i).takeIf { it.id != R.id.centerSpinnerLayout }?.apply {
                this.alpha = alpha
                this.isEnabled = isEnabled
            }
        }
    }

    /**
     * Disabled views are dimmed to 30% opacity.
     */
    private fun disableAllViews() = setAllViews(false, 0.3f)

    private fun enableAllViews() = setAllViews(true, 1.0f)

    /**
     * Requires the fragment to be added and the view lifecycle to be at least STARTED.
     */
    private fun canTouchUi(): Boolean = isAdded && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    private fun setUpTopBarView() {
        // Returns quietly when the view is gone.
        val binding = _binding ?: return
        // The top bar is visited before the list, and the list after the top bar, so the traversal
        // order is set from both sides.
        binding.topbarLayout.root.accessibilityTraversalBefore =
            binding.trayDetailRecyclerView.id
        binding.trayDetailRecyclerView.accessibilityTraversalAfter =
            binding.topbarLayout.root.id

        // The top bar is set up with "home" as the current destination and the pickup and location
        // prompts as its texts.
        binding.topbarLayout.setupTopBarNew(
            menuCategoryViewModel = menuCategoryViewModel,
            contentCardViewModel = contentCardViewModel,
            checkoutViewModel = checkoutViewModel,
            currentDestination = "home",
            headsUpTextOnTheToolbar = getString(R.string.pick_up_at),
            signInText = getString(R.string.select_your_location),
        )
    }

    internal fun focusOnFirstBagItem(recyclerView: RecyclerView) {
        // Despite the name, this moves focus to the header title, not to a bag item. The recycler
        // view is used only to schedule the two-second delay.
        recyclerView.postDelayed({
            if (_binding == null) return@postDelayed
            focusOnTrayDetailTitle()
        }, 2000)
    }

    private fun focusOnTrayDetailTitle() {
        // Returns silently if position 0 is not laid out or is not the header holder.
        val holder = binding.trayDetailRecyclerView.findViewHolderForAdapterPosition(0)
        // Relies on the header adapter being first in the concat chain, so that adapter position 0
        // is the header.
        val headerHolder = holder as? TrayDetailHeaderAdapter.TrayDetailHeaderHolderView ?: return
        val titleView = headerHolder.itemView.findViewById<TextView>(R.id.tray_detail_title) ?: return
        if (titleView.visibility == View.VISIBLE) {
            titleView.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_YES
            // The title is made non-focusable and non-clickable for input but still important for
            // accessibility, so TalkBack can focus and read it without it acting as a control.
            titleView.isFocusable = false
            titleView.isClickable = false
            titleView.isLongClickable = false
            // Only a visible title receives accessibility focus.
            titleView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
        }
    }

    internal fun restoreTopBarAccessibility() {
        val binding = _binding ?: return
        // Undoes the hiding done for reorders. It is called on every resume and after a refresh
        // with a screen reader on.
        binding.topBarContainer.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_YES
    }

    private fun sendQmLoginStartEvent() {
        val eventString = "LOGIN_START"
        val customEventJson =
            Utils.makeJsonObjectFromString(
                eventString,
            )
        // Sends the LOGIN_START event to QM, with the JSON built from the event name.
        menuCategoryViewModel.sendcustomEventToQMMonitor(eventString, customEventJson)
    }
}
