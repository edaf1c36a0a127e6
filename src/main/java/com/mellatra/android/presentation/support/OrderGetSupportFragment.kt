/*
 * Shows the support options for one order. It offers a call-your-driver row filled from the
 * activity-scoped account view model's delivery status, a fixed support call and a button that
 * opens a more-options screen through a deep link. The view binding exists only between
 * onCreateView and onDestroyView. The navigation arguments decide whether the driver row is used,
 * what the deep link carries and which direction the toolbar gets.
 */
package com.mellatra.android.presentation.support

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.freelapp.flowlifecycleobserver.ObserverWhileResumedImpl
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.databinding.FragmentOrderGetSupportBinding
import com.mellatra.android.presentation.account.viewmodel.AccountOverviewViewModel
import com.mellatra.android.util.InternalDeepLink
import com.mellatra.android.util.SupportFlowOrigin
import com.mellatra.android.util.Utils
import com.mellatra.android.util.intent.IntentUtils
import com.mellatra.android.util.show
import com.mellatra.android.util.hide
import com.mellatra.android.util.ui.setSafeOnClickListener
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class OrderGetSupportFragment : Hilt_OrderGetSupportFragment() {

    private var _binding: FragmentOrderGetSupportBinding? = null
    override val analyticsScreen = AnalyticsNavigationScreen.SUPPORT_FOR_ORDER

    /**
     * Throws if read before onCreateView or after onDestroyView, so only touch it while the view
     * exists.
     */
    private val binding
        get() = _binding!!
    /**
     * Scoped to the activity, so this fragment sees the same instance, and any delivery status it
     * already holds, as other fragments in that activity.
     */
    private val accountOverviewViewModel: AccountOverviewViewModel by activityViewModels()
    private val args: OrderGetSupportFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentOrderGetSupportBinding.inflate(
            inflater, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolbar()

        // Runs the block only while the view lifecycle is resumed. Non-success results, or a false
        // hasDeliveryStatus, leave the driver views as they were inflated.
        ObserverWhileResumedImpl(viewLifecycleOwner, accountOverviewViewModel.deliveryOrderStatus) { result ->
            if (args.hasDeliveryStatus && result is UIResult.Success) {
                // Hidden first on every success, so a later emission with a null delivery or phone
                // number leaves no stale driver row; only a non-empty number shows it again.
                hide(binding.callYourDriverInfo, binding.callYourDriverLayout)
                result.data.orderDetailsResult.delivery?.driverPhoneNumber?.let { driverPhoneNumber ->
                    if (driverPhoneNumber.isNotEmpty()) {
                        show(binding.callYourDriverInfo, binding.callYourDriverLayout)
                        Utils.setTextOrHide(driverPhoneNumber, binding.driverNumber)
                        // Replaced on each emission, so a tap dials the number from the latest
                        // success.
                        binding.callYourDriverLayout.setOnClickListener {
                            analytics.callDriver()
                            IntentUtils.openPhoneCall(requireActivity(), driverPhoneNumber)
                        }
                    } else {
                        hide(binding.callYourDriverInfo, binding.callYourDriverLayout)
                    }
                }
            }
        }

        binding.callSupportLayout.setOnClickListener {
            analytics.callSupport()
            val phoneNumber = "15555550123"
            IntentUtils.openPhoneCall(requireActivity(), phoneNumber)
        }
        // Packs the origin, order ids, gift-card flag and the option list into a deep link, and
        // navigates by URI so the navigation graph resolves the destination.
        binding.moreSupportActionButton.setSafeOnClickListener {
            val moreOptionsDeepLink = InternalDeepLink.makeSupportMoreOptionsDeepLink(
                args.supportFlowOrigin,
                args.orderId,
                MORE_SUPPORT_OPTIONS,
                args.hasUsedGiftCard,
                args.providerOrderId,
            )
            findNavController().navigate(
                Uri.parse(
                    moreOptionsDeepLink
                )
            )
        }
    }

    private fun setUpToolbar() {
        // Exhaustive over the three origins, so a new SupportFlowOrigin value will not compile
        // until it is mapped here. The value is a navigation direction passed to the toolbar
        // setup.
        val toolbarTitle = when (args.supportFlowOrigin) {
            SupportFlowOrigin.ORDER_TRACKING -> OrderGetSupportFragmentDirections.orderTrackingAction()
            SupportFlowOrigin.DELIVERY_ORDER_TRACKING -> OrderGetSupportFragmentDirections.deliveryOrderTrackingAction()
            SupportFlowOrigin.ORDER_HISTORY -> OrderGetSupportFragmentDirections.orderDetailAction(
                args.orderId
            )
        }
        setUpToolbarFromFragment(
            binding.toolbarContainer.toolbar,
            toolbarTitle
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the reference is dropped here to stop it from
        // holding destroyed views.
        _binding = null
    }

    companion object {
        /** The further support options, shown on the more-options screen. */
        const val MORE_SUPPORT_OPTIONS =
            "[{\"id\": \"TIMELINESS\",\"internalReason\": \"Timeliness\"},{\"id\": \"DELIVERY_ISSUE\",\"internalReason\": \"Delivery issue\"}]"
    }
}
