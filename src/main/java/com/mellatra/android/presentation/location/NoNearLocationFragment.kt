/*
 * Tells the user that no nearby location was found, in delivery or pick-up wording chosen by the
 * isDelivery navigation argument. Its buttons send fragment results through the activity's
 * fragment manager, under the keys in the companion object, and then dismiss. Every dismissal also
 * writes KEY_DISMISS = true into the previous back stack entry's saved state, so the screen below
 * can react. The view binding is valid only between onCreateView and onDestroyView.
 */
package com.mellatra.android.presentation.location

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.databinding.FragmentNoNearLocationsBinding
import com.mellatra.android.util.Constants
import com.mellatra.android.util.show
import com.mellatra.android.util.underline
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class NoNearLocationFragment : Hilt_NoNearLocationFragment() {

    val args: NoNearLocationFragmentArgs by navArgs()
    private var _binding: FragmentNoNearLocationsBinding? = null
    /**
     * The !! throws if the binding is used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentNoNearLocationsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only in delivery mode does this button send CLEAR_DELIVERY_SEARCH. In pick-up mode it
        // just dismisses.
        binding.tryDifferentLocationButton.setOnClickListener {
            val clearData = Bundle()
            if (args.isDelivery) {
                clearData.putBoolean(CLEAR_DELIVERY_SEARCH, true)

                // The activity's fragment manager is used, so only listeners registered there
                // under this key receive the result. The same string is both the request key and
                // the Bundle key.
                requireActivity().supportFragmentManager.setFragmentResult(CLEAR_DELIVERY_SEARCH, clearData)
            }
            dismiss()
        }
        binding.letsTryPickUp.underline()
        // This link works in either mode but is made visible only in delivery mode.
        binding.letsTryPickUp.setOnClickListener {
            val clearData = Bundle()
            clearData.putBoolean(SHOW_PICKUP_TAB, true)
            requireActivity().supportFragmentManager.setFragmentResult(SHOW_PICKUP_TAB, clearData)
            dismiss()
        }
        binding.closeBottomSheetBtn.setOnClickListener {
            dismiss()
        }
        // Outside delivery mode, the texts keep the values set in the layout.
        if (args.isDelivery) {
            binding.cancelOrderDetailTextView.text = getString(R.string.no_near_deliver_sub_title)
            binding.cancelOrderTitle.text = getString(R.string.no_near_deliver_title)
            binding.tryDifferentLocationButton.text = getString(R.string.change_address_button)
            show(binding.letsTryPickUp)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs after every dismissal, including those that follow a fragment result. If there
        // is no previous back stack entry, nothing is written.
        findNavController().previousBackStackEntry?.savedStateHandle?.set(Constants.KEY_DISMISS, true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared so the fragment does not hold the destroyed view hierarchy.
        _binding = null
    }

    override val analyticsScreen = AnalyticsNavigationScreen.NO_NEAR_LOCATION_DIALOG

    companion object {
        /**
         * Both constants serve as the fragment-result request key and as the Boolean key inside
         * the Bundle.
         */
        const val CLEAR_DELIVERY_SEARCH = "CLEAR_DELIVERY_SEARCH"
        const val SHOW_PICKUP_TAB = "SHOW_PICKUP_TAB"
    }
}
