/*
 * Resolves a font name string to a bundled Jost typeface through ResourcesCompat.getFont. The
 * accepted names are held as constants in the nested JOSTFontUtil object. Callers pass one of
 * those constants, and matching is exact and case-sensitive. Any string that is not listed falls
 * back to the regular weight.
 */
package com.mellatra.android.util.ui

import android.content.Context
import android.graphics.Typeface

import androidx.core.content.res.ResourcesCompat

import com.mellatra.android.R

object FontUtil {

    /**
     * Each branch loads the matching font resource through ResourcesCompat on every call; nothing
     * is cached in this object. The return type is nullable because ResourcesCompat.getFont
     * declares it so. JOST_REGULAR and the else branch give the same result, so an unknown or
     * misspelled name is not reported and simply shows in the regular weight.
     */
    fun getFrontTypeFaceFromFontName(content: Context, fontName: String): Typeface? {
        return when (fontName) {
            JOSTFontUtil.JOST_ITALIC -> ResourcesCompat.getFont(content, R.font.jost_italic)
            JOSTFontUtil.JOST_MEDIUM -> ResourcesCompat.getFont(content, R.font.jost_medium)
            JOSTFontUtil.JOST_BLACK -> ResourcesCompat.getFont(content, R.font.jost_black)
            JOSTFontUtil.JOST_LIGHT -> ResourcesCompat.getFont(content, R.font.jost_light)
            JOSTFontUtil.JOST_VARIABLEFONT_WGHT -> ResourcesCompat.getFont(content, R.font.jost_variablefont_wght)
            JOSTFontUtil.JOST_BOLD_ITALIC -> ResourcesCompat.getFont(content, R.font.jost_bolditalic)
            JOSTFontUtil.JOST_EXTRA_BOLD_ITALIC -> ResourcesCompat.getFont(content, R.font.jost_extrabolditalic)
            JOSTFontUtil.JOST_SEMIBOLD -> ResourcesCompat.getFont(content, R.font.jost_semibold)
            JOSTFontUtil.JOST_BOLD -> ResourcesCompat.getFont(content, R.font.jost_bold)
            JOSTFontUtil.JOST_THIN -> ResourcesCompat.getFont(content, R.font.jost_thin)
            JOSTFontUtil.JOST_THIN_ITALIC -> ResourcesCompat.getFont(content, R.font.jost_thinitalic)
            JOSTFontUtil.JOST_BLACK_ITALIC -> ResourcesCompat.getFont(content, R.font.jost_bolditalic)
            JOSTFontUtil.JOST_SEMIBOLD_ITALIC -> ResourcesCompat.getFont(content, R.font.jost_semibolditalic)
            JOSTFontUtil.JOST_EXTRA_LIGHT_ITALIC -> ResourcesCompat.getFont(content, R.font.jost_extralightitalic)
            JOSTFontUtil.JOST_EXTRA_LIGHT -> ResourcesCompat.getFont(content, R.font.jost_extralight)
            JOSTFontUtil.JOST_LIGHT_ITALIC -> ResourcesCompat.getFont(content, R.font.jost_lightitalic)
            JOSTFontUtil.JOST_ITALIC_VARIABLEFONT_WGHT -> ResourcesCompat.getFont(content, R.font.jost_italic_variablefont_wght)
            JOSTFontUtil.JOST_MEDIUM_ITALIC -> ResourcesCompat.getFont(content, R.font.jost_mediumitalic)
            JOSTFontUtil.JOST_EXTRA_BOLD -> ResourcesCompat.getFont(content, R.font.jost_extrabold)
            JOSTFontUtil.JOST_REGULAR -> ResourcesCompat.getFont(content, R.font.jost_regular)
            else -> ResourcesCompat.getFont(content, R.font.jost_regular)
        }
    }

    /**
     * These are the names accepted by getFrontTypeFaceFromFontName. The when compares the input
     * against these values, so changing a value changes which string selects that font. If two
     * constants shared a value, the later branch could never be reached.
     */
    object JOSTFontUtil {
        const val JOST_LIGHT = "jost_light"
        const val JOST_LIGHT_ITALIC = "jost_lightitalic"
        const val JOST_MEDIUM = "jost_medium"
        const val JOST_ITALIC = "jost_italic"
        const val JOST_BLACK = "jost_black"
        const val JOST_VARIABLEFONT_WGHT = "jost_variablefont_wght"
        const val JOST_ITALIC_VARIABLEFONT_WGHT = "jost_italic_variablefont_wght"
        const val JOST_MEDIUM_ITALIC = "jost_mediumitalic"
        const val JOST_EXTRA_BOLD = "jost_extrabold"
        const val JOST_BOLD = "jost_bold"
        const val JOST_REGULAR = "jost_regular"
        const val JOST_THIN = "jost_thin"
        const val JOST_THIN_ITALIC = "jost_thinitalic"
        const val JOST_EXTRA_LIGHT_ITALIC = "jost_extralightitalic"
        const val JOST_EXTRA_LIGHT = "jost_extralight"
        const val JOST_SEMIBOLD = "jost_semibold"
        const val JOST_SEMIBOLD_ITALIC = "jost_semibolditalic"
        const val JOST_BOLD_ITALIC = "jost_bolditalic"
        const val JOST_BLACK_ITALIC = "jost_black_italic"
        const val JOST_EXTRA_BOLD_ITALIC = "jost_extrabolditalic"
    }
}
