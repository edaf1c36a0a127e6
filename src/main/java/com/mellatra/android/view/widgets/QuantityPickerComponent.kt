/*
 * A quantity stepper view with minus and plus buttons, a count label and Lottie overlays for each
 * button. A press should call startPlusAnimation or startMinusAnimation, which records the
 * direction in isCountIncremented and plays a two-stage overlay sequence. setCountText should then
 * be called with the new value. It reads that direction to choose a slide-up, slide-down or plain
 * text update. Each slide path clears the flag, so a later update with no press in between is
 * shown without sliding. When Utils.isAnimationEnabled is false, the overlays are skipped and the
 * count is set directly.
 */
package com.mellatra.android.view.widgets

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.mellatra.android.R
import com.mellatra.android.databinding.CountViewBinding
import com.mellatra.android.util.Utils
import com.mellatra.android.util.invisible
import com.mellatra.android.util.show

class QuantityPickerComponent(context: Context, attributeSet: AttributeSet? = null) :
    LinearLayout(context, attributeSet) {
    /**
     * Kotlin runs init blocks and property initializers in declaration order, so the init block
     * must stay above the view fields, which read binding.
     */
    private var binding: CountViewBinding
    // true after a plus press, false after a minus press, null when no slide animation is pending
    private var isCountIncremented: Boolean? = null

    init {
        // Passing this as the parent attaches the inflated views to this LinearLayout.
        binding = CountViewBinding.inflate(LayoutInflater.from(context), this)
    }

    val minusImageView: ImageView = binding.minus
    val plusImageView: ImageView = binding.plus
    val countTextView: TextView = binding.count
    private val minusActiveAnim: LottieAnimationView = binding.minusActiveAnim
    private val minusDefaultAnim: LottieAnimationView = binding.minusDefaultAnim
    private val plusActiveAnim: LottieAnimationView = binding.plusActiveAnim
    private val plusDefaultAnim: LottieAnimationView = binding.plusDefaultAnim

    val countViewBinding: CountViewBinding get() = binding

    /**
     * Each Animation is loaded on first use and the same instance is reused. Setting its listener
     * again replaces the one from an earlier slide rather than adding a second.
     */
    private val slideUpExitAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.count_slide_up_exit)
    }
    private val slideUpEnterAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.count_slide_up_enter)
    }

    private val slideDownExitAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.count_slide_down_exit)
    }
    private val slideDownEnterAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.count_slide_down_enter)
    }

    /**
     * After a plus press that takes the count from 3 to 4, setCountText(4) shows "3" sliding out
     * and "4" sliding in. With no pending press, it just sets "4".
     */
    fun setCountText(quantity: Int) {
        when (isCountIncremented) {
            true -> slideUpAnimation(quantity)
            false -> slideDownAnimation(quantity)
            else -> countTextView.text = quantity.toString()
        }
    }

    /**
     * The direction is recorded before the enabled and animation checks, so setCountText still
     * slides even when the overlay does not play. Both overlays are hidden first, so a new press
     * starts from a clean state.
     */
    fun startPlusAnimation() {
        isCountIncremented = true
        plusActiveAnim.invisible()
        plusDefaultAnim.invisible()
        if (plusImageView.isEnabled && Utils.isAnimationEnabled(context)) {
            plusActiveAnim.setFrame(0)
            plusActiveAnim.show()
            plusActiveAnim.playAnimation()
            // The listener removes itself when it ends, so listeners do not pile up on the overlay
            // across presses.
            plusActiveAnim.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // The button stays disabled while the active stage plays, which blocks a
                    // second press from restarting it.
                    plusImageView.isEnabled = false
                }

                override fun onAnimationEnd(animation: Animator) {
                    plusActiveAnim.removeAnimatorListener(this)
                    plusActiveAnim.invisible()
                    plusDefaultAnim.setFrame(0)
                    plusDefaultAnim.show()
                    plusDefaultAnim.playAnimation()
                    plusDefaultAnim.addAnimatorListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}
                        override fun onAnimationEnd(animation: Animator) {
                            plusDefaultAnim.removeAnimatorListener(this)
                            plusDefaultAnim.invisible()
                        }

                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    })
                    // The button is re-enabled as soon as the active stage ends. The default stage
                    // can therefore be cut short by the next press, which hides it.
                    plusImageView.isEnabled = true
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }

    /**
     * This mirrors startPlusAnimation for the minus button and sets the direction to false.
     */
    fun startMinusAnimation() {
        isCountIncremented = false
        minusActiveAnim.invisible()
        minusDefaultAnim.invisible()
        if (minusImageView.isEnabled && Utils.isAnimationEnabled(context)) {
            minusActiveAnim.setFrame(0)
            minusActiveAnim.show()
            minusActiveAnim.playAnimation()
            minusActiveAnim.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    minusImageView.isEnabled = false
                }

                override fun onAnimationEnd(animation: Animator) {
                    minusActiveAnim.removeAnimatorListener(this)
                    minusActiveAnim.invisible()
                    minusDefaultAnim.setFrame(0)
                    minusDefaultAnim.show()
                    minusDefaultAnim.playAnimation()
                    minusDefaultAnim.addAnimatorListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}
                        override fun onAnimationEnd(animation: Animator) {
                            minusDefaultAnim.removeAnimatorListener(this)
                            minusDefaultAnim.invisible()
                        }

                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    })
                    minusImageView.isEnabled = true
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }

    private fun slideUpAnimation(newQuantity: Int) {
        // The flag is cleared before the slide starts, so only one setCountText per press
        // animates.
        if (Utils.isAnimationEnabled(context) && isCountIncremented == true) {
            isCountIncremented = null
            // The old value is rebuilt as one less than the new one, which assumes a step of one.
            // For example, newQuantity 5 shows "4" sliding out, then "5" sliding in.
            countTextView.text = (newQuantity - 1).toString()

            countTextView.startAnimation(slideUpExitAnimation)
            slideUpExitAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}

                // The enter slide starts only after the exit slide ends, so the new number never
                // shows during the exit.
                override fun onAnimationEnd(animation: Animation) {
                    countTextView.text = newQuantity.toString()
                    countTextView.startAnimation(slideUpEnterAnimation)
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
        } else {
            // When animations are disabled, the text is set directly and the flag is still
            // cleared.
            countTextView.text = newQuantity.toString()
            isCountIncremented = null
        }
    }

    private fun slideDownAnimation(newQuantity: Int) {
        if (Utils.isAnimationEnabled(context) && isCountIncremented == false) {
            isCountIncremented = null
            // The old value is rebuilt as one more than the new one. For example, newQuantity 2
            // shows "3" sliding down and out, then "2" sliding in.
            countTextView.text = (newQuantity + 1).toString()

            countTextView.startAnimation(slideDownExitAnimation)
            slideDownExitAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {
                    countTextView.text = newQuantity.toString()
                    countTextView.startAnimation(slideDownEnterAnimation)
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
        } else {
            countTextView.text = newQuantity.toString()
            isCountIncremented = null
        }
    }
}
