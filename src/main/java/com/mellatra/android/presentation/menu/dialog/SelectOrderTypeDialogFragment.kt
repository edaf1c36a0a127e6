/*
 * Shows a non-cancelable dialog for choosing pick-up or delivery, with its texts and content
 * descriptions taken from navigation arguments. The pick-up and delivery buttons log an analytics
 * event with source "plp". Each of those two buttons then writes two navigation results: the
 * button type under the request key, and "plp" under the key named by locationSource. After that
 * it pops the dialog. Both dismiss controls write only the dismiss type. The binding exists only
 * between onCreateView and onDestroyView.
 */
package com.mellatra.android.presentation.menu.dialog

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.analytic.model.DeliveryLocationEvent
import com.mellatra.android.data.analytic.model.PickupLocationEvent
import com.mellatra.android.databinding.FragmentTwoOptionsDialogBinding
import com.mellatra.android.presentation.error.SelectOrderTypeDialogButtonType
import com.mellatra.android.util.setNavigationResult
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SelectOrderTypeDialogFragment : Hilt_SelectOrderTypeDialogFragment() {
    private var _binding: FragmentTwoOptionsDialogBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!
    private val args: SelectOrderTypeDialogFragmentArgs by navArgs()

    override val analyticsScreen = AnalyticsNavigationScreen.SELECT_ORDER_TYPE_DIALOG
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTwoOptionsDialogBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside touches don't close the dialog, so the four controls are the
        // only exits, and each sets a result before popping.
        isCancelable = false
        binding.titleTextView.text = args.title
        binding.messageTextView.text = args.message
        binding.leftCta.apply {
            text = args.leftButtonText
            contentDescription = args.leftButtonContentDescription
            setOnClickListener {
                logPickupEvent()
                setNavigationResult(this@SelectOrderTypeDialogFragment, args.requestKey.key, SelectOrderTypeDialogButtonType.PICKUP_BUTTON)
                // locationSource is used here as a result key; the stored value is always the
                // literal "plp".
                setNavigationResult(this@SelectOrderTypeDialogFragment,args.locationSource, "plp")

                findNavController().popBackStack()
            }
        }
        binding.rightCta.apply {
            text = args.rightButtonText
            // When delivery is unavailable, the button is disabled and gets no content
            // description. Its listener is still attached, but a disabled view ignores taps.
            if(!args.isDaasAvailable){
                isClickable = false
                isEnabled = false
            }else{
                contentDescription = args.rightButtonContentDescription
            }

            setOnClickListener {
                logDeliverEvent()
                setNavigationResult(this@SelectOrderTypeDialogFragment, args.requestKey.key, SelectOrderTypeDialogButtonType.DELIVERY_BUTTON)
                setNavigationResult(this@SelectOrderTypeDialogFragment,args.locationSource, "plp")

                findNavController().popBackStack()
            }
        }
        binding.bottomTextCta.apply {
            // ORs the underline flag into the current flags so that the other paint flags are
            // kept.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            text = args.bottomText
            setOnClickListener {
                // Dismissing logs no analytics event and writes no location-source result.
                setNavigationResult(this@SelectOrderTypeDialogFragment,args.requestKey.key, SelectOrderTypeDialogButtonType.DISMISS_BUTTON)
                findNavController().popBackStack()
            }
        }
        binding.closeBottomSheetBtn.apply {
            contentDescription = args.closeCtaContentDescription
            setOnClickListener {
                setNavigationResult(this@SelectOrderTypeDialogFragment,args.requestKey.key, SelectOrderTypeDialogButtonType.DISMISS_BUTTON)
                findNavController().popBackStack()
            }
        }
    }
    /**
     * The event source is fixed at "plp" and does not depend on args.locationSource.
     */
    private fun logDeliverEvent(){
        val deliveryEventData = DeliveryLocationEvent(
            locationSource = "plp",
            eventCategory = AnalyticCategory.DELIVERY)
        analytics.deliverylocationSelect(deliveryEventData)
    }
    private fun logPickupEvent(){
        val pickupEventData = PickupLocationEvent(
            locationSource = "plp",
            eventCategory = AnalyticCategory.PICKUP)
        analytics.pickupLocationSelect(pickupEventData)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed view's binding while the fragment itself lives on.
        _binding = null
    }
}
