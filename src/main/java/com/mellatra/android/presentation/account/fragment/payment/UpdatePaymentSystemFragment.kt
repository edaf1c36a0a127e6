/*
 * Bottom sheet with an explanatory text, a close button and an add-card button. Closing only
 * dismisses the sheet. Adding dismisses it and then navigates, through a global action, to the
 * new-card destination without an existing payment method. The view binding exists only from
 * onCreateView to onDestroyView, and onViewCreated sets the texts and click handlers through it.
 */
package com.mellatra.android.presentation.account.fragment.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.databinding.FragmentUpdatePaymentSystemBinding
import com.mellatra.android.util.navigateSafely
import com.mellatra.android.util.ui.setSafeOnClickListener
import dagger.hilt.android.AndroidEntryPoint

/**
 * Tells the user why cards saved before the payment system changed are not listed ("don't see
 * your cards?" on the payment methods screen) and offers to add a card again.
 */
@AndroidEntryPoint
class UpdatePaymentSystemFragment : Hilt_UpdatePaymentSystemFragment() {
    override val analyticsScreen = AnalyticsNavigationScreen.UPDATE_PAYMENT_DIALOG

    private var _binding: FragmentUpdatePaymentSystemBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentUpdatePaymentSystemBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            updatePaymentText.text = getString(R.string.update_payment_system_text)
            updatePaymentButton.text = getString(R.string.add_new_card)
            closeBottomSheetBtn.setOnClickListener { dismiss() }
            updatePaymentButton.setSafeOnClickListener {
                // The controller is looked up before dismiss(), while the sheet is still in place;
                // navigation then uses the saved reference.
                val navController = findNavController()
                dismiss()
                // The global action carries paymentMethod = null and isNewCard = true, so no
                // existing card is handed to the destination.
                navController.navigateSafely(
                    UpdatePaymentSystemFragmentDirections.actionGlobalPaymentNewCardFragment(
                        paymentMethod = null,
                        isNewCard = true,
                    )
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the destroyed view hierarchy while the fragment object lives on; reading
        // binding after this throws from the !! accessor.
        _binding = null
    }
}
