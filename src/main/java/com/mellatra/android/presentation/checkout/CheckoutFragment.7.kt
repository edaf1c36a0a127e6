package com.mellatra.android.presentation.checkout

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.View
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mellatra.android.R
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.data.settings.GlobalTippingSettingsResponse
import com.mellatra.android.databinding.FragmentCheckoutBinding
import com.mellatra.android.databinding.FragmentCustomTippingBottomSheetBinding
import com.mellatra.android.presentation.base.ActivityResultCallback
import com.mellatra.android.presentation.error.ErrorButtonBehavior
import com.mellatra.android.util.GooglePayUtil
import com.mellatra.android.util.asMonetary
import com.mellatra.android.util.enable
import com.mellatra.android.util.hide
import com.mellatra.android.util.hideKeyboard
import com.mellatra.android.util.show
import com.mellatra.android.util.showKeyboard
import com.mellatra.android.util.ui.setSafeOnClickListener
import com.mellatra.android.view.widgets.CustomTipFormatted
import com.mellatra.android.view.widgets.TipCurrencyTextWatcher
import dagger.hilt.android.AndroidEntryPoint
import java.lang.reflect.Type
import org.json.JSONException
import org.json.JSONObject

@AndroidEntryPoint
class CheckoutFragment : Fragment() {

    private var _binding: FragmentCheckoutBinding? = null

    private lateinit var googlePayClient: PaymentsClient

    private var pickupTippingSettings = GlobalTippingSettingsResponse()
    private var previousCustomTipAmount = 0.0
    private var previouslySelectedTip = TipOptions.NO_TIP.tipOption

    companion object {}

    enum class TipOptions(val tipOption: Int) {
        NO_TIP(1),
        FIRST(2),
        SECOND(3),
        CUSTOM(4),
    }

    /**
     * Option n drives chip n: the first chip is the no-tip chip, so FIRST reads the second chip
     * and SECOND the third.
     */
    private fun checkSelectedTip(
        binding: FragmentCheckoutBinding,
        selectedTip: Int
    ) {
        // Recorded before dispatch so that closing the custom sheet can restore this selection.
        previouslySelectedTip = selectedTip
        when (selectedTip) {
            TipOptions.NO_TIP.tipOption -> {
                checkoutViewModel.setSelectedTip(
                    selectedTip,
                    binding.tippingFirstChip.text.toString()
                )
                actionOnTipSelection(binding.tippingFirstChip, binding.tippingChipsContainer.children)
            }
            TipOptions.FIRST.tipOption -> {
                checkoutViewModel.setSelectedTip(
                    selectedTip,
                    binding.tippingSecondChip.text.toString()
                )
                actionOnTipSelection(binding.tippingSecondChip, binding.tippingChipsContainer.children)
            }
            TipOptions.SECOND.tipOption -> {
                checkoutViewModel.setSelectedTip(
                    selectedTip,
                    binding.tippingThirdChip.text.toString()
                )
                actionOnTipSelection(binding.tippingThirdChip, binding.tippingChipsContainer.children)
            }
            TipOptions.CUSTOM.tipOption -> {
                checkoutViewModel.setSelectedTip(
                    selectedTip,
                    binding.tippingCustomChip.text.toString()
                )
                actionOnTipSelection(binding.tippingCustomChip, binding.tippingChipsContainer.children)
                setDisplayedTippingText(binding)
            }
        }
    }

    private fun addPickupTip(tipValue: Double) {
        // Any mode other than "PERCENT" treats the value as a flat dollar amount.
        if (pickupTippingSettings.mode == "PERCENT") {
            checkoutViewModel.addTipByPercent(tipValue)
        } else {
            updateTipAmount(tipValue.toString())
        }
    }

    private fun formatPickupTippingValue(rawValue: Double): String {
        // Percent values are fractions and are truncated, so 0.155 shows as "15%". Amounts keep
        // two decimals, so 2.0 shows as "$2.00".
        return if (pickupTippingSettings.mode == "PERCENT") {
            "${(rawValue * 100).toInt()}%"
        } else {
            "$%.2f".format(rawValue)
        }
    }

    private fun setDisplayedTippingText(
        binding: FragmentCheckoutBinding,
        customTip: String? = null
    ) {
        show(binding.customTipDisplayedText, binding.customTipEditLink)
        binding.customTipDisplayedText.text = String.format(
            resources.getString(R.string.custom_tip),
            customTip?.toDouble()?.asMonetary()
                ?: (checkoutViewModel.currentTray.value as Tray).tip.asMonetary(),
        )
    }

    private fun setUpCustomTippingBottomSheet() {
        val bottomSheetBinding = FragmentCustomTippingBottomSheetBinding.inflate(layoutInflater)
        val dialog = BottomSheetDialog(ContextThemeWrapper(requireActivity(), R.style.SSBottomSheetDialogTheme))
        dialog.setContentView(bottomSheetBinding.root)
        dialog.setCancelable(false)
        // The content root's parent is the sheet container that carries the behavior, so this
        // lookup only works after setContentView.
        val behavior = BottomSheetBehavior.from(bottomSheetBinding.root.parent as View)
        val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Keep the sheet expanded instead of letting it be dragged away
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    // Dragging snaps back to expanded. With cancel disabled, the sheet closes only
                    // through the confirm or close buttons.
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        }
        behavior.addBottomSheetCallback(bottomSheetCallback)
        dialog.show()
        // Throws if currentTray holds no Tray. The sheet always opens with the tray's current tip,
        // not the last typed value.
        val tip: Double = (checkoutViewModel.currentTray.value as Tray).tip.toDouble()
        val customTipPercentage = checkoutViewModel.calculateTipPercentageForCustom(tip)
        bottomSheetBinding.customTipPercentageTv.text = "($customTipPercentage%)"

        bottomSheetBinding.customTipEditText.setText(tip.asMonetary())
        bottomSheetBinding.confirmBtn.isEnabled = checkoutViewModel.isValidTipAmount(tip)

        // Black text only when custom was already the active choice.
        if (previouslySelectedTip == TipOptions.CUSTOM.tipOption) bottomSheetBinding.customTipEditText.setTextColor(
            Color.BLACK
        )

        val editText = bottomSheetBinding.customTipEditText
        editText.addTextChangedListener(
            TipCurrencyTextWatcher(
                editText,
                object : CustomTipFormatted {
                    override fun onTipFormatted(formattedTip: String) {
                        // Strips "$" and ",", so "$1,234.50" becomes 1234.5. Unparseable text
                        // counts as 0.0, so the percentage and button state still refresh.
                        val amount = formattedTip.replace("$", "").replace(",", "").toDoubleOrNull() ?: 0.0
                        bottomSheetBinding.customTipPercentageTv.text =
                            "(${checkoutViewModel.calculateTipPercentageForCustom(amount)}%)"
                        bottomSheetBinding.confirmBtn.isEnabled = checkoutViewModel.isValidTipAmount(amount)
                    }
                }
            )
        )

        editText.showKeyboard()

        bottomSheetBinding.confirmBtn.setSafeOnClickListener {
            val isPickupOrder =
                (checkoutViewModel.currentTray.value as Tray).deliveryMode != TrayHandoffMode.Delivery

            val tippingAmount: Double = bottomSheetBinding.customTipEditText.text.toString()
                .replace("$", "").replace(",", "").toDouble()

            // The cap is passed as a fraction: delivery uses a fixed 0.35 and pickup uses the
            // configured threshold.
            val maximumTip: Double = if (isPickupOrder) {
                checkoutViewModel
                    .getTipPercentage(pickupTippingSettings.threshold)
            } else {
                checkoutViewModel
                    .getTipPercentage(0.35)
            }

            // Over the cap, nothing is applied yet. The tip is set only if the thank-you sheet's
            // confirm action runs.
            if (tippingAmount > maximumTip) {
                val changeAmountListener = object : ErrorButtonBehavior {
                    override fun onClick() {
                        // Opens a fresh sheet. The tray tip is unchanged, so it shows the tip from
                        // before this attempt.
                        setUpCustomTippingBottomSheet()
                    }
                }

                val confirmListener = object : ErrorButtonBehavior {
                    override fun onClick() {
                        // Reads the dismissed sheet's binding, which still holds the entered text.
                        updateTipAmount(bottomSheetBinding.customTipEditText.text.toString())
                        checkSelectedTip(binding, TipOptions.CUSTOM.tipOption)
                        binding.customTipDisplayedText.text = String.format(
                            bottomSheetBinding.confirmBtn.resources.getString(R.string.custom_tip),
                            tippingAmount.asMonetary()
                        )
                        previousCustomTipAmount = tippingAmount
                        checkoutViewModel.confirmCustomPickupTipOptionAnalytics()
                    }
                }

                CheckoutFragmentDirections.actionCheckoutFragmentToWowThankYouBottomSheetFragment(
                    tippingAmount.asMonetary(),
                    confirmListener,
                    changeAmountListener
                ).also {
                    // The keyboard is hidden and the dialog dismissed before navigating, so
                    // neither outlives the sheet.
                    bottomSheetBinding.root.hideKeyboard()
                    dialog.dismiss()
                    findNavController().navigate(it)
                }
            } else {
                // The tip is updated before checkSelectedTip. The CUSTOM branch then renders text
                // from the tray, which is overwritten below with the exact entered amount.
                updateTipAmount(bottomSheetBinding.customTipEditText.text.toString())
                checkSelectedTip(binding, TipOptions.CUSTOM.tipOption)
                binding.customTipDisplayedText.text = String.format(
                    bottomSheetBinding.confirmBtn.resources.getString(R.string.custom_tip),
                    tippingAmount.asMonetary()
                )
                previousCustomTipAmount = tippingAmount
                checkoutViewModel.confirmCustomPickupTipOptionAnalytics()
                bottomSheetBinding.root.hideKeyboard()
                dialog.dismiss()
            }
        }

        bottomSheetBinding.closeBottomSheetBtn.setOnClickListener {
            bottomSheetBinding.root.hideKeyboard()
            dialog.dismiss()
            // Closing without confirming restores the prior selection. Preset choices hide the
            // custom label, while CUSTOM reshows the last confirmed custom amount.
            if (previouslySelectedTip == TipOptions.NO_TIP.tipOption) {
                hide(binding.customTipDisplayedText, binding.customTipEditLink)
                checkSelectedTip(binding, previouslySelectedTip)
            } else if (previouslySelectedTip == TipOptions.FIRST.tipOption ||
                previouslySelectedTip == TipOptions.SECOND.tipOption
            ) {
                hide(binding.customTipDisplayedText, binding.customTipEditLink)
                checkSelectedTip(binding, previouslySelectedTip)
            } else if (previouslySelectedTip == TipOptions.CUSTOM.tipOption) {
                setDisplayedTippingText(binding, previousCustomTipAmount.toString())
            }
        }
    }

    /**
     * The binding is cleared here rather than in onDestroyView, and the Google Pay state is reset
     * with the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        checkoutViewModel.resetGooglePayState()
        _binding = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun launchGooglePayUI() {
        // The tray total is sent as a string. If no request can be built, the failure is only
        // logged and no payment UI opens.
        GooglePayUtil.getPaymentDataRequest((checkoutViewModel.currentTray.value as Tray).total.toString())
            ?.let {
                val request = PaymentDataRequest.fromJson(it.toString())
                // The result goes to the activity under the GOOGLE_PAY request code and is routed
                // back through googlePayCallbackResult.
                AutoResolveHelper.resolveTask(
                    googlePayClient.loadPaymentData(request),
                    requireActivity(),
                    ActivityResultCallback.RequestCode.GOOGLE_PAY.id
                )
            } ?: Log.e("RequestPayment", "Can't fetch payment data request")
    }

    private fun googlePayCallbackResult(
        requestCode: ActivityResultCallback.RequestCode,
        resultCode: Int,
        data: Intent?
    ) {
        when (requestCode) {
            ActivityResultCallback.RequestCode.GOOGLE_PAY -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        data?.let { intent ->
                            PaymentData.getFromIntent(intent)
                                ?.let(::handlePaymentSuccess)
                        }
                    }
                    // Cancel and error both re-enable the pay button so the user can retry.
                    Activity.RESULT_CANCELED -> enable(binding.payFab)
                    AutoResolveHelper.RESULT_ERROR -> {
                        enable(binding.payFab)
                        AutoResolveHelper.getStatusFromIntent(data)?.let {
                            Log.w(
                                "loadPaymentData failed",
                                String.format("Error code: %d", it.statusCode)
                            )
                        }
                    }
                }
            }
            // Other request codes need no handling on this screen.
            ActivityResultCallback.RequestCode.PUSH_NOTIFICATION -> {
            }
            ActivityResultCallback.RequestCode.PERMISSION_REQUEST_LOCATION -> {
            }
            ActivityResultCallback.RequestCode.PERMISSIONS_WRITE_EXTERNAL_STORAGE -> {
            }
        }
    }

    private fun handlePaymentSuccess(paymentData: PaymentData) {
        // A payment with no JSON form is dropped silently.
        val paymentInformation = paymentData.toJson() ?: return
        try {
            val paymentMethodData = JSONObject(paymentInformation).getJSONObject("paymentMethodData")
            // The token is itself a JSON string, so it is parsed a second time into a map.
            val token = paymentMethodData.getJSONObject("tokenizationData").getString("token")
            val mapType: Type = object : TypeToken<Map<String, Any?>>() {}.type
            val tokenMap = Gson().fromJson<Any>(token, mapType) as Map<String, Any?>
            checkoutViewModel.setGooglePayToken(tokenMap)
        } catch (error: JSONException) {
            // A missing key ends here and no token is set.
            Log.e("handlePaymentSuccess", "Error", error)
        }
    }

    private fun possiblyShowGooglePayButton() {
        // Hidden first, so the button appears only after a positive readiness check.
        hide(binding.googlePay)

        // Google Pay is not offered when a credit card is chosen or the order is paid only with
        // gift cards.
        if (checkoutViewModel.getIsCreditCard() || checkoutViewModel.isGiftCardOnlyOrder()) return

        val isReadyToPayJson = GooglePayUtil.isReadyToPayRequest() ?: return
        val request = IsReadyToPayRequest.fromJson(isReadyToPayJson.toString()) ?: return

        googlePayClient.isReadyToPay(request).addOnCompleteListener { task ->
            try {
                // The check completes asynchronously and may arrive after the view is gone, so a
                // null binding skips the update.
                if (_binding != null) setGooglePayAvailable(task.getResult(ApiException::class.java))
            } catch (exception: ApiException) {
                Log.w("isReadyToPay failed", exception)
            }
        }
    }

    private fun setGooglePayAvailable(available: Boolean) {
        // A second guard for a fragment that is no longer attached.
        if (!isAdded) return
        if (available) {
            checkoutViewModel.setIsGooglePay(true)
            show(binding.googlePay)
            // The default card button is hidden only when Google Pay is available.
            hide(binding.defaultCreditCardPay)
        } else {
            checkoutViewModel.setIsGooglePay(false)
            hide(binding.googlePay)
            Log.i("setGooglePayAvailable", "Google Pay is disabled on this device")
        }
    }
}
