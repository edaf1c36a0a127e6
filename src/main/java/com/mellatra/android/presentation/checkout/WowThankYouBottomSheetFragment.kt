/*
 * Shows a bottom sheet asking the user to confirm a tip amount or change it. The amount and both
 * click behaviors come from navigation arguments and are read in onViewCreated. Each button
 * dismisses the sheet and then runs the behavior passed in for it. The view binding lives only
 * between onCreateView and onDestroyView.
 */
package com.mellatra.android.presentation.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.databinding.WowThankYouBottomSheetFragmentBinding
import com.mellatra.android.util.underline
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class WowThankYouBottomSheetFragment : Hilt_WowThankYouBottomSheetFragment() {
    override val analyticsScreen: AnalyticsNavigationScreen
        get() = AnalyticsNavigationScreen.WOW_THANK_YOU_DIALOG

    private var _binding: WowThankYouBottomSheetFragmentBinding? = null
    /**
     * The `!!` throws if the binding is touched before onCreateView or after onDestroyView, so
     * only use it while the view exists.
     */
    private val binding: WowThankYouBottomSheetFragmentBinding get() = _binding!!
    val args: WowThankYouBottomSheetFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = WowThankYouBottomSheetFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tipAmount = args.tipAmount
        val changeAmountButtonBehavior = args.changeAmountButtonBehavior
        val confirmButtonBehavior = args.confirmButtonBehavior
        binding.apply {
            changeAmountTv.underline()
            // tipAmount is substituted into the add_tip format string using the default locale, so
            // that resource must hold a placeholder that matches tipAmount's type.
            addTipAmountBtn.text = String.format(resources.getString(R.string.add_tip), tipAmount)
            addTipAmountBtn.setOnClickListener {
                // The sheet is dismissed before the supplied behavior runs, so any navigation the
                // behavior starts happens with the sheet already closing.
                dismiss()
                confirmButtonBehavior.onButtonClick()
            }
            changeAmountTv.setOnClickListener {
                dismiss()
                changeAmountButtonBehavior.onButtonClick()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared so the fragment does not hold the destroyed view hierarchy while
        // the fragment itself stays alive.
        _binding = null
    }
}
