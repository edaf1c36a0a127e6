/*
 * Draws a pinned copy of the current section header over the top of a RecyclerView, with a fading
 * shadow band below it and a vertical slide when the section changes. On each onDrawOver it takes
 * the item under the top-left padding corner, asks the adapter for that item's header position,
 * rebinds one reused header holder when that position changes, measures it to the list width and
 * records headerRect for touch handling. When the header changes, the old header is first drawn
 * into a bitmap. A timed transition then slides both headers and keeps asking for new frames until
 * it ends. onHeaderTapped, called from outside, keeps the header's chevron rotation in step with
 * the view model's picker flag.
 */
package com.mellatra.android.presentation.home.stickyheaderhelper

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import com.mellatra.android.R
import com.mellatra.android.presentation.home.MenuCategoryAdapter
import com.mellatra.android.presentation.menu.MenuCategoryViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class MenuCategoryStickyHeaderDecoration(
    private val adapter: MenuCategoryAdapter,
    private val viewModel: MenuCategoryViewModel,
) : RecyclerView.ItemDecoration() {
    /**
     * One holder serves every header; it is created on first draw and rebound only when the header
     * position changes, so its content is always the header last bound.
     */
    private var headerHolder: RecyclerView.ViewHolder? = null

    // Collector that keeps the chevron in step with the picker state
    private var chevronJob: Job? = null

    /**
     * -1 means no header has been drawn yet, so the first header appears without a slide; the
     * touch listener reads this to know which category was tapped.
     */
    var currentHeaderPosition: Int = -1
        private set

    // Tap handling
    val headerRect = Rect()

    // Elevation config
    private val headerElevationDp = 5f

    // Animation state
    private enum class Direction { UP, DOWN }

    private var isTransitioning = false
    private var transitionStartTime = 0L
    private val transitionDurationMs = 400L

    // Previous header content
    private var prevHeaderBitmap: Bitmap? = null

    // Reusable drawing objs (to avoid allocs)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Destination for the old-header bitmap, reused each frame.
     */
    private val dstRect = Rect()

    // Direction / animation state
    private var transitionDirection: Direction = Direction.DOWN

    // Render objs
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val shadowRect = RectF()
    /**
     * Cache key for ensureShadowShader; -1 forces the shader to be built on the first draw.
     */
    private var lastShadowKeyW = -1
    private var lastShadowKeyH = -1
    private var lastShadowKeyPx = -1

    override fun onDrawOver(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.onDrawOver(c, parent, state)
        // An empty list has nothing to pin.
        if (parent.adapter == null || parent.adapter!!.itemCount == 0) return

        // Whatever item covers the top-left padding corner decides which section's header is
        // pinned.
        val view = parent.findChildViewUnder(
            parent.paddingLeft.toFloat(),
            parent.paddingTop.toFloat()
        ) ?: return

        val topChildPosition = parent.getChildAdapterPosition(view)
        if (topChildPosition == RecyclerView.NO_POSITION) return

        val headerPos = adapter.getHeaderPositionForItem(topChildPosition)
        if (headerPos == RecyclerView.NO_POSITION) return

        // Detect header change and animate
        if (currentHeaderPosition != -1 && currentHeaderPosition != headerPos) {
            // A larger header position means the list moved to a later section. The snapshot must
            // be taken here, before getHeaderViewHolder rebinds the shared holder, or it would
            // show the new header.
            transitionDirection = if (headerPos > currentHeaderPosition) Direction.DOWN else Direction.UP
            capturePreviousHeaderBitmap(parent)
            startTransition(parent)
        }

        // bind & measure current sticky header
        val holder = getHeaderViewHolder(parent, headerPos)
        val headerView = holder.itemView
        // Measured every frame so the header follows changes in the list width.
        fixLayoutSize(parent, headerView)

        // Stored in RecyclerView coordinates; StickyHeaderTouchListener hit-tests taps against it.
        headerRect.left = parent.paddingLeft
        headerRect.top = parent.paddingTop
        headerRect.right = parent.paddingLeft + headerView.measuredWidth
        headerRect.bottom = parent.paddingTop + headerView.measuredHeight

        // ---- Bottom-only shadow band, ends exactly at header's measured edge ----
        val headerW = headerView.measuredWidth
        val headerH = headerView.measuredHeight
        // With a zero-sized header, neither the shadow nor the header is drawn this frame.
        if (headerW > 0 && headerH > 0) {
            // The 5 dp elevation becomes whole pixels, for example 5 × 2.75 = 13.75, which rounds
            // to 14 px, and it is never below 1 px.
            val shadowPx = dpToPx(parent, headerElevationDp).roundToInt().coerceAtLeast(1)
            ensureShadowShader(headerW, headerH, shadowPx)

            // try/finally restores the canvas even if drawing throws, so later decorations are not
            // left translated.
            val saveCount = c.save()
            try {
                val dx = parent.paddingLeft.toFloat()
                val dy = parent.paddingTop.toFloat()
                // After this, (0,0) is the header's top-left, which is where fixLayoutSize laid it
                // out and where the shader's coordinates start.
                c.translate(dx, dy)

                // band BELOW header (y in [headerH, headerH + shadowPx])
                shadowRect.left = 0f
                // The rect spans y from headerH to headerH + shadowPx, the same span the gradient
                // in ensureShadowShader covers.
                shadowRect.top = headerH.toFloat()
                shadowRect.right = headerW.toFloat()
                shadowRect.bottom = (headerH + shadowPx).toFloat()

                c.drawRect(shadowRect, shadowPaint)

                // then draw the header (or the animated header)
                drawHeaderWithSlideTransition(c, parent, headerView)
            } finally {
                c.restoreToCount(saveCount)
            }
        }
    }

    /**
     * Cancels any earlier collector so only one runs. It then collects the picker flag in the root
     * view's lifecycle scope while it is STARTED and snaps the chevron to 180° or 0° on each
     * value. Nothing happens if the header has no chevron or the root view has no lifecycle owner.
     */
    fun onHeaderTapped(parent: RecyclerView) {
        headerHolder?.itemView?.findViewById<ImageView>(R.id.stickyChevron)?.let { chevron ->
            chevronJob?.cancel()
            chevronJob = parent.rootView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                parent.rootView.findViewTreeLifecycleOwner()?.lifecycle?.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.isCategoryPickerMenuShowing.collect { isShowing ->
                        val newRotation = if (isShowing) 180f else 0f
                        try {
                            chevron.animate().cancel()
                            // A duration of 0 snaps to the new angle without animating.
                            chevron.animate().rotation(newRotation).setDuration(0).start()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // Ensure re-draw
                        parent.invalidateItemDecorations()
                        // The header is painted by the decoration and is not a child view, so the
                        // new rotation only shows after the list redraws.
                        parent.postInvalidateOnAnimation()
                    }
                }
            }
        }
    }

    // ---------- Slide animation ----------
    private fun drawHeaderWithSlideTransition(c: Canvas, parent: RecyclerView, headerView: View) {
        // The no-animation path draws the header directly.
        if (!isTransitioning || prevHeaderBitmap == null) {
            headerView.draw(c)
            return
        }

        val now = SystemClock.uptimeMillis()
        // t is the elapsed fraction of the 400 ms, for example 100 ms gives 0.25.
        val t = ((now - transitionStartTime).toFloat() / transitionDurationMs).coerceIn(0f, 1f)

        // Quadratic ease-out: t = 0.25 gives 1 − 0.75² = 0.4375, so the motion starts fast and
        // slows down.
        val ease = 1f - (1f - t) * (1f - t)

        val headerH = headerView.measuredHeight
        val w = headerView.measuredWidth
        // A zero-sized header cannot be slid, so it is drawn plainly and the snapshot is released.
        if (w <= 0 || headerH <= 0) {
            headerView.draw(c)
            endTransition()
            return
        }

        // Example: H = 120 and ease = 0.4375 going DOWN gives the old header at −52.5 and the new
        // one at +67.5; both reach their end points when ease is 1.
        val (prevYOffset, nextYOffset) = when (transitionDirection) {
            Direction.DOWN -> {
                // User scrolling DOWN (going to lower categories): old slides UP
                val prevY = -headerH * ease                 // old: 0 -> -H
                val nextY = headerH * (1f - ease)           // new: +H -> 0
                prevY to nextY
            }
            Direction.UP -> {
                // User scrolling UP (going to higher categories): old slides DOWN
                val prevY = headerH * ease                  // old: 0 -> +H
                val nextY = -headerH * (1f - ease)          // new: -H -> 0
                prevY to nextY
            }
        }

        c.save()
        // The clip keeps both sliding headers inside the header's band so they never paint over
        // the list below.
        c.clipRect(0, 0, w, headerH)

        // draw previous (cached bitmap)
        val prevBmp = prevHeaderBitmap ?: return          // safety
        // The bitmap is scaled into the current header's size if the old header was a different
        // size.
        val dst = dstRect.apply { left = 0; top = 0; right = w; bottom = headerH }
        c.save()
        c.translate(0f, prevYOffset)
        c.drawBitmap(prevBmp, null, dst, paint)
        c.restore()

        // draw current header
        c.save()
        c.translate(0f, nextYOffset)
        headerView.draw(c)
        c.restore()

        c.restore()

        // The animation runs only through redraws; each frame asks for the next one until t
        // reaches 1, and then the bitmap is freed.
        if (t >= 1f) {
            endTransition()
        } else {
            parent.postInvalidateOnAnimation()
        }
    }

    /**
     * Draws the still-bound previous header into a new ARGB_8888 bitmap and recycles any older
     * snapshot. A change during a running slide therefore restarts from the last bound header.
     */
    private fun capturePreviousHeaderBitmap(parent: RecyclerView) {
        val previousHolder = headerHolder ?: return
        val previousView = previousHolder.itemView
        if (previousView.measuredWidth == 0 || previousView.measuredHeight == 0) {
            fixLayoutSize(parent, previousView)
        }
        val w = previousView.measuredWidth
        val h = previousView.measuredHeight
        if (w <= 0 || h <= 0) return

        prevHeaderBitmap?.recycle()
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        previousView.draw(Canvas(bmp))
        prevHeaderBitmap = bmp
    }

    private fun startTransition(parent: RecyclerView) {
        isTransitioning = true
        // Restarting resets the clock, so an interrupted slide starts again from t = 0.
        transitionStartTime = SystemClock.uptimeMillis()
        parent.postInvalidateOnAnimation()
    }

    private fun endTransition() {
        isTransitioning = false
        prevHeaderBitmap?.recycle()
        prevHeaderBitmap = null
    }

    // ---------- Header holder/measure helpers ----------
    private fun getHeaderViewHolder(parent: RecyclerView, headerPos: Int): RecyclerView.ViewHolder {
        // Rebinding here overwrites the content that capturePreviousHeaderBitmap has just copied.
        if (headerHolder == null) headerHolder = adapter.createHeaderViewHolder(parent)
        if (currentHeaderPosition != headerPos) {
            currentHeaderPosition = headerPos
            adapter.bindHeaderForPosition(headerHolder!!, headerPos)
        }
        return headerHolder!!
    }

    /**
     * The width is the list width minus its horizontal padding for MATCH_PARENT, and the height is
     * unconstrained so the view takes its natural height. Layout at (0,0) makes draw() paint at
     * the canvas origin.
     */
    private fun fixLayoutSize(parent: RecyclerView, view: View) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(
            parent.width,
            View.MeasureSpec.EXACTLY
        )
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        // Default params for a holder that was never attached to a parent.
        val lp = view.layoutParams ?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        view.measure(
            ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight, lp.width),
            ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom, lp.height)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    // shadow shader creation method
    private fun ensureShadowShader(headerW: Int, headerH: Int, shadowPx: Int) {
        // The shader is rebuilt only when width, height or shadow size changes.
        if (headerW == lastShadowKeyW && headerH == lastShadowKeyH && shadowPx == lastShadowKeyPx) return
        lastShadowKeyW = headerW
        lastShadowKeyH = headerH
        lastShadowKeyPx = shadowPx

        // incidence band: dark at top of the band (just under the header),
        // fading to transparent toward the list below.
        val top = headerH.toFloat()
        // The gradient runs over the same y span as shadowRect; CLAMP keeps the end colours
        // outside it.
        val bottom = (headerH + shadowPx).toFloat()
        val shader = LinearGradient(
            0f, top,
            0f, bottom,
            0x1A000000, 0x00000000, // ~10% -> 0%
            Shader.TileMode.CLAMP
        )

        shadowPaint.shader = shader
    }

    // ---------- Utils ----------
    private fun dpToPx(parent: RecyclerView, dp: Float): Float {
        // Converts using the display density, for example 5 dp × 3.0 = 15 px.
        return dp * parent.resources.displayMetrics.density
    }
}
