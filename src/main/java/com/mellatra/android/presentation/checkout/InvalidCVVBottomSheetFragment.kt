/*
 * Shows a dialog saying the card's CVV was invalid, where the close button and the positive button
 * both leave through goBack. The isCheckout navigation argument chooses the exit: pop back to the
 * checkout payment type screen, or post a true result under REQUEST_KEY on the parent fragment
 * manager and then pop back to the payment methods screen. The view binding exists only between
 * onCreateView and onDestroyView.
 */
package com.mellatra.android.presentation.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.databinding.FragmentInvalidCvvBottomDialogBinding
import com.mellatra.android.util.ui.setSafeOnClickListener
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class InvalidCVVBottomSheetFragment : Hilt_InvalidCVVBottomSheetFragment() {
    companion object {
        /**
         * Public so the screen listening for the result can register with the same keys; the
         * bundle under BUNDLE_KEY always holds true.
         */
        const val REQUEST_KEY = "INVALID_CVV_REQUEST_KEY"
        const val BUNDLE_KEY = "INVALID_CVV_BUNDLE_KEY"
    }

    override val analyticsScreen: AnalyticsNavigationScreen = AnalyticsNavigationScreen.INVALID_CVV_DIALOG

    private val args by navArgs<InvalidCVVBottomSheetFragmentArgs>()

    private var _binding: FragmentInvalidCvvBottomDialogBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so view access must stay inside
     * the view lifecycle.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentInvalidCvvBottomDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            closeBottomSheetBtn.setSafeOnClickListener { goBack() }
            invalidCvvPositiveButton.setSafeOnClickListener { goBack() }
        }
    }

    // From checkout, return to payment type selection; otherwise notify the payment methods screen.
    private fun goBack(){
        if(args.isCheckout){
            // Passing false keeps the payment type destination on the stack and removes only the
            // screens above it.
            findNavController().popBackStack(R.id.checkout_payment_type_fragment, false)
        }else{
            // The result is set before popping so it is waiting in the parent fragment manager
            // when the payment methods screen becomes active again.
            parentFragmentManager.setFragmentResult(REQUEST_KEY, bundleOf(BUNDLE_KEY to true))
            findNavController().popBackStack(R.id.payment_methods_fragment, false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held while the fragment itself
        // lives on.
        _binding = null
    }
}
