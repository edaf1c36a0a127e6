/*
 * Shows the gift card refund support form, where a yes/no pair of radio buttons decides the path.
 * Answering no hides the details box and sends the user straight to the support success screen
 * through navigationListener. Answering yes shows a details box, and the submit button stays
 * enabled only while that text is not blank. Submitting calls
 * accountOverviewViewModel.submitIssue, and the observer set up in onViewCreated reacts to its
 * result by deep-linking to the success screen or by showing a generic error dialog. The binding
 * exists only between onCreateView and onDestroyView, and every listener reads the views through
 * it.
 */
package com.mellatra.android.presentation.support

import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.freelapp.flowlifecycleobserver.ObserverWhileResumedImpl
import com.mellatra.android.GenericDialogNavGraphDirections
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.analytic.model.IssueSubmitEvent
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.databinding.FragmentSupportGiftCardRefundBinding
import com.mellatra.android.presentation.account.viewmodel.AccountOverviewViewModel
import com.mellatra.android.presentation.checkout.order.ordertracking.OrderTrackingViewModel
import com.mellatra.android.util.InternalDeepLink
import com.mellatra.android.util.SupportFlowOrigin
import com.mellatra.android.util.afterTextChanged
import com.mellatra.android.util.dpToPx
import com.mellatra.android.util.hide
import com.mellatra.android.util.show
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SupportGiftCardRefundFragment : Hilt_SupportGiftCardRefundFragment() {

    private var _binding: FragmentSupportGiftCardRefundBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, because _binding is null outside
     * that span.
     */
    private val binding get() = _binding!!

    private val args by navArgs<SupportGiftCardRefundFragmentArgs>()

    /**
     * Both view models are scoped to the activity, so this screen shares its submitIssue result
     * and current order with other fragments that obtain them the same way.
     */
    private val accountOverviewViewModel: AccountOverviewViewModel by activityViewModels()
    private val orderTrackingViewModel: OrderTrackingViewModel by activityViewModels()

    override val analyticsScreen: AnalyticsNavigationScreen = AnalyticsNavigationScreen.SUPPORT_GIFT_CARD_REFUND

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSupportGiftCardRefundBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference when the view is destroyed, since the fragment can outlive its
        // view.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The starting count of 500 matches the limit that afterTextChanged subtracts from.
        binding.characterRemainingTv.text = getString(R.string.char_count_left, "500")

        setUpToolbar()
        addClickListeners()
        addTextListeners()

        // The flow is collected only while the view lifecycle is resumed, and null results are
        // skipped.
        ObserverWhileResumedImpl(viewLifecycleOwner, accountOverviewViewModel.submitIssue) { result ->
            result ?: return@ObserverWhileResumedImpl

            when (result) {
                is UIResult.Success -> {
                    binding.submitIssueButton.isEnabled = true
                    // The result is cleared in both the success and error branches before
                    // navigating away.
                    accountOverviewViewModel.clearSubmitIssueData()
                    // The success deep link is built from the flow origin, the order id and a true
                    // flag.
                    findNavController().navigate(
                        Uri.parse(
                            InternalDeepLink.makeSupportSuccessDeepLink(args.supportFlowOrigin, args.orderId, true)
                        )
                    )
                }
                is UIResult.Loading -> {
                    // Disabled while loading so repeated taps cannot send duplicate requests. Once
                    // the result is cleared, non-blank details enable it again.
                    binding.submitIssueButton.isEnabled =
                        !result.loading && binding.additionalDetailsEditText.text.toString().trim().isNotEmpty()
                }
                is UIResult.Error -> {
                    // Re-enabling after an error lets the user retry without retyping the details.
                    binding.submitIssueButton.isEnabled = true
                    accountOverviewViewModel.clearSubmitIssueData()
                    findNavController().navigate(
                        GenericDialogNavGraphDirections.showGenericDialog(
                            getString(R.string.uh_oh),
                            result.error,
                            getString(R.string.ok_got_it)
                        )
                    )
                }
            }
        }
    }

    private fun setUpToolbar() {
        // Because this when is an expression, it must cover every SupportFlowOrigin value, so a
        // new origin needs a branch here.
        val destinationId = when (args.supportFlowOrigin) {
            SupportFlowOrigin.ORDER_TRACKING -> MoreSupportOptionsFragmentDirections.orderTrackingAction()
            SupportFlowOrigin.DELIVERY_ORDER_TRACKING -> MoreSupportOptionsFragmentDirections.deliveryOrderTrackingAction()
            SupportFlowOrigin.ORDER_HISTORY -> MoreSupportOptionsFragmentDirections.orderDetailAction(args.orderId)
        }
        setUpToolbarFromFragment(
            binding.toolbarContainer.toolbar,
            destinationId
        )
    }

    private fun addClickListeners() {
        binding.apply {
            submitIssueButton.setOnClickListener {
                // If they don't have a gift card, navigate to final submit
                if (!radioBtnYesComponent.radioButton.isChecked) {
                    // This path returns early, so no request is sent and no issueSubmit analytics
                    // event is logged.
                    navigationListener?.onNavigateToSupport(
                        SupportScreen.SUPPORT_SUCCESS_SCREEN,
                        args.supportFlowOrigin,
                        args.orderId,
                        providerOrderId = args.providerOrderId
                    )
                    return@setOnClickListener
                }

                val additionalDetails = additionalDetailsEditText.text.toString()

                // With empty details no request is sent, but the analytics event below is still
                // logged.
                if (additionalDetails.isNotEmpty()) {
                    accountOverviewViewModel.submitIssue(
                        args.providerOrderId,
                        args.internalReasonId,
                        additionalDetails
                    )
                }
                analytics.issueSubmit(
                    IssueSubmitEvent(
                        args.internalReason,
                        orderTrackingViewModel.currentOrderResult
                    )
                )
            }

            // Each radio listener sets the other button to the opposite state. For example,
            // tapping No sets Yes to false, and the Yes listener then sets No to true. No is
            // already true, so no further callback fires. Both listeners end up calling
            // setGiftCardAvailable(false).
            radioBtnYesComponent.radioButton.setOnCheckedChangeListener { _, isChecked ->
                radioBtnNoComponent.radioButton.isChecked = !isChecked
                radioBtnYesComponent.animateStart(isChecked)
                setGiftCardAvailable(isChecked)
            }

            radioBtnNoComponent.radioButton.setOnCheckedChangeListener { _, isChecked ->
                radioBtnYesComponent.radioButton.isChecked = !isChecked
                radioBtnNoComponent.animateStart(isChecked)
                setGiftCardAvailable(!isChecked)
            }
        }
    }

    /**
     * When the gift card is available, the details views are shown and submitting requires
     * non-blank text. Otherwise they are hidden, and the button always reads Next and stays
     * enabled.
     */
    private fun setGiftCardAvailable(isAvailable: Boolean) {
        binding.apply {
            if (isAvailable) {
                show(shareSomeDetails, additionalIssueDetails, characterRemainingTv)

                submitIssueButton.text = getString(R.string.submit)
                submitIssueButton.isEnabled = additionalDetailsEditText.text.toString().trim().isNotEmpty()
            } else {
                hide(shareSomeDetails, additionalIssueDetails, characterRemainingTv)

                submitIssueButton.isEnabled = true
                submitIssueButton.text = getString(R.string.next)
            }
        }
    }

    private fun addTextListeners() {
        binding.apply {
            additionalDetailsEditText.apply {
                // Unlike setInputType, this sets the keyboard type without changing the field's
                // line mode.
                setRawInputType(InputType.TYPE_CLASS_TEXT)

                // The 17dp value is converted to pixels once and reused on every focus change.
                val cardNumberTopMargin = requireContext().dpToPx(17).toInt()

                // The top margin is set only when the field gains focus and is never reset when
                // focus is lost.
                setOnFocusChangeListener { _, isFocused ->
                    if (isFocused) {
                        (additionalIssueDetails.layoutParams as ConstraintLayout.LayoutParams).apply {
                            setMargins(0, cardNumberTopMargin, 0, 0)

                            additionalIssueDetails.layoutParams = this
                        }
                    }
                }
                // The count uses the raw length, including spaces, while the button uses the
                // trimmed text. For example, 120 typed characters show 380 remaining, but text
                // made only of spaces still disables the button.
                afterTextChanged { text ->
                    submitIssueButton.isEnabled = text.toString().trim().isNotEmpty()

                    characterRemainingTv.text = getString(
                        R.string.char_count_left,
                        (500 - text.length).toString()
                    )
                }
            }
        }
    }
}
