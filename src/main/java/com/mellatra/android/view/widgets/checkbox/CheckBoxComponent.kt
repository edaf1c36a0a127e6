/*
 * Builds a checkbox out of an inflated layout that holds a Material checkbox, a text label and two
 * Lottie views, one for the check transition and one for the uncheck transition. XML attributes
 * set up the label, the starting checked state and the description once, at construction.
 * setIsChecked updates the checkbox, then setAnimationState shows the Lottie view for the new
 * state parked on its last frame. When animation is allowed, animateStart replays that view from
 * frame 0, deferring through post until layout. isCheckBoxClicked is set by a tap and cleared when
 * either transition ends, and buttonState records whether the disabled background is in place.
 */
package com.mellatra.android.view.widgets.checkbox

import android.animation.Animator
import android.content.Context
import android.content.res.TypedArray
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat

import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.checkbox.MaterialCheckBox
import com.mellatra.android.R
import com.mellatra.android.databinding.CheckBoxComponentBinding
import com.mellatra.android.util.hide
import com.mellatra.android.util.invisible
import com.mellatra.android.util.show
import com.mellatra.android.util.Utils

class CheckBoxComponent(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), CheckBoxInterface {

    /**
     * Records whether setIsEnabled last applied the disabled background, so that re-enabling knows
     * whether the background must be swapped back.
     */
    sealed class ButtonState {
        object EnableState : ButtonState()
        object DisableState : ButtonState()
    }

    private lateinit var binding: CheckBoxComponentBinding
    /**
     * Becomes true only on a user tap of the checkbox, and returns to false when either transition
     * animation ends; nothing in this class reads it.
     */
    override var isCheckBoxClicked: Boolean = false

    /**
     * Raw Lottie resources for each transition; setAnimationState reloads them into a view that
     * has no composition yet.
     */
    private val defaultToActiveAnimationFile by lazy {
        R.raw.checkbox_default_to_active
    }
    private val activeToDefaultAnimationFile by lazy {
        R.raw.checkbox_active_to_default
    }

    override lateinit var checkBox: MaterialCheckBox
        private set
    private lateinit var checkBoxText: TextView
    private lateinit var checkBoxOptInAnimation: LottieAnimationView
    private lateinit var checkBoxOptOutAnimation: LottieAnimationView
    private lateinit var buttonState: ButtonState

    init {
        // The binding must exist before obtainStyledAttributes runs, because that method writes to
        // binding.checkBoxText.
        binding = CheckBoxComponentBinding.inflate(LayoutInflater.from(context), this)
        checkBox = binding.checkBox
        checkBoxText = binding.checkBoxText
        checkBoxOptInAnimation = binding.checkBoxOptInAnim
        checkBoxOptOutAnimation = binding.checkBoxOptOutAnim

        // The starting background matches the EnableState assigned below, so the first
        // setIsEnabled(true) keeps it.
        checkBox.background = ActivityCompat.getDrawable(context, R.drawable.ic_square_checkbox_small_unchecked)
        checkBox.importantForAccessibility = ConstraintLayout.IMPORTANT_FOR_ACCESSIBILITY_YES
        buttonState = ButtonState.EnableState

        // Only a real tap sets the flag; programmatic setIsChecked calls leave it unchanged.
        checkBox.setOnClickListener {
            isCheckBoxClicked = true
        }

        // Runs before the animation views receive their files, so a checked attribute reaches
        // setAnimationState with no composition loaded, and that method loads the file itself.
        obtainStyledAttributes(context = context, attrs = attrs)
        // Both animation views are hidden from accessibility services, so only the checkbox is
        // announced.
        checkBoxOptInAnimation.apply {
            importantForAccessibility = LottieAnimationView.IMPORTANT_FOR_ACCESSIBILITY_NO
            setAnimation(defaultToActiveAnimationFile)
        }
        checkBoxOptOutAnimation.apply {
            importantForAccessibility = LottieAnimationView.IMPORTANT_FOR_ACCESSIBILITY_NO
            setAnimation(activeToDefaultAnimationFile)
        }
    }

    private fun obtainStyledAttributes(context: Context, attrs: AttributeSet?) {
        // With no attributes, as when the view is built in code, the label keeps its layout
        // defaults.
        if (attrs == null) return

        // Declared outside the try so that finally can recycle it even when reading an attribute
        // throws.
        var typedArray: TypedArray? = null
        try {
            context.obtainStyledAttributes(attrs, R.styleable.CheckBoxComponent).also { typedArray = it }.run {
                val isVisible = getString(R.styleable.CheckBoxComponent_checkBoxVisibility)
                val text = getString(R.styleable.CheckBoxComponent_checkBoxText)
                // The value -1 means unset, so a colour whose int is -1 (0xFFFFFFFF, opaque white)
                // is treated as absent and ignored.
                val textColor = getColor(R.styleable.CheckBoxComponent_checkBoxTextColor, -1)
                // Read as a string and parsed with toFloat, so "14" gives 14sp, while a string
                // such as "14sp" throws and ends attribute reading in the catch below.
                val textSize = getString(R.styleable.CheckBoxComponent_checkBoxTextSize)
                // Only the exact string "visible" shows the label; any other value, or no value,
                // hides it.
                if (isVisible == "visible") {
                    show(binding.checkBoxText)
                    if (text.isNullOrEmpty().not()) {
                        binding.checkBoxText.text = text
                    }
                    if (textColor != -1) {
                        this@CheckBoxComponent.setCheckBoxTextColor(textColor)
                    }
                    if (textSize.isNullOrEmpty().not()) {
                        this@CheckBoxComponent.setCheckBoxTextSize(textSize!!.toFloat())
                    }
                }
                else {
                    hide(binding.checkBoxText)
                }

                val isChecked = getString(R.styleable.CheckBoxComponent_checkBoxChecked)
                // "true" checks the box and any other non-empty string unchecks it; both paths
                // skip animation.
                if (!isChecked.isNullOrEmpty()) {
                    setIsChecked(isChecked == "true", false)
                }

                val contentDescription = getString(R.styleable.CheckBoxComponent_checkBoxContentDescription)
                if (contentDescription.isNullOrEmpty().not()) {
                    setContentDescription(contentDescription!!)
                }
            }
        } catch (e: Exception) {
            // Any exception stops reading the remaining attributes, and values already applied
            // stay in place.
            Log.e("CheckBoxComponent", "Failed to obtainStyledAttributes. Check xml attributes being sent")
        } finally {
            typedArray?.recycle()
        }
    }

    private fun animateStart(isChecked: Boolean, shouldShowAnimation: Boolean) {
        // A disabled or not yet laid out checkbox returns early; setIsChecked has already parked
        // the Lottie view on its end frame.
        if (!checkBox.isEnabled || !checkBox.isLaidOut) return
        setAnimationState(isChecked)

        // With system animations off, or the caller disallowing them, the view stays on the end
        // frame just set.
        if (!Utils.isAnimationEnabled(context) || !shouldShowAnimation) return

        when (isChecked) {
            true -> {
                // Clearing earlier listeners stops them from piling up over repeated toggles, so
                // each run has exactly one end listener.
                checkBoxOptInAnimation.removeAllAnimatorListeners()
                checkBoxOptInAnimation.apply {
                    // Rewinds from the end frame that setAnimationState parked it on, so the whole
                    // transition plays.
                    frame = 0
                    show()
                    playAnimation()
                    addAnimatorListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) = Unit
                        override fun onAnimationRepeat(animation: Animator) = Unit
                        override fun onAnimationCancel(animation: Animator) = Unit
                        override fun onAnimationEnd(animation: Animator) {
                            this@CheckBoxComponent.isCheckBoxClicked = false
                        }
                    })
                }
            }
            false -> {
                checkBoxOptOutAnimation.removeAllAnimatorListeners()
                checkBoxOptOutAnimation.apply {
                    frame = 0
                    show()
                    playAnimation()
                    addAnimatorListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) = Unit
                        override fun onAnimationRepeat(animation: Animator) = Unit
                        override fun onAnimationCancel(animation: Animator) = Unit

                        override fun onAnimationEnd(animation: Animator) {
                            this@CheckBoxComponent.isCheckBoxClicked = false
                        }
                    })
                }
            }
        }
    }

    /**
     * For example, setIsChecked(true, true) before layout shows the opt-in view on its last frame
     * at once, and the posted animateStart later replays it from frame 0.
     */
    override fun setIsChecked(checked: Boolean, allowAnimation: Boolean) {
        checkBox.isChecked = checked
        setAnimationState(checked)

        checkBox.apply {
            // Skips the checkbox's own drawable state transition, so only the Lottie animation
            // shows the change.
            jumpDrawablesToCurrentState()
            invalidate()
            requestLayout()
        }

        // Without animation, running transitions are cancelled and their listeners removed, so the
        // flag is no longer cleared by them.
        if (!allowAnimation) {
            checkBoxOptInAnimation.cancelAnimation()
            checkBoxOptOutAnimation.cancelAnimation()
            checkBoxOptInAnimation.removeAllAnimatorListeners()
            checkBoxOptOutAnimation.removeAllAnimatorListeners()

            return
        }

        if (!checkBox.isLaidOut) {
            // Queues animateStart to run later on the view's message queue; if the checkbox is
            // still not laid out then, animateStart does nothing.
            post { animateStart(checked, allowAnimation) }
            return
        }

        animateStart(checked, allowAnimation)
    }

    /**
     * Lets callers set or clear the tap flag directly.
     */
    fun setIsCheckBoxClicked(isChecked: Boolean) {
        this.isCheckBoxClicked = isChecked
    }

    override fun setCheckBoxTextAppearance(resId: Int) {
        try {
            binding.checkBoxText.setTextAppearance(resId)
        } catch (e: Exception) {
            Log.e("CheckBoxComponent", "Failed to set TextAppearance")
        }
    }

    override fun setCheckBoxTextSize(value: Float) {
        try {
            // The value is read as sp, so 16f gives 16sp scaled by the user's font size setting.
            binding.checkBoxText.setTextSize(TypedValue.COMPLEX_UNIT_SP, value)
        } catch (e: Exception) {
            Log.e("CheckBoxComponent", "Failed to set Text size")
        }
    }

    override fun setCheckBoxTextColor(color: Int) {
        try {
            binding.checkBoxText.setTextColor(color)
        } catch (e: Exception) {
            Log.e("CheckBoxComponent", "Failed to set Text size")
        }
    }

    override fun setCheckBoxText(value: String) {
        binding.checkBoxText.text = value
    }

    override fun setContentDescription(value: String) {
        // For example, "Accept terms" becomes "For Accept terms".
        checkBox.contentDescription = "For $value"
    }

    override fun setLabelFor() {
        // Links the label to the checkbox id, so accessibility services treat the text as the
        // checkbox's label.
        checkBoxText.labelFor = R.id.check_box
    }

    override fun setIsEnabled(enabled: Boolean) {
        checkBox.isClickable = enabled
        checkBox.isEnabled = enabled
        if (enabled) {
            // Coming from DisableState, a fresh unchecked drawable replaces the background; when
            // already enabled, the current background is kept.
            val drawable = when (buttonState) {
                is ButtonState.DisableState -> {
                    buttonState = ButtonState.EnableState
                    ActivityCompat.getDrawable(context, R.drawable.ic_square_checkbox_small_unchecked)!!
                }
                else -> {
                    buttonState = ButtonState.EnableState
                    checkBox.background
                }
            }
            checkBox.background = drawable
        } else {
            // setAllowClickWhenDisabled exists only from API 31 (S).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                setAllowClickWhenDisabled(false)
            }
            // The disabled drawable replaces the background whatever the checked state.
            checkBox.background = ActivityCompat.getDrawable(context, R.drawable.ic_square_checkbox_small_disabled)
            buttonState = ButtonState.DisableState
        }
    }

    /**
     * Leaves the background and buttonState alone, so a later setIsEnabled(true) still acts on the
     * earlier buttonState.
     */
    override fun setIsEnabledWithoutShowingDisableStateView(enabled: Boolean) {
        checkBox.isClickable = enabled
        checkBox.isEnabled = enabled
        setAnimationState(checkBox.isChecked)
    }

    /**
     * Shows the Lottie view for the given state and calls invisible on the other one, then parks
     * the shown view on its final frame so the static look matches the end of the transition.
     */
    private fun setAnimationState(isChecked: Boolean) {
        if (isChecked) {
            binding.checkBoxOptInAnim.show()
            invisible(binding.checkBoxOptOutAnim)
            // Need to check composition before setting a constant value as frame for animation
            // Lottie initializes animation asynchronously
            val composition = binding.checkBoxOptInAnim.composition
            composition?.let {
                binding.checkBoxOptInAnim.apply {
                    // toInt truncates, so an endFrame of 29.9f gives frame 29.
                    frame = it.endFrame.toInt()
                }
            } ?: kotlin.run {
                // With no composition yet, the file is reloaded, the view starts at frame 0 and
                // jumps to the end frame once loading finishes.
                binding.checkBoxOptInAnim.apply {
                    setAnimation(defaultToActiveAnimationFile)
                    frame = 0
                    addLottieOnCompositionLoadedListener {
                        binding.checkBoxOptInAnim.frame = it.endFrame.toInt()
                    }
                }
            }
        } else {
            binding.checkBoxOptOutAnim.show()
            invisible(binding.checkBoxOptInAnim)
            // Need to check composition before setting a constant value as frame for animation
            // Lottie initializes animation asynchronously
            val composition = binding.checkBoxOptOutAnim.composition
            // Mirrors the checked branch for the uncheck animation.
            composition?.let {
                binding.checkBoxOptOutAnim.apply {
                    frame = it.endFrame.toInt()
                }
            } ?: kotlin.run {
                binding.checkBoxOptOutAnim.apply {
                    setAnimation(activeToDefaultAnimationFile)
                    frame = 0
                    addLottieOnCompositionLoadedListener {
                        binding.checkBoxOptOutAnim.frame = it.endFrame.toInt()
                    }
                }
            }
        }
    }
}
