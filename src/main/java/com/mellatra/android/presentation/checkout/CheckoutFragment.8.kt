package com.mellatra.android.presentation.checkout

import android.graphics.Rect
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import com.mellatra.android.R
import com.mellatra.android.data.order.model.FeeBottomSheetDetails
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.databinding.FragmentCheckoutBinding
import com.mellatra.android.presentation.account.viewmodel.CardTypes
import com.mellatra.android.util.hideKeyboard
import com.mellatra.android.util.navigateSafely
import com.mellatra.android.util.ui.setSafeOnClickListener
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

// This file shows part 8 of the checkout screen fragment. It covers CVV input masking and
// validation, tip parsing, reorder values, and the fee detail rows, plus the tip options enum.
// Members used here, declared in other parts:
//   val binding: FragmentCheckoutBinding
//   val checkoutViewModel: CheckoutViewModel
//   private val orderViewModel: OrderViewModel
//   private fun reserveTimeslots(tray: Tray, location: Location, selectedTimeSlot: AvailableTimeSlots?)
@AndroidEntryPoint
class CheckoutFragment : Hilt_CheckoutFragment() {

    private var _binding: FragmentCheckoutBinding? = null
    
    // CVV masking trackers
    private var isCvvMaskingSetup = false
    private var cvvLastDisplayText: String? = null
    private var cvvInternalUpdate = false
    private var tempMaskJob: Job? = null
    private var rawCvv: String = "" // CVV digits as entered, unmasked
    // Capture text-change context so afterTextChanged can compute the input position deterministically
    private var cvvChangeStart: Int = 0
    private var cvvChangeBefore: Int = 0
    private var cvvChangeCount: Int = 0

    private fun resetUserSelectedTimeslots() {
        // When ASAP ordering is available the held slot is released. Otherwise the current
        // selection is reserved again.
        if (checkoutViewModel.currentLocation.value.flags.isAsapOrderingAvailable) {
            checkoutViewModel.releaseTimeSlotAndRefreshTray(checkoutViewModel.currentTray.value.id)
        } else {
            reserveTimeslots(
                checkoutViewModel.currentTray.value,
                checkoutViewModel.currentLocation.value,
                checkoutViewModel.selectedTimeSlot.value
            )
        }
    }

    fun onBackPressedCallbacks() {
        lifecycleScope.launch {
            // collectLatest runs the clear and the navigation home on every result emitted while
            // lifecycleScope is active.
            orderViewModel.orderProcessingResult.collectLatest {
                clearCheckoutDataAndGoBackHome()
            }
        }
    }

    fun onClosedPressedCallbacks() {
        // The flag is set while the selected slot is still known, before clearCheckoutData
        // releases the time slot.
        checkoutViewModel.setUserReservedTimeslot(hasTimeslotChanged = checkoutViewModel.selectedTimeSlot.value != null)
        clearCheckoutData(true)
        // Clear temporary new card CVVs on leaving checkout
        checkoutViewModel.newCheckoutAddedCardCVVTempMap.clear()
        navigateSafely(
            navController = findNavController(),
            destinationId = R.id.home_fragment
        )
    }

    private fun clearCheckoutData(removingCoupon: Boolean = false) {
        // The coupon is removed only when requested and one is present. The nested if has no
        // braces, so the release and reset calls below always run.
        if (removingCoupon)
            if (checkoutViewModel.coupon != null)
                checkoutViewModel.removeCoupon(false)
        checkoutViewModel.releaseTimeSlot()
        checkoutViewModel.resetTrayValidation()
        checkoutViewModel.resetTrayValidationErrors()
    }

    private fun updateTipAmount(tipText: String) {
        // "$5.50" parses to 5.5. Text that does not parse leaves the current tip unchanged.
        val tipAmountDouble = tipText.replace("\$", "").toDoubleOrNull() // remove $ from tip amount string

        if (tipAmountDouble != null) {
            checkoutViewModel.addTipAmount(tipAmountDouble)
        }
    }

    private fun resetUserTimeslots() {
        checkoutViewModel.resetTrayValidation()
        checkoutViewModel.resetTrayValidationErrors()
        // Delivery trays keep their time slots; only other handoff modes reset them.
        if (checkoutViewModel.currentTray.value.deliveryMode != TrayHandoffMode.Delivery) {
            resetUserSelectedTimeslots()
        }
    }


    private fun clearCheckoutDataAndGoBackHome() {
        clearCheckoutData(true)
        navigateSafely(
            navController = findNavController(),
            destinationId = R.id.home_fragment,
        )
    }

    private fun clearScheduledTimeResultAndGoBackHome() {
        checkoutViewModel.resetScheduledTimeResult()
        navigateSafely(
            navController = findNavController(),
            destinationId = R.id.home_fragment,
        )
    }

    private fun getReOrderValues(): Triple<Boolean, String?, String?> {
        val isReOrder = checkoutViewModel.isFromReorder.value
        val pickUpType = checkoutViewModel.reOrderPickUpType.value
        val locationId = checkoutViewModel.reOrderLocationId.value
        return Triple(isReOrder, pickUpType, locationId)
    }

    private fun validateCvvLength(): Boolean {
        val cvvEntry = binding.cvvEditText.text
        if (cvvEntry.isNullOrBlank()) return false
        // The field holds one mask character per digit, so its length equals the number of digits
        // entered.
        val enteredLength = binding.cvvEditText.text?.length ?: 0
        // AMEX needs exactly 4 digits and every other card type exactly 3. The watcher accepts up
        // to 4 for all cards, so this check enforces the per-card length.
        val expectedLength = if (checkoutViewModel.selectedCreditCard.cardType == CardTypes.AMEX) 4 else 3
        return enteredLength == expectedLength
    }

    override fun onStart() {
        super.onStart()
        // After each start, the next setupCvvMasking call sets the input type again, posts a
        // render and adds another TextWatcher.
        isCvvMaskingSetup = false
    }

    private fun setupCvvMasking() {
        if (_binding == null) return

        val et = binding.cvvEditText

        // Register click/focus listeners each time to reflect current fragment instance
        et.setOnClickListener {
            renderCvvMasked(showCvvLastDigit = true, desiredCursorSelection = et.selectionStart)
        }

        et.setOnFocusChangeListener { _, hasFocus ->
            cvvHasFocus(et, hasFocus)
        }

        // If masking was already set up once, don't duplicate watchers/IME options
        if (isCvvMaskingSetup) {
            // Re-render in case returning from another screen
            renderCvvMasked(showCvvLastDigit = et.hasFocus(), desiredCursorSelection = et.selectionStart)
            return
        }

        isCvvMaskingSetup = true

        // Numeric keypad for CVV entry
        et.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_NORMAL

        // Posting delays the first render until the view has been laid out and its focus state is
        // settled.
        et.post { renderCvvMasked(showCvvLastDigit = et.hasFocus(), desiredCursorSelection = et.selectionStart) }

        et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Cancel any pending temporary-mask timer since the user has edited
                tempMaskJob?.cancel()
                // The timer is cancelled before this guard, so the setText calls in
                // renderCvvMasked also cancel it.
                if (cvvInternalUpdate) return

                // Save the user's requested edit position and sizes; we'll figure out the raw index
                // in afterTextChanged when `s` reflects the final text.
                cvvChangeStart = start
                cvvChangeBefore = before
                cvvChangeCount = count

                // clear any transient error UI when the user edits
                if (binding.cvvInputLayout.isErrorEnabled) binding.cvvInputLayout.isErrorEnabled = false
            }

            override fun afterTextChanged(s: Editable?) {
                if (cvvInternalUpdate) return

                val newText = s?.toString().orEmpty()

                // The limit is 4 for every card type; the per-card length is checked only in
                // validateCvvLength.
                val maxDigits = 4

                // Compute the user's cursor index in raw CVV using the captured text-change context
                val computedIdx = applyTextWatcherChangeToCvvRaw(
                    newDisplayCvv = newText,
                    startCvv = cvvChangeStart,
                    beforeCvv = cvvChangeBefore,
                    count = cvvChangeCount,
                    maxLen = maxDigits
                )

                // Re-render masked text with the computed cursor index
                renderCvvMasked(showCvvLastDigit = et.hasFocus(), desiredCursorSelection = computedIdx)
            }
        })
    }

    /**
     * Apply the TextWatcher change context to `rawCvv` and return the new cursor index in raw CVV.
     * - newDisplayCvv: the full `Editable.toString()` after the change
     * - startCvv: `start` from `onTextChanged`
     * - beforeCvv: `before` from `onTextChanged` (number of characters removed/replaced)
     * - count: `count` from `onTextChanged` (number of characters inserted/replaced)
     * - maxLen: maximum allowed raw CVV length
     */
    private fun applyTextWatcherChangeToCvvRaw(
        newDisplayCvv: String,
        startCvv: Int,
        beforeCvv: Int,
        count: Int,
        maxLen: Int
    ): Int {
        // The splice works in display indices because the masked display always has one character
        // per raw digit, so a position in the field is the same position in rawCvv. Both ends are
        // clamped so a stale start cannot index past rawCvv.
        val s = startCvv.coerceIn(0, rawCvv.length)
        val e = (s + beforeCvv).coerceIn(0, rawCvv.length)

        // Extract the inserted digits from the newDisplayCvv if a forward edit happened
        val digitsInserted = if (count > 0 && startCvv >= 0 && (startCvv + count) <= newDisplayCvv.length) {
            newDisplayCvv.substring(startCvv, startCvv + count)
        } else {
            ""
        }

        // Mask bullets or other non-digits in the inserted span are dropped, so pasting masked
        // text adds nothing to rawCvv.
        val numericInserted = digitsInserted.filter { it.isDigit() }

        // Replace region in rawCvv with numericInserted (handles insertion, replacement and deletions)
        val rawBefore = rawCvv.substring(0, s)
        val rawAfter = rawCvv.substring(e, rawCvv.length)

        val combined = rawBefore + numericInserted + rawAfter
        // Insertions past maxLen are cut from the end. Example: rawCvv "1234" with "5" typed at
        // index 1 becomes "15234", kept as "1523".
        rawCvv = combined.take(maxLen)

        // Selecting "••3" and typing "9" gives start 0, before 3, count 1, so rawCvv is "9" and
        // the cursor is 1.
        val newCursorRawIndex = (s + numericInserted.length).coerceIn(0, rawCvv.length)
        return newCursorRawIndex
    }

    private fun cvvHasFocus(et: TextInputEditText, hasFocus: Boolean) {
        // When focused: show the last digit unmasked, keep cursor at current raw position
        if (hasFocus) {
            renderCvvMasked(showCvvLastDigit = true, desiredCursorSelection = et.selectionStart)
        } else {
            // When unfocused: mask everything, keep cursor at clamped raw position
            // (Do NOT blindly put cursor at start)
            renderCvvMasked(showCvvLastDigit = false, desiredCursorSelection = et.selectionStart)
        }
    }

    private fun applyCvvMaskAll() {
        // Expose a helper for other places to apply full masked state quickly
        if (_binding == null) return
        val et = binding.cvvEditText
        renderCvvMasked(showCvvLastDigit = false, desiredCursorSelection = et.selectionStart)
    }

    // Mask all CVV digits except the last one
    private fun applyCvvMaskLastVisible() {
        if (_binding == null) return
        val et = binding.cvvEditText
        renderCvvMasked(showCvvLastDigit = true, desiredCursorSelection = et.selectionStart)
    }

    // Render the CVV EditText using rawCvv, only calling setText when display really changed.
    private fun renderCvvMasked(showCvvLastDigit: Boolean, desiredCursorSelection: Int? = null) {
        if (_binding == null) return
        val et = binding.cvvEditText

        // Ensure raw cvv is limited to 4 digits
        val digitsOnly = rawCvv.take(4)
        rawCvv = digitsOnly

        // The display length always equals rawCvv's length. Example: "12" with the last digit
        // shown renders as "•2", and fully masked as "••".
        val display = when {
            digitsOnly.isEmpty() -> ""
            showCvvLastDigit && digitsOnly.length == 1 -> digitsOnly
            showCvvLastDigit -> "•".repeat(digitsOnly.length - 1) + digitsOnly.last()
            else -> "•".repeat(digitsOnly.length)
        }

        // Decide desired cursor index after clamping
        val desired = desiredCursorSelection ?: et.selectionStart
        val selection = desired.coerceIn(0, display.length)

        // If both displayText and current text unchanged, avoid setText (prevents IME re-render churn)
        if (display == cvvLastDisplayText && et.text?.toString() == display) {
            // Ensure cursor still correct (to prevent jumps)
            if (et.selectionStart != selection) et.setSelection(selection)
            return
        }

        // Apply change internally with guard to avoid recursive TextWatcher loops
        cvvInternalUpdate = true
        cvvLastDisplayText = display
        et.setText(display)
        et.setSelection(selection)
        cvvInternalUpdate = false
    }

    // Apply full mask when touching outside the CVV field
    private fun setupCvvMaskOnOutsideTouch() {
        if (_binding == null) return
        val et = binding.cvvEditText
        val scrollView = binding.scrollView
        scrollView.setOnTouchListener { _, event ->
            if (event.action == android.view.MotionEvent.ACTION_DOWN) {
                if (et.isFocused) {
                    // Visible bounds of the CVV field on screen
                    val etLoc = Rect()
                    et.getGlobalVisibleRect(etLoc)

                    // getGlobalVisibleRect gives screen coordinates, which is what rawX and rawY
                    // are in, so the hit test needs no offset.
                    if (!etLoc.contains(event.rawX.toInt(), event.rawY.toInt())) {
                        // user tapped outside - remove focus and apply full mask
                        et.clearFocus()
                        applyCvvMaskAll()
                        // ensure keyboard hidden
                        binding.root.hideKeyboard()
                    }
                } else {
                    // Taps also re-mask when the field is not focused.
                    applyCvvMaskAll()
                }
            }
            // Returning false lets the scroll view still scroll and deliver the touch.
            false
        }
    }

    private fun addFeeRow(title: String, amount: String, isWaived: Boolean,deliveryFeeLines: List<DeliveryFeeLine>) {
        val context = requireContext()
        // The row is inflated without attaching so the container's layout params apply, then added
        // below.
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_fee_detail_row, binding.feeDetailsContainer, false)

        // Bind data
        val titleView = itemView.findViewById<TextView>(R.id.fee_item_title)
        val tooltipIcon = itemView.findViewById<ImageView>(R.id.fee_item_tooltip_icon)
        val amountView = itemView.findViewById<TextView>(R.id.fee_item_amount)

        titleView.text = title
        if(isWaived){
            amountView.text = getString(R.string.free).uppercase(Locale.getDefault())
            amountView.setTextColor(ContextCompat.getColor(requireContext(), R.color.primary_green))
        }else{
            amountView.text = amount
            amountView.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey_500))
        }

        // Accessibility: combine title + value into one announcement
        itemView.contentDescription = "$title $amount"

        // Tooltip icon opens the fee details sheet
        tooltipIcon.setSafeOnClickListener {
            // navigate using SafeArgs
            val allFees = checkoutViewModel.currentTray.value.fees.map { fee ->
                val note = fee.note ?: ""
                fee.copy(note = note)
            }

            // Tiers are sorted by ascending subtotalMinimum. Index 2 feeds smallCartFee and index
            // 1 feeds largeCartFee, and a missing tier gives 0.0.
            val deliveryTiers = checkoutViewModel.currentLocation.value?.deliveryFeeTiers
                ?.sortedBy { it.subtotalMinimum }
            val smallCartFee = deliveryTiers?.getOrNull(2)?.subtotalMinimum ?: 0.0
            val largeCartFee = deliveryTiers?.getOrNull(1)?.subtotalMinimum ?: 0.0

            val action = CheckoutFragmentDirections.actionCheckoutFragmentToFeeDetailsFragment(
                feeBottomSheetDetails = FeeBottomSheetDetails(
                    deliveryFeeLines = deliveryFeeLines,
                    fees = allFees,
                    whatsNewFees = listOf(),
                    smallCartFee = smallCartFee,
                    largeCartFee = largeCartFee
                )
            )
            findNavController().navigate(action)
        }

        binding.feeDetailsContainer.addView(itemView)
    }

    companion object {}

    /**
     * The option values run from 1 to 4 in declaration order.
     */
    enum class TipOptions(val tipOption: Int) {
        NO_TIP(1),
        FIRST(2),
        SECOND(3),
        CUSTOM(4),
    }
}
