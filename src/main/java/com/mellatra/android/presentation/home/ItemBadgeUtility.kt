/*
 * Sizes a count badge from the number of digits and animates it, and slides home-screen containers
 * up and down. getBadgeBy records in wasEmptyBag whether the count was zero or less.
 * startBadgeAnimation reads and clears that flag to choose a pop-in from near-zero scale, then
 * runs three scale stages in sequence, swapping the text during the first stage and toggling
 * isAnimating around the run. shiftUpAnimation chains a shift-down when it ends. The public
 * shiftDownAnimation runs only once, because isAlreadyShiftDown is only ever set to true. All
 * state lives in this singleton, so every caller shares it.
 */
package com.mellatra.android.presentation.home

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.res.Resources
import android.util.TypedValue.COMPLEX_UNIT_SP
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import com.mellatra.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

object ItemBadgeUtility {

    /**
     * Stages 1 and 2 each last DURATION_OPTION_A and stage 3 lasts DURATION_OPTION_B, so one badge
     * run takes 300 + 300 + 100 = 700 ms of animation.
     */
    private const val DURATION_OPTION_A = 300L
    private const val DURATION_OPTION_B = 100L

    /**
     * Set to true when stage 1 starts and back to false only in stage 3's end callback; no cancel
     * callback touches it.
     */
    var isAnimating = false
    /**
     * Starts true, so the first badge animation is a pop-in. getBadgeBy writes it, and
     * startBadgeAnimation reads it and resets it to false, so calling getBadgeBy(0) before the
     * next startBadgeAnimation gives another pop-in.
     */
    var wasEmptyBag = true
    /**
     * Private and only ever set to true, so the two-container shiftDownAnimation plays at most
     * once for the life of this object.
     */
    private var isAlreadyShiftDown = false

    /**
     * Width and height are dimen resource ids, not pixels; the caller must resolve them through
     * Resources.
     */
    data class Badge(
        val width: Int,
        val height: Int,
        @DrawableRes val backgroundDrawable: Int
    )

    // Keyed by the number of digits in the item count; key 0 is used for the first item in an empty bag.
    private val animAttributeMap = mapOf(
        0 to AnimAttribute(0.5f, 0.5f),
        1 to AnimAttribute(0.5f, 0.5f),
        2 to AnimAttribute(0.2f, 0.3f),
        3 to AnimAttribute(0.1f, 0.2f)
    )

    /**
     * Stage 1 scales the badge to its own values; stages 2 and 3 default to a 1.4 overshoot and
     * then a settle at 1.0.
     */
    private data class AnimAttribute(
        val scaleXAtStage1: Float,
        val scaleYAtStage1: Float,
        val scaleXAtStage2: Float = 1.4f,
        val scaleYAtStage2: Float = 1.4f,
        val scaleXAtStage3: Float = 1.0f,
        val scaleYAtStage3: Float = 1.0f
    )

    /**
     * A count of zero or less returns before the digit check, so a minus sign is never counted.
     * Otherwise the string length picks the size: 42 has length 2 and gives the 39dp-wide badge,
     * while 1000 has length 4 and returns null.
     */
    fun getBadgeBy(bagItemQty: Int): Badge? {
        wasEmptyBag = (bagItemQty <= 0)
        if (wasEmptyBag) {
            return Badge(
                width = R.dimen.size_27dp,
                height = R.dimen.size_27dp,
                backgroundDrawable = R.drawable.ic_badge_23x23dp
            )
        }
        return when (bagItemQty.toString().length) {
            1 -> Badge(
                width = R.dimen.size_27dp,
                height = R.dimen.size_27dp,
                backgroundDrawable = R.drawable.ic_badge_23x23dp
            )

            2 -> Badge(
                width = R.dimen.size_39dp,
                height = R.dimen.size_27dp,
                backgroundDrawable = R.drawable.ic_badge_35x23dp
            )

            3 -> Badge(
                width = R.dimen.size_50dp,
                height = R.dimen.size_27dp,
                backgroundDrawable = R.drawable.ic_badge_46x23dp
            )

            else -> null
        }
    }

    /**
     * The hard cast throws if the view's params are not MarginLayoutParams. Assigning layoutParams
     * back makes the view lay out again with the new margins.
     */
    private fun updateMarginParams(
        textView: TextView,
        marginStart: Int,
        marginEnd: Int
    ) {
        val params = textView.layoutParams as ViewGroup.MarginLayoutParams
        params.marginStart = marginStart
        params.marginEnd = marginEnd
        textView.layoutParams = params
    }

    /**
     * Counts whose string has two or three characters get a 20dp start margin and an 8dp end
     * margin. Every other length keeps the current margins, so margins widened for 12 stay widened
     * when the count drops to 5. Note that -5 has length 2 and so also gets the wider margins.
     */
    fun updateMarginForBellIcon(
        bellCount: Int,
        textView: TextView,
        resources: Resources
    ) {
        val leftPadding = if (bellCount.toString().length == 2 || bellCount.toString().length == 3) {
            resources.getDimensionPixelSize(R.dimen.size_20dp)
        } else {
            val params = textView.layoutParams as? ViewGroup.MarginLayoutParams
            params?.marginStart ?: 0
        }
        val rightPadding = if (bellCount.toString().length == 2 || bellCount.toString().length == 3) {
            resources.getDimensionPixelSize(R.dimen.size_8dp)
        } else {
            val params = textView.layoutParams as? ViewGroup.MarginLayoutParams
            params?.marginEnd ?: 0
        }
        updateMarginParams(
            textView = textView,
            marginStart = leftPadding,
            marginEnd = rightPadding
        )
    }

    @Synchronized
    fun TextView.startBadgeAnimation(
        totalItemsQty: Int,
        lifecycleScope: LifecycleCoroutineScope
    ) {
        clearAnimation()
        // After an empty bag the scale is forced to 0.0001 and key 0 is used. A first item of 5
        // therefore grows 0.0001 → 0.5 → 1.4 → 1.0.
        val animAttribute = if (wasEmptyBag) {
            wasEmptyBag = false
            this.scaleX = 0.0001f
            this.scaleY = 0.0001f
            animAttributeMap[0]
        } else {
            // Otherwise stage 1 starts from the current scale. For 42, key 2 shrinks the badge to
            // 0.2 by 0.3, then grows it to 1.4 and settles at 1.0.
            animAttributeMap[totalItemsQty.toString().length.coerceAtMost(3)]
        }
        // The map only has keys 0 to 3, so a count of four or more characters, such as 1000,
        // uses the three-digit attributes.
        animAttribute!!

        // Only end values are given, so each stage animates from whatever scale the view has when
        // that stage begins.
        val growAnimatorSetAtStage1 = ObjectAnimator.ofPropertyValuesHolder(
            this,
            PropertyValuesHolder.ofFloat("scaleX", animAttribute.scaleXAtStage1),
            PropertyValuesHolder.ofFloat("scaleY", animAttribute.scaleYAtStage1)
        )
        growAnimatorSetAtStage1.interpolator = AccelerateDecelerateInterpolator()
        growAnimatorSetAtStage1.duration = DURATION_OPTION_A
        growAnimatorSetAtStage1.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                isAnimating = true
                // The new text is set 10 ms into stage 1, with text size 0 so the digits are
                // hidden while the badge is small. The launch belongs to lifecycleScope, so it is
                // dropped if that lifecycle is destroyed first.
                lifecycleScope.launch(Dispatchers.Main) {
                    delay(10L)
                    setTextSize(COMPLEX_UNIT_SP, 0F)
                    text = totalItemsQty.toString()
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        val growAnimatorSetAtStage2 = ObjectAnimator.ofPropertyValuesHolder(
            this,
            PropertyValuesHolder.ofFloat("scaleX", animAttribute.scaleXAtStage2),
            PropertyValuesHolder.ofFloat("scaleY", animAttribute.scaleYAtStage2)
        )
        growAnimatorSetAtStage2.interpolator = AccelerateDecelerateInterpolator()
        growAnimatorSetAtStage2.duration = DURATION_OPTION_A
        growAnimatorSetAtStage2.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // runBlocking holds the thread delivering this callback for 100 ms before stage 2
                // proceeds.
                runBlocking { delay(100L) }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // The text becomes visible again at 16sp once the overshoot ends; stage 3 sets the
                // same size again on its own end.
                setTextSize(COMPLEX_UNIT_SP, 16F)
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })

        val growAnimatorSetAtStage3 = ObjectAnimator.ofPropertyValuesHolder(
            this,
            PropertyValuesHolder.ofFloat("scaleX", animAttribute.scaleXAtStage3),
            PropertyValuesHolder.ofFloat("scaleY", animAttribute.scaleYAtStage3)
        )
        growAnimatorSetAtStage3.interpolator = AccelerateDecelerateInterpolator()
        growAnimatorSetAtStage3.duration = DURATION_OPTION_B
        growAnimatorSetAtStage3.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                setTextSize(COMPLEX_UNIT_SP, 16F)
                isAnimating = false
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })

        val growAnimatorSet = AnimatorSet()
        // Each stage starts only after the previous one ends, which is what makes stage 2 grow
        // from stage 1's end scale.
        growAnimatorSet.playSequentially(
            growAnimatorSetAtStage1,
            growAnimatorSetAtStage2,
            growAnimatorSetAtStage3
        )

        // An AnimatorSet interpolator is applied to all of its child animators, replacing the ones
        // set on each stage.
        growAnimatorSet.interpolator = AccelerateDecelerateInterpolator()
        growAnimatorSet.start()
    }

    /**
     * Each call plays bag_shift_up and then, from its end callback, the private one-argument
     * shift-down, which ignores isAlreadyShiftDown, so the container always returns.
     */
    fun shiftUpAnimation(animatableContainer: ConstraintLayout) {
        AnimationUtils.loadAnimation(
            animatableContainer.context,
            R.anim.bag_shift_up
        ).also {
            it.start()
            if (it != null) {
                animatableContainer.startAnimation(it)
                // The listener is attached right after startAnimation; this still catches the end,
                // because a view animation begins on the next drawn frame.
                it.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        shiftDownAnimation(animatableContainer)
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                })
            }
        }
    }

    /**
     * Plays bag_shift_down on the container with no callbacks and no once-only guard.
     */
    private fun shiftDownAnimation(bellContainer: ConstraintLayout) {
        AnimationUtils.loadAnimation(
            bellContainer.context,
            R.anim.bag_shift_down
        ).also {
            it.start()
            if (it != null) {
                bellContainer.startAnimation(it)
                it.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                    }

                    override fun onAnimationEnd(animation: Animation) {
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                })
            }
        }
    }

    /**
     * Bell and bag each get their own loaded Animation instance, so the two containers animate
     * independently. The flag is set even when bagContainer is null, so later calls do nothing for
     * either container.
     */
    fun shiftDownAnimation(bellContainer: ConstraintLayout, bagContainer: ConstraintLayout?) {
        if (!isAlreadyShiftDown) {
            AnimationUtils.loadAnimation(
                bellContainer.context,
                R.anim.bag_shift_down
            ).also {
                if (it != null) {
                    bellContainer.startAnimation(it)
                    it.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {
                        }

                        override fun onAnimationEnd(animation: Animation) {
                        }

                        override fun onAnimationRepeat(animation: Animation) {}
                    })
                }
            }
            if (bagContainer != null) {
                AnimationUtils.loadAnimation(
                    bagContainer.context,
                    R.anim.bag_shift_down
                ).also {
                    if (it != null) {
                        bagContainer.startAnimation(it)
                        it.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart(animation: Animation) {
                            }

                            override fun onAnimationEnd(animation: Animation) {
                            }

                            override fun onAnimationRepeat(animation: Animation) {}
                        })
                    }
                }
            }
            isAlreadyShiftDown = true
        }
    }

}
