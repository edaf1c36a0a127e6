/*
 * Builds a title row whose tap shows or hides a description. The title and description text come
 * from XML attributes or from the setters. setExpanded is the one place that keeps isExpanded, the
 * description's visibility and the plus icon's rotation in step. The view always starts collapsed.
 */
package com.mellatra.android.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.mellatra.android.R
import com.mellatra.android.databinding.ExpandableTextBinding
import com.mellatra.android.util.Utils
import com.mellatra.android.util.hide
import com.mellatra.android.util.show

/**
 * A title with a plus sign that shows or hides a longer description (for example a product's
 * ingredients) when tapped.
 */
class ExpandableTextView(
  context: Context,
  attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

  private val binding: ExpandableTextBinding =
    ExpandableTextBinding.inflate(LayoutInflater.from(context), this)

  var isExpanded: Boolean = false
    private set

  init {
    orientation = VERTICAL
    context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView).apply {
      try {
        getString(R.styleable.ExpandableTextView_expandableTextTitle)?.let { binding.title.text = it }
        getString(R.styleable.ExpandableTextView_expandableTextDescription)?.let { binding.description.text = it }
      } finally {
        recycle()
      }
    }
    binding.moreDetails.setOnClickListener { setExpanded(!isExpanded) }
    // Goes through setExpanded so the description starts hidden and the tap target gets its
    // content description from the start.
    setExpanded(false)
  }

  fun setTitle(title: CharSequence) {
    binding.title.text = title
  }

  fun setDescription(description: CharSequence) {
    binding.description.text = description
  }

  fun setExpanded(expanded: Boolean) {
    isExpanded = expanded
    if (expanded) show(binding.description) else hide(binding.description)
    // Open turns the plus 45 degrees and closed returns it to 0.
    val rotation = if (expanded) 45f else 0f
    if (Utils.isAnimationEnabled(context)) {
      binding.plus.animate().rotation(rotation).setDuration(Utils.animationDuration(200).toLong()).start()
    } else {
      binding.plus.rotation = rotation
    }
    // Taken from the current title on every change, so a title set later through setTitle is only
    // read on the next toggle.
    binding.moreDetails.contentDescription = "${binding.title.text}"
  }
}
