/*
 * Collects a card's CVV in a fully expanded bottom sheet, checks its length against the card type,
 * and places the order through the activity-scoped OrderViewModel. A click validates the length,
 * asks the view model whether the card is blocked, then calls startOrder. The outcome arrives
 * through two observed view-model streams, orderProcessingResult and invalidCVVResult. The
 * isCVVChecked flag decides whether this sheet acts on order results. Each handled result is reset
 * on the view model so it is not handled twice.
 */
package com.mellatra.android.presentation.checkout

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.freelapp.flowlifecycleobserver.ObserverWhileResumedImpl
import com.freelapp.flowlifecycleobserver.ObserverWhileStartedImpl
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mellatra.android.GenericDialogNavGraphDirections
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.analytic.FirebaseAnalyticsHandler
import com.mellatra.android.data.analytic.model.PickUpOrderErrorEvent
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.databinding.FragmentCheckoutPaymentCvvBinding
import com.mellatra.android.presentation.account.viewmodel.CardTypes
import com.mellatra.android.presentation.checkout.order.OrderViewModel
import com.mellatra.android.util.afterTextChanged
import com.mellatra.android.util.hideKeyboard
import com.mellatra.android.util.showKeyboard
import com.mellatra.android.util.ui.ViewUtils
import com.mellatra.android.util.ui.setSafeOnClickListener
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class CheckoutPaymentCVVBottomSheetFragment : Hilt_CheckoutPaymentCVVBottomSheetFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter below throws if it is
     * read outside that window.
     */
    private var _binding: FragmentCheckoutPaymentCvvBinding? = null
    override val analyticsScreen: AnalyticsNavigationScreen
        get() = AnalyticsNavigationScreen.CHECKOUT_CVV_DIALOG

    private val binding get() = _binding!!

    val args: CheckoutPaymentCVVBottomSheetFragmentArgs by navArgs()
    /**
     * Scoped to the activity, so the order state outlives this dialog and is shared with any
     * fragment of the same activity that asks for it.
     */
    private val orderViewModel: OrderViewModel by activityViewModels()
    private var zigZagAnimation: AnimationDrawable? = null

    @Inject
    lateinit var firebaseAnalyticsHandler: FirebaseAnalyticsHandler

    /**
     * Set when a CVV of the right length is submitted and cleared on success. While it is false,
     * the orderProcessingResult observer ignores every emission, so a result already held by the
     * view model when the sheet opens does not navigate.
     */
    private var isCVVChecked = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCheckoutPaymentCvvBinding.inflate(inflater, container, false)
        zigZagAnimation = ViewUtils.loadZigZagAnimation(binding.spinnerLayout.spinner)
        (dialog as BottomSheetDialog).behavior.apply {
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        firebaseAnalyticsHandler.logCVVPopupViewed()
        showKeyboard(binding.cvvEditText)
        binding.startOrderButton.setSafeOnClickListener {
            firebaseAnalyticsHandler.logCVVConfirmed()
            hideKeyboard(binding.root)
            // A visible spinner means an order request is running, so repeat taps only log and
            // hide the keyboard.
            if (binding.spinnerLayout.spinner.isVisible) return@setSafeOnClickListener

            // For example, an AMEX card expects 4 digits, so "123" fails here and the dialog text
            // names 4.
            if (!validateCvvLength()) {
                findNavController().navigate(
                    GenericDialogNavGraphDirections.showGenericDialog(
                        getString(R.string.uh_oh),
                        getString(R.string.error_card_cvv_length_pay, if (args.paymentMethod.cardType == CardTypes.AMEX) "4" else "3"),
                        getString(R.string.ok)
                    )
                )
                // Clears any earlier order result in the shared view model before the user tries
                // again.
                orderViewModel.resetOrderProcessingResult()
            } else {
                // Set before launching, so the observer acts on the results that startOrder emits.
                isCVVChecked = true
                lifecycleScope.launch {
                    // A suspending check keyed by the masked card number. A blocked card never
                    // reaches startOrder and goes to the invalid-CVV screen instead.
                    val blocked = orderViewModel.isCreditCardBlocked(args.paymentMethod.maskedCardNumber)

                    if (!blocked) {
                        orderViewModel.startOrder(
                            isGuest = args.isGuest,
                            creditCard = args.paymentMethod,
                            cvv = binding.cvvEditText.text.toString(),
                            guestUserBody = args.guestUserInfo
                        )
                    } else {
                        hideKeyboard(binding.root)
                        findNavController().navigate(
                            CheckoutPaymentCVVBottomSheetFragmentDirections.cvvToInvalidCvv()
                        )
                    }
                }

            }
        }

        // Any edit removes the error that showInvalidCvvMessage sets.
        binding.cvvEditText.afterTextChanged {
            binding.cvvEditTextLayout.isErrorEnabled = false
        }

        binding.closeBottomSheetBtn.setOnClickListener {
            firebaseAnalyticsHandler.logCVVClosed()
            hideKeyboard(binding.root)
            findNavController().popBackStack()
        }

        // The format string takes the card's last four digits.
        val formattedTitle = String.format(getString(R.string.checkout_final_four), args.paymentMethod.lastFour())
        binding.checkoutCvvTitle.text = formattedTitle

        // For a rejected CVV, this logs a pickup error only for non-delivery orders and records
        // the rejection against the masked card number. It then resets the flag so the same
        // rejection is not handled again when the view restarts.
        ObserverWhileStartedImpl(viewLifecycleOwner, orderViewModel.invalidCVVResult) { error ->
            if(error){
                if (orderViewModel.pendingOrderIsDelivery().not()) {
                    analytics.pickUpOrderError(PickUpOrderErrorEvent(errorMessage = "Invalid CVV", customEventCategory = AnalyticCategory.PICKUP.categoryName))
                }
                orderViewModel.creditCardInvalidCVV(creditCard = args.paymentMethod.maskedCardNumber)
                showInvalidCvvMessage()
                orderViewModel.resetInvalidCVV()
            }
        }

        ObserverWhileResumedImpl(viewLifecycleOwner, orderViewModel.orderProcessingResult) {
            if(isCVVChecked) {
                when (it) {
                    is UIResult.Error -> {
                        if (orderViewModel.pendingOrderIsDelivery().not()) {
                            analytics.pickUpOrderError(PickUpOrderErrorEvent(errorMessage = it.error, customEventCategory = AnalyticCategory.PICKUP.categoryName))
                        }
                        findNavController().navigate(
                            GenericDialogNavGraphDirections.showGenericDialog(
                                requireActivity().getString(R.string.uh_oh),
                                requireActivity().getString(R.string.generic_request_error_message),
                                getString(R.string.ok)
                            )
                        )
                        orderViewModel.resetOrderProcessingResult()
                    }

                    is UIResult.Loading -> {
                        // The spinner's visibility also gates the start button above.
                        showLoadingSpinner(it.loading)
                    }

                    is UIResult.Success -> {
                        // Cleared so that later emissions are ignored until the user submits
                        // again.
                        isCVVChecked = false
                        findNavController().navigate(
                            CheckoutPaymentCVVBottomSheetFragmentDirections.cvvToOrderProccessing(
                                showcaseMessage = requireActivity().getString(R.string.processing_order),
                                executionArn = it.data.executionArn,
                                isGuest = args.isGuest,
                                guestUserInfo = args.guestUserInfo,
                                orderId = it.data.orderId
                            )
                        )
                        orderViewModel.resetOrderProcessingResult()
                    }
                }
            }
        }
    }

    /**
     * Order matters here. setText("") fires the afterTextChanged listener, which disables the
     * error. Setting the error afterwards turns it back on. In the reverse order the message would
     * be hidden at once.
     */
    private fun showInvalidCvvMessage(){
        binding.cvvEditText.setText("")
        binding.cvvEditTextLayout.error = getString(R.string.invalid_cvv_bottom_sheet_error)
    }

    private fun showLoadingSpinner(show: Boolean) {
        if (show) {
            binding.spinnerLayout.spinner.visibility = View.VISIBLE
            // Uses the view lifecycle scope, so the delayed event is cancelled if the view is
            // destroyed within 500 ms, before binding would throw.
            viewLifecycleOwner.lifecycleScope.launch {
                // move accessibility focus to the spinner after a short delay
                delay(500)
                binding.spinnerLayout.spinner.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            }
        } else {
            binding.spinnerLayout.spinner.visibility = View.GONE
        }
    }

    private fun validateCvvLength(): Boolean {
        val cvvText = binding.cvvEditText.text
        // Empty or blank text fails before the length check. Otherwise the length must match
        // exactly; for example, "1234" on a non-AMEX card gives 4 ≠ 3 and returns false.
        if (cvvText.isNullOrBlank()) return false
        val expectedLength = if (args.paymentMethod.cardType == CardTypes.AMEX) 4 else 3
        return cvvText.length == expectedLength
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding, whose views do not outlive the view, while the fragment itself
        // may stay alive.
        _binding = null
    }
}
