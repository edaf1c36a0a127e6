/*
 * Builds a section whose heading opens and closes its content. The inflated heading-and-content
 * layout becomes the first child of this view, and the children declared in XML are moved into its
 * content area once inflation finishes. The open state lives in expanded. The isExpanded setter,
 * the heading tap and the accessibility expand and collapse actions all go through
 * updateExpandedState, which shows or hides the content and turns the chevron. Only a tap or an
 * accessibility action calls onExpandedChanged; setting isExpanded from code does not.
 */
package com.mellatra.android.view.widgets

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.mellatra.android.R
import com.mellatra.android.databinding.ViewAccordionBinding
import com.mellatra.android.util.Utils
import com.mellatra.android.util.hide
import com.mellatra.android.util.show

/**
 * A section with a heading that opens and closes its content. The views declared inside the
 * accordion in a layout become its content; tapping the heading toggles them and turns the
 * chevron.
 */
class Accordion(
  context: Context,
  attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

  /**
   * Inflated with attachToRoot true, so the binding's root becomes a child of this layout;
   * onFinishInflate tells it apart from declared children by identity.
   */
  private val binding: ViewAccordionBinding =
    ViewAccordionBinding.inflate(LayoutInflater.from(context), this, true)

  /**
   * Called with the new state each time the user opens or closes the section.
   */
  var onExpandedChanged: ((Boolean) -> Unit)? = null

  private var expanded = false

  var isExpanded: Boolean
    get() = expanded
    set(value) {
      expanded = value
      updateExpandedState(animate = true)
    }

  init {
    orientation = VERTICAL
    context.obtainStyledAttributes(attrs, R.styleable.Accordion).apply {
      try {
        getString(R.styleable.Accordion_accordionHeadingText)?.let { binding.headingText.text = it }
        // Writes the backing field, not isExpanded, so the starting state is applied without
        // animation by the updateExpandedState call at the end of init.
        expanded = getBoolean(R.styleable.Accordion_accordionExpanded, false)
      } finally {
        recycle()
      }
    }
    binding.headingContainer.setOnClickListener {
      isExpanded = !isExpanded
      onExpandedChanged?.invoke(isExpanded)
    }
    ViewCompat.setAccessibilityDelegate(binding.headingContainer, object : androidx.core.view.AccessibilityDelegateCompat() {
      override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.addAction(
          if (isExpanded) AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_COLLAPSE
          else AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_EXPAND
        )
      }

      override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        val target = when (action) {
          AccessibilityNodeInfoCompat.ACTION_EXPAND -> true
          AccessibilityNodeInfoCompat.ACTION_COLLAPSE -> false
          else -> return super.performAccessibilityAction(host, action, args)
        }
        // Asking for the state already shown changes nothing and sends no callback, yet the action
        // is still reported as handled.
        if (target != isExpanded) {
          isExpanded = target
          onExpandedChanged?.invoke(isExpanded)
        }
        return true
      }
    })
    updateExpandedState(animate = false)
  }

  /**
   * Moves the children declared in the layout into the content area, under the heading.
   */
  override fun onFinishInflate() {
    super.onFinishInflate()
    // The children are copied into a list before any are moved, since removing views while walking
    // by index would shift the indices and skip some.
    val declaredChildren = (0 until childCount).map { getChildAt(it) }.filter { it !== binding.root }
    declaredChildren.forEach { child ->
      removeView(child)
      binding.content.addView(child)
    }
  }

  fun setHeadingText(text: CharSequence) {
    binding.headingText.text = text
  }

  private fun updateExpandedState(animate: Boolean) {
    if (isExpanded) show(binding.content) else hide(binding.content)
    // Open turns the chevron 180 degrees and closed returns it to 0; it turns smoothly only for
    // animated updates when Utils.isAnimationEnabled allows it.
    val rotation = if (isExpanded) 180f else 0f
    if (animate && Utils.isAnimationEnabled(context)) {
      binding.headingChevron.animate().rotation(rotation).setDuration(Utils.animationDuration(200).toLong()).start()
    } else {
      binding.headingChevron.rotation = rotation
    }
  }
}
