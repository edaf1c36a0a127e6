/*
 * Builds the cancel-order sheet. Its main button asks the activity-scoped OrderTrackingViewModel
 * to cancel the current order, choosing the delivery or pickup request by order type. Two
 * lifecycle-bound observers react to the matching result streams in the same way: Loading toggles
 * the spinner, Error opens the generic dialog with the error text, and Success closes the sheet.
 * The view binding exists only between onCreateView and onDestroyView, so every binding access
 * must happen in that window.
 */
package com.mellatra.android.presentation.checkout.order

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.freelapp.flowlifecycleobserver.ObserverWhileStartedImpl
import com.mellatra.android.GenericDialogNavGraphDirections
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.databinding.FragmentCancelOrderBinding
import com.mellatra.android.presentation.checkout.order.ordertracking.OrderTrackingViewModel
import com.mellatra.android.util.hide
import com.mellatra.android.util.show
import com.mellatra.android.util.underline
import com.mellatra.android.util.ui.ViewUtils
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class CancelOrderFragment : Hilt_CancelOrderFragment() {
    private var _binding: FragmentCancelOrderBinding? = null
    private var zigZagAnimation: AnimationDrawable? = null

    /**
     * Non-null view of _binding; it throws if read before onCreateView or after onDestroyView
     * clears it.
     */
    private val binding get() = _binding!!

    override val analyticsScreen: AnalyticsNavigationScreen = AnalyticsNavigationScreen.CANCEL_ORDER_DIALOG

    /**
     * Scoped to the host activity, so the order state and the cancel results are shared with other
     * screens and outlive this sheet.
     */
    private val orderReviewViewModel: OrderTrackingViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to container, because the fragment framework attaches the
        // returned root itself.
        _binding = FragmentCancelOrderBinding.inflate(inflater, container, false).apply {
            zigZagAnimation =
                ViewUtils.loadZigZagAnimation(spinnerLayout.spinner)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.cancelOrderButton.setOnClickListener {
            // currentOrderIsDelivery picks the request: true sends cancelDeliveryOrder and false
            // sends cancelPickupOrder, so each tap fires exactly one of the two.
            when {
                orderReviewViewModel.currentOrderIsDelivery() -> {
                    orderReviewViewModel.cancelDeliveryOrder()
                }
                else -> {
                    orderReviewViewModel.cancelPickupOrder()
                }
            }
        }

        // Collects only while the view lifecycle is started, so updates that arrive while the
        // sheet is stopped, or after its view is gone, do not reach this block.
        ObserverWhileStartedImpl(viewLifecycleOwner, orderReviewViewModel.cancelPickupOrderResult) {
            when (it) {
                is UIResult.Error -> {
                    findNavController().navigate(
                        GenericDialogNavGraphDirections.showGenericDialog(
                            getString(R.string.uh_oh),
                            it.error,
                            getString(R.string.ok)
                        )
                    )
                }
                is UIResult.Loading -> showSpinner(it)
                is UIResult.Success -> {
                    dismiss()
                    // Called after dismiss(); because the view model outlives the sheet, the
                    // pickup result is reset there rather than in this fragment.
                    orderReviewViewModel.resetCancelPickupOrder()
                }
            }
        }

        ObserverWhileStartedImpl(viewLifecycleOwner, orderReviewViewModel.cancelDeliveryOrderResult) {
            when (it) {
                is UIResult.Error -> {
                    findNavController().navigate(
                        GenericDialogNavGraphDirections.showGenericDialog(
                            getString(R.string.uh_oh),
                            it.error,
                            getString(R.string.ok)
                        )
                    )
                }
                is UIResult.Loading -> showSpinner(it)
                is UIResult.Success -> {
                    dismiss()
                }
            }
        }

        binding.closeBottomSheetBtn.setOnClickListener {
            dismiss()
        }

        binding.cancelOrderNevermindButton.apply {
            underline()
            setOnClickListener {
                dismiss()
            }
        }
    }

    /**
     * Driven by the Loading flag: true shows the spinner and sends a focus accessibility event so
     * assistive services move to it, and false hides it.
     */
    private fun showSpinner(it: UIResult.Loading) {
        if (it.loading) {
            show(binding.spinnerLayout.spinner)
            binding.spinnerLayout.spinner.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        } else {
            hide(binding.spinnerLayout.spinner)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held while the fragment
        // instance lives on.
        _binding = null
    }
}
