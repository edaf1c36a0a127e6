/*
 * Shows a fixed list of gift cards in a RecyclerView, one row per card with its last four digits,
 * its available balance and the balance left after this order's charge. Each row's remove tap is
 * passed, together with the bound card, to a listener supplied at construction; the adapter never
 * changes its list itself.
 */
package com.mellatra.android.presentation.account.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mellatra.android.R
import com.mellatra.android.data.payment.model.GiftCard
import com.mellatra.android.databinding.ItemGiftCardDetailsBinding
import com.mellatra.android.util.underline

class GiftCardDetailsAdapter(
    private val context: Context,
    private val list: List<GiftCard>,
    private val listener: RemoveGiftCardListener
) : RecyclerView.Adapter<GiftCardDetailsAdapter.GiftCardDetailViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftCardDetailViewHolder {

        val binding = ItemGiftCardDetailsBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )

        return GiftCardDetailViewHolder(binding, context, listener)
    }

    override fun onBindViewHolder(holder: GiftCardDetailViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    interface RemoveGiftCardListener {
        fun onRemoveClick(giftCard: GiftCard)
    }

    class GiftCardDetailViewHolder(
        private val itemBinding: ItemGiftCardDetailsBinding,
        private val context: Context,
        private val listener: RemoveGiftCardListener
    ) : RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(giftCard: GiftCard) {

            // takeLast(4) returns the whole number when it has fewer than four characters.
            itemBinding.giftCardEndingIn.text =
                context.getString(
                    R.string.ending_in,
                    giftCard.number.takeLast(4)
                )

            itemBinding.giftCardBalance.text =
                context.getString(
                    R.string.gift_card_balance_available,
                    giftCard.balance
                )

            // Computed rather than stored, for example a balance of 25 with a charge of 10 shows
            // 15.
            itemBinding.giftCardBalanceAfter.text =
                context.getString(
                    R.string.gift_card_balance_after_order,
                    (giftCard.balance - giftCard.chargeAmount)
                )

            itemBinding.giftCardRemove.underline()

            itemBinding.giftCardRemove.setOnClickListener {
                // The listener is left to remove the card and to supply a new list.
                listener.onRemoveClick(giftCard)
            }
        }
    }
}
