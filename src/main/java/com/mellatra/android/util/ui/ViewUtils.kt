package com.mellatra.android.util.ui

import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.GridView
import android.widget.ImageView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.mellatra.android.R
import com.mellatra.android.data.menu.Product
import com.mellatra.android.data.menu.getProductImageUrl

/**
 * View helpers shared by the screens: the zig-zag loading animation, image loading, margins and
 * heights.
 */
class ViewUtils {
    companion object {

        private const val FADE_DURATION_MS = 500L
        private const val PLACEHOLDER_COLOR = "#F2F2F2"

        /**
         * Puts the zig-zag loading animation into [imageView] (the round spinner button) and
         * returns it, not yet started.
         */
        fun loadZigZagAnimation(imageView: ImageView): AnimationDrawable {
            imageView.setImageResource(R.drawable.zigzag_image_animation)
            return imageView.drawable as AnimationDrawable
        }

        /**
         * As [loadZigZagAnimation], in white, for the full-screen loading view.
         */
        fun loadZigZagAnimationLoadingView(imageView: ImageView): AnimationDrawable {
            imageView.setImageResource(R.drawable.zigzag_image_animation_white)
            return imageView.drawable as AnimationDrawable
        }

        fun loadImage(url: String, imageView: ImageView) {
            Glide.with(imageView).load(url).into(imageView)
        }

        /**
         * Loads [dynamicUrl] into [imageView]; with [showPlaceHolder] a light placeholder shows while
         * it loads, and [errorImage] (a drawable) shows when it fails.
         */
        fun loadImageGlide(
            dynamicUrl: String?,
            imageView: ImageView,
            showPlaceHolder: Boolean = false,
            @DrawableRes errorImage: Int? = null,
        ) {
            var request = Glide.with(imageView).load(dynamicUrl)
            if (showPlaceHolder) request = request.placeholder(ColorDrawable(Color.parseColor(PLACEHOLDER_COLOR)))
            errorImage?.let { request = request.error(it) }
            request.into(imageView)
        }

        /**
         * Loads the image of [product] for the option named [optionName] (for example the chosen
         * size), falling back to the product's own image.
         */
        fun loadProductImage(optionName: String?, imageView: ImageView, product: Product) {
            loadImage(product.getProductImageUrl(optionName.orEmpty()), imageView)
        }

        /**
         * Loads a menu item's image and describes it for screen readers.
         */
        fun loadProductItemImage(imageUrl: String, imageView: ImageView, contentDescription: String? = null) {
            imageView.contentDescription = contentDescription
            loadImage(imageUrl, imageView)
        }

        /**
         * Gives a grid inside a scrolling screen the full height of its rows, so it does not scroll
         * on its own; [columns] is the number of items per row.
         */
        fun setGridViewHeightBasedOnChildren(gridView: GridView, columns: Int) {
            val adapter = gridView.adapter ?: return
            val rows = (adapter.count + columns - 1) / columns
            var totalHeight = 0
            for (row in 0 until rows) {
                val item = adapter.getView(row * columns, null, gridView)
                item.measure(
                    View.MeasureSpec.makeMeasureSpec(gridView.width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                )
                totalHeight += item.measuredHeight
            }
            val params = gridView.layoutParams
            params.height = totalHeight + gridView.verticalSpacing * (rows - 1).coerceAtLeast(0) +
                gridView.paddingTop + gridView.paddingBottom
            gridView.layoutParams = params
        }

        /**
         * Sets the view's top margin to the dimension [dimenRes].
         */
        fun setTopMargin(view: View, @DimenRes dimenRes: Int) {
            (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                params.topMargin = view.resources.getDimensionPixelSize(dimenRes)
                view.layoutParams = params
            }
        }

        /**
         * Fades a list row in as it is bound.
         */
        fun View.setFadeAnimation() {
            startAnimation(AlphaAnimation(0f, 1f).apply { duration = FADE_DURATION_MS })
        }
    }
}
