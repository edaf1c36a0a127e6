/*
 * Rasterizes a Compose VectorPainter into an ARGB_8888 Bitmap and computes a content hash for it,
 * reading painter internals by reflection in both paths. renderToBitmap finds the viewport size
 * through several fallbacks and scales it by the root group's scale. It then draws the root group
 * into a DrawCache and draws that cache onto a Bitmap-backed canvas with the painter's alpha and
 * color filter. computeHash folds the path data of the group tree together with the native color
 * filter and alpha. Both paths share resolveColorFilter, so they pick the same filter.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanvotro.instrument.internal

import android.graphics.Bitmap
import androidx.compose.ui.graphics.AndroidImageBitmap
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.vector.DrawCache
import androidx.compose.ui.graphics.vector.GroupComponent
import androidx.compose.ui.graphics.vector.PathComponent
import androidx.compose.ui.graphics.vector.VNode
import androidx.compose.ui.graphics.vector.VectorComponent
import androidx.compose.ui.graphics.vector.VectorPainter
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import java.lang.reflect.InvocationTargetException
import java.util.Objects

object VectorRenderer {

    private class BitmapSize(val width: Int, val height: Int)

    /**
     * Depth-first over children in list order, so reordering paths changes the hash. Example:
     * state 0 with one path of hash h gives Objects.hash(0, h). Children that are neither paths
     * nor groups are skipped.
     */
    private fun hashGroup(group: GroupComponent, state: Int): Int {
        var hash = state
        val children = ReflectionUtils.getField(group, "children") as List<VNode>
        for (child in children) {
            if (child is PathComponent) {
                hash = Objects.hash(hash, child.pathData.hashCode())
            } else if (child is GroupComponent) {
                hash = hashGroup(child, hash)
            }
        }
        return hash
    }

    @JvmStatic
    @Throws(InvocationTargetException::class, IllegalAccessException::class)
    fun renderToBitmap(
        density: Density,
        layoutDirection: LayoutDirection,
        painter: VectorPainter
    ): Bitmap {
        // The two names are read as a chain: painter.vector, then its root.
        val root = ReflectionUtils.getField(painter, "vector", "root") as GroupComponent
        val vector = ReflectionUtils.getField(painter, "vector") as VectorComponent

        val sizeLong = ReflectionUtils.invokeMethod(vector, "getViewportSize")
        val viewportWidth: Float
        val viewportHeight: Float
        if (sizeLong != null) {
            // Viewport size packed as two floats in one Long
            val packed = sizeLong as Long
            // The high 32 bits hold the width's float bits and the low 32 bits hold the height's.
            viewportWidth = Float.fromBits((packed shr 32).toInt())
            viewportHeight = Float.fromBits(packed.toInt())
        } else {
            val vw = ReflectionUtils.invokeMethod(vector, "getViewportWidth")
            val vh = ReflectionUtils.invokeMethod(vector, "getViewportHeight")
            if (vw is Float && vh is Float) {
                viewportWidth = vw
                viewportHeight = vh
            } else {
                val fw = ReflectionUtils.getFieldFallback(vector, "viewportWidth", "defaultWidth")
                val fh = ReflectionUtils.getFieldFallback(vector, "viewportHeight", "defaultHeight")
                if (fw is Float && fh is Float) {
                    viewportWidth = fw
                    viewportHeight = fh
                } else {
                    viewportWidth = 24f
                    viewportHeight = 24f
                }
            }
        }

        // Example: a 24 by 24 viewport with root scale 2 gives a 48 by 48 bitmap. A size that
        // rounds to 0 makes Bitmap.createBitmap throw IllegalArgumentException.
        val bitmapSize = BitmapSize(
            Math.round(viewportWidth * root.scaleX),
            Math.round(viewportHeight * root.scaleY)
        )
        val alpha = ReflectionUtils.getField(painter, "currentAlpha") as Float?
        val bitmap = Bitmap.createBitmap(bitmapSize.width, bitmapSize.height, Bitmap.Config.ARGB_8888)
        val ds = CanvasDrawScope()
        val canvas = Canvas(AndroidImageBitmap(bitmap))
        // Pointing the draw scope at the bitmap canvas makes drawInto below paint into the
        // returned bitmap.
        ds.drawParams.canvas = canvas

        val dc = DrawCache()
        // The argument list matches the method's parameter order: packed IntSize, density, layout
        // direction, and a lambda that draws the root group.
        val cache = ReflectionUtils.loadClass("drawCachedImage")
        val drawCachedImage = ReflectionUtils.findMethod(cache, DrawCache::class.java)
        val args = arrayListOf<Any?>(
            IntSize(bitmapSize.width, bitmapSize.height).packedValue,
            density,
            layoutDirection,
            { scope: DrawScope -> with(root) { scope.draw() } }
        )
        Objects.requireNonNull(drawCachedImage)
        // drawCachedImage may take an extra leading Int argument
        if (drawCachedImage.parameterCount == 5) args.add(0, 0)
        drawCachedImage.invoke(dc, *args.toTypedArray())
        val colorFilter = resolveColorFilter(painter)
        dc.drawInto(ds, alpha!!, colorFilter)
        return bitmap
    }

    /**
     * The first non-null result wins, in this order: current filter, then getIntrinsicColorFilter,
     * then intrinsicColorFilter.
     */
    private fun resolveColorFilter(painter: VectorPainter): ColorFilter? {
        val f = ReflectionUtils.getField(painter, "currentColorFilter") as ColorFilter?
        if (f != null) return f
        val i = ReflectionUtils.invokeMethod(painter, "getIntrinsicColorFilter") as ColorFilter?
        if (i != null) return i
        return ReflectionUtils.invokeMethod(painter, "intrinsicColorFilter") as ColorFilter?
    }

    fun computeHash(painter: VectorPainter): Int {
        return try {
            val root = ReflectionUtils.getField(painter, "vector", "root") as GroupComponent
            val alpha = ReflectionUtils.getField(painter, "currentAlpha") as Float?
            val initial = hashGroup(root, 0)
            val filter = resolveColorFilter(painter)
            // The Compose filter is converted to the platform filter through whichever accessor
            // answers, so the hash uses the platform object.
            val nativeFilter = filter?.let {
                (ReflectionUtils.invokeMethod(it, "getNativeColorFilter") as android.graphics.ColorFilter?)
                    ?: (ReflectionUtils.invokeMethod(it, "asAndroidColorFilter") as android.graphics.ColorFilter?)
            }
            // Callers get 0 both when the group hash is 0 and when any step throws, so 0 never
            // identifies a specific image.
            if (initial != 0) Objects.hash(initial, nativeFilter, alpha) else initial
        } catch (t: Throwable) {
            0
        }
    }
}
