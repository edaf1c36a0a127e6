/*
 * Shows or hides a static delivery-fee-waiver banner, without animation, based on the waiver's
 * tier and the order subtotal. Each call to handleForDeliverFeeWaiverView first resets the three
 * message texts through setMessages. It then picks which text views to show and fills in the
 * amount still needed for free delivery. It copies that amount into the content descriptions and
 * turns the banner's click-through to home on or off through setClickListener. The container and
 * text views are kept from construction and reused across calls, so each branch sets the
 * visibility of every view it relies on.
 */
package com.mellatra.android.presentation.checkout.common

import android.graphics.Paint
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.mellatra.android.R
import com.mellatra.android.presentation.checkout.DeliveryFeeTier
import com.mellatra.android.presentation.checkout.common.spec.DeliverFeeViewController
import com.mellatra.android.presentation.checkout.dto.DeliverFeeWaiver
import com.mellatra.android.util.StringResolverInterface
import com.mellatra.android.util.asMonetary
import com.mellatra.android.util.hide
import com.mellatra.android.util.show
import com.mellatra.android.util.ui.setSafeOnClickListener

internal class DeliverFeeWaiverStaticViewController(
    private val deliveryFeeWaiverViewContainer: ConstraintLayout,
    messageTextView1: TextView,
    messageTextView2: TextView,
    messageTextView3: TextView,
    private val stringResolver: StringResolverInterface,
    private val navigateToHome: () -> Unit
) : DeliverFeeViewController() {

    private var messageTextView1: TextView = messageTextView1
    private var messageTextView2: TextView = messageTextView2
    private var messageTextView3: TextView = messageTextView3

    /**
     * A null tier skips the whole when block, so visibility, content descriptions and click state
     * stay as the previous call left them. Only the texts reset by setMessages change.
     */
    override fun handleForDeliverFeeWaiverView(
        deliverFeeWaiver: DeliverFeeWaiver,
        subTotal: Double
    ) {
        setMessages()
        deliverFeeWaiver.deliverFeeTier?.let {
            when (it) {
                // TIER_1 only hides the container; the inner text views keep whatever visibility
                // an earlier call gave them.
                DeliveryFeeTier.TIER_1 -> hide(deliveryFeeWaiverViewContainer)
                DeliveryFeeTier.TIER_2 -> {
                    // The remaining amount shows only when the helper check passes and the
                    // subtotal is still under the tier-3 minimum. For example, with a minimum of
                    // 30, a subtotal of 20 shows it, while a subtotal of 30 or more hides the
                    // banner.
                    if (canShowRemainingToReachTier3(
                            deliverFeeWaiver, subTotal
                        ) && subTotal < getSubTotalMinimumForTier3(deliverFeeWaiver)
                    ) {
                        // The formatted amount is computed once and reused for the visible text
                        // and all three content descriptions, so screen readers announce the same
                        // value the user sees.
                        val remainingToReachTier3 =
                            getRemainingToReachTier3(deliverFeeWaiver, subTotal).asMonetary()
                        deliveryFeeWaiverViewContainer.contentDescription =
                            getContentDescriptionForTier2(stringResolver, remainingToReachTier3)

                        messageTextView1.contentDescription =
                            getContentDescriptionForTier2(stringResolver, remainingToReachTier3)

                        // This replaces the plain grab_more text set by setMessages with the
                        // version that takes the amount as an argument.
                        messageTextView2.text =
                            stringResolver.resolve(R.string.grab_more, remainingToReachTier3)

                        messageTextView2.contentDescription =
                            getContentDescriptionForTier2(stringResolver, remainingToReachTier3)

                        // Passing true makes the container clickable, so tapping the hint runs
                        // navigateToHome.
                        setClickListener(true)
                        show(deliveryFeeWaiverViewContainer, messageTextView1, messageTextView2)
                        hide(messageTextView3)
                    } else {
                        hide(deliveryFeeWaiverViewContainer)
                    }
                }

                // In TIER_3 the subtotal alone decides, with no helper check. At or above the
                // minimum, the free-delivery message shows. Below it, for example 20 against a
                // minimum of 30, the same remaining-amount view as TIER_2 is built.
                DeliveryFeeTier.TIER_3 -> {
                    if (subTotal >= getSubTotalMinimumForTier3(deliverFeeWaiver)) {
                        deliveryFeeWaiverViewContainer.contentDescription =
                            stringResolver.resolve(R.string.you_get_free_delivery)
                        messageTextView3.contentDescription =
                            stringResolver.resolve(R.string.you_get_free_delivery)
                        // The free-delivery state offers no action, so the container is made
                        // non-clickable and disabled.
                        setClickListener(false)
                        show(deliveryFeeWaiverViewContainer, messageTextView3)
                        hide(messageTextView1, messageTextView2)
                    } else {
                        val remainingToReachTier3 = getRemainingToReachTier3(
                            deliverFeeWaiver, subTotal
                        ).asMonetary()
                        messageTextView2.text =
                            stringResolver.resolve(R.string.grab_more, remainingToReachTier3)
                        messageTextView2.contentDescription =
                            getContentDescriptionForTier2(stringResolver, remainingToReachTier3)
                        deliveryFeeWaiverViewContainer.contentDescription =
                            getContentDescriptionForTier2(stringResolver, remainingToReachTier3)
                        messageTextView1.contentDescription =
                            getContentDescriptionForTier2(stringResolver, remainingToReachTier3)
                        setClickListener(true)
                        show(deliveryFeeWaiverViewContainer, messageTextView1, messageTextView2)
                        hide(messageTextView3)
                    }
                }
            }
        }
    }

    /**
     * Runs at the start of every handle call, so each view starts from its default text before a
     * branch overrides it.
     */
    private fun setMessages() {
        // The underline flag is added to the view's existing paint flags, keeping the others set.
        messageTextView2.setPaintFlags(messageTextView2.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
        messageTextView2.text = stringResolver.resolve(R.string.grab_more)
        messageTextView1.text = stringResolver.resolve(R.string.get_free_delivery)
        messageTextView3.text = stringResolver.resolve(R.string.you_get_free_delivery)
    }

    /**
     * Always false, because every state change here is applied at once.
     */
    override fun isAnimating() = false

    /**
     * The listener is attached on every call whatever the value of enable. The enable flag only
     * sets the container's clickable and enabled states.
     */
    override fun setClickListener(enable: Boolean) {
        deliveryFeeWaiverViewContainer.isClickable = enable
        deliveryFeeWaiverViewContainer.isEnabled = enable
        deliveryFeeWaiverViewContainer.setSafeOnClickListener {
            navigateToHome.invoke()
        }
    }
}
