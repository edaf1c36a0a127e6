/*
 * Applies a typeface to spanned text for both drawing and measuring. The typeface comes directly,
 * from a font resource id, or from a file name reduced to a resource name. When a paint is
 * updated, styles the old typeface had but the new one lacks are faked on the paint.
 */
package com.mellatra.android.home;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.core.content.res.ResourcesCompat;
import androidx.transition.ViewGroupUtilsApi14;

import java.util.Locale;

/**
 * A style span that changes the display typeface.
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {

	public Typeface typeface;

	public CustomTypefaceSpan(Typeface typeface) {
		this.typeface = typeface;
	}

	public CustomTypefaceSpan(Context context, String fontName) {
		this(context, ViewGroupUtilsApi14.getResourceId(context, fromFileName(fontName), "font"));
	}

	public CustomTypefaceSpan(Context context, int typefaceResourceId) {
		// A zero id leaves typeface null, so the span then leaves paints untouched.
		if (typefaceResourceId != 0) {
			this.typeface = ResourcesCompat.getFont(context, typefaceResourceId);
		}
	}

	public static void apply(Paint paint, Typeface typeface) {
		int oldStyle;

		Typeface old = paint.getTypeface();
		if (old == null) {
			oldStyle = Typeface.NORMAL;
		} else {
			oldStyle = old.getStyle();
		}

		// styles the old typeface had but the new one lacks are faked
		int fake = oldStyle & ~typeface.getStyle();

		// Old BOLD_ITALIC (3) and new ITALIC (2) give fake = 3 & ~2 = 1, so only bold is faked.
		if ((fake & Typeface.BOLD) != 0) {
			paint.setFakeBoldText(true);
		}

		if ((fake & Typeface.ITALIC) != 0) {
			// A negative skew slants the glyphs to imitate italic.
			paint.setTextSkewX(-0.25f);
		}

		paint.setTypeface(typeface);
	}

	/**
	 * Removes extension and changes to all lower case to work well with a resource name.
	 */
	public static String fromFileName(String fileName) {
		String name;
		int lastDot = fileName.lastIndexOf(".");
		// Requiring lastDot > 0 keeps a name like ".font" whole; "Roboto-Bold.TTF" becomes
		// "roboto-bold".
		if (lastDot > 0) {
			// Locale.ROOT keeps lowercasing independent of the device language.
			name = fileName.substring(0, lastDot).toLowerCase(Locale.ROOT);
		} else {
			name = fileName.toLowerCase(Locale.ROOT);
		}
		return name;
	}

	@Override
	public void updateDrawState(TextPaint textPaint) {
		if (typeface != null) {
			apply(textPaint, typeface);
		}
	}

	@Override
	public void updateMeasureState(TextPaint textPaint) {
		if (typeface != null) {
			apply(textPaint, typeface);
		}
	}
}
