package com.mellatra.android.account;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.transition.ViewGroupUtilsApi14;

import com.mellatra.android.R;
import com.mellatra.android.home.CustomTypefaceSpan;

import java.io.Closeable;

@SuppressWarnings({"WeakerAccess", "unused"})
public class EmailFilterAdapter extends BaseAdapter implements Filterable, FilterCallback, Closeable {

	public static final int defaultLayoutResId = R.layout.cell_search;

	/**
	 * Color for the part of a suggestion the user typed.
	 */
	public final int prefixColor;

	/**
	 * Typeface for the suggested remainder of a suggestion.
	 */
	public final Typeface suffixTypeface;

	public ResolverProxyFilter proxyFilter;

	public int layoutResId;
	public int textId;
	public String columnName;
	public Cursor cursor;

	/**
	 * Builds the display text for a suggestion. When the suggestion starts with what the user typed
	 * after the '@', the whole typed text is the prefix and the rest of the suggestion the suffix;
	 * otherwise the prefix ends at the '@' and the whole suggestion is the suffix.
	 *
	 * @param prefixTyped What the user typed.
	 * @param suffixFiltered The suggested domain.
	 * @param prefixSpan Span applied to the prefix.
	 * @param suffixSpan Span applied to the suffix.
	 * @return The styled suggestion text.
	 */
	public static Spannable reconcile(String prefixTyped, CharSequence suffixFiltered, Object prefixSpan, Object suffixSpan) {
		CharSequence prefix = prefixTyped;
		// With no '@', indexOf gives -1 and start is 0, so the whole typed text counts as the
		// domain. For example, "ann@gm" with "gmail.com" gives prefix "ann@gm" and suffix
		// "ail.com". With "yahoo.com" it gives prefix "ann@" and suffix "yahoo.com".
		int start = prefixTyped.indexOf('@') + 1;
		String typedDomain = prefixTyped.substring(start, prefixTyped.length());

		if (suffixFiltered.toString().startsWith(typedDomain)) {
			suffixFiltered = suffixFiltered.subSequence(typedDomain.length(), suffixFiltered.length());
		} else {
			prefix = prefixTyped.subSequence(0, start);
		}

		SpannableStringBuilder spannable = new SpannableStringBuilder(prefix);

		spannable.setSpan(prefixSpan, 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// An exact match leaves an empty suffix, and then no suffix span is added.
		if (suffixFiltered.length() > 0) {
			int begin = spannable.length();
			spannable.append(suffixFiltered);
			int end = spannable.length();
			spannable.setSpan(suffixSpan, begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return spannable;
	}

	public EmailFilterAdapter(@NonNull Context context) {
		prefixColor = ContextCompat.getColor(context, R.color.textColorFaded);
		suffixTypeface = ResourcesCompat.getFont(context, R.font.futurastd_bold);
		// Results of the "domains#search" filter come back to this adapter through its
		// FilterCallback methods.
		proxyFilter = new ResolverProxyFilter(this, ViewGroupUtilsApi14.make(context, "domains#search"), ViewGroupUtilsApi14.create(context));
	}

	// The field is cleared before the old cursor is closed, so the adapter then reports zero rows
	// and never hands out the closed cursor.
	@Override public void close() {
		Cursor old = cursor;
		cursor = null;
		if (old != null) {
			old.close();
		}
		notifyDataSetInvalidated();
	}

    @Override public int getCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override public Filter getFilter() {
		return(proxyFilter);
    }

    // Every position returns the same cursor object, moved to that row. It stays valid only until
    // the next move.
    @Override public Cursor getItem(int position) {
        cursor.moveToPosition(position);
        return cursor;
    }

	/**
	 * Reads the row's text; when the cursor carries the prefilled constraint, styles the typed prefix and the suggested suffix.
     */
	@Override public CharSequence getValueFromItem(Cursor cursor) {
        CharSequence value = null;

        // An empty column name reads column 0. A name the cursor lacks leaves value null, which
        // skips styling and shows no text.
        if (TextUtils.isEmpty(columnName)) {
            value = cursor.getString(0);
        } else {
            int columnIndex = cursor.getColumnIndex(columnName);
            if (columnIndex != -1) {
                value = cursor.getString(columnIndex);
            }
        }

        Bundle extras = cursor.getExtras();
        if (extras != null) {
			String prefix = extras.getString(CONSTRAINT_PREFILLED);
			if (prefix != null && value != null) {
				Object prefixSpan = new ForegroundColorSpan(prefixColor);
				Object suffixSpan = new CustomTypefaceSpan(suffixTypeface);
				Spanned reconciled = reconcile(prefix, value, prefixSpan, suffixSpan);
				value = reconciled;
			}
		}

        return value;
    }

	@Override public long getItemId(int position) {
        return position;
    }

    // A new row is inflated from layoutResId when that is positive, otherwise it is a bare text
    // view. A recycled row is searched by textId again. A row with no TextView gets no text.
    @Override public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = null;

		if (convertView == null) {
			if (layoutResId > 0) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
				if (textId > 0) {
					textView = convertView.findViewById(textId);
				} else if (convertView instanceof TextView) {
					textView = (TextView)convertView;
				}
			} else {
				textView = new AppCompatTextView(parent.getContext());
				convertView = textView;
			}
		} else {
			if (textId > 0) {
				textView = convertView.findViewById(textId);
			} else if (convertView instanceof TextView) {
				textView = (TextView)convertView;
			}
		}

		CharSequence text = getValueFromItem(getItem(position));
		if (textView != null) {
			textView.setText(text);
		}

		return convertView;
	}

	// For example, "ann@gm" gives "gm" and "ann@" gives "". Text without '@' is returned whole.
	@Override public String identifyConstraint(CharSequence constraint) {
		String x = constraint.toString();

		// Filter only on the part after the '@'.
		int at = x.indexOf('@');
		if (at != -1 && at < constraint.length()) {
			x = x.substring(at + 1, constraint.length());
		}

		return x;
	}

	@Override public void onNewCursor(Cursor cursor) {
		onNewCursor(cursor, R.layout.cell_search);
	}

	public void onNewCursor(Cursor cursor, int layoutResId) {
		onNewCursor(cursor, layoutResId, R.id.text);
	}

    // The first column's name becomes the display column. A cursor with no columns gets an empty
    // name, which getValueFromItem reads as column 0. The error is logged only if such a cursor
    // still has rows.
    public void onNewCursor(Cursor cursor, int layoutResId, int textId) {
		String name = "";
		if (cursor.getColumnCount() > 0) {
			name = cursor.getColumnName(0);
		} else if (cursor.getCount() > 0) {
			String x = "A Cursor must have at least 1 column to be used with onNewCursor";
			Log.e("Filter", x);
		}

		onNewCursor(cursor, layoutResId, textId, name);
    }

    /** Replaces the backing cursor and closes the previous one. */
    public synchronized void onNewCursor(Cursor cursor, int layoutResId, int textId, String columnName) {
        Cursor oldCursor = this.cursor;
        boolean newCursor = oldCursor != cursor;
        this.cursor = cursor;
        this.layoutResId = layoutResId;
        this.textId = textId;
        this.columnName = columnName;

		if (newCursor) {
			notifyDataSetChanged();
		}

        if (oldCursor != null && newCursor) {
			oldCursor.close();
        }
    }
}
