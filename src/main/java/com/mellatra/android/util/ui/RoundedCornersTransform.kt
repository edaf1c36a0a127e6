/*
 * Glide transformation that rounds the top two corners of an image and leaves the bottom corners
 * square. transform paints the source through a shader into a pooled bitmap, clipped by a
 * rounded-rect path. updateDiskCacheKey, equals and hashCode give every instance the same
 * identity, so Glide treats them as one transformation when it caches results.
 */
package com.mellatra.android.util.ui

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class RoundedCornersTransform: BitmapTransformation() {

    /**
     * Raw pixels, not scaled for screen density, so corners look smaller on denser screens.
     */
    private val radiusInPx =  35F // Adjust the radius as needed

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // The output keeps the source size and ignores outWidth/outHeight. A null source config
        // falls back to ARGB_8888.
        val roundedBitmap = pool.get(toTransform.width, toTransform.height, toTransform.config ?: Bitmap.Config.ARGB_8888)
        val canvas = Canvas(roundedBitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        // Source and canvas are the same size, so the shader maps pixels one to one and CLAMP
        // never has to extend edges.
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)

        val rect = RectF(0F, 0F, toTransform.width.toFloat(), toTransform.height.toFloat())
        // The eight values are x/y radius pairs, so the first four put 35px on the top two corners
        // and the zeros leave the bottom square.
        val radii = floatArrayOf(radiusInPx, radiusInPx, radiusInPx, radiusInPx, 0F, 0F, 0F, 0F) // Top-left, Top-right, Bottom-right, Bottom-left

        val path = Path()
        path.addRoundRect(rect, radii, Path.Direction.CW)
        canvas.drawPath(path, paint)

        return roundedBitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // This constant key must change whenever the radius or the corner shape changes; otherwise
        // Glide serves stale disk-cached images.
        messageDigest.update("RoundedCornersTransform".toByteArray())
    }

    override fun equals(other: Any?): Boolean {
        return other is RoundedCornersTransform
    }

    override fun hashCode(): Int {
        return "RoundedCornersTransform".hashCode()
    }

}
