/*
 * Swaps an inbox card's image in once an animation finishes, choosing the card's secondary image
 * when it has one.
 */
package com.mellatra.android.presentation.notifications

import android.animation.Animator
import android.widget.ImageView
import com.mellatra.android.R
import com.mellatra.android.data.notifications.model.CustomContentCard
import com.mellatra.android.util.ContentCardUtil

class PlayAnimationListener(
    private val customContentCard: CustomContentCard,
    private val imageView: ImageView
) : Animator.AnimatorListener {
    /**
     * Only the end callback acts. On Android, cancelling an animator calls onAnimationEnd after
     * onAnimationCancel, so the image is loaded in either case.
     */
    override fun onAnimationEnd(animation: Animator) {
        // A null or empty secondaryImage falls back to loadImage. Both paths pass the same
        // no-image drawable along with the card.
        if (!customContentCard.customContentCardData.secondaryImage.isNullOrEmpty()) {
            ContentCardUtil.loadSecondaryImage(
                imageView,
                customContentCard,
                R.drawable.ic_no_image_offers_inbox_available
            )
        } else {
            ContentCardUtil.loadImage(
                imageView,
                customContentCard,
                R.drawable.ic_no_image_offers_inbox_available
            )
        }
    }

    /**
     * The remaining callbacks are required by the listener interface and do nothing.
     */
    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationStart(animation: Animator) {

    }
}
