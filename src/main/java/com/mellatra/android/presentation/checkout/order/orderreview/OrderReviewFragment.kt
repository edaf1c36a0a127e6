/*
 * Shows a dismissible review of the current order: its line items, price rows, order fees,
 * delivery fee and gift or comp card deductions, plus a cancel button for scheduled orders. All
 * data comes from the activity-scoped OrderTrackingViewModel. Each successful currentOrderDetails
 * emission runs showOrderInfo, then showOrderInfoData, which fills the lists and totals and, for
 * delivery orders, asks the view model for delivery fees. Those fees come back through the
 * separate deliveryFeeLines observer. Views are reachable only between onCreateView and
 * onDestroyView.
 */
package com.mellatra.android.presentation.checkout.order.orderreview

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.freelapp.flowlifecycleobserver.ObserverWhileResumedImpl
import com.freelapp.flowlifecycleobserver.ObserverWhileStartedImpl
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.menu.OrderDetailsFee
import com.mellatra.android.data.menu.OrderDetailsLineItem
import com.mellatra.android.data.menu.OrderDetailsResponse
import com.mellatra.android.data.menu.OrderDetailsTiming
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.data.payment.model.GiftCardType
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.databinding.FragmentOrderReviewBinding
import com.mellatra.android.presentation.checkout.order.OrderStatus
import com.mellatra.android.presentation.checkout.order.ordertracking.OrderTrackingViewModel
import com.mellatra.android.presentation.home.utils.MenuLoadState
import com.mellatra.android.util.asMonetary
import com.mellatra.android.util.hide
import com.mellatra.android.util.invisible
import com.mellatra.android.util.navigateSafely
import com.mellatra.android.util.setAmountOrHide
import com.mellatra.android.util.show
import com.mellatra.android.util.showLoadingSpinner
import com.mellatra.android.util.ui.ViewUtils
import com.mellatra.android.util.ui.setSafeOnClickListener
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale

@AndroidEntryPoint
class OrderReviewFragment : Hilt_OrderReviewFragment() {

    /**
     * Backing field for the view binding; it is non-null only while the fragment's view exists.
     */
    private var _binding: FragmentOrderReviewBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so only use it from
     * view-lifecycle code.
     */
    private val binding get() = _binding!!
    override val analyticsScreen: AnalyticsNavigationScreen
        get() = AnalyticsNavigationScreen.ORDER_REVIEW_DIALOG

    /**
     * Scoped to the activity, so order state outlives this fragment and is shared with other
     * fragments of the same activity.
     */
    private val orderViewModel: OrderTrackingViewModel by activityViewModels()
    /**
     * Assigned only when order details arrive; reading it earlier throws.
     */
    private lateinit var orderReviewAdapter: OrderReviewAdapter
    private lateinit var orderReviewInfoAdapter: OrderReviewInfoAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentOrderReviewBinding.inflate(inflater, container, false)
        val animation = binding.spinnerLayout.spinner
        // Prepares the spinner that the deliveryFeeLines Loading state later shows and hides.
        ViewUtils.loadZigZagAnimation(animation)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The lambdas below capture this local instance instead of calling the getter each time.
        val binding = binding


        // Runs only while the view is resumed; Loading and error results are ignored, so the
        // screen keeps its last drawn state.
        ObserverWhileResumedImpl(viewLifecycleOwner, orderViewModel.currentOrderDetails) { currentOrder ->
            when (currentOrder) {
                is UIResult.Success -> {
                    with(currentOrder) {
                        val currentLocationId =
                            data.orderDetailsResult.location.locationId
                        val currentLocation =
                            orderViewModel.getSingleLocation(currentLocationId)
                        // Runs before the cancel-button logic below, so that logic has the final
                        // say over the button that showOrderInfoData may have hidden for ASAP
                        // orders.
                        showOrderInfo(data, currentLocation)

                        currentOrder.data.orderDetailsResult?.let {
                            // The cancel button appears only when the order is both timed
                            // SCHEDULED and at the SCHEDULED stage; any other live stage leaves it
                            // invisible.
                            val orderStage = it.getPickupOrderStage()
                            if (it.timing == OrderDetailsTiming.SCHEDULED && orderStage == OrderStatus.SCHEDULED) {
                                show(binding.orderReviewCancelButton)
                            } else if (orderStage == OrderStatus.CANCELLED) {
                                // The shared order data is cleared before dismissing, because the
                                // activity-scoped view model would otherwise still hold the
                                // cancelled order.
                                orderViewModel.resetOrderData()
                                dismiss()
                                // Returns from the observer lambda only, which skips the invisible
                                // fallback after the dialog is dismissed.
                                return@ObserverWhileResumedImpl
                            } else {
                                invisible(binding.orderReviewCancelButton)
                            }
                        } ?: invisible(binding.orderReviewCancelButton)
                    }
                }

                else -> Unit
            }
        }

        binding.closeBottomSheetBtn.setOnClickListener {
            // The flag is set before dismiss and is read by code outside this fragment.
            MenuLoadState.isFromTrackOrder = true
            dismiss()
        }

        binding.orderReviewCancelButton.setSafeOnClickListener {
            // The cancel flow is a separate navigation destination; this fragment only starts it.
            findNavController().navigateSafely(R.id.cancel_order_action)
        }

        // Emits after showOrderInfoData calls getDeliveryFees, so only delivery orders fill these
        // rows. It is observed while started, not resumed.
        ObserverWhileStartedImpl(viewLifecycleOwner, orderViewModel.deliveryFeeLines) { state ->
            when (state) {
                is UIResult.Loading -> {
                    binding.root.showLoadingSpinner(state.loading, binding.spinnerLayout.spinner)
                }

                is UIResult.Success -> {
                    // A small-order fee goes to its own row, and every other line goes to the
                    // delivery fee row, so with several non-small lines the last one's text stays
                    // on screen.
                    state.data.forEach { item ->
                        if (item.isSmallOrderFee) {
                            show(
                                binding.orderReviewSmallOrderFeeTitle,
                                binding.orderReviewSmallOrderFeeText
                            )
                            binding.orderReviewSmallOrderFeeText.text =
                                item.value.toDouble().asMonetary()
                        } else {
                            show(binding.orderReviewDeliveryFeeTitle)
                            val asMonetary = item.value.toDouble().asMonetary()

                            // A waived fee shows the amount struck through, followed by the
                            // upper-cased free string with a leading space; otherwise only the
                            // plain amount row is shown.
                            if (item.isFeeWaived) {
                                show(
                                    binding.orderReviewDeliveryFeeTextWaivedAmount,
                                    binding.orderReviewDeliveryFeeTextWaivedText
                                )
                                binding.orderReviewDeliveryFeeTextWaivedAmount.text = asMonetary
                                // The strike-through flag is OR-ed in so the view's other paint
                                // flags are kept.
                                binding.orderReviewDeliveryFeeTextWaivedAmount.paintFlags =
                                    binding.orderReviewDeliveryFeeTextWaivedAmount.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                binding.orderReviewDeliveryFeeTextWaivedText.text =
                                    String.format(
                                        " %s",
                                        getString(R.string.free).uppercase(Locale.getDefault())
                                    )
                            } else {
                                show(binding.orderReviewDeliveryFeeText)
                                binding.orderReviewDeliveryFeeText.text = asMonetary
                            }
                        }
                    }
                }

                else -> Unit
            }
        }
    }

    /**
     * Builds a new adapter on every order emission, replacing the previous one, so the list always
     * matches the latest line items.
     */
    private fun showOrderProductsInTrayDetail(products: List<OrderDetailsLineItem>) {
        val orderProductsInTrayDetails = orderViewModel.getProducts(products)
        val adapter = OrderReviewAdapter(productList = orderProductsInTrayDetails, requireContext())
        orderReviewAdapter = adapter
        binding.orderReviewRecyclerView.adapter = orderReviewAdapter
        binding.orderReviewRecyclerView.layoutManager = LinearLayoutManager(requireContext())
    }

    /**
     * For example, a Delivery order shows the tip row even at a location whose
     * isAndroidTippingEnabled is false, while a non-delivery order follows that flag.
     */
    private fun showOrderInfo(orderStatus: OrderDetailsResponse, currentLocation: Location) {
        //need to force set tipping to true for Delivery orders
        val isTipping = if (orderStatus.orderDetailsResult.type.vendorHandoffMode ==
            TrayHandoffMode.Delivery.toString()
        ) {
            true
        } else {
            currentLocation.flags.isAndroidTippingEnabled
        }
        showOrderInfoData(orderStatus, isTipping)
    }

    private fun showOrderInfoData(orderStatus: OrderDetailsResponse, canTipping: Boolean) {
        val binding = binding
        val item = orderStatus.orderDetailsResult

        showOrderProductsInTrayDetail(item.lineItems)

        //Prices
        item.total.subtotal.setAmountOrHide(
            binding.orderReviewSubTotalNumber,
            binding.orderReviewSubTotal,
        )
        item.total.taxesTotal.setAmountOrHide(
            binding.orderReviewTaxesNumber,
            binding.orderReviewTaxes,
        )

        // Both branches subtract the discount; the only difference is that a zero or negative
        // discount also passes isTipping = false.
        if (item.total.discountTotal > 0.0) {
            item.total.discountTotal.setAmountOrHide(
                binding.orderReviewDiscountsNumber,
                binding.orderReviewDiscounts,
                isSubtract = true
            )
        } else {
            item.total.discountTotal.setAmountOrHide(
                binding.orderReviewDiscountsNumber,
                binding.orderReviewDiscounts,
                isTipping = false, isSubtract = true
            )
        }
        item.total.tip.setAmountOrHide(
            binding.orderReviewTipNumber,
            binding.orderReviewTip,
            isTipping = canTipping
        )
        // This total can be replaced later by showHideGiftCardLedger, so the order of these calls
        // matters.
        item.total.total.setAmountOrHide(
            binding.orderReviewTotalNumber,
            binding.orderReviewTotal,

            )
        // For example, providerDisplayOrderNum 1234 is shown as "#1234".
        binding.orderReviewOrderNumberDetail.text = String.format(
            "#%s",
            item.providerDisplayOrderNum
        )

        // Fees for delivery orders are not in this response's rows; they arrive asynchronously
        // through the deliveryFeeLines observer.
        if (item.type.vendorHandoffMode == TrayHandoffMode.Delivery.toString()) {
            orderViewModel.getDeliveryFees(
                item.location.locationId,
                TrayHandoffMode.fromHandoffString(item.type.vendorHandoffMode),
                item.total.deliveryFees
            )
        }

        // With no fees, no adapter is attached and orderReviewInfoAdapter stays uninitialized.
        if (item.fees.isNotEmpty()) {
            showOrderFees(item.fees)
        }

        if (item.timing == OrderDetailsTiming.ASAP) {
            hide(binding.orderReviewCancelButton)
        }

        // Runs last because it may hide the tip row and overwrite the total already drawn above.
        showHideGiftCardLedger(orderStatus)
    }

    private fun showHideGiftCardLedger(orderStatus: OrderDetailsResponse) {
        val binding = binding

        // Null when the order has no gift card list; the total sums every card type, while the two
        // filtered sums cover only GIFT_CARD and COMP_CARD.
        val giftCardTotal = orderStatus.orderDetailsResult.giftCards?.sumOf { it.amount }
        val giftCardAmount = orderStatus.orderDetailsResult.giftCards
            ?.filter { it.cardType == GiftCardType.GIFT_CARD }
            ?.sumOf { it.amount }
        val compCardAmount = orderStatus.orderDetailsResult.giftCards
            ?.filter { it.cardType == GiftCardType.COMP_CARD }
            ?.sumOf { it.amount }

        val giftCompVoucherLedger = binding.giftCompVoucherLedger

        if (giftCardTotal != null) {
            if (giftCardTotal > 0.0) {
                // Any positive card deduction hides the tip row, overriding the earlier
                // setAmountOrHide result.
                hide(binding.orderReviewTip, binding.orderReviewTipNumber)
                // For example, a total of 20.00 with a 5.00 gift card and a 3.00 comp card shows
                // 12.00. The gift row then shows "-" plus 5.00 formatted, and the comp row "-"
                // plus 3.00 formatted.
                val fixedTotal = orderStatus.orderDetailsResult.total.total - giftCardTotal
                binding.orderReviewTotalNumber.text = fixedTotal.asMonetary()

                if (giftCardAmount != null) {
                    if (giftCardAmount > 0.0) {
                        // Each card row is shown only when its own type's sum is positive, so a
                        // comp-only order shows just the comp row.
                        show(giftCompVoucherLedger.giftCardTitle, giftCompVoucherLedger.giftCardText)

                        giftCompVoucherLedger.giftCardText.text =
                            "-" + giftCardAmount.asMonetary()
                    }
                }

                if (compCardAmount != null) {
                    if (compCardAmount > 0.0) {
                        show(giftCompVoucherLedger.compCardTitle, giftCompVoucherLedger.compCardText)

                        giftCompVoucherLedger.compCardText.text =
                            "-" + compCardAmount.asMonetary()
                    }
                }
            }
        }
    }


    private fun showOrderFees(fees: List<OrderDetailsFee>) {
        val adapter = OrderReviewInfoAdapter(orderFees = fees, requireContext())
        orderReviewInfoAdapter = adapter
        binding.orderReviewOrderFeesRecyclerView.adapter = orderReviewInfoAdapter
        binding.orderReviewOrderFeesRecyclerView.layoutManager = LinearLayoutManager(requireContext())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the view hierarchy, so any later use of the binding getter
        // fails fast instead of touching stale views.
        _binding = null
    }
}
