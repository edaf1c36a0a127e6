/*
 * Drives the wait after an order is placed. onViewCreated fills the carousel from three string
 * arrays and observes the view model's pending order status through viewLifecycleOwner; a Success
 * or Error result picks the next screen. Polling starts only on a fresh creation, and because
 * OrderViewModel is scoped to this fragment, a recreated view goes on observing the same view
 * model. Both exits clear the view model's order status data before they navigate.
 */
package com.mellatra.android.presentation.confirmation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.freelapp.flowlifecycleobserver.ObserverWhileStartedImpl
import com.mellatra.android.GenericDialogNavGraphDirections
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.databinding.FragmentProductShowcaseBinding
import com.mellatra.android.presentation.checkout.order.OrderViewModel
import com.mellatra.android.presentation.confirmation.adapter.ProductShowcaseAdapter
import com.mellatra.android.util.navigateSafely

import dagger.hilt.android.AndroidEntryPoint

/**
 * "Processing your order": shows a carousel of products while the placed order is polled, then
 * opens the order's tracking (pick-up or delivery). A failed order goes back to checkout with the
 * error in a dialog.
 */
@AndroidEntryPoint
class ProductShowcaseFragment : Hilt_ProductShowcaseFragment() {

    private var _binding: FragmentProductShowcaseBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val binding get() = _binding!!

    private val args: ProductShowcaseFragmentArgs by navArgs()
    /**
     * Scoped to this fragment through Hilt's default factory, so the same instance comes back
     * after a configuration change.
     */
    private val orderViewModel: OrderViewModel by viewModels()

    override val analyticsScreen: AnalyticsNavigationScreen
        get() = AnalyticsNavigationScreen.PRODUCT_SHOWCASE_DIALOG

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentProductShowcaseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.showcaseMessage.text = args.showcaseMessage
        binding.processingViewPager.adapter =
            ProductShowcaseAdapter(requireContext(), productShowcaseList())

        // Tied to the view's lifecycle owner; a Loading result leaves the screen as it is.
        ObserverWhileStartedImpl(viewLifecycleOwner, orderViewModel.pendingOrderStatus) { result ->
            when (result) {
                is UIResult.Success -> openOrderTracking()
                is UIResult.Error -> showOrderFailed(result.error)
                is UIResult.Loading -> Unit
            }
        }

        // Skipped when state is being restored, so a recreated view does not start the poll a
        // second time.
        if (savedInstanceState == null) {
            orderViewModel.clearOrderStatusData()
            orderViewModel.pollPendingOrderStatus(
                orderID = args.orderId,
                executionArn = args.executionArn,
                allCustomContentCards = emptyList(),
                isInitialCall = true
            )
        }
    }

    private fun productShowcaseList(): List<ProductShowcase> {
        val features = resources.getStringArray(R.array.product_showcase_features)
        val curiosities = resources.getStringArray(R.array.product_showcase_curiosities)
        val categories = resources.getStringArray(R.array.product_showcase_categories)
        // One slide per features entry, with ids 0, 1, 2 and so on; the other two arrays are
        // indexed in step, so each needs at least as many entries, or the map throws.
        return features.indices.map { index ->
            ProductShowcase(
                id = index.toLong(),
                feature = features[index],
                curiosity = curiosities[index],
                category = categories[index]
            )
        }
    }

    private fun openOrderTracking() {
        // The accepted order becomes the one the app tracks; a guest's details are kept for it.
        orderViewModel.updateLastOrderId()
        if (args.isGuest) orderViewModel.updateGuestUserInfo(args.guestUserInfo)
        orderViewModel.clearOrderStatusData()
        // A delivery order passes the tracking URL only when pendingOrderDeliveryUrl holds a
        // Success at this moment; otherwise null is passed.
        val directions = if (orderViewModel.pendingOrderIsDelivery()) {
            val trackingUrl = (orderViewModel.pendingOrderDeliveryUrl.value as? UIResult.Success)?.data
            ProductShowcaseFragmentDirections.deliveryOrderTrackingAction(
                orderTrackingUrl = trackingUrl,
                isShowOrderConfirmationContentCard = true
            )
        } else {
            // Pick-up tracking takes the order id and guest details from this screen's own
            // arguments.
            ProductShowcaseFragmentDirections.orderTrackingAction(
                orderId = args.orderId,
                guestUserInfo = args.guestUserInfo,
                isShowOrderConfirmationContentCard = true
            )
        }
        findNavController().navigateSafely(directions)
    }

    private fun showOrderFailed(message: String) {
        // Read before the clear below. Each missing field falls back on its own: the title to
        // uh_oh, the message to the error text and the button to ok.
        val dialogArguments = orderViewModel.dialogArguments.value
        orderViewModel.clearOrderStatusData()
        findNavController().apply {
            // This screen is popped first, so the dialog is pushed over the screen beneath it.
            popBackStack()
            navigateSafely(
                GenericDialogNavGraphDirections.showGenericDialog(
                    title = dialogArguments?.title ?: getString(R.string.uh_oh),
                    message = dialogArguments?.message ?: message,
                    positiveButtonText = dialogArguments?.positiveButtonText ?: getString(R.string.ok)
                )
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding reference is dropped here.
        _binding = null
    }
}
