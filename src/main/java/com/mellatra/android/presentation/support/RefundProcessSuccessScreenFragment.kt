/*
 * Shows the closing screen of a refund support flow. The isRefunded navigation argument picks the
 * title and which sections stay visible. supportFlowOrigin picks one NavDirections, which
 * setUpToolbar passes both to the toolbar and to the back-press handler. The view binding exists
 * only between onCreateView and onDestroyView.
 */
package com.mellatra.android.presentation.support

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.databinding.FragmentRefundProcessSuccessScreenBinding
import com.mellatra.android.util.SupportFlowOrigin
import com.mellatra.android.util.hide
import com.mellatra.android.util.intent.IntentUtils
import com.mellatra.android.util.navigateSafely
import com.mellatra.android.util.ui.setSafeOnClickListener
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class RefundProcessSuccessScreenFragment : Hilt_RefundProcessSuccessScreenFragment() {

    private var _binding: FragmentRefundProcessSuccessScreenBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView, so use it
     * only while the view exists.
     */
    private val binding get() = _binding!!
    override val analyticsScreen: AnalyticsNavigationScreen
        get() = AnalyticsNavigationScreen.REFUND_PROCESS_SUCCESS

    /**
     * Read lazily from the fragment arguments through fromBundle, so a missing supportFlowOrigin
     * or orderId throws on first access, in onViewCreated.
     */
    private val args: RefundProcessSuccessScreenFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRefundProcessSuccessScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolbar()
        // Refunded shows the thanks title and hides the contact-us prompt. Not refunded hides the
        // refund info, the separator and the further-assistance section.
        if (args.isRefunded) {
            binding.somethingWrongWithOrderTitle.text =
                resources.getString(R.string.thanks_for_the_info)
            hide(binding.visitContactUsText)
        } else {
            binding.somethingWrongWithOrderTitle.text =
                resources.getString(R.string.not_refund_thanks_title)
            hide(
                binding.refundSuccessInfoText,
                binding.sectionSeparator,
                binding.needFurtherAssistance,
            )
        }
        binding.startNewOrder.setSafeOnClickListener {
            // Leads home whatever the flow's origin was, unlike the toolbar and back press, which
            // return to the origin.
            findNavController().navigateSafely(R.id.home_fragment_action)
        }
        binding.visitContactUsExternalLink.apply {
            // OR keeps the existing paint flags and adds the underline.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener {
                IntentUtils.openUrl(
                    requireActivity(),
                    R.string.url_contact_us
                )
            }
        }
    }

    private fun setUpToolbar() {
        // The when has no else branch, so every SupportFlowOrigin value needs a branch here for
        // this expression to compile.
        val navDirections = when (args.supportFlowOrigin) {
            SupportFlowOrigin.ORDER_TRACKING ->
                RefundProcessSuccessScreenFragmentDirections.orderTrackingAction()

            SupportFlowOrigin.DELIVERY_ORDER_TRACKING ->
                RefundProcessSuccessScreenFragmentDirections.deliveryOrderTrackingAction()

            // Only this origin needs orderId, to reopen the detail screen of the same order.
            SupportFlowOrigin.ORDER_HISTORY -> {
                RefundProcessSuccessScreenFragmentDirections.orderDetailAction(
                    orderId = args.orderId
                )
            }
        }
        binding.toolbarContainer.toolbar.setUpToolbarFromFragment(navDirections)
        // Back press navigates with the same navDirections handed to the toolbar, so both exits
        // lead to the origin-specific screen.
        setOnBackPressedCallback {
            findNavController().navigate(navDirections)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding here prevents the fragment from holding views that no longer
        // exist; onCreateView builds a fresh binding if the view is recreated.
        _binding = null
    }
}
