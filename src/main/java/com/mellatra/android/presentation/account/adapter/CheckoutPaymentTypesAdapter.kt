/*
 * Lists saved credit cards as radio-button rows for checkout and marks one as chosen by its index.
 * Each row shows a card-type icon, a label and a status line. Row taps go out through an optional
 * position callback, and the row at the chosen index also reports to the listener on each bind.
 * The host owns the choice: it updates the index with setSelected and must rebind the rows so that
 * the radio states follow.
 */
package com.mellatra.android.presentation.account.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mellatra.android.R
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.databinding.ItemCheckoutPaymentTypeSelectBinding
import com.mellatra.android.presentation.account.viewmodel.CardTypeDrawables

/**
 * selected is an index into list; a value outside 0 until list.size leaves every row unchecked.
 */
class CheckoutPaymentTypesAdapter(
    private val context: Context,
    private val list: List<CreditCard>,
    private var selected: Int,
    private val listener: PaymentSelectedListener
) : RecyclerView.Adapter<CheckoutPaymentTypesAdapter.CheckoutPaymentTypeViewHolder>() {

    /**
     * Receives the tapped row's position; it stays null until the host sets it, and then taps do
     * nothing.
     */
    var itemOnClick: ((position: Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckoutPaymentTypeViewHolder {

        val binding = ItemCheckoutPaymentTypeSelectBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )

        return CheckoutPaymentTypeViewHolder(binding, context)
    }

    override fun onBindViewHolder(holder: CheckoutPaymentTypeViewHolder, position: Int) {

        holder.bind(list[position])

        // Runs on every bind of the chosen row, so paymentSelected(true) may fire many times as
        // the row scrolls back into view.
        if (position == selected) {
            holder.binding.checkoutPaymentCreditCardRadioButton.radioButton.isChecked = true
            holder.binding.checkoutPaymentCreditCardRadioButton.animateStart(true, false)
            listener.paymentSelected(true)
        } else {
            holder.binding.checkoutPaymentCreditCardRadioButton.radioButton.isChecked = false
        }

        holder.binding.checkoutPaymentCreditCardRadioButton.radioButton.setOnClickListener {
            // position is captured at bind time and is passed on as it stands; this adapter does
            // not change selected on a tap.
            itemOnClick?.invoke(position)
        }

        // Animates the radio button each time its checked state later changes, whether from a tap
        // or from a rebind.
        holder.binding.checkoutPaymentCreditCardRadioButton.radioButton.setOnCheckedChangeListener { _, selected ->
            holder.binding.checkoutPaymentCreditCardRadioButton.animateStart(selected)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Only stores the index: rows show the new choice only after they are rebound, for example
     * after the caller calls notifyDataSetChanged.
     */
    fun setSelected(item: Int) {
        selected = item
    }

    interface PaymentSelectedListener {
        fun paymentSelected(selected: Boolean)
        fun paymentExpired(isExpired: Boolean)
    }

    class CheckoutPaymentTypeViewHolder(
        private val itemBinding: ItemCheckoutPaymentTypeSelectBinding,
        private val context: Context
    ) : RecyclerView.ViewHolder(itemBinding.root) {

        val binding: ItemCheckoutPaymentTypeSelectBinding
            get() = itemBinding

        fun bind(paymentMethod: CreditCard) {

            // A null or empty nickname falls back to the last four digits, giving "ending in"
            // text.
            if (paymentMethod.nickname.isNullOrEmpty()) {
                binding.checkoutPaymentCreditCardTextView.text =
                    context.getString(
                        R.string.ending_in,
                        paymentMethod.lastFour()
                    )
            } else {
                binding.checkoutPaymentCreditCardTextView.text = paymentMethod.nickname
            }

            // Reads the text set just above, so screen readers hear the card type followed by the
            // nickname or the ending-in label.
            binding.checkoutPaymentCreditCardTextView.contentDescription = "${paymentMethod.cardType} ${binding.checkoutPaymentCreditCardTextView.text}"

            // Precedence is expired, then temporary, then preferred. If none applies, the result
            // is null and the status text is cleared.
            val paymentStatus = if (paymentMethod.hasExpired() || paymentMethod.isPreferred || paymentMethod.isTempCard) {
                if (paymentMethod.hasExpired()) {
                    binding.checkoutPaymentCreditCardStatusTextView.setTextColor(ContextCompat.getColor(context, R.color.design_default_color_error))
                    R.string.expired
                } else if (paymentMethod.isTempCard) {
                    binding.checkoutPaymentCreditCardStatusTextView.setTextColor(ContextCompat.getColor(context, R.color.grey_500))
                    R.string.temporary
                } else {
                    binding.checkoutPaymentCreditCardStatusTextView.setTextColor(ContextCompat.getColor(context, R.color.grey_500))
                    R.string.default_payment_method
                }
            } else {
                null
            }

            binding.checkoutPaymentCreditCardImageView.setImageResource(
                CardTypeDrawables.drawCardFromType(paymentMethod.cardType)
            )

            // A null status, meaning no flag applies, clears any text left over from a recycled
            // row.
            binding.checkoutPaymentCreditCardStatusTextView.text =
                paymentStatus?.let { context.getString(it) } ?: ""
        }
    }
}
