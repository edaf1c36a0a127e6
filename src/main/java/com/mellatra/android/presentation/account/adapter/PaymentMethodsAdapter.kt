/*
 * Shows saved cards from a fixed list. The owner registers a position callback through
 * setItemOnClick. onBindViewHolder attaches one listener to both the row and its options button,
 * and the holder fills the name, icon, expiry and status from the card. The callback field is read
 * only when a tap happens, so it may be set before or after rows are bound.
 */
package com.mellatra.android.presentation.account.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mellatra.android.R
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.databinding.ItemPaymentMethodsScreenBinding
import com.mellatra.android.presentation.account.viewmodel.CardTypeDrawables
import com.mellatra.android.util.hide
import com.mellatra.android.util.show

/**
 * The saved cards on the payment methods screen, one row each: the card brand, its nickname or
 * last four digits, its expiry and whether it is expired, temporary or the default one. A tap on a
 * row (or its options button) is passed on with the row's position.
 */
class PaymentMethodsAdapter(
    private val context: Context,
    private val list: List<CreditCard>
) : RecyclerView.Adapter<PaymentMethodsAdapter.PaymentMethodViewHolder>() {

    /**
     * Null until setItemOnClick runs; taps before then do nothing, because the callback is invoked
     * through a safe call.
     */
    private var itemOnClick: ((position: Int) -> Unit)? = null

    fun setItemOnClick(onClick: (position: Int) -> Unit) {
        itemOnClick = onClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentMethodViewHolder =
        PaymentMethodViewHolder(
            ItemPaymentMethodsScreenBinding.inflate(LayoutInflater.from(context), parent, false)
        )

    override fun onBindViewHolder(holder: PaymentMethodViewHolder, position: Int) {
        holder.bind(list[position])
        // The position is looked up at tap time rather than captured at bind, because the row may
        // have moved since. Taps that find NO_POSITION (holder being removed or adapter changes
        // pending) are dropped.
        val onClick = { _: android.view.View ->
            val clicked = holder.bindingAdapterPosition
            if (clicked != RecyclerView.NO_POSITION) itemOnClick?.invoke(clicked)
        }
        holder.itemView.setOnClickListener(onClick)
        // Row and options button share one listener, so the callback cannot tell which of them was
        // tapped.
        holder.binding.paymentMethodOptionsButton.setOnClickListener(onClick)
    }

    override fun getItemCount(): Int = list.size

    class PaymentMethodViewHolder(
        val binding: ItemPaymentMethodsScreenBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        private val context: Context = binding.root.context

        fun bind(paymentMethod: CreditCard) {
            // A null or empty nickname falls back to the ending_in text filled with the card's
            // last four digits; otherwise the nickname itself is shown.
            binding.paymentMethodNameTextView.text =
                if (paymentMethod.nickname.isNullOrEmpty()) {
                    context.getString(R.string.ending_in, paymentMethod.lastFour())
                } else {
                    paymentMethod.nickname
                }
            // Built after the name is set, so it reads the card type followed by whichever name
            // the row shows.
            binding.paymentMethodNameTextView.contentDescription =
                "${paymentMethod.cardType} ${binding.paymentMethodNameTextView.text}"

            binding.paymentMethodDescriptionIcon.setImageResource(
                CardTypeDrawables.drawCardFromType(paymentMethod.cardType)
            )
            binding.paymentMethodDescriptionTextView.text =
                context.getString(R.string.card_expires, paymentMethod.expiredDate())

            // Expired first, then temporary, then preferred; none of them hides the status.
            val status = when {
                // An expired card that is also temporary or the default shows only the expired
                // status.
                paymentMethod.hasExpired() -> R.string.expired
                paymentMethod.isTempCard -> R.string.temporary
                paymentMethod.isPreferred -> R.string.default_payment_method
                else -> null
            }
            // Both branches set the view's visibility, since a recycled holder may still show the
            // status of the card it bound before.
            if (status == null) {
                hide(binding.paymentMethodStatusTextView)
            } else {
                binding.paymentMethodStatusTextView.text = context.getString(status)
                // Only the expired status uses the error colour; temporary and default use grey.
                binding.paymentMethodStatusTextView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        if (status == R.string.expired) R.color.error_on_white else R.color.grey_500
                    )
                )
                show(binding.paymentMethodStatusTextView)
            }
        }
    }
}
