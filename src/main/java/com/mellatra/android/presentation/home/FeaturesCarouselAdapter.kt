/*
 * Shows hero items as a pager that seems endless. For a non-empty list the adapter reports
 * Int.MAX_VALUE rows, and each position wraps onto the list by modulo. Each holder binds the
 * image, the HTML title and subheader, and an optional link CTA. While binding it builds a spoken
 * description in readerDescription, which the hero holder later reads when it announces a page. A
 * touch listener on the inner scroll view decides per gesture whether the parent pager or the
 * scroll view gets the drag. cleanHtml rewrites double-encoded subheader markup before HtmlCompat
 * renders it.
 */
package com.mellatra.android.presentation.home

import android.content.Context
import android.text.Spanned
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.mellatra.android.R
import com.mellatra.android.data.drupal.HeroResponseItem
import com.mellatra.android.databinding.ItemHomeBinding
import com.mellatra.android.util.hide
import com.mellatra.android.util.intent.IntentUtils
import com.mellatra.android.util.show
import com.mellatra.android.util.ui.ViewUtils
import com.mellatra.android.util.underlineWhite
import kotlin.math.abs
import kotlin.text.Regex
import kotlin.text.RegexOption

class FeaturesCarouselAdapter(
    private val context: Context,
    private val list: List<HeroResponseItem>,
) : RecyclerView.Adapter<FeaturesCarouselAdapter.FeatureItemViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): FeatureItemViewHolder {
        val inflater = LayoutInflater.from(context)
        val binding = ItemHomeBinding.inflate(inflater, parent, false)
        return FeatureItemViewHolder(binding, context)
    }

    override fun onBindViewHolder(
        holder: FeatureItemViewHolder,
        position: Int,
    ) {
        if (list.isNotEmpty()) {
            // Positions wrap onto the list: with 3 items, position 7 shows item 7 % 3 = 1.
            val item = list[position % list.size]
            // The raw adapter position is passed, not the wrapped index, so bind wraps it again
            // for its position label.
            holder.bind(item, position, list.size)
        }
    }

    /**
     * An empty list reports 0 rows, so onBindViewHolder never reaches the modulo by a zero size.
     */
    override fun getItemCount(): Int = if (list.isEmpty()) 0 else Int.MAX_VALUE

    class FeatureItemViewHolder(
        private val binding: ItemHomeBinding,
        private val context: Context,
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Rebuilt on every bind and read by HeroAdapter's sendAccessibilityEvent after a page
         * change.
         */
        var readerDescription: String = ""

        fun bind(
            item: HeroResponseItem,
            oneBasedPosition: Int,
            listSize: Int,
        ) {
            with(binding) {
                // The oneBasedPosition argument is the raw adapter position, so the label is
                // computed as position % size + 1. For example, position 7 with 3 items passes 2
                // and 3 to the string.
                readerDescription =
                    context.getString(R.string.accessibility_promotion_position, oneBasedPosition % listSize + 1, listSize)

                // The alt text joins the description only when a non-blank image URL exists.
                // Otherwise the image view is hidden and alt is ignored.
                item.image?.takeIf { it.isNotBlank() }?.also { imageUrl ->
                    item.alt?.takeIf { it.isNotBlank() }?.also { readerDescription += it }
                    show(featureImageView)
                    ViewUtils.loadImage(imageUrl, featureImageView)
                } ?: hide(featureImageView)

                // Mobile-specific fields win when non-blank. The fallback title may still be null,
                // which leaves the text view empty.
                val title = item.mobileTitle?.takeIf { it.isNotBlank() } ?: item.title
                val subHeader = item.mobileSubHeader?.takeIf { it.isNotBlank() } ?: item.subHeader
                binding.featureTextView.text = title?.toHtml()
                // A null subheader becomes an empty string in cleanHtml, so toHtml is always given
                // a non-null value here.
                binding.featureSubTextView.text = subHeader.cleanHtml().toHtml()

                // Uses the rendered plain text, not the markup, and joins the parts with no
                // separator.
                readerDescription += binding.featureTextView.text.toString() + binding.featureSubTextView.text.toString()

                featureScroll.setOnTouchListener(
                    object : View.OnTouchListener {
                        // Each bind installs a new listener, so this gesture state starts fresh
                        // for every bound item.
                        private val touchSlop = ViewConfiguration.get(featureScroll.context).scaledTouchSlop
                        private var startX = 0f
                        private var startY = 0f
                        private var isVpDrag = false

                        override fun onTouch(
                            v: View,
                            event: MotionEvent,
                        ): Boolean {
                            when (event.actionMasked) {
                                MotionEvent.ACTION_DOWN -> {
                                    startX = event.x
                                    startY = event.y
                                    isVpDrag = false
                                    // On down, the parent is told not to intercept, so the scroll
                                    // view keeps the gesture until its direction is known.
                                    v.parent.requestDisallowInterceptTouchEvent(true)
                                }

                                MotionEvent.ACTION_MOVE -> {
                                    val dx = event.x - startX
                                    val dy = event.y - startY
                                    // Direction is decided once per gesture, after movement passes
                                    // the touch slop. With slop 16, dx 30 and dy 10 mark a
                                    // horizontal drag and release the gesture to the parent pager.
                                    // With dy larger, the scroll view keeps it.
                                    if (!isVpDrag && (abs(dx) > touchSlop || abs(dy) > touchSlop)) {
                                        isVpDrag = abs(dx) > abs(dy)
                                        v.parent.requestDisallowInterceptTouchEvent(!isVpDrag)
                                    }
                                }

                                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                                    // Fires on cancel as well as on up, and only after that is
                                    // interception allowed again for the next gesture.
                                    v.performClick()
                                    v.parent.requestDisallowInterceptTouchEvent(false)
                                }
                            }
                            // Returning false lets the scroll view still process every event
                            // itself.
                            return false
                        }
                    },
                )

                // With a blank or missing CTA the link is hidden and its listener cleared, so a
                // recycled holder does not keep the previous item's link.
                item.learnMoreCTA?.takeIf { it.isNotBlank() }?.let { learnMoreCTA ->
                    show(binding.txtSeeTerms)
                    binding.txtSeeTerms.text = learnMoreCTA.toHtml()
                    underlineWhite(binding.txtSeeTerms)
                    item.linkAccessibilityText?.takeIf { it.isNotBlank() }?.also {
                        // Set only when accessibility text exists. Otherwise any earlier content
                        // description on the recycled view is left as it was.
                        binding.txtSeeTerms.contentDescription =
                            "$learnMoreCTA ${context.getString(R.string.link_cta)} $it"
                    }

                    // Without a URL the listener is removed, so a reused holder cannot open the
                    // previous item's URL.
                    item.learnMoreCTAURL?.let { url ->
                        binding.txtSeeTerms.setOnClickListener {
                            IntentUtils.openUrl(context, url)
                            item.logClick?.invoke()
                        }
                    } ?: binding.txtSeeTerms.setOnClickListener(null)
                } ?: run {
                    hide(binding.txtSeeTerms)
                    binding.txtSeeTerms.setOnClickListener(null)
                }

                featureContainerLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
                // The container is exposed as one accessible element carrying the whole combined
                // description.
                featureContainerLayout.contentDescription = readerDescription
            }
        }

        // Decodes entities, turns italic white paragraphs into white italic text and bolds a "code" value
        private fun String?.cleanHtml(): String {
            // The early entity decoding leaves "&lt;" only where the input was double-encoded, so
            // the tag patterns below match only that layer. It is decoded again at the end. Every
            // occurrence of a matched code is bolded.
            if (this == null) return ""

            // The italic pattern needs font-style to appear before color inside the style
            // attribute. Only the first "code" match chooses the value, e.g. "Use code SAVE10."
            // captures SAVE10 and stops at the period. Every closing paragraph tag becomes a
            // closing italic and font pair, whether or not its opening tag matched.
            return this
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&amp;", "&")
                .replace("&quot;", "\"")
                .replace("&#39;", "'")
                .replace(Regex("&lt;br\\s*/?&gt;", RegexOption.IGNORE_CASE), "&lt;br&gt;")
                .replace(
                    Regex(
                        "&lt;p(?:(?!&gt;).)*style=\"[^\"]*font-style:\\s*italic;?[^\"]*color:\\s*#fff;?[^\"]*\"(?:(?!&gt;).)*&gt;",
                        RegexOption.IGNORE_CASE,
                    ),
                    "&lt;font color=\"#ffffff\"&gt;&lt;i&gt;",
                ).replace("&lt;/p&gt;", "&lt;/i&gt;&lt;/font&gt;")
                .let { cleaned ->
                    Regex("\\bcode\\b\\s*[:\\-]?\\s*([^\\s.,!?)]+)", RegexOption.IGNORE_CASE)
                        .find(cleaned)
                        ?.groupValues
                        ?.get(1)
                        ?.let { code ->
                            cleaned.replace(code, "&lt;b&gt;$code&lt;/b&gt;")
                        }
                        ?: cleaned
                }.replace("&lt;", "<")
                .replace("&gt;", ">")
                .trim()
        }

        /**
         * Compact mode separates block-level elements with a single line break.
         */
        private fun String.toHtml(): Spanned =
            HtmlCompat.fromHtml(
                this,
                HtmlCompat.FROM_HTML_MODE_COMPACT,
            )
    }
}
