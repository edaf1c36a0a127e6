/*
 * Collects a flow of delivery-fee results and renders them into the order-details layout. Only a
 * Success result is drawn. Each fee line fills either the small-order-fee row or the delivery-fee
 * row, and a waived delivery fee shows its amount struck through beside an uppercased free label.
 * Views are only shown here, never hidden, so rows that no line matches keep whatever visibility
 * they already had.
 */
package com.mellatra.android.presentation.account.fragment

import android.graphics.Paint
import com.mellatra.android.R
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.databinding.FragmentOrderDetailsBinding
import com.mellatra.android.presentation.checkout.DeliveryFeeLine
import com.mellatra.android.util.asMonetary
import com.mellatra.android.util.show
import kotlinx.coroutines.flow.FlowCollector
import java.util.Locale

class DeliveryFeeCollector(
    private val binding: FragmentOrderDetailsBinding,
    private val fragment: OrderDetailsFragment
) : FlowCollector<UIResult<List<DeliveryFeeLine>>> {

    override suspend fun emit(value: UIResult<List<DeliveryFeeLine>>) {
        // Loading and error results leave the views untouched; map is used only for its side
        // effects, and its list result is discarded.
        when (value) {
            is UIResult.Success -> value.data.map { deliveryFee ->
                if (deliveryFee.isSmallOrderFee) {
                    show(binding.smallOrderFeeTitle, binding.smallOrderFeeText)
                    binding.smallOrderFeeText.text = deliveryFee.value.toDouble().asMonetary()
                } else {
                    show(binding.deliveryFeeTitle)
                    // The amount is formatted once and reused by either the waived row or the
                    // regular row.
                    val deliveryFeeText = deliveryFee.value.toDouble().asMonetary()
                    if (deliveryFee.isFeeWaived) {
                        show(binding.deliveryFeeTextWaivedAmount, binding.deliveryFeeTextWaivedText)
                        binding.deliveryFeeTextWaivedAmount.text = deliveryFeeText
                        // Waived fee is shown struck through next to the "free" label
                        binding.deliveryFeeTextWaivedAmount.paintFlags =
                            binding.deliveryFeeTextWaivedAmount.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        // The leading space separates the label from the struck-through amount;
                        // uppercasing follows the device's default locale.
                        binding.deliveryFeeTextWaivedText.text =
                            String.format(" %s", fragment.getString(R.string.free).uppercase(Locale.getDefault()))
                    } else {
                        show(binding.deliveryFeeText)
                        binding.deliveryFeeText.text = deliveryFeeText
                    }
                }
            }
            else -> Unit
        }
    }
}
