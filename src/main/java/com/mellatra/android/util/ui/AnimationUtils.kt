/*
 * Provides small interpolation and animation helpers: clamped linear interpolation for ints,
 * floats and ARGB colours, a range-mapping extension on Float, and extension functions that
 * animate any object's translationY through ObjectAnimator. The windowed lerp variants return the
 * start value before a window of interpolation and the end value after it. Inside the window they
 * rescale it to 0..1 and delegate to the plain lerp. The shift helpers give their ObjectAnimators
 * the caller's interpolator and duration, wrap them in an AnimatorSet and start it at once, so
 * they must run on a Looper thread, normally the main thread.
 */
package com.mellatra.android.util.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.BaseInterpolator

import com.google.android.material.animation.ArgbEvaluatorCompat

import kotlin.math.roundToInt

/**
 * Rounds the interpolated value to the nearest int, e.g. lerp(10, 20, 0.3) gives 10 + 0.3 * 10 =
 * 13. Interpolation outside 0..1 is not clamped and extrapolates past the ends.
 */
fun lerp(frameValue: Int, finalValue: Int, interpolation: Float): Int {
    val baseValue = frameValue.toFloat()
    val lengthValue = (finalValue - frameValue).toFloat()
    return (baseValue + interpolation * lengthValue).roundToInt()
}

/**
 * Example: a window of 0.2..0.6 with interpolation 0.4 gives fraction 0.5, so 0 to 100 yields 50.
 * If both window bounds are equal and interpolation equals them, the fraction is 0/0 = NaN and
 * roundToInt throws.
 */
fun lerp(initialValue: Int, finalValue: Int, springStartValue: Float, springEndValue: Float, interpolation: Float): Int {
    return when {
        interpolation < springStartValue -> initialValue
        interpolation > springEndValue -> finalValue
        else -> lerp(initialValue, finalValue, (interpolation - springStartValue) / (springEndValue - springStartValue))
    }
}

fun lerp(initialValue: Float, finalValue: Float, interpolation: Float): Float {
    return initialValue + interpolation * (finalValue - initialValue)
}

/**
 * Uses the same windowing as the Int version but does not round. A zero-width window hit exactly
 * returns NaN instead of throwing.
 */
fun lerp(initialValue: Float, finalValue: Float, springStartValue: Float, springEndValue: Float, interpolation: Float): Float {
    return when {
        interpolation < springStartValue -> initialValue
        interpolation > springEndValue -> finalValue
        else -> lerp(initialValue, finalValue, (interpolation - springStartValue) / (springEndValue - springStartValue))
    }
}

fun lerpArgb(initialColor: Int, finalColor: Int, springStartValue: Float, springEndValue: Float, interpolation: Float): Int {
    return when {
        interpolation < springStartValue -> initialColor
        interpolation > springEndValue -> finalColor
        else -> {
            val fraction = (interpolation - springStartValue) / (springEndValue - springStartValue)
            // ArgbEvaluatorCompat blends alpha and each colour channel separately by the fraction,
            // rather than interpolating the packed int as one number.
            ArgbEvaluatorCompat.getInstance().evaluate(fraction, initialColor, finalColor)
        }
    }
}

/**
 * Animates translationY to an absolute -changeToUp rather than by a relative step. The single
 * value is the end, and ObjectAnimator reads the start from the target, so repeated calls do not
 * keep moving it further up. The property is looked up by name at run time, so T needs
 * translationY accessors, as a View has.
 */
fun <T : Any> T.playShiftUp(
    changeToUp: Float = 10F, upDuration: Long = 200, mInterpolator: BaseInterpolator = AccelerateDecelerateInterpolator()
) {
    val shiftUpAnimation = ObjectAnimator.ofPropertyValuesHolder(
        this, PropertyValuesHolder.ofFloat("translationY", -1 * changeToUp)
    ).apply {
        interpolator = mInterpolator
        duration = upDuration
    }

    val shiftUpAnimatorListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}

    }
    shiftUpAnimation.addListener(shiftUpAnimatorListener)

    val animatorSet = AnimatorSet()
    animatorSet.playSequentially(shiftUpAnimation)
    animatorSet.start()
}


/**
 * Mirrors playShiftUp but moves translationY to +changeToDown. With the defaults, a View ends 10
 * pixels below its layout position.
 */
fun <T : Any> T.playShiftDown(
    changeToDown: Float = 10F, downDuration: Long = 200, mInterpolator: BaseInterpolator = AccelerateDecelerateInterpolator()
) {
    val shiftDownAnimation = ObjectAnimator.ofPropertyValuesHolder(
        this,
        PropertyValuesHolder.ofFloat("translationY", changeToDown)
    )

    shiftDownAnimation.apply {
        interpolator = mInterpolator
        duration = downDuration
    }

    val shiftDownAnimatorListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}

    }
    shiftDownAnimation.addListener(shiftDownAnimatorListener)

    val animatorSet = AnimatorSet()

    animatorSet.playSequentially(shiftDownAnimation)
    animatorSet.start()
}


/**
 * Plays the down move, then the up move, in order. Because each end value is absolute, the
 * defaults go from rest to +10 and then to -10. That is a 20-unit rise in the second step, ending
 * above rest rather than back at it.
 */
fun <T : Any> T.playShiftDownThenUpAnimation(
    changeToDown: Float = 10F,
    changeToUp: Float = 10F,
    downDuration: Long = 200,
    upDuration: Long = 200,
    mInterpolator: BaseInterpolator = AccelerateDecelerateInterpolator()
) {
    val shiftDownAnimation = ObjectAnimator.ofPropertyValuesHolder(
        this,
        PropertyValuesHolder.ofFloat("translationY", changeToDown)
    )

    shiftDownAnimation.apply {
        interpolator = mInterpolator
        duration = downDuration
    }

    val shiftDownAnimatorListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}

    }
    shiftDownAnimation.addListener(shiftDownAnimatorListener)

    val shiftUpAnimation = ObjectAnimator.ofPropertyValuesHolder(
        this, PropertyValuesHolder.ofFloat("translationY", -1 * changeToUp)
    )

    shiftUpAnimation.apply {
        interpolator = mInterpolator
        duration = upDuration
    }

    val shiftUpAnimatorListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}

    }
    shiftUpAnimation.addListener(shiftUpAnimatorListener)
    val animatorSet = AnimatorSet()
    animatorSet.playSequentially(shiftDownAnimation, shiftUpAnimation)
    animatorSet.start()
}

/**
 * Clamps and maps this value from inMin..inMax to outMin..outMax, e.g. 5 in 0..10 mapped to
 * 100..200 gives fraction 0.5 and returns 150. Values below inMin give outMin and values above
 * inMax give outMax. With inMin == inMax, a value equal to both yields NaN.
 */
fun Float.normalize(inMin: Float, inMax: Float, outMin: Float, outMax: Float): Float {
    return when {
        this < inMin -> outMin
        this > inMax -> outMax
        else -> {
            val fraction = (this - inMin) / (inMax - inMin)
            outMin * (1 - fraction) + outMax * fraction
        }
    }
}
