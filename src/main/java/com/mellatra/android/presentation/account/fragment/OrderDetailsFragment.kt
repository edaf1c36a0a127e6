/*
 * Shows the details of one past order, looked up from the order id in the navigation arguments,
 * and runs the reorder and get-support flows from that screen. onViewCreated asks the view model
 * for the order, and the first successful result for each view calls setUpViews. setUpViews fills
 * the receipt (date, fees, totals, gift and comp card deductions, refund, utensils, rating) and
 * then calls setUpViewModels to wire the result observers. Reorder and support requests are
 * tracked by flags such as isReordered and isSupportLinkClicked, and the status observers act on a
 * result only while the matching flag is set, clearing it once handled. The order property and
 * binding are shared by every method and are usable only between the first successful load and
 * onDestroyView.
 */
package com.mellatra.android.presentation.account.fragment

import android.graphics.Paint
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.freelapp.flowlifecycleobserver.observeWhileResumed
import com.freelapp.flowlifecycleobserver.observeWhileStarted
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.mellatra.android.GenericDialogNavGraphDirections
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.analytic.model.DeliveryLocationEvent
import com.mellatra.android.data.menu.OrderDetailsFee
import com.mellatra.android.data.menu.OrderDetailsLineItem
import com.mellatra.android.data.menu.OrderDetailsResult
import com.mellatra.android.data.menu.OrderRefundStatus
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.data.order.model.TrayOrderBody
import com.mellatra.android.data.payment.model.GiftCardType
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.databinding.FragmentOrderDetailsBinding
import com.mellatra.android.databinding.FragmentReorderDialogBinding
import com.mellatra.android.presentation.account.adapter.OrderHistoryProductAdapter
import com.mellatra.android.presentation.checkout.CheckoutViewModel
import com.mellatra.android.presentation.checkout.order.OrderStatus
import com.mellatra.android.presentation.checkout.order.orderreview.OrderReviewInfoAdapter
import com.mellatra.android.presentation.home.utils.MenuLoadState
import com.mellatra.android.presentation.ryo.RYOVisibilityDelegate
import com.mellatra.android.presentation.ryo.RyoSurveyHelper
import com.mellatra.android.presentation.support.SupportScreen
import com.mellatra.android.util.SupportFlowOrigin
import com.mellatra.android.util.Utils
import com.mellatra.android.util.asMonetary
import com.mellatra.android.util.expand
import com.mellatra.android.util.hide
import com.mellatra.android.util.navigateSafely
import com.mellatra.android.util.setAmountOrHide
import com.mellatra.android.util.show
import com.mellatra.android.util.showLoadingZigZag
import com.mellatra.android.util.showShortToast
import com.mellatra.android.util.ui.ViewUtils
import com.mellatra.android.util.ui.setSafeOnClickListener
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.first
import javax.inject.Inject

@AndroidEntryPoint
class OrderDetailsFragment : Hilt_OrderDetailsFragment(), RYOVisibilityDelegate {
    override val analyticsScreen = AnalyticsNavigationScreen.ORDER_DETAILS
    /**
     * Scoped to this fragment, while checkoutViewModel below is shared with the activity, so the
     * values set in updateReOrderValues outlive this screen.
     */
    internal val orderDetailViewModel: OrderDetailViewModel by viewModels()
    private val checkoutViewModel: CheckoutViewModel by activityViewModels()
    private val args: OrderDetailsFragmentArgs by navArgs()
    private var _binding: FragmentOrderDetailsBinding? = null
    private lateinit var orderReviewInfoAdapter: OrderReviewInfoAdapter
    /**
     * Marks a pending reorder; the selectedOrderStatus observer acts only while it is true and
     * clears it before deciding between the in-progress dialog and createReorderTray.
     */
    internal var isReordered: Boolean = false
    /**
     * Checked when a delivery reorder's tray is created and cleared before navigating to the
     * location picker, so a repeated success cannot navigate twice.
     */
    internal var isRedirectToLocation: Boolean = false
    /**
     * True from a tap on the support link until the refund-eligibility or order-status result has
     * been turned into a navigation or a failure.
     */
    private var isSupportLinkClicked: Boolean = false
    /**
     * Set once a delivery reorder's tray exists; only then may the currentTray observer pop to
     * home and open the tray.
     */
    private var isViewResumed = false
    /**
     * Guards setUpViews so later successes do not add observers and listeners again; reset in
     * onDestroyView for the next view.
     */
    private var areViewsSetUp = false
    /**
     * Kept so onDestroyView can remove the same listener instance it added.
     */
    private var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null

    /**
     * Assigned on each successful load; any method reading it before the first success throws, so
     * every use sits behind setUpViews or its observers.
     */
    internal lateinit var order: OrderDetailsResult

    @Inject
    lateinit var ryoSurveyHelper: RyoSurveyHelper

    /**
     * Throws once _binding is null, so it must only be read between onCreateView and
     * onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentOrderDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolbarFromFragment(binding.toolbarContainer.toolbar)
        // Starts the load whose result arrives on selectedOrder below; nothing else on screen is
        // filled until it succeeds.
        orderDetailViewModel.getSelectedOrderData(args.orderId)
        // setUpViews runs once per view, for the first Success with non-null data.
        orderDetailViewModel.selectedOrder.observeWhileStarted(viewLifecycleOwner) { res ->
            if (res is UIResult.Success) {
                res.data?.let {
                    // Refreshed on every success, even after setup, so click handlers and
                    // observers read the latest order while the views keep their first render.
                    order = it.orderDetailsResult
                    if (!areViewsSetUp) {
                        setUpViews()
                        areViewsSetUp = true
                    }
                }
            }
        }
    }

    override fun hideRyo() {
        hide(binding.ryoComponentContainer)
    }

    override fun showRyo(description: String) {
        show(binding.ryoComponentContainer)
    }

    /**
     * Suspends while waiting for the rating state, so every view below it and the observers in
     * setUpViewModels are set up only after that first value arrives.
     */
    private suspend fun setUpViews() {
        ViewUtils.loadZigZagAnimation(binding.spinnerLayout.spinner)
        binding.orderPlacedDate.text = Utils.formatOrderDateIso(order.dates.timePlacedIso)
        binding.orderNumber.text =
            String.format(
                resources.getString(R.string.order_id),
                order.providerDisplayOrderNum
            )

        // Takes just the first value: a non-null state means the order already has a rating and
        // the rating section stays hidden.
        val ratedOrderState = ryoSurveyHelper.ratedOrderObserver(order.id).first()

        if (ratedOrderState != null) {
            hideRyo()
        } else {
            if (ryoSurveyHelper.isOrderQualifiedToRate(order)) {
                showRyo("")
                // The refund buffer is hidden whenever the rating section shows, and again later
                // for any refund status other than full or partial success.
                hide(binding.refundBuffer)
                binding.rateOrderCta.setSafeOnClickListener {
                    // The helper is given the order and this fragment before navigating, so the
                    // survey screen's helper holds both for the order being rated.
                    ryoSurveyHelper.setCurrentOrderDetailsResult(order)
                    ryoSurveyHelper.ryoVisibilityDelegate = this@OrderDetailsFragment
                    findNavController().navigateSafely(R.id.action_to_open_ryo_survey_web_view_fragment)
                }
            } else {
                hideRyo()
            }
        }

        // The handoff string is parsed once here and reused for the description text, the fee
        // request and the delivery-only address row.
        val deliveryMode: TrayHandoffMode =
            TrayHandoffMode.fromHandoffString(order.type.vendorHandoffMode)

        with(binding.deliveryOrPickupDescription) {
            text = String.format(
                resources.getString(R.string.delivery_or_pickup_description),
                Utils.getDeliveryModeName(this.context, deliveryMode),
                order.location.name
            )
        }

        if (deliveryMode == TrayHandoffMode.Delivery) {
            // Delivery fees are requested only for delivery orders; the lines come back through
            // deliveryFeeLines, observed a few lines below.
            orderDetailViewModel.getDeliveryFees(
                order.location.locationId, deliveryMode,
                order.total.deliveryFees
            )
            binding.deliveryAddressLayout.visibility = View.VISIBLE
            // For a delivery with no delivery info this is null, which leaves the address text
            // empty while the row stays visible.
            binding.deliveryAddress.text = order.delivery?.deliveryAddress
        } else {
            binding.tipTitle.text = getString(R.string.tip_title)
        }

        // Each emission of the flows below is forwarded to these helpers, which get this fragment
        // and the binding to update.
        val deliveryFeeCollector = DeliveryFeeCollector(binding, this)
        orderDetailViewModel.deliveryFeeLines.observeWhileStarted(viewLifecycleOwner) { deliveryFeeCollector.emit(it) }
        val reorderFabBinder = ReorderFabBinder(this, binding)
        orderDetailViewModel.globalSettings.observeWhileStarted(viewLifecycleOwner) { reorderFabBinder.emit(it) }

        binding.subtotalText.text = order.total.subtotal.asMonetary()
        binding.taxesText.text = order.total.taxesTotal.asMonetary()

        // A discount is shown with a leading minus, for example 3.5 shows as "-" followed by 3.5
        // formatted as money; zero or less hides both rows.
        if (order.total.discountTotal > 0.0) {
            binding.discountsText.text = "-" + order.total.discountTotal.asMonetary()
        } else {
            hide(binding.discountsText, binding.discountsTitle)
        }

        showOrderFees(order.fees)

        // Delivery orders always pass true; otherwise the pickup location's tipping flag is used,
        // defaulting to true when the location or its flags are not found.
        val shouldSetAmountByMode =
            order.type.vendorHandoffMode == TrayHandoffMode.Delivery.toString() || orderDetailViewModel.getLocationById(
                order.location.locationId
            )?.flags?.isAndroidTippingEnabled ?: true
        setAmountOrHide(
            order.total.tip,
            arrayOf(binding.tipText, binding.tipTitle),
            shouldSetAmountByMode
        )
        binding.totalText.text = order.total.total.asMonetary()
        // Must run after totalText is set above, because it may overwrite the total and hide the
        // tip rows.
        showHideGiftCardLedger()
        // Tests lineItems, while the product list below is built from realLineItems.
        if (order.lineItems.isEmpty()) {
            hide(binding.productSectionSeparator)
        }

        // A cancelled order and a failed delivery both show the same cancellation note; any other
        // status leaves it hidden.
        if (order.status.order == OrderStatus.CANCELLED.toString()) {
            show(binding.orderCanceledInstruction)
        } else if (order.status.delivery == OrderStatus.FAILED.toString()) {
            show(binding.orderCanceledInstruction)
        }

        when (order.status.refund) {
            OrderRefundStatus.FULL_SUCCESS.toString() -> {
                show(binding.refundComponentContainer)
                binding.refundStatus.text = getString(R.string.order_fully_refunded)
            }

            OrderRefundStatus.PARTIAL_SUCCESS.toString() -> {
                show(binding.refundComponentContainer)
                binding.refundStatus.text = getString(R.string.order_partially_refunded)
            }

            else -> {
                hide(binding.refundBuffer)
            }
        }

        // Built once from the order at setup time; later order refreshes do not rebuild this list.
        with(binding.orderedProductRecyclerView) {
            adapter = OrderHistoryProductAdapter(
                requireContext(),
                getOrderProducts()
            )

            layoutManager = LinearLayoutManager(requireContext())
        }
        // Sets the utensils text from the order first; the settings observer below may then
        // replace that text without changing which rows are visible.
        displayUtensilsStatus(binding)
        orderDetailViewModel.globalSettingsRepository.globalSettingsResult.observeWhileResumed(viewLifecycleOwner) {
            when (it) {
                is UIResult.Success -> {
                    // The text is replaced only when settings are ready and the user cannot pick
                    // utensils; loading or error results leave the order-based text.
                    if (it.data?.isBffReady == true && !it.data.userCanSelectUtensils) {
                        binding.utensilsText.text = getString(R.string.utensil_selection_disabled)
                    }
                }

                else -> {
                }
            }
        }

        with(binding.getSupportLink) {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener {
                // The flag is set before the request so the refund-eligibility and status
                // observers treat the coming results as answers to this tap.
                isSupportLinkClicked = true
                orderDetailViewModel.onClickGetSupport(order.providerOrderId, order.total.total)
            }

            contentDescription = getString(R.string.get_support_link_accessibility)
        }


        // Turns the scroll offset into a percentage of the scrollable range; with a 1000 px
        // viewport and content ending at 2500 px the range is 1500, so scrollY 750 gives 50
        // (collapsed) and 1500 gives 100 (expanded).
        val scrollListener = ViewTreeObserver.OnScrollChangedListener {
            val height = (binding.scrollView.height)
            val scrollViewBottom = binding.scrollView.getChildAt(0).bottom
            val total = scrollViewBottom - height

            val scrollPosition = (binding.scrollView.scrollY / total.toDouble()) * 100
            expandReorderFAB(binding.reorderFab, scrollPosition)
        }
        scrollChangedListener = scrollListener
        binding.scrollView.viewTreeObserver.addOnScrollChangedListener(scrollListener)

        // Called last, so the reorder and support observers only start after every view they touch
        // has been set up.
        setUpViewModels()
    }

    internal fun logLocationClickEvent() {
        val deliveryLocationParams =
            DeliveryLocationEvent("reorder", eventCategory = AnalyticCategory.OTHER)
        analytics.deliverylocationSelect(deliveryLocationParams)
    }

    /**
     * The FAB is expanded only at the very bottom of the content, where the position reaches 100,
     * and collapsed everywhere above it.
     */
    private fun expandReorderFAB(reorderFab: ExtendedFloatingActionButton, position: Double) {
        if (position >= 100) {
            reorderFab.expand(true)
        } else {
            reorderFab.expand(false)
        }
    }

    /**
     * Included and declined both show the four utensil rows with different text; when neither
     * holds, all four are hidden.
     */
    private fun displayUtensilsStatus(binding: FragmentOrderDetailsBinding) {
        when {
            order.orderHasUtensils() -> {
                binding.utensilsText.text = getString(R.string.utensils_were_included)
                show(
                    binding.utensilsText,
                    binding.utensilBarrier,
                    binding.priceTotalSectionSeparator,
                    binding.utensilsTitle
                )
            }

            order.orderDeclinedUtensils() -> {
                binding.utensilsText.text = getString(R.string.utensils_were_not_included)
                show(
                    binding.utensilsText,
                    binding.utensilBarrier,
                    binding.priceTotalSectionSeparator,
                    binding.utensilsTitle
                )
            }

            else -> {
                hide(
                    binding.utensilsText,
                    binding.utensilBarrier,
                    binding.priceTotalSectionSeparator,
                    binding.utensilsTitle
                )
            }

        }
    }

    private fun getDeliveryModeIcon(deliveryMode: TrayHandoffMode): Int = when (deliveryMode) {
        TrayHandoffMode.IndoorPickup -> R.drawable.ic_order_indoor

        TrayHandoffMode.WalkUpWindow -> R.drawable.ic_order_walkup

        else -> R.drawable.ic_order_curbside
    }

    /**
     * Copies the items into a new list, so the adapter gets its own list rather than order's.
     */
    private fun getOrderProducts() = ArrayList<OrderDetailsLineItem>().apply {
        addAll(order.realLineItems)
    }

    /**
     * All cards count toward the deduction, but only gift-card and comp-card types get their own
     * row. For example, a total of 25.00 with 10.00 in gift cards and 5.00 in comp cards shows
     * 10.00, with rows of -10.00 and -5.00.
     */
    private fun showHideGiftCardLedger() {
        val totalGiftCard = order.giftCards?.sumOf { it.amount }
        val totalDigitalGiftCard = order.giftCards?.filter {
            it.cardType == GiftCardType.GIFT_CARD
        }?.sumOf { it.amount }
        val totalCompCard = order.giftCards?.filter {
            it.cardType == GiftCardType.COMP_CARD
        }?.sumOf { it.amount }
        with(binding.giftCompVoucherLedger) {

            if (totalGiftCard != null && totalGiftCard > 0.0) {
                // When any card amount applies, the tip rows are hidden whatever setAmountOrHide
                // decided earlier.
                hide(binding.tipTitle, binding.tipText)
                binding.totalText.text = (order.total.total - totalGiftCard).asMonetary()

                if (totalDigitalGiftCard != null && totalDigitalGiftCard > 0.0) {
                    show(giftCardTitle, giftCardText)
                    giftCardText.text = "-" + totalDigitalGiftCard.asMonetary()
                }

                if (totalCompCard != null && totalCompCard > 0.0) {
                    show(compCardTitle, compCardText)
                    compCardText.text = "-" + totalCompCard.asMonetary()
                }
            }

        }

    }

    private fun showOrderFees(fees: List<OrderDetailsFee>) {
        // Kept in a field and made with a fresh adapter per call, so the fee list reflects the
        // fees passed in.
        orderReviewInfoAdapter = OrderReviewInfoAdapter(fees, requireContext())
        binding.orderFeesRecyclerView.adapter = orderReviewInfoAdapter
        binding.orderFeesRecyclerView.layoutManager = LinearLayoutManager(requireContext())
    }

    /**
     * A tray with an id and products makes the user confirm in a bottom sheet first; otherwise the
     * tray is built from this order at once.
     */
    internal fun createReorderTray() {
        if (orderDetailViewModel.currentTray().value.id.isNotEmpty()
            && orderDetailViewModel.currentTray().value.products.isNotEmpty()
        ) {
            setUpReorderBottomSheet()
        } else {
            orderDetailViewModel.createTrayFromOrder(order)
        }
        // Runs on both paths, so the checkout values are updated even if the bottom sheet is later
        // cancelled.
        updateReOrderValues()
    }

    /**
     * Enables checkout with this order's handoff mode and location; the mode string comes from the
     * parsed TrayHandoffMode, not the raw handoff string.
     */
    private fun updateReOrderValues() {
        checkoutViewModel.updateStatus(
            enabled = true,
            pickupType = TrayHandoffMode.fromHandoffString(order.type.vendorHandoffMode).toString(),
            locationId = order.location.locationId
        )
    }

    private fun setUpViewModels() {

        // Once the menu products for the reorder are ready, the reorder is finished; a missing
        // authentication listener counts as having no account.
        orderDetailViewModel.productMenuSetForReorder.observeWhileStarted(viewLifecycleOwner) {
            when (it) {
                is UIResult.Success -> {
                    // Check user is signed in or not.
                    orderDetailViewModel.finishReorder(
                        TrayOrderBody(id = order.providerOrderId),
                        order,
                        authenticationListener?.hasUserAccount() ?: false
                    )
                }

                else -> {
                    // Only an error reports a reorder failure; loading and any other result are
                    // ignored here.
                    if (it is UIResult.Error) {
                        orderDetailViewModel.reorderError()
                    }
                }
            }
        }

        orderDetailViewModel.trayResult.observeWhileStarted(viewLifecycleOwner) {
            when (it) {
                is UIResult.Loading -> {
                    // Shares the spinner with the support flow and passes the reorder FAB along
                    // with the loading state.
                    binding.spinnerLayout.spinner.showLoadingZigZag(it.loading, binding.reorderFab)
                }

                is UIResult.Error -> {
                    // Clears the global reorder flag before showing the error dialog.
                    MenuLoadState.isReorder = false
                    findNavController().navigate(
                        GenericDialogNavGraphDirections.showGenericDialog(
                            getString(R.string.uh_oh),
                            it.error,
                            getString(R.string.ok_got_it)
                        )
                    )
                }

                is UIResult.Success -> {
                    orderDetailViewModel.initUtensilSelectionStatus()
                    // Delivery reorders wait for a location choice and a delivery address,
                    // finished by the currentTray observer; other modes go straight to the tray.
                    if (order.type.vendorHandoffMode == TrayHandoffMode.Delivery.toString()) {
                        isViewResumed = true
                        if (isRedirectToLocation) {
                            isRedirectToLocation = false
                            findNavController().navigate(
                                OrderDetailsFragmentDirections.locationsFragmentAction(
                                    true,
                                    "Delivery",
                                    "reorder"
                                )
                            )
                        }
                    } else {
                        findNavController().navigate(R.id.tray_detail_fragment)
                        navigationListener?.showTrayDetail()
                    }
                }
            }
        }

        // Collected only while resumed, and ignored unless a support tap is pending, so results
        // that arrive without a tap change nothing.
        orderDetailViewModel.orderRefundEligibility.observeWhileResumed(viewLifecycleOwner) {
            if (isSupportLinkClicked) {
                when (it) {
                    is UIResult.Success -> {
                        // An eligible order goes on to a status request whose result the
                        // selectedOrderStatus observer handles; an ineligible one ends the flow on
                        // the success screen.
                        if (it.data.refundEligibilityResult.isEligibleForRefund) {
                            orderDetailViewModel.getDeliveryOrderStatus(order.id)
                        } else {
                            isSupportLinkClicked = false
                            navigationListener?.onNavigateToSupport(
                                SupportScreen.SUPPORT_SUCCESS_SCREEN,
                                SupportFlowOrigin.ORDER_HISTORY,
                                order.id,
                                providerOrderId = order.providerOrderId
                            )
                        }
                    }

                    is UIResult.Loading -> {
                        binding.getSupportLink.isEnabled = !it.loading
                        binding.spinnerLayout.spinner.showLoadingZigZag(it.loading, binding.reorderFab)
                    }

                    is UIResult.Error -> {
                        // The flag stays set after an error here, so a later result on this flow
                        // would still be handled.
                        requireContext().showShortToast(it.error)
                    }

                    else -> {
                    }
                }
            }
        }

        // Serves both the support and reorder flows, with support checked first; a pending support
        // tap takes this result even when a reorder is also pending.
        orderDetailViewModel.selectedOrderStatus.observeWhileResumed(viewLifecycleOwner) {
            if (isReordered || isSupportLinkClicked) {
                when (it) {
                    is UIResult.Success -> {
                        if (isSupportLinkClicked) {
                            isSupportLinkClicked = false
                            val isOrderCompleted =
                                it.data == OrderStatus.COMPLETED.toString()
                            // A completed order leads to the more-options screen and any other
                            // status to the general support screen; both are told whether the
                            // order had gift cards.
                            if (isOrderCompleted) {
                                navigationListener?.onNavigateToSupport(
                                    SupportScreen.SUPPORT_MORE_OPTION_SCREEN,
                                    SupportFlowOrigin.ORDER_HISTORY,
                                    order.id,
                                    !order.giftCards.isNullOrEmpty(),
                                    order.providerOrderId
                                )
                            } else {
                                navigationListener?.onNavigateToSupport(
                                    SupportScreen.SUPPORT_SCREEN,
                                    SupportFlowOrigin.ORDER_HISTORY,
                                    order.id,
                                    !order.giftCards.isNullOrEmpty(),
                                    order.providerOrderId
                                )
                            }
                        } else if (isReordered) {
                            isReordered = false
                            when (it.data) {
                                // These four statuses count as still in progress, so the reorder
                                // is refused with a dialog; any other status builds the tray.
                                OrderStatus.ACTIVE.toString(), OrderStatus.PENDING.toString(), OrderStatus.FAILED.toString(), OrderStatus.SCHEDULED.toString() -> {
                                    showOrderInProgressDialog()
                                }

                                else -> {
                                    createReorderTray()
                                }
                            }
                        }
                    }

                    is UIResult.Error -> {
                        // On error the support request is dropped, but a pending reorder still
                        // goes ahead without knowing the status.
                        isSupportLinkClicked = false
                        requireActivity().showShortToast(it.error)
                        if (isReordered) {
                            isReordered = false
                            createReorderTray()
                        }

                    }

                    is UIResult.Loading -> {
                        binding.getSupportLink.isEnabled = !it.loading
                        binding.spinnerLayout.spinner.showLoadingZigZag(it.loading, binding.reorderFab)
                    }
                }
            }
        }

        orderDetailViewModel.currentTray().observeWhileResumed(viewLifecycleOwner) {

            // Leaves only after a delivery reorder's tray exists and the tray has a delivery
            // address, pops back to home and opens the tray.
            if (isViewResumed && it.deliveryMode == TrayHandoffMode.Delivery && it.deliveryAddress != null) {
                findNavController().popBackStack(R.id.home_fragment, false)
                navigationListener?.showTrayDetail()
            }
        }
    }

    internal fun showOrderInProgressDialog() {
        findNavController().navigate(
            GenericDialogNavGraphDirections.showGenericDialog(
                getString(R.string.oh_no),
                getString(R.string.order_in_progress_message),
                getString(R.string.short_ok)
            )
        )
    }

    /**
     * Asks the user to confirm replacing the current tray. Back and outside taps cannot close it,
     * so only the three controls dismiss it.
     */
    private fun setUpReorderBottomSheet() {
        val reorderBottomSheetBinding = FragmentReorderDialogBinding.inflate(layoutInflater)

        val bottomSheetDialog =
            BottomSheetDialog(
                ContextThemeWrapper(
                    requireActivity(),
                    R.style.SSBottomSheetDialogTheme
                )
            )
        bottomSheetDialog.apply {
            this.setContentView(reorderBottomSheetBinding.root)
            this.setCancelable(false)
        }
        // The root has a parent only after setContentView, so the behavior lookup must follow it.
        val parent: View = reorderBottomSheetBinding.root.parent as View
        val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(parent)

        val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Keep the sheet expanded instead of letting it be dragged away
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        }

        behavior.addBottomSheetCallback(bottomSheetCallback)

        bottomSheetDialog.show()

        // Resets the tray result before building the tray, so the trayResult observer reacts to
        // the new outcome rather than an old one.
        reorderBottomSheetBinding.reorderButton.setSafeOnClickListener {
            bottomSheetDialog.dismiss()
            orderDetailViewModel.resetTrayResult()
            orderDetailViewModel.createTrayFromOrder(order)
        }

        with(reorderBottomSheetBinding.cancelReorderLinkTextview) {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener {
                bottomSheetDialog.dismiss()
            }
        }

        // Closing or cancelling only dismisses the sheet; the current tray is left as it was.
        reorderBottomSheetBinding.closeReorderDialogButton.setOnClickListener {
            bottomSheetDialog.dismiss()
        }
    }

    override fun onDestroyView() {
        // The view is already detached here, so its own viewTreeObserver is a new, empty one; the
        // listener sits on the window's observer, which the decor view still returns.
        scrollChangedListener?.let { activity?.window?.decorView?.viewTreeObserver?.removeOnScrollChangedListener(it) }
        // Cleared along with areViewsSetUp so the next view adds its own listener and runs
        // setUpViews again.
        scrollChangedListener = null
        areViewsSetUp = false
        super.onDestroyView()
        // Cleared after super so nothing reads the binding after the view is gone; any later
        // binding read throws.
        _binding = null
    }
}
