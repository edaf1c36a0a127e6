/*
 * A custom radio button that layers a text label and two Lottie animations over a RadioButton
 * inflated from a view binding. At construction it reads the optional XML label attributes, then
 * slows both animations on API levels above R. Callers drive the visuals through animateStart,
 * which chooses one animation by checked state and plays it or shows it statically. showErrorState
 * swaps in an error drawable, and a later animateStart clears that drawable again.
 */
package com.mellatra.android.view.widgets

import android.animation.Animator
import android.content.Context
import android.content.res.TypedArray
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.mellatra.android.R
import com.mellatra.android.databinding.RadioButtonComponentBinding
import com.mellatra.android.util.Utils
import com.mellatra.android.util.hide
import com.mellatra.android.util.show

class RadioButtonComponent(
  context: Context,
  attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

  /**
   * Declared before the init block so the bound child views already exist when
   * obtainStyledAttributes runs; Kotlin runs initializers in declaration order.
   */
  private var binding: RadioButtonComponentBinding = RadioButtonComponentBinding.inflate(
    LayoutInflater.from(context), this
  )
  val radioButton = binding.radioButton

  private val radioButtonTextView: TextView = binding.radioButtonText
  private val radioButtonActiveAnim: LottieAnimationView = binding.radioButtonActiveAnim
  private val radioButtonDefaultAnim: LottieAnimationView = binding.radioButtonDefaultAnim

  init {
    obtainStyledAttributes(context, attrs)
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
      // Play the animations slightly slower on API levels above R
      radioButtonActiveAnim.speed = 0.95f
      radioButtonDefaultAnim.speed = 0.95f
    }
  }

  /**
   * A null attrs does nothing. The label stays in its inflated state unless a non-empty text
   * attribute is present. Any exception is logged and swallowed, and the finally block recycles
   * the array only if it was obtained.
   */
  private fun obtainStyledAttributes(context: Context, attrs: AttributeSet?) {
    var typedArray: TypedArray? = null
    try {
      attrs?.let {
        context.obtainStyledAttributes(
          it, R.styleable.RadioButtonComponent
        ).also { array -> typedArray = array }.apply {
          val text = getString(R.styleable.RadioButtonComponent_radioButtonText)
          // -1 means the attribute is absent, so the existing appearance is kept.
          val textAppearance = getResourceId(R.styleable.RadioButtonComponent_radioButtonTextAppearance, -1)

          text?.let { value ->
            if (value.isNotEmpty()) {
              show(radioButtonTextView)
              radioButtonTextView.text = value
            }
          }

          if (textAppearance != -1) {
            radioButtonTextView.setTextAppearance(textAppearance)
          }
        }
      }
    } catch (e: Exception) {
      Log.e("RadioButtonComponent", "Failed to obtainStyledAttributes. Check xml attributes being sent")
    } finally {
      typedArray?.recycle()
    }
  }

  /**
   * Unlike the XML path, this shows the label even for an empty string.
   */
  fun setText(text: String) {
    show(radioButtonTextView)
    radioButtonTextView.text = text
  }

  val text: String
    get() = radioButtonTextView.text.toString()

  /**
   * Passing false only drops the drawable; the animations stay hidden until animateStart shows one
   * again.
   */
  fun showErrorState(show: Boolean) {
    if (show) {
      radioButton.setButtonDrawable(R.drawable.error_oval)
      radioButtonDefaultAnim.hide()
      radioButtonActiveAnim.hide()
    } else {
      radioButton.buttonDrawable = null
    }
  }

  /**
   * A disabled button returns early, leaving the current drawable and animations untouched. With
   * allowAnimation false, or animations disabled system-wide, no animation plays and a static
   * frame is shown.
   */
  fun animateStart(checked: Boolean, allowAnimation: Boolean = true) {
    if (!radioButton.isEnabled) {
      return
    }

    // Removes any error drawable set by showErrorState so the animations are visible.
    radioButton.buttonDrawable = null

    // Cancelling both first stops an animation still running from an earlier call before the other
    // view is shown.
    radioButtonActiveAnim.cancelAnimation()
    radioButtonDefaultAnim.cancelAnimation()

    when {
      checked -> {
        if (Utils.isAnimationEnabled(radioButtonActiveAnim.context) && allowAnimation) {
          radioButtonDefaultAnim.hide()
          radioButtonActiveAnim.apply {
            setFrame(0)
            show()
            playAnimation()
            addAnimatorListener(object : Animator.AnimatorListener {
              override fun onAnimationStart(animation: Animator) {}
              override fun onAnimationEnd(animation: Animator) {
                // The listener removes itself, so repeated calls do not stack listeners on the
                // same view.
                removeAnimatorListener(this)
                // Hold the last frame once the animation has finished
                addLottieOnCompositionLoadedListener {
                  setFrame(it.endFrame.toInt())
                }
              }

              override fun onAnimationCancel(animation: Animator) {}
              override fun onAnimationRepeat(animation: Animator) {}

            })
          }
        } else {
          radioButtonActiveAnim.hide()
          radioButtonDefaultAnim.apply {
            show()
            setFrame(0)
          }
        }
      }
      // The negation of checked, so this branch handles every call the first branch does not.
      checked.not() -> {
        if (Utils.isAnimationEnabled(radioButtonDefaultAnim.context) && allowAnimation) {
          radioButtonActiveAnim.hide()
          radioButtonDefaultAnim.apply {
            setFrame(0)
            show()
            playAnimation()
            addAnimatorListener(object : Animator.AnimatorListener {
              override fun onAnimationStart(animation: Animator) {}
              override fun onAnimationEnd(animation: Animator) {
                removeAnimatorListener(this)
                // Hold the last frame once the animation has finished
                addLottieOnCompositionLoadedListener {
                  setFrame(it.endFrame.toInt())
                }
              }

              override fun onAnimationCancel(animation: Animator) {}
              override fun onAnimationRepeat(animation: Animator) {}

            })
          }
        } else {
          radioButtonDefaultAnim.hide()
          radioButtonActiveAnim.apply {
            show()
            setFrame(0)
          }
        }
      }
    }
  }
}
