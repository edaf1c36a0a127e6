/*
 * Adapts a Cursor to an AdapterView with one text row per cursor row, showing a single column as
 * each row's label. getView moves the shared cursor to the row through getItem. It then reads the
 * label from the column named by columnName, or from column 0 when no name is set.
 */
package com.priviza.android.coreux;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class CursorListAdapter
	extends BaseAdapter
{
	public Cursor cursor;
	public int layoutResId;
	public int textId;
	public String columnName;

	/**
	 * With no layout and no column, rows become plain text views showing column 0.
	 */
	public CursorListAdapter(Cursor cursor) {
		super();

		this.cursor = cursor;
	}

	public CursorListAdapter(Cursor cursor, int layoutResId) {
		this(cursor, layoutResId, 0);

		this.cursor = cursor;
	}

	/**
	 * Defaults the label column to the cursor's first column; a cursor without columns leaves
	 * columnName null, so getView falls back to index 0.
	 */
	public CursorListAdapter(Cursor cursor, int layoutResId, int textId) {
		this.cursor = cursor;
		this.layoutResId = layoutResId;
		this.textId = textId;
		if (cursor.getColumnCount() > 0) {
			this.columnName = cursor.getColumnName(0);
		} else {
			Log.e("Circuitry",
				"A Cursor must have at least 1 columns to be used with CursorListAdapter");
		}
	}

	public CursorListAdapter(Cursor cursor, int layoutResId, int textId, String columnName) {
		this.cursor = cursor;
		this.layoutResId = layoutResId;
		this.textId = textId;
		this.columnName = columnName;
	}

	@Override
	public int getCount() {
		// A null cursor shows an empty list.
		return this.cursor == null ? 0 : this.cursor.getCount();
	}

	@Override
	public Cursor getItem(int position) {
		// Returns the one shared cursor moved to position, so the result is only valid until the
		// next move.
		this.cursor.moveToPosition(position);

		return this.cursor;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;

		if (convertView == null) {
			// A layout id of 0 or less creates a bare text view instead of inflating a layout.
			if (this.layoutResId <= 0) {
				textView = new AppCompatTextView(parent.getContext());
				convertView = textView;
			} else {
				LayoutInflater inflater = LayoutInflater.from(parent.getContext());

				convertView = inflater.inflate(this.layoutResId, parent, false);
				// A positive textId finds a child view; otherwise the root is used if it is a
				// TextView, and if not, no text is set.
				if (this.textId > 0) {
					textView = convertView.findViewById(this.textId);
				} else if (convertView instanceof TextView) {
					textView = (TextView) convertView;
				} else {
					textView = null;
				}
			}
		} else {
			if (this.textId > 0) {
				textView = convertView.findViewById(this.textId);
			} else if (convertView instanceof TextView) {
				textView = (TextView) convertView;
			} else {
				textView = null;
			}
		}

		Cursor cursor = this.getItem(position);
		String label = null;

		if (TextUtils.isEmpty(this.columnName)) {
			label = cursor.getString(0);
		} else {
			int columnIndex = cursor.getColumnIndex(this.columnName);
			// An unknown column name leaves label null, which clears the text.
			if (columnIndex != -1 && textView != null) {
				label = cursor.getString(columnIndex);
			}
		}

		if (textView != null) {
			textView.setText(label);
		}

		return convertView;
	}
}
