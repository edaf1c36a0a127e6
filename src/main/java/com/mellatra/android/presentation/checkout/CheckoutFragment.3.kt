package com.mellatra.android.presentation.checkout

import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.freelapp.flowlifecycleobserver.ObserverWhileResumedImpl
import com.google.android.material.textfield.TextInputEditText
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.model.PickupLocationEvent
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.databinding.FragmentCheckoutBinding
import com.mellatra.android.presentation.checkout.common.UtensilsValidationHandler.UtensilState
import com.mellatra.android.util.disable
import com.mellatra.android.util.enable
import com.mellatra.android.util.hide
import com.mellatra.android.util.hideKeyboard
import com.mellatra.android.util.show
import com.mellatra.android.util.showKeyboard
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint
class CheckoutFragment : Hilt_CheckoutFragment() {

    // Job used to track CVV masking delay
    private var tempMaskJob: Job? = null

    private var updatingUtensilProducts = false

    // Delay before showing the CVV error (in milliseconds)
    private val CVV_MASK_DELAY_MS = 3000L

    private fun logLocationClickEvent() {

        analytics.pickupLocationSelect(
            PickupLocationEvent(
                screenName = "checkout",
                analyticCategory = AnalyticCategory.OTHER
            )
        )
    }

    private fun FragmentCheckoutBinding.showTippingComponent(show: Boolean) {
        if (show) {
            apply {
                show(
                    tippingDescriptionTextView,
                    tippingTitleTextView,
                    tippingChipsContainer,
                    tippingSectionSeparator
                )
            }
        } else {
            apply {
                hide(
                    tippingDescriptionTextView,
                    tippingTitleTextView,
                    tippingChipsContainer,
                    tippingSectionSeparator
                )
            }
        }
    }

    private fun logPaymentInfoEvent() {
        checkoutViewModel.logPaymentInfoEvent()
    }

    private fun initUtensilsView() {

        when (trayDetailViewModel.utensilCurrentState) {
            // In this state none of the utensil observers or listeners are registered.
            UtensilState.UNAVAILABLE -> {
                hide(binding.utensilsViewLayout)
            }

            UtensilState.ENABLE, UtensilState.DISABLE -> {
                show(binding.utensilsViewLayout)

                // Set Primary text
                binding.utensilsView.utensilsPrimaryTextView.text =
                    stringResolver.resolve(R.string.utensils_primary_copy)
                // Set initial secondary text
                binding.utensilsView.utensilsSecondaryTextView.text =
                    stringResolver.resolve(R.string.utensils_secondary_copy_for_enable)

                // Update the checkbox and copy when utensils become disabled
                ObserverWhileResumedImpl(viewLifecycleOwner, trayDetailViewModel.currentUtensilStateFlow()) { state ->
                    if (state == UtensilState.DISABLE) {
                        binding.utensilsView.checkBoxComponent.apply {
                            setIsChecked(false, false)
                            setIsEnabled(false)
                        }
                        binding.utensilsView.utensilsSecondaryTextView.text =
                            stringResolver.resolve(R.string.utensils_secondary_copy_for_disable)
                    }
                }

                // Handle checkbox state for UI
                lifecycleScope.launchWhenResumed {
                    // collectLatest cancels handling of a stale value when a newer checked state
                    // arrives.
                    trayDetailViewModel.utensilsOptInChecked.collectLatest { isChecked ->
                        binding.utensilsView.checkBoxComponent.setIsChecked(isChecked, false)
                    }
                }

                with(binding.utensilsView) {
                    // Build the contentDescription automatically
                    val primaryText = utensilsPrimaryTextView.text
                    val secondaryText = utensilsSecondaryTextView.text

                    // Built from the texts set just above at setup time. The DISABLE copy set
                    // later does not change it.
                    checkBoxComponent.contentDescription = "$primaryText $secondaryText"
                }


                binding.utensilsView.checkBoxComponent.apply {
                    checkBox.setOnCheckedChangeListener { _, isChecked ->
                        setIsCheckBoxClicked(true)
                        orderViewModel.setUtensilsOptInChecked(isChecked)
                        trayDetailViewModel.trackUtensilsOptIn()
                    }
                }
            }
        }
    }

    private fun navigateTo(dest: Int) {
        findNavController().navigate(dest)
    }

    private fun startPay() {
        // Disabled for the whole utensil update. The Error branch re-enables it, and so does
        // showInvalidateCvvError after a failed CVV check.
        disable(binding.payFab)

        // Drops a pending delayed CVV error so it cannot appear over a new payment attempt.
        tempMaskJob?.cancel()

        // CVV masking happens immediately when FAB is clicked (before service call)
        if (binding.cvvEditText.isVisible && binding.cvvEditText.text?.isNotEmpty() == true) {
            // Immediately mask all digits while waiting for service call
            applyCvvMaskAll()
        }

        // Collect JALVAFEN device data for the current tray
        collectJalvafen((checkoutViewModel.currentTray.value as Tray).id)
        // A fresh flag for each startPay call, captured by that call's observer only.
        var isCheckOutPaymentProcessed = false
        trayDetailViewModel.apply {
            // Raised before the update call and cleared on Error or Success. Loading leaves it
            // set.
            this@CheckoutFragment.updatingUtensilProducts = true
            updateUtensilIfAvailable(binding.utensilsView.checkBoxComponent.checkBox.isChecked)
        }
        ObserverWhileResumedImpl(viewLifecycleOwner, trayDetailViewModel.updateUtensilResultFromAPICalls) { resultData ->
            when (resultData) {
                is UIResult.Loading -> {
                    binding.payFab.announceForAccessibility(getString(R.string.loading_lbl))
                }

                is UIResult.Error -> {
                    // Lets the user tap pay again after a failed utensil update.
                    enable(binding.payFab)
                    updatingUtensilProducts = false
                }

                is UIResult.Success -> {
                    updatingUtensilProducts = false
                    // Only the first Success of this call starts payment. Later emissions from the
                    // same observer, such as a repeat delivered on resume, are ignored so the
                    // order is never submitted twice.
                    if (!isCheckOutPaymentProcessed) {
                        // if paying with gift cards, do not launch either CVV or Google Pay
                        if (checkoutViewModel.isGiftCardOnlyOrder()) {
                            submitGiftCardOnlyOrder()
                        } else if (hasGooglePaySelected()) {
                            launchGooglePayUI()
                        } else {
                            checkCvvValidation()
                        }
                        // Set after the chosen branch runs, so none of the three payment paths can
                        // start again for this tap.
                        isCheckOutPaymentProcessed = true
                    }
                }
            }
        }
    }

    private fun checkCvvValidation() {
        // Both a valid length and no active error are required. Otherwise the delayed error path
        // runs.
        if (validateCvvLength() && !binding.cvvInputLayout.isErrorEnabled) {
            binding.cvvEditText.hideKeyboard()
            // CVV masking already done when FAB clicked
            startOrderWithCVV()
        } else {
            showCvvError(true)
        }
    }

    /**
     * Shows the CVV error after a delay, with the last digit visible
     */
    private fun showCvvError(isScrollToError: Boolean) {
        //CVV validation and security handling
        binding.cvvInputLayout.isErrorEnabled = false //disable error first

        // Cancel any existing mask operation first
        tempMaskJob?.cancel()

        // Use coroutine scope to show the error after the mask delay
        tempMaskJob = viewLifecycleOwner.lifecycleScope.launch {
            // Runs on the view lifecycle scope, so a destroyed view or a new tap (which cancels
            // tempMaskJob) stops the error from showing.
            delay(CVV_MASK_DELAY_MS)

            //Show CVV specific validation error message in the UI
            showInvalidateCvvError(isScrollToError)
        }

    }

    private fun showInvalidateCvvError(isScrollToError: Boolean) {
        binding.apply {
            //show cvv inputOutline and error related items
            show(cvvInputLayout)

            //Show last digit for its accessibility, if needed
            applyCvvMaskLastVisible()

            // Force update cursor position without triggering accessibility announcement
            cvvEditText.setCursorPositionAccessibility()

            // Without a live region, setting the error text below is not announced on its own. The
            // delegate's stateDescription controls the speech instead.
            cvvEditText.accessibilityLiveRegion = View.ACCESSIBILITY_LIVE_REGION_NONE

            //Show error message
            cvvInputLayout.error = getString(R.string.invalid_cvv_bottom_sheet_error)

            // Update accessibility for dynamic content description - empty hint and error text
            // controls what screen reader reads
            setCvvEditTextAccessibilityDynamic()

            cvvEditText.requestFocus()
            // requestFocus alone may not be announced. This event makes the screen reader move to
            // the field.
            cvvEditText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            cvvEditText.showKeyboard()
            // Posted so the scroll uses contactInfoTitle.top after the layout pass that follows
            // show(cvvInputLayout).
            if (isScrollToError) scrollView.post {
                scrollView.smoothScrollTo(
                    0,
                    contactInfoTitle.top
                )
            }
            enable(payFab)
        }
    }

    fun setCvvEditTextAccessibilityDynamic() {
        // Turn off the live region so the custom description applies
        binding.cvvEditText.accessibilityLiveRegion = View.ACCESSIBILITY_LIVE_REGION_NONE

        ViewCompat.setAccessibilityDelegate(
            binding.cvvEditText,
            object : androidx.core.view.AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View, info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    // Called whenever the node is built, so the description follows the current
                    // text and error state.
                    info.stateDescription = cvvValueForAccessibility()

                    // Clear the text and description since we are using our custom description
                    if (binding.cvvInputLayout.isErrorEnabled) info.text = ""
                    // Hint and contentDescription are always blanked, so only stateDescription,
                    // plus the text when there is no error, is read.
                    info.hintText = ""
                    info.contentDescription = ""
                }
            }
        )
    }

    /**
     * Moves the cursor to the end while a temporary accessibility delegate is installed
     */
    fun TextInputEditText.setCursorPositionAccessibility() {
        // Save existing delegate
        var isTemporarilyDisabled = true
        val originalDelegate = ViewCompat.getAccessibilityDelegate(this)

        val delegate = object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View, info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)

                if (isTemporarilyDisabled) {
                    // Temporarily clear state description during operation
                    info.stateDescription = null
                }
            }
        }
        ViewCompat.setAccessibilityDelegate(this, delegate)

        // Set new state
        accessibilityLiveRegion = View.ACCESSIBILITY_LIVE_REGION_NONE

        // finally makes sure the restore is posted even if setSelection throws.
        try {
            // Perform operation
            setSelection(text?.length ?: 0)

        } finally {
            // Restore the original delegate once the selection change has been handled
            post {
                isTemporarilyDisabled = false
                // Runs in a later frame, after the accessibility events from setSelection have
                // been built with an empty stateDescription. If originalDelegate is null, this
                // removes the custom delegate entirely.
                ViewCompat.setAccessibilityDelegate(this, originalDelegate)
            }
        }
    }

    private fun cvvValueForAccessibility(): String {
        val text = binding.cvvEditText.text
        val hasError = binding.cvvInputLayout.isErrorEnabled

        // Check if error is visible
        return when {
            // Completely empty input with error
            text.isNullOrEmpty() && hasError -> {
                // Sequence: "Card verification value," + "Invalid Card verification value"
                getString(R.string.cvv_content_description) + getString(R.string.invalid_cvv_bottom_sheet_error)
            }

            // Error case: CVV field has content but invalid
            !text.isNullOrEmpty() && hasError -> {

                val parts: MutableList<String> = mutableListOf(
                    // Label first and then read all digits separately
                    getString(R.string.cvv_content_description)
                )
                // Spaces the digits so each is spoken on its own. For example, "123" with an error
                // gives label, then "1 2 3", then the error text.
                parts.add(text.toString().toCharArray().joinToString(" "))
                parts.add(getString(R.string.invalid_cvv_bottom_sheet_error))
                parts.joinToString(" ")
            }

            // Filling in progress case
            !text.isNullOrEmpty() -> {

                // Compared by identity with the shared singleton. While the field is masked, only
                // the label is spoken and the digits are never read out.
                if (binding.cvvEditText.transformationMethod == PasswordTransformationMethod.getInstance()) {

                    getString(R.string.cvv_content_description)
                } else {
                    val parts: MutableList<String> = mutableListOf(
                        getString(R.string.cvv_content_description)
                    )
                    parts.add(text.toString().toCharArray().joinToString(" "))
                    parts.joinToString(" ")
                }

            }
            // Default case: Even when cvv is not entered and no validation failed.
            else -> getString(R.string.cvv_content_description)
        }
    }
}
