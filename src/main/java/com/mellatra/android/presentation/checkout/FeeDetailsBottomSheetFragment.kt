/*
 * Shows a bottom sheet dialog that breaks down checkout fees passed in through navigation
 * arguments. onCreate applies a rounded-corner theme, and onCreateDialog makes the sheet open
 * fully expanded. onViewCreated fills the fixed rows for delivery and small-order fees, then
 * inflates one row per order fee and per courier fee into a scrolling container. While it fills
 * rows it sets availability flags, which showHideSeparatorLines reads to choose which divider
 * lines appear, so that call must come after all rows are populated. The view binding exists only
 * between onCreateView and onDestroyView.
 */
package com.mellatra.android.presentation.checkout

import android.app.Dialog
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.navArgs

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.databinding.FragmentFeeDetailsBinding
import com.mellatra.android.util.asMonetary
import com.mellatra.android.util.hide
import com.mellatra.android.util.setAmountOrHide
import com.mellatra.android.util.show
import com.mellatra.android.util.toDollarString

import dagger.hilt.android.AndroidEntryPoint

import java.util.Locale

@AndroidEntryPoint
class FeeDetailsBottomSheetFragment : Hilt_FeeDetailsBottomSheetFragment() {
    /**
     * Backing field for the view binding, non-null only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentFeeDetailsBinding? = null
    /**
     * Read lazily from the fragment's arguments through
     * FeeDetailsBottomSheetFragmentArgs.fromBundle, which throws if the fee details entry is
     * missing or null.
     */
    val args: FeeDetailsBottomSheetFragmentArgs by navArgs()

    /**
     * These flags are set while rows are filled in onViewCreated and are read by
     * showHideSeparatorLines; each stays false when its kind of fee never appears.
     */
    private var isSmallOrderFeeAvailable = false
    private var isDeliveryFeeAvailable = false
    private var isOrderFeesAvailable = false
    private var isCourierFeeAvailable = false
    /**
     * Throws NullPointerException if used outside the view lifecycle, for example from a callback
     * that runs after onDestroyView.
     */
    private val binding get() = _binding!!
    override val analyticsScreen = AnalyticsNavigationScreen.PAYMENT_TYPE_PAGE

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentFeeDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the theme is in place before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, R.style.RoundCornersBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast relies on the theme producing a BottomSheetDialog; any other dialog type would
        // throw ClassCastException here.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        // The sheet container is looked up in the show listener, after the dialog has been shown.
        dialog.setOnShowListener {
            val parentLayout =
                dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
            val behaviour = BottomSheetBehavior.from(parentLayout)
            // Opens fully expanded rather than at the peek height, while dragging the sheet stays
            // enabled.
            behaviour.state = BottomSheetBehavior.STATE_EXPANDED
            behaviour.isDraggable = true
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Container that receives the order fee rows and courier rows appended below.
        val scrollableFeeDetailsLayoutDiscountFees = view.findViewById<LinearLayout>(R.id.other_fee_details)
        // keep this view's binding so the listeners below don't depend on the current one
        val binding = binding
        // Each entry fills either the small-order row or the delivery row; if two entries of the
        // same kind arrive, the later one overwrites the earlier one's text.
        val deliveryOrSmallOrderFees = args.feeBottomSheetDetails.deliveryOrSmallOrderFees
        deliveryOrSmallOrderFees.forEach { deliveryOrSmallOrderFee ->
            if (deliveryOrSmallOrderFee.isSmallOrderFee) {
                isSmallOrderFeeAvailable = true
                setAmountOrHide(
                    deliveryOrSmallOrderFee.value.toDouble(),
                    binding.smallOrderFeeText,
                    binding.smallOrderFeeTitle
                )
                // The waiver line appears only for a positive threshold, and the amount passes
                // through toInt before formatting, so any fractional part is dropped.
                if (args.feeBottomSheetDetails.smallOrderWaiverAmount > 0) {
                    show(binding.smallOrderFeeDescription)
                    binding.smallOrderFeeDescription.text =
                        String.format(
                            resources.getString(R.string.checkout_small_order_fees_description),
                            toDollarString(args.feeBottomSheetDetails.smallOrderWaiverAmount.toInt())
                        )
                }
            } else {
                isDeliveryFeeAvailable = true

                show(binding.deliveryFeeTitle)
                binding.smallOrderConstraintLayout.contentDescription =
                    resources.getString(R.string.small_order_fee) + binding.smallOrderFeeText.text

                // Formatted once and reused by the waived branch, the non-waived branch and the
                // waiver description.
                val deliveryFeeAmount = deliveryOrSmallOrderFee.value.toDouble()
                val formattedDeliveryFee = asMonetary(deliveryFeeAmount)

                // A waived fee shows the original amount struck through beside an uppercase free
                // label, and the plain amount view is hidden so only one version is visible.
                if (deliveryOrSmallOrderFee.isFeeWaived) {
                    // delivery fee is waived
                    show(binding.deliveryFeeTextWaivedAmount, binding.deliveryFeeTextWaivedText)
                    hide(binding.deliveryFeeText)

                    binding.deliveryFeeTextWaivedAmount.text = formattedDeliveryFee
                    // OR-ing in the strike-through flag keeps whatever paint flags the TextView
                    // already has.
                    binding.deliveryFeeTextWaivedAmount.paintFlags =
                        binding.deliveryFeeTextWaivedAmount.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                    // The leading space separates the label from the struck-through amount;
                    // uppercasing uses the device's default locale.
                    binding.deliveryFeeTextWaivedText.text = String.format(" %s", getString(R.string.free).uppercase(Locale.getDefault()))

                    // The strike-through is purely visual, so screen readers get one description
                    // with the title, the before-discount amount and the after-discount label.
                    binding.deliveryFeeConstraintLayout.contentDescription = binding.deliveryFeeTitle.text.toString() +
                            resources.getString(R.string.total_fees_before_discount) +
                            binding.deliveryFeeTextWaivedAmount.text +
                            resources.getString(R.string.total_fees_after_discount) +
                            binding.deliveryFeeTextWaivedText.text
                } else {
                    // delivery fee is not waived
                    show(binding.deliveryFeeText)
                    hide(binding.deliveryFeeTextWaivedAmount, binding.deliveryFeeTextWaivedText)
                    binding.deliveryFeeText.text = formattedDeliveryFee

                    binding.deliveryFeeConstraintLayout.contentDescription = binding.deliveryFeeTitle.text.toString() + binding.deliveryFeeText.text.toString()
                }
                // The description is formatted with both the current delivery fee and the waiver
                // threshold, the threshold truncated by toInt.
                if (args.feeBottomSheetDetails.deliveryFeeWaiverAmount > 0) {
                    show(binding.deliveryFeeDescription)
                    binding.deliveryFeeDescription.text = String.format(
                        resources.getString(R.string.checkout_delivery_fees_description),
                        formattedDeliveryFee,
                        toDollarString(args.feeBottomSheetDetails.deliveryFeeWaiverAmount.toInt())
                    )
                }
            }
        }

        // The close button and the positive button both simply dismiss; no result is passed back.
        binding.closeBottomSheetBtn.setOnClickListener { dismiss() }

        binding.feesDetailsPositiveButton.setOnClickListener { dismiss() }


        // logic for the shadow views when scrolling the nested scroll view
        binding.nestedScrollView.viewTreeObserver.addOnGlobalLayoutListener {
            // Shadows appear only when the content is taller than the scroll viewport, meaning
            // there is something to scroll; the listener runs on every layout pass, so it also
            // reflects rows added further down.
            binding.nestedScrollView.apply {
                if (getChildAt(0).height > height) {
                    binding.bottomShadowView.visibility = View.VISIBLE
                    binding.topShadowView.visibility = View.VISIBLE
                } else {
                    binding.bottomShadowView.visibility = View.GONE
                    binding.topShadowView.visibility = View.GONE
                }
            }
        }

        // Each row is inflated with attachToRoot false so it takes layout params from the
        // container, then added explicitly at the end of the loop.
        args.feeBottomSheetDetails.orderFees.forEachIndexed { index, orderFee ->
            val feeDetailsView = LayoutInflater.from(requireContext()).inflate(
                R.layout.fee_details_popup_content,
                scrollableFeeDetailsLayoutDiscountFees,
                false
            )
            val description =
                feeDetailsView.findViewById<TextView>(R.id.fee_description_text_view)
            val note = feeDetailsView.findViewById<TextView>(R.id.note_fee_details_text_view)
            val constraintLayout =
                feeDetailsView.findViewById<ConstraintLayout>(R.id.service_constraint_layout)
            val price =
                feeDetailsView.findViewById<TextView>(R.id.price_text_view)
            val separator = feeDetailsView.findViewById<View>(R.id.order_fee_separator)

            // Only the last row hides its separator; with three order fees, dividers show under
            // indexes 0 and 1 only.
            if (index == args.feeBottomSheetDetails.orderFees.size - 1) {
                hide(separator)
            }
            description.text = orderFee.description
            // A null or empty note hides the note view instead of leaving a blank line.
            if (orderFee.note.isNullOrEmpty()) {
                hide(note)
            } else {
                note.text = orderFee.note
            }
            price.text = asMonetary(orderFee.amount)

            // Screen readers hear the fee's description followed by its formatted price.
            constraintLayout.contentDescription = orderFee.description + price.text

            scrollableFeeDetailsLayoutDiscountFees.addView(feeDetailsView)
        }

        // Every courier fee inflates the same layout with no per-fee data bound to it, and the
        // title is switched to the courier heading once the list has an entry.
        args.feeBottomSheetDetails.courierFees.forEach {
            isCourierFeeAvailable = args.feeBottomSheetDetails.courierFees.isNotEmpty()
            if (isCourierFeeAvailable) {
                show(binding.feeDetailsTitle)
                binding.feeDetailsTitle.text = resources.getString(R.string.courier_fees_text)
            }

            scrollableFeeDetailsLayoutDiscountFees.addView(
                LayoutInflater.from(requireContext()).inflate(
                    R.layout.courier_fee_details_popup,
                    scrollableFeeDetailsLayoutDiscountFees,
                    false
                )
            )
        }
        // Set after the rows are built and before the separators are decided, since
        // showHideSeparatorLines reads it.
        isOrderFeesAvailable = args.feeBottomSheetDetails.orderFees.isEmpty().not()
        // Must come last, because it depends on all three flags set above.
        showHideSeparatorLines()
    }

    /**
     * This method will make viewable the separate line between the fees that are in the view
     */
    private fun showHideSeparatorLines() {
        // The first matching branch wins, so the all-three case must precede the pair cases.
        // Delivery plus order fees without a small-order fee shows only the delivery separator;
        // small-order plus order fees without delivery shows only the small-order separator; a
        // single kind of fee shows none.
        when {
            // both separators are shown if delivery, small order and order fees are all displayed
            isDeliveryFeeAvailable && isSmallOrderFeeAvailable && isOrderFeesAvailable -> {
                show(binding.deliveryFeeSeparator)
                show(binding.smallOrderFeeSeparator)
            }
            // the delivery fee separator is shown if the delivery fee and either the small order fee or order fees are visible
            (isDeliveryFeeAvailable && isSmallOrderFeeAvailable) ||
                    (isDeliveryFeeAvailable && isOrderFeesAvailable) -> {
                show(binding.deliveryFeeSeparator)
            }
            // the small order fee separator is shown if the small order fee and order fees are visible
            isSmallOrderFeeAvailable && isOrderFeesAvailable -> {
                show(binding.smallOrderFeeSeparator)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view references once the view is destroyed, since the fragment itself may
        // outlive its view; the binding accessor throws from here on.
        _binding = null
    }
}
