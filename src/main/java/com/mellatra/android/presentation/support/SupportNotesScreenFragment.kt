/*
 * Shows a free-text notes screen where the user describes a support issue for an order and submits
 * it. Submitting sends the note, provider order id and internal reason id through the
 * activity-scoped account view model. That view model's submitIssue stream is observed while the
 * view is resumed. On success the fragment navigates by deep link to the support success screen
 * for the same origin and order, and on error it opens a generic dialog with the error message.
 * The toolbar's back target is chosen from the flow origin argument, and the binding is valid only
 * between onCreateView and onDestroyView.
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
import com.mellatra.android.databinding.FragmentSupportNotesScreenBinding
import com.mellatra.android.presentation.account.viewmodel.AccountOverviewViewModel
import com.mellatra.android.presentation.checkout.order.ordertracking.OrderTrackingViewModel
import com.mellatra.android.util.InternalDeepLink
import com.mellatra.android.util.SupportFlowOrigin
import com.mellatra.android.util.afterTextChanged
import com.mellatra.android.util.dpToPx
import com.mellatra.android.util.showKeyboard
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SupportNotesScreenFragment : Hilt_SupportNotesScreenFragment() {


    private var _binding: FragmentSupportNotesScreenBinding? = null
    /**
     * Non-null access to the binding, which throws if read before onCreateView or after
     * onDestroyView clears the backing field.
     */
    private val binding: FragmentSupportNotesScreenBinding get() = _binding!!
    override val analyticsScreen = AnalyticsNavigationScreen.SUPPORT_NOTES

    /**
     * Both view models are scoped to the activity, so the submit state and the current order
     * result are shared with other screens in the same activity.
     */
    private val accountOverviewViewModel: AccountOverviewViewModel by activityViewModels()
    private val orderTrackingViewModel: OrderTrackingViewModel by activityViewModels()


    private val args: SupportNotesScreenFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSupportNotesScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpToolbar()
        addClickListeners()
        addTextListeners()

        // The success and error branches both clear the shared submit state, because the view
        // model outlives this view and would otherwise hand the same result back when the screen
        // is resumed or recreated.
        ObserverWhileResumedImpl(viewLifecycleOwner, accountOverviewViewModel.submitIssue) {
            if (it != null) when (it) {
                is UIResult.Success -> {
                    binding.submitIssueButton.isEnabled = true
                    accountOverviewViewModel.clearSubmitIssueData()

                    // The success link is built from the same origin and order id that this screen
                    // received as arguments.
                    val deepLink = InternalDeepLink.makeSupportSuccessDeepLink(
                        args.supportFlowOrigin,
                        args.orderId,
                        true,
                    )

                    findNavController().navigate(Uri.parse(deepLink))
                }
                is UIResult.Error -> {
                    binding.submitIssueButton.isEnabled = true
                    accountOverviewViewModel.clearSubmitIssueData()
                    // The error text from the result becomes the dialog body, placed between the
                    // fixed title and button strings.
                    findNavController().navigate(
                        GenericDialogNavGraphDirections.showGenericDialog(
                            getString(R.string.uh_oh),
                            it.error,
                            getString(R.string.ok_got_it)
                        )
                    )
                }
                is UIResult.Loading -> {
                    // Stays disabled while the request runs so repeated taps cannot send duplicate
                    // submissions. Once the result is cleared, a non-blank note enables it again.
                    binding.submitIssueButton.isEnabled =
                        !it.loading && binding.additionalIssueDetailsEditText.text.toString().trim().isNotEmpty()
                }
            }
        }
    }

    private fun addTextListeners() {
        binding.apply {

            // The counter starts at the full 500-character allowance before any typing.
            characterRemainingTv.text =
                getString(R.string.char_count_left, "500")
            // The margin is converted to pixels once here and reused each time the field gains
            // focus.
            val fixTopMargin = requireContext().dpToPx(17).toInt()

            additionalIssueDetailsEditText.apply {
                showKeyboard()
                setRawInputType(InputType.TYPE_CLASS_TEXT)
                setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        // Move the details field up once it gains focus
                        val params = binding.additionalIssueDetails.layoutParams as ConstraintLayout.LayoutParams
                        // Only the top margin is set, and the start, end and bottom margins become
                        // zero.
                        params.setMargins(0, fixTopMargin, 0, 0)
                        binding.additionalIssueDetails.layoutParams = params
                    }
                }
                // This runs on each edit. The button is enabled only when the text is not blank
                // after trimming, and the counter shows what is left of 500, so 120 typed
                // characters leave 380.
                afterTextChanged {
                    submitIssueButton.isEnabled = it.toString().trim().isNotEmpty()
                    val charCount = 500 - it.length

                    characterRemainingTv.text =
                        getString(R.string.char_count_left, charCount.toString())
                }
            }
        }
    }

    private fun setUpToolbar() {
        // The when covers all three origins. Order history also carries the order id so the back
        // target opens that order's details.
        val directions = when (args.supportFlowOrigin) {
            SupportFlowOrigin.ORDER_TRACKING -> {
                MoreSupportOptionsFragmentDirections.orderTrackingAction()
            }
            SupportFlowOrigin.DELIVERY_ORDER_TRACKING -> {
                MoreSupportOptionsFragmentDirections.deliveryOrderTrackingAction()
            }
            SupportFlowOrigin.ORDER_HISTORY -> {
                MoreSupportOptionsFragmentDirections.orderDetailAction(orderId = args.orderId)
            }
        }

        binding.toolbarContainer.toolbar.setUpToolbarFromFragment(
            navDirections = directions,
        )
    }

    private fun addClickListeners() {
        binding.apply {
            submitIssueButton.setOnClickListener {
                val reason = additionalIssueDetailsEditText.text.toString()
                // The note is sent untrimmed, and only a completely empty field skips the request.
                if (reason.isNotEmpty()) accountOverviewViewModel.submitIssue(
                    providerOrderId = args.providerOrderId,
                    internalReasonId = args.internalReasonId,
                    reason = reason,
                )

                // The analytics event is logged on every tap. It carries the reason from the
                // arguments and the order result held by the tracking view model at that moment.
                analytics.issueSubmit(
                    IssueSubmitEvent(
                        issueType = args.internalReason,
                        orderDetailsResult = orderTrackingViewModel.currentOrderResult,
                    )
                )

            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped here so the fragment does not keep destroyed views, and any later
        // read of binding throws.
        _binding = null
    }

}
