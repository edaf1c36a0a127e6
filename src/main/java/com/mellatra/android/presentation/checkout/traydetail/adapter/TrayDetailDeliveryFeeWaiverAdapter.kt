/*
 * Renders the tray detail's delivery-fee waiver row as a RecyclerView list adapter: a scooter
 * animation plus three message text views, whose content depends on the payload's delivery-fee
 * tier. Each bind sets the scooter animation resource and works out how much subtotal is still
 * needed for tier 3. It then hides everything, shows the pre-free-delivery nudge with a tap
 * action, or shows the free-delivery confirmation. When a tier 3 payload is not yet marked as
 * reached, the scooter animation plays once and its progress swaps the nudge for the confirmation.
 * The diff callback treats every payload as the same row and only yields a change payload on a
 * move into tier 3.
 */
package com.mellatra.android.presentation.checkout.traydetail.adapter

import android.animation.Animator
import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.mellatra.android.R
import com.mellatra.android.databinding.ItemTrayDetailDeliveryFeeWaiverBinding
import com.mellatra.android.presentation.checkout.DeliveryFeeTier
import com.mellatra.android.presentation.checkout.dto.DeliverFeeWaiver
import com.mellatra.android.presentation.checkout.dto.DeliveryFeeWaiverPayload
import com.mellatra.android.util.StringResolverInterface
import com.mellatra.android.util.asMonetary
import com.mellatra.android.util.hide
import com.mellatra.android.util.show

/**
 * The constructor context inflates every row, and the resolver and the grab-more callback are
 * handed to each bind rather than stored on the holder.
 */
internal class TrayDetailDeliveryFeeWaiverAdapter(
    private val context: Context,
    val stringResolver: StringResolverInterface,
    private val grabMoreAction: () -> (Unit)
) : ListAdapter<DeliveryFeeWaiverPayload, TrayDetailDeliveryFeeWaiverAdapter.TrayDetailDeliveryFeeWaiverHolderView>(
    TrayDetailDeliveryFeeWaiverAdapter.DeliveryFeeWaiverDiffCallback()
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrayDetailDeliveryFeeWaiverHolderView {
        // Inflation uses the constructor context rather than parent.context, and attachToParent is
        // false because RecyclerView attaches the row itself.
        val itemBinding = ItemTrayDetailDeliveryFeeWaiverBinding.inflate(LayoutInflater.from(context), parent, false)
        return TrayDetailDeliveryFeeWaiverHolderView(itemBinding)
    }

    override fun onBindViewHolder(holder: TrayDetailDeliveryFeeWaiverHolderView, position: Int) {
        holder.bind(context, stringResolver, grabMoreAction, getItem(position))
    }

    override fun onViewRecycled(holder: TrayDetailDeliveryFeeWaiverHolderView) {
        super.onViewRecycled(holder)
        // Stops a tier 3 scooter animation that may still be playing, so its frame listener stops
        // driving message fades on a holder that is about to take other data.
        holder.itemBinding.deliveryFeeWaiverScooterView.cancelAnimation()
    }

    /**
     * The binding is public so that onViewRecycled can reach the scooter view.
     */
    class TrayDetailDeliveryFeeWaiverHolderView(val itemBinding: ItemTrayDetailDeliveryFeeWaiverBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(
            context: Context,
            stringResolver: StringResolverInterface,
            grabMoreAction: () -> Unit,
            deliveryFeeWaiverPayload: DeliveryFeeWaiverPayload
        ) {
            handleDeliveryFeeWaiverUpdates(
                itemBinding,
                stringResolver,
                grabMoreAction,
                deliveryFeeWaiverPayload
            )
        }

        private fun handleDeliveryFeeWaiverUpdates(
            itemBinding: ItemTrayDetailDeliveryFeeWaiverBinding,
            stringResolver: StringResolverInterface,
            grabMoreAction: () -> Unit,
            deliveryFeeWaiverPayload: DeliveryFeeWaiverPayload
        ) {
            // Computed before the tier switch because both the tier 2 and tier 3 branches show it.
            // For example, a tier 3 minimum of 50.0 and a subtotal of 42.5 give 7.5; a missing
            // minimum, or a subtotal at or above it, gives 0.0.
            val remainingToReachFreeDelivery = getRemainingToReachTier3(deliveryFeeWaiverPayload.deliverFeeWaiver, deliveryFeeWaiverPayload.subtotal)
            // The animation resource is set on every bind, including tier 1, where the view is
            // then hidden.
            itemBinding.deliveryFeeWaiverScooterView.setAnimation(R.raw.scooter_sm_beep_full)
            when (deliveryFeeWaiverPayload.deliverFeeWaiver.deliverFeeTier) {
                DeliveryFeeTier.TIER_1 -> {
                    hideAll()
                }
                DeliveryFeeTier.TIER_2 -> {
                    // Tier 2 nudges only inside the window just below the tier 3 minimum; outside
                    // it the row is cleared exactly as for tier 1.
                    if (canShowRemainingToReachTier3(deliveryFeeWaiverPayload.deliverFeeWaiver, deliveryFeeWaiverPayload.subtotal)) {
                        showPreMessageSetForFreeDelivery(
                            stringResolver,
                            asMonetary(remainingToReachFreeDelivery)
                        )
                        // Taps on any of the four views now run the grab-more callback.
                        setClickListener(itemBinding, grabMoreAction, true)
                    } else {
                        hideAll()
                    }
                }
                DeliveryFeeTier.TIER_3 -> {
                    // Tier 3 rewinds the scooter and turns taps off before picking between the
                    // static confirmation and the animated hand-off.
                    itemBinding.deliveryFeeWaiverScooterView.progress = 0F
                    setClickListener(itemBinding, grabMoreAction, false)
                    // Already reached means the confirmation is shown without animation. Otherwise
                    // the nudge is laid out first, and the animation below turns it into the
                    // confirmation.
                    if (deliveryFeeWaiverPayload.hasReachedTier3) {
                        showPostMessageSetForFreeDelivery(stringResolver)
                    } else {
                        showPreMessageSetForFreeDelivery(stringResolver, asMonetary(remainingToReachFreeDelivery))
                        itemBinding.deliveryFeeWaiverScooterView.run {
                            // A repeat count of 0 plays the animation exactly once.
                            repeatCount = 0
                            progress = 0f
                            // Swap the messages in step with the scooter animation's progress
                            addAnimatorUpdateListener { animation ->
                                val value: Float = animation.animatedValue as Float
                                // Truncates the animated fraction to a whole percentage: 0.347
                                // gives 34, which lands in the first band, and 0.509 gives 50, so
                                // no fraction falls between the first two bands.
                                val percentage = (value * 100).toInt()
                                // Between 10 and 50 percent, messages 1 and 2 slide right by their
                                // layout width while fading to alpha 0, and leave accessibility.
                                if (percentage in 10..50) {
                                    fadeOutInTranslationX(itemBinding.deliveryFeeMessage1TextView, 0f)
                                    fadeOutInTranslationX(itemBinding.deliveryFeeMessage2TextView, 0f)
                                    itemBinding.deliveryFeeMessage1TextView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                                    itemBinding.deliveryFeeMessage2TextView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                                } else if (percentage in 51..90) {
                                    // Between 51 and 90 percent, message 3 (prepared at alpha 0)
                                    // fades in and is announced, as is the scooter, with the
                                    // confirmation.
                                    fadeOutInTranslationX(itemBinding.deliveryFeeMessage3TextView, 1f)
                                    itemBinding.deliveryFeeMessage3TextView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                                    this.contentDescription = stringResolver.resolve(R.string.you_get_free_delivery)
                                } else if (percentage >= 91) {
                                    // From 91 percent on, every update listener on the view is
                                    // dropped so later frames start no more fades; each new tier 3
                                    // bind adds a fresh one.
                                    this.removeAllUpdateListeners()
                                }
                            }
                            addAnimatorListener(object : Animator.AnimatorListener {
                                override fun onAnimationStart(animation: Animator) {}

                                override fun onAnimationEnd(animation: Animator) {
                                    // Rewinds to the first frame once play finishes, while the
                                    // messages keep whatever state the update listener left them
                                    // in.
                                    progress = 0f
                                }

                                override fun onAnimationCancel(animation: Animator) {}

                                override fun onAnimationRepeat(animation: Animator) {}
                            })
                            // Started only after both listeners are attached, so no early frame is
                            // missed.
                            playAnimation()
                        }
                    }
                }
                else -> {}
            }
        }

        private fun fadeOutInTranslationX(view: View, alphaNumber: Float) {
            // The shift is the raw layout-params width value, not a measured width. A view with no
            // layout params is left untouched.
            val viewWidth = view.layoutParams?.width?.toFloat() ?: return
            // A null interpolator gives linear motion. Message 3 gets this same slide while it
            // fades in.
            view.animate()?.translationX(viewWidth)
                ?.setInterpolator(null)
                ?.alpha(alphaNumber)
                ?.start()
        }

        private fun hideAll() = itemBinding.apply {
            deliveryFeeWaiverScooterView.progress = 0F
            // Texts are cleared as well as hidden, so a reused holder shows no stale messages if a
            // later bind makes the views visible again.
            deliveryFeeMessage1TextView.text = ""
            deliveryFeeMessage2TextView.text = ""
            deliveryFeeMessage3TextView.text = ""
            hide(
                deliveryFeeWaiverScooterView,
                deliveryFeeMessage1TextView,
                deliveryFeeMessage2TextView,
                deliveryFeeMessage3TextView
            )
        }

        /**
         * Message 3 starts transparent and non-important for accessibility so it stays unseen
         * until the tier 3 animation fades it in. The messages are put back in place, since that
         * animation leaves them shifted on a holder that is bound again.
         */
        private fun showPreMessageSetForFreeDelivery(
            stringResolver: StringResolverInterface,
            remainingToReachFreeDelivery: String
        ) = itemBinding.apply {
            deliveryFeeWaiverScooterView.apply {
                alpha = 1F
                contentDescription = getContentDescriptionForTier2(stringResolver, remainingToReachFreeDelivery)
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                // Rewinds the scooter so a holder that was mid-animation starts the nudge from the
                // first frame.
                setProgress(0F)
            }
            deliveryFeeMessage1TextView.apply {
                text = stringResolver.resolve(R.string.get_free_delivery)
                contentDescription = getContentDescriptionForTier2(stringResolver, remainingToReachFreeDelivery)
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                alpha = 1F
                translationX = 0F
            }
            deliveryFeeMessage2TextView.apply {
                text = stringResolver.resolve(R.string.grab_more, remainingToReachFreeDelivery)
                contentDescription = getContentDescriptionForTier2(stringResolver, remainingToReachFreeDelivery)
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                // OR-ing in the underline flag keeps repeated binds idempotent; the flag is never
                // removed here.
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                alpha = 1F
                translationX = 0F
            }
            deliveryFeeMessage3TextView.apply {
                text = stringResolver.resolve(R.string.you_get_free_delivery)
                contentDescription = stringResolver.resolve(R.string.you_get_free_delivery)
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                alpha = 0F
                translationX = 0F
            }
            // Compares the formatted amount to the literal zero-dollar text. When they match, only
            // the grab-more line is hidden, and message 3 stays shown at alpha 0.
            if (remainingToReachFreeDelivery == "\$0.00"){
                hide(deliveryFeeMessage2TextView)
                show(deliveryFeeWaiverScooterView,
                    deliveryFeeMessage1TextView,
                    deliveryFeeMessage3TextView)
            }else
                show(
                    deliveryFeeWaiverScooterView,
                    deliveryFeeMessage1TextView,
                    deliveryFeeMessage2TextView,
                    deliveryFeeMessage3TextView
                )
        }

        /**
         * Lays out the reached state: messages 1 and 2 are emptied, made transparent, hidden and
         * removed from accessibility, while message 3 and the scooter announce the confirmation.
         */
        private fun showPostMessageSetForFreeDelivery(stringResolver: StringResolverInterface) = itemBinding.apply {
            deliveryFeeMessage1TextView.apply {
                text = ""
                alpha = 0F
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }
            deliveryFeeMessage2TextView.apply {
                text = ""
                alpha = 0F
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }
            deliveryFeeMessage3TextView.apply {
                text = stringResolver.resolve(R.string.you_get_free_delivery)
                contentDescription = stringResolver.resolve(R.string.you_get_free_delivery)
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                alpha = 1F
            }
            deliveryFeeWaiverScooterView.apply {
                alpha = 1F
                contentDescription = stringResolver.resolve(R.string.you_get_free_delivery)
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                progress = 0F
            }
            hide(deliveryFeeMessage1TextView, deliveryFeeMessage2TextView)
            show(
                deliveryFeeWaiverScooterView,
                deliveryFeeMessage3TextView
            )
        }

        /**
         * The same callback goes on all four views in both modes. setOnClickListener makes a view
         * clickable again, so with enable false it is isEnabled = false that keeps taps from
         * reaching the callback.
         */
        private fun setClickListener(
            binding: ItemTrayDetailDeliveryFeeWaiverBinding,
            grabMoreAction: () -> Unit,
            enable: Boolean
        ) = binding.apply {
            deliveryFeeWaiverScooterView.apply {
                isClickable = enable
                isEnabled = enable
                setOnClickListener { grabMoreAction.invoke() }
            }
            deliveryFeeMessage1TextView.apply {
                isClickable = enable
                isEnabled = enable
                setOnClickListener { grabMoreAction.invoke() }
            }
            deliveryFeeMessage2TextView.apply {
                isClickable = enable
                isEnabled = enable
                setOnClickListener { grabMoreAction.invoke() }
            }
            deliveryFeeMessage3TextView.apply {
                isClickable = enable
                isEnabled = enable
                setOnClickListener { grabMoreAction.invoke() }
            }
        }

        private fun canShowRemainingToReachTier3(
            deliverFeeWaiver: DeliverFeeWaiver,
            subTotal: Double
        ): Boolean {
            val tier3SubTotalMinimum = getSubTotalMinimumForTier3(deliverFeeWaiver)
            // Both bounds are strict. With a minimum of 50.0, a subtotal of 40.0 passes (40 > 35
            // and 40 < 50), while 35.0 or 50.0 fail. A missing minimum becomes 0.0, which leaves
            // only the window from -15 to 0.
            return subTotal > tier3SubTotalMinimum - 15 && subTotal < tier3SubTotalMinimum
        }

        private fun getSubTotalMinimumForTier3(deliverFeeWaiver: DeliverFeeWaiver): Double {
            val tier3SubTotalMinimum = deliverFeeWaiver.tier3SubTotalMinimum
            // A null tier 3 minimum counts as 0.0.
            return tier3SubTotalMinimum ?: 0.0
        }

        private fun getRemainingToReachTier3(
            deliverFeeWaiver: DeliverFeeWaiver,
            subTotal: Double
        ): Double {
            val tier3SubTotalMinimum =
                deliverFeeWaiver.tier3SubTotalMinimum ?: return 0.0
            val subTotalNeededToReachTier3 = tier3SubTotalMinimum - subTotal
            // Clamps overshoot to zero: a minimum of 50.0 with a subtotal of 52.0 gives -2.0,
            // reported as 0.0.
            return if (subTotalNeededToReachTier3 <= 0) 0.0 else subTotalNeededToReachTier3
        }

        private fun getContentDescriptionForTier2(
            stringResolver: StringResolverInterface,
            remainingToReachFreeDelivery: String
        ): String {
            val message1 = stringResolver.resolve(R.string.get_free_delivery)
            val message2 = stringResolver.resolve(R.string.grab_more, remainingToReachFreeDelivery)
            // Joins the two nudge lines with a space. The scooter and messages 1 and 2 all use
            // this text, so a screen reader reads the full nudge from any of them.
            return "$message1 $message2"
        }
    }

    private class DeliveryFeeWaiverDiffCallback : DiffUtil.ItemCallback<DeliveryFeeWaiverPayload>() {

        override fun areContentsTheSame(
            oldItem: DeliveryFeeWaiverPayload,
            newItem: DeliveryFeeWaiverPayload
        ): Boolean = oldItem == newItem

        override fun areItemsTheSame(
            oldItem: DeliveryFeeWaiverPayload,
            newItem: DeliveryFeeWaiverPayload
        ): Boolean = true

        override fun getChangePayload(
            oldItem: DeliveryFeeWaiverPayload,
            newItem: DeliveryFeeWaiverPayload
        ): Any? {
            // A payload is produced only on a move into tier 3: tier 2 to tier 3 returns the new
            // item, while tier 3 to tier 3 with a changed subtotal returns null. With the default
            // item animator, a non-null payload rebinds the same holder rather than cross-fading
            // between two.
            return if (oldItem.deliverFeeWaiver.deliverFeeTier != DeliveryFeeTier.TIER_3
                && newItem.deliverFeeWaiver.deliverFeeTier == DeliveryFeeTier.TIER_3
            ) {
                newItem
            } else {
                null
            }
        }
    }
}
