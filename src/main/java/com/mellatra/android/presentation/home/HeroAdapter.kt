/*
 * Shows exactly one row, which holds a ViewPager2 carousel of hero items. The holder builds a
 * FeaturesCarouselAdapter over a snapshot of a mutable list it shares with the adapter.
 * updateHeroItems refills that list and notifies row 0, so the next bind rebuilds the pager from
 * the new items. On each page selection the holder selects the matching indicator tab and may log
 * an impression. It also records the item in the file-level currentHeroIndex and currentHeroItem
 * and rebinds the primary CTA. Rotation is a lifecycle-scoped coroutine that a toggle button
 * pauses and restarts. When a screen reader is on, a manual next button replaces the rotation.
 */
package com.mellatra.android.presentation.home

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import androidx.core.view.doOnPreDraw
import androidx.core.view.get
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mellatra.android.R
import com.mellatra.android.data.drupal.HeroResponseItem
import com.mellatra.android.databinding.HeroBinding
import com.mellatra.android.util.AccessibilityUtils
import com.mellatra.android.util.FirebaseCrashlyticsUtils
import com.mellatra.android.util.hide
import com.mellatra.android.util.intent.IntentUtils
import com.mellatra.android.util.isScreenReaderOn
import com.mellatra.android.util.recyclerFadeIn
import com.mellatra.android.util.show
import kotlin.reflect.KFunction
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Last selected hero item and its index, shared across holders
private var currentHeroIndex: Int = 0
/**
 * Top-level, so it is shared by every holder and adapter in the process. Only onPageSelected
 * writes these here.
 */
private var currentHeroItem: HeroResponseItem? = null

class HeroAdapter(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private var heroList: List<HeroResponseItem>?,
    private val handleForCarouselCardImpressionCallback: KFunction<Unit>,
    private val handleForCarouselCardAutoRotateStateCallback: KFunction<Unit>,
    private val onCategoryClick: ((categoryId: Int) -> Unit),
    private val stopCarouselOnPause: StopCarouselOnPause
) : RecyclerView.Adapter<HeroAdapter.HeroHolderView>() {
    /**
     * Reassigned on every onCreateViewHolder, so it refers to the most recently inflated row.
     */
    private lateinit var heroBinding: HeroBinding
    // Items handed to holders; kept in step with heroList so a rebound holder sees updates
    private val holderHeroList: MutableList<HeroResponseItem> = heroList.orEmpty().toMutableList()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroHolderView {
        heroBinding = HeroBinding.inflate(LayoutInflater.from(context), parent, false)
        return HeroHolderView(
            heroBinding,
            lifecycleOwner,
            context,
            holderHeroList,
            handleForCarouselCardImpressionCallback,
            handleForCarouselCardAutoRotateStateCallback,
            onCategoryClick
        )
    }

    override fun onBindViewHolder(holder: HeroHolderView, position: Int) {
        // Each bind rebuilds the pager adapter, callbacks, indicators and controls from the
        // current list contents.
        holder.bind(stopCarouselOnPause)
    }

    override fun getItemCount() = 1

    /**
     * Queried on every bind. A true result unchecks the carousel toggle button.
     */
    interface StopCarouselOnPause {
        fun isCarouselStopped(): Boolean
    }

    // region Hero Items Update
    /**
     * Represents the source of the hero items.
     */
    enum class HeroSource {
        DRUPAL,
        BRAZE,
    }

    /**
     * Updates the hero items in the adapter and records the data source in Crashlytics.
     *
     * @param newHeroList The list of new hero items to display.
     * @param source The source of the hero items (DRUPAL or BRAZE).
     */
    fun updateHeroItems(
        newHeroList: List<HeroResponseItem>,
        source: HeroSource
    ) {
        heroList = newHeroList
        // The list is changed in place rather than reassigned, so the reference the holder holds
        // stays current.
        holderHeroList.clear()
        holderHeroList.addAll(newHeroList)

        // Notify the adapter that the single carousel row has changed
        notifyItemChanged(0)

        FirebaseCrashlyticsUtils.setCarouselDataSource(
            source = source,
        )
    }
    // endregion

    class HeroHolderView(
        val heroBinding: HeroBinding,
        private val lifecycleOwner: LifecycleOwner,
        val context: Context,
        private val heroList: List<HeroResponseItem>?,
        private val handleForCarouselCardImpressionCallback: KFunction<Unit>,
        private val handleForCarouselCardAutoRotateStateCallback: KFunction<Unit>,
        private val onCategoryClick: ((categoryId: Int) -> Unit)
    ) : RecyclerView.ViewHolder(heroBinding.root) {
        /**
         * Null until rotation first starts. A new job replaces it only when the previous one is no
         * longer active.
         */
        private var carouselJob: Job? = null
        private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
        private var featuresCarouselAdapter: FeaturesCarouselAdapter? = null
        /**
         * Starts true, is armed again when the pager enters the settling state, and is cleared
         * when it goes idle or after an impression is logged. This allows at most one impression
         * per settle.
         */
        private var isFirstTimeScrollStateChangedCall = true

        fun bind(stopCarouselOnPause: StopCarouselOnPause) {
            setupCarousel()

            if (stopCarouselOnPause.isCarouselStopped()) {
                heroBinding.carouselButton.isChecked = false
            }
        }

        private fun setupCarousel() {
            // A copy, so a later clear and refill of the shared list cannot change the list that
            // the pager adapter indexes.
            val features = heroList?.toList()

            // A null or empty list leaves whatever the pager already shows untouched.
            features?.takeIf { it.isNotEmpty() }?.let { validFeatures ->
                setupViewPager(validFeatures)

                when (validFeatures.size) {
                    1 -> setupSingleItemUi()
                    else -> setupMultiItemUi(validFeatures.size)
                }
            }
        }

        private fun setupViewPager(features: List<HeroResponseItem>) {
            // A new adapter on every bind resets the pager to its start.
            featuresCarouselAdapter = FeaturesCarouselAdapter(context, features)

            heroBinding.homeViewPager.adapter = featuresCarouselAdapter
            // The old callback is removed first, so repeated binds do not stack callbacks that
            // each log impressions and rebind the CTA.
            pageChangeCallback?.let { heroBinding.homeViewPager.unregisterOnPageChangeCallback(it) }
            pageChangeCallback = createPageChangeCallback(features).also {
                heroBinding.homeViewPager.registerOnPageChangeCallback(it)
            }
            heroBinding.homeViewPager.doOnPreDraw {
                heroBinding.homeViewPager.recyclerFadeIn()
            }
        }

        private fun createPageChangeCallback(features: List<HeroResponseItem>) = object : androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback() {
            // Remembers the last position reported by onPageScrolled, so an announcement is sent
            // only when that position changes.
            private var currentPage = 0
            override fun onPageScrollStateChanged(state: Int) {
                when(state) {
                    ViewPager2.SCROLL_STATE_SETTLING -> isFirstTimeScrollStateChangedCall = true
                    ViewPager2.SCROLL_STATE_IDLE -> isFirstTimeScrollStateChangedCall = false
                    else -> { // No implementation
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                handlePageSelected(position, features)
                if (features.isNotEmpty()) {
                    // Wraps the endless pager position, e.g. position 1000 with 3 features gives
                    // index 1.
                    val newIndex = position % features.size
                    currentHeroIndex = newIndex
                    currentHeroItem  = features[newIndex]
                    currentHeroItem?.let { bindPrimaryCta(it) }
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // onPageScrolled fires many times during a drag. Comparing with currentPage limits
                // screen-reader announcements to one per new position.
                if (position != currentPage) {
                    currentPage = position
                    if (context.isScreenReaderOn()) {
                        sendAccessibilityEvent(position)
                    }
                }
            }
        }

        // Handles UI and tracking when a page is selected
        @Suppress("UNCHECKED_CAST")
        internal fun handlePageSelected(position: Int, features: List<HeroResponseItem>) {
            // The callback is only registered for a non-empty list, so the modulo never divides by
            // zero.
            val actualPosition = position % features.size
            heroBinding.viewPagerIndicator.getTabAt(actualPosition)?.select()

            if (isFirstTimeScrollStateChangedCall) {
                isFirstTimeScrollStateChangedCall = false
                // The item's impression tracker is passed to the impression callback, which is
                // cast to a function taking a Boolean-returning function.
                val tracker = features[actualPosition].logImpression
                tracker?.let {
                    (handleForCarouselCardImpressionCallback as (() -> Boolean) -> Unit)(it)
                }
            }
        }

        private fun setupMultiItemUi(size: Int) {
            show(heroBinding.carouselButton)
            show(heroBinding.homeViewPager)
            show(heroBinding.viewPagerIndicator)

            setupIndicators(size)
            setupControls()
        }

        private fun setupSingleItemUi() {
            heroBinding.homeViewPager.visibility = View.VISIBLE
            // With one item there are no indicators and no rotation. Advancing one page still
            // shows the same item, because every position wraps to index 0.
            heroBinding.homeViewPager.setCurrentItem((heroBinding.homeViewPager.currentItem % Int.MAX_VALUE) + 1, true)
        }

        private fun setupIndicators(size: Int) {
            // Cleared first, so a rebind does not append a second set of tabs.
            heroBinding.viewPagerIndicator.removeAllTabs()

            repeat(size) { index ->
                heroBinding.viewPagerIndicator.addTab(
                    heroBinding.viewPagerIndicator.newTab(), index
                )
                addIndicatorSpacing(index, size) // Add spacing between indicators
            }
        }

        private fun addIndicatorSpacing(index: Int, size: Int) {
            // The last tab is skipped, so there is no trailing gap after it.
            if (index < size - 1) {
                // The indicator's first child is cast to the group holding one child view per tab,
                // in the order they were added.
                val tabView = heroBinding.viewPagerIndicator.getChildAt(0) as ViewGroup
                val tab = tabView.getChildAt(index)
                val params = tab.layoutParams as ViewGroup.MarginLayoutParams
                // Only a right margin is set, in pixels, matching SPACE_BETWEEN_INDICATORS (12).
                params.setMargins(0, 0, SPACE_BETWEEN_INDICATORS, 0)
                tab.requestLayout()
            }
        }

        private fun setupControls() {
            // With a screen reader on, nothing rotates automatically and the user moves pages with
            // the next button.
            if (context.isScreenReaderOn()) {
                hide(heroBinding.carouselButton) // Hide carouselButton when screen reader is on
                show(heroBinding.carouselNextButton)
                heroBinding.carouselNextButton.setOnClickListener { advanceCarousel() }
            } else {
                show(heroBinding.carouselButton)
                hide(heroBinding.carouselNextButton)
                startCarousel()
                heroBinding.carouselButton.setOnClickListener {
                    if (heroBinding.carouselButton.isChecked) {
                        pauseCarousel()
                    } else {
                        startCarousel()
                    }
                }

            }
        }

        @Suppress("UNCHECKED_CAST")
        private fun startCarousel() {
            // Prevents a second rotation loop while one is still running.
            if (carouselJob == null || !carouselJob!!.isActive) {
                carouselJob = lifecycleOwner.lifecycleScope.launch {
                    // Runs at most REPEAT_MILLISECOND (500) iterations of 5 seconds, about 2,500
                    // seconds, before stopping. The job belongs to the lifecycle owner's scope, so
                    // it ends when that scope is cancelled.
                    repeat(REPEAT_MILLISECOND) {
                        delay(DELAY_MILLISECOND)
                        advanceCarousel()
                    }
                }
            }
            (handleForCarouselCardAutoRotateStateCallback as (Boolean) -> Unit)(carouselJob!!.isActive)
        }

        @Suppress("UNCHECKED_CAST")
        private fun pauseCarousel() {
            // Cancels only a running job. The callback is told false either way.
            carouselJob?.takeIf { it.isActive }?.cancel()

            (handleForCarouselCardAutoRotateStateCallback as (Boolean) -> Unit)(false)
        }

        private fun advanceCarousel() {
            // Moves forward one page with animation. The endless item count means there is no last
            // page to wrap from.
            heroBinding.homeViewPager.setCurrentItem(
                (heroBinding.homeViewPager.currentItem % Int.MAX_VALUE) + 1, true
            )
        }

        internal fun sendAccessibilityEvent(currentItemIndex: Int) {
            // Obtain the ViewPager2's RecyclerView
            val recyclerView = heroBinding.homeViewPager[0] as RecyclerView
            // Looks up the holder by raw adapter position, the same position the page callback
            // reports.
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(currentItemIndex)
                as FeaturesCarouselAdapter.FeatureItemViewHolder
            // Get the reader description from the viewHolder
            val readerDescription = viewHolder.readerDescription
            // On API 30 and up, an announcement event goes through the AccessibilityManager. Older
            // versions announce from the page's own view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val accessibilityManager =
                    context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                val event = AccessibilityEvent().apply {
                    eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
                    text.add(readerDescription)
                }
                accessibilityManager.sendAccessibilityEvent(event)
            } else {
                viewHolder.itemView.announceForAccessibility(readerDescription)
            }
        }

        /**
         * Binds the primary CTA button for the given hero item and handles its click behavior.
         *
         * The button:
         * - Hides itself when the CTA text is blank or "See Terms".
         * - Displays CTA text and optional accessibility text.
         * - On click, navigates to a category ID or opens the URL, then logs the click.
         */
        internal fun bindPrimaryCta(item: HeroResponseItem) {
            heroBinding.apply {
                val ctaText: String? = item.ctaText?.takeIf { it.isNotBlank() }
                // Blank text or "See Terms" in any letter case hides the button and its shadow,
                // clears the listener and skips the rest of the binding.
                if (ctaText.isNullOrBlank() || ctaText.equals("See Terms", ignoreCase = true)) {
                    hide(featureButton)
                    hide(shadowItem)
                    featureButton.setOnClickListener(null)
                    return
                }
                featureButton.apply {
                    show(this)
                    show(shadowItem)
                    text = ctaText
                    // Cleared first, so a previous item's description does not remain when this
                    // item has no accessibility text.
                    contentDescription = null

                    item.linkAccessibilityText
                        ?.takeIf { it.isNotBlank() }
                        ?.let { html ->
                            contentDescription =
                                "$ctaText ${this@HeroHolderView.context.getString(R.string.button_text)} $html"
                        }
                }
            }

            // A null URL passes null, which removes any listener left from the previous item.
            heroBinding.featureButton.setOnClickListener(
                item.ctaUrl?.let { url ->
                    buildPrimaryCtaClickListener(url, item, onCategoryClick)
                }
            )


        }

        // Opens the category when the URL ends in a numeric ID, otherwise opens the URL
        private fun buildPrimaryCtaClickListener(
            url: String,
            item: HeroResponseItem,
            onCategoryClick: (categoryId: Int) -> Unit
        ): View.OnClickListener {
            return View.OnClickListener {
                val number = extractNumber(url)

                // A positive number navigates to that category. Zero or no number opens the URL,
                // e.g. "…#/42" calls onCategoryClick(42) while "…#/sale" opens the link.
                if ((number ?: 0) > 0) {
                    onCategoryClick(number!!)
                } else {
                    IntentUtils.openUrl(context, url)
                }

                // Runs after either branch, before the click is logged.
                AccessibilityUtils.setPlpTopBarAccessibilityEnabled(true)

                item.logClick?.invoke()
            }
        }

        private fun extractNumber(url: String): Int? {
            if (url.isBlank()) return null
            val parts = url.split("#/")
            // Only the segment after the first "#/" is used. For "a#/12#/3" that segment is
            // "12#/3", which is not all digits, so null is returned.
            if (parts.size < 2) return null
            val number = parts[1]
            return if (number.isNotBlank() && number.all { it.isDigit() }) {
                // An all-digit value too large for Int, such as "99999999999", gives null here.
                number.toIntOrNull()
            } else {
                null
            }
        }

        companion object {
            /**
             * Time between automatic page advances, in milliseconds.
             */
            private const val DELAY_MILLISECOND = 5000L
            /**
             * Despite the name, this is a count of rotation steps, not a duration.
             */
            private const val REPEAT_MILLISECOND = 500
            /**
             * Right margin in pixels between indicator tabs.
             */
            private const val SPACE_BETWEEN_INDICATORS = 12
        }
    }
}
