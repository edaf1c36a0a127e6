/*
 * Serializable bundle linking a key to a raw animation resource, the Option chosen on click,
 * string resources for each side and an optional error drawable.
 */
package com.mellatra.android.data.menu

import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import java.io.Serializable

data class AnimationAssetData(
    val key: String,
    @RawRes val animationFileResId: Int,
    val responsiveOptionOnClick: Option,
    @StringRes val loadingSide: Int,
    @StringRes val centerSide: Int? = null,
    @StringRes val oppositeSide: Int,
    @DrawableRes val errorViewDrawable: Int?
) : Serializable
