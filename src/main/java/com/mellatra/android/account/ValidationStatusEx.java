/*
 * An immutable validation outcome that pairs a message with an accepted flag. The of factory
 * colours an uncoloured message with the given colour, while the constructor stores the message
 * exactly as given.
 */
package com.mellatra.android.account;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public final class ValidationStatusEx {
	public final boolean accepted;
	public final CharSequence message;

	public CharSequence getMessage() { return message; }

	public boolean isAccepted() { return accepted; }

	/**
	 * Example: "Too short" with no colour spans gets one span covering 0 to 9. An empty message
	 * gets no span. A message already carrying any ForegroundColorSpan keeps its own colours.
	 * INCLUSIVE_EXCLUSIVE extends the colour to text inserted at the start.
	 */
	public static ValidationStatusEx of(CharSequence message, int color, boolean accepted) {
		SpannableStringBuilder spannable = SpannableStringBuilder.valueOf(message);
		if (message.length() > 0) {
			ForegroundColorSpan[] spans = spannable.getSpans(0, message.length(), ForegroundColorSpan.class);
			if (spans.length == 0) {
				spannable.setSpan(new ForegroundColorSpan(color), 0, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		}
		return new ValidationStatusEx(spannable, accepted);
	}

	public ValidationStatusEx(CharSequence message, boolean accepted) {
		this.message = message;
		this.accepted = accepted;
	}
}
