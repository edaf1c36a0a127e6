package com.mellatra.android.presentation.home

import android.animation.Animator
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView

/**
 * Ends the menu row's "Add to Bag" animation: once the Lottie animation finishes (or is
 * cancelled) the button takes taps again, its container returns to its place and the listener
 * removes itself, so a later play does not stack listeners.
 */
class AddToBagAnimatorListener(
    private val addToBagButton: Button,
    private val addToBagButtonContainer: ConstraintLayout,
    private val productAdapter: ProductAdapter,
    private val lottieAnimationView: LottieAnimationView
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        addToBagButton.isEnabled = false
    }

    override fun onAnimationEnd(animation: Animator) {
        restore()
    }

    override fun onAnimationCancel(animation: Animator) {
        restore()
    }

    override fun onAnimationRepeat(animation: Animator) {}

    private fun restore() {
        lottieAnimationView.removeAnimatorListener(this)
        addToBagButton.isEnabled = true
        addToBagButtonContainer.translationY = 0f
        lottieAnimationView.progress = 0f
    }
}
