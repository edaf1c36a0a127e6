/*
 * Shows the tray's applied promotion in a rounded-corner bottom sheet. onCreate sets the dialog
 * style before any view exists, onCreateView inflates the binding, onViewCreated fills the texts
 * from the promotionDetails navigation argument and wires both buttons, and onDestroyView drops
 * the binding. The binding lives in a nullable field read through a non-null accessor, so it may
 * only be touched while the view exists.
 */
package com.mellatra.android.presentation.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.databinding.FragmentPromotionsBottomDialogBinding
import com.mellatra.android.util.asMonetary
import dagger.hilt.android.AndroidEntryPoint

/**
 * The promotion applied to the tray (from the promotions tooltip on the payment type and checkout
 * screens): its code, the discount it gives and its description. Both buttons close the sheet.
 */
@AndroidEntryPoint
class PromotionsBottomSheetFragment : Hilt_PromotionsBottomSheetFragment() {
    /**
     * The sheet is logged under the payment type page screen, whichever screen opened it.
     */
    override val analyticsScreen = AnalyticsNavigationScreen.PAYMENT_TYPE_PAGE

    private var _binding: FragmentPromotionsBottomDialogBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!
    private val args: PromotionsBottomSheetFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is built; set later it would not
        // take effect.
        setStyle(STYLE_NORMAL, R.style.RoundCornersBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPromotionsBottomDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val promotion = args.promotionDetails
        binding.apply {
            promotionsTitleTextView.text = getString(R.string.promotions_title)
            promotionTitle.text = getString(
                R.string.promotion_code_discount,
                promotion.couponCode,
                promotion.couponDiscount.asMonetary()
            )
            // A null description becomes an empty string, so the line is simply blank.
            promotionText.text = promotion.couponDescription.orEmpty()
            promotionsPositiveButton.text = getString(R.string.ok_got_it)
            promotionsPositiveButton.setOnClickListener { dismiss() }
            closeBottomSheetBtn.setOnClickListener { dismiss() }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared because the fragment can outlive its view; holding the binding would keep the
        // destroyed views alive.
        _binding = null
    }
}
