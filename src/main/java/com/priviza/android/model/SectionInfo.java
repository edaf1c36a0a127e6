package com.priviza.android.model;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.priviza.android.net.DataAccessor;
import com.priviza.android.script.VariableUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains important pointers to records for display in a Layout.
 */
public class SectionInfo {
	/**
	 * Utility column names for accessor implementations.
	 */
	@SuppressWarnings("WeakerAccess")
	public static final String[] COLUMN_NAMES = {"_id", "title", "uri", "layout", "event_id",};

	/**
	 * The key of the list in the data for a dynamic section.
	 */
	public String list;

	/**
	 * The title to display.
	 */
	public String title;

	/**
	 * Specfic URI for accessing the dynamic list record, should it be present in the section.
	 */
	public String uri;

	/**
	 * The specification that the section describes in some way.
	 */
	public String spec;

	/**
	 * Describes some action to take on the record upon onsumption.
	 */
	public String eventId;

	/**
	 * If the list is from an asynchronous origin.
	 */
	public boolean isDynamic;

	/**
	 * Designate which keys along with which values are excluded from the list from the response
	 */
	public List<Pair<String, String>> exclude = new ArrayList<>();

	public String sectionIdKey;

	public String itemsKey;

	/**
	 * The filter applied to the section's list (optional)
	 */
	public Filter filter;

	/**
	 * The display of the section, made from the class given on its cls attribute (optional)
	 */
	public Display display;

	/**
	 * Takes a source list and returns a subset of it
	 */
	public interface Filter {
		/**
		 * Returns a subset of a list from the response
		 */
		@NonNull
		DataAccessor filter(@NonNull final DataAccessor item);
	}

	/**
	 * Interface to allow more than one way to display groups
	 */
	public interface Display {
	}

	/**
	 * Updates the {@link Cursor} from the {@link SectionInfo}
	 *
	 * @param dataAccessor the {@link Cursor} whose extras receive this section's values.
	 * @param data         the model object over which statements will mostly resolve.
	 * @param position     the index of the section, used as the key in the extras.
	 */
	@SuppressWarnings({"UnusedParameters", "WeakerAccess"})
	public void updateCursorExtras(@NonNull final Cursor dataAccessor, @NonNull final DataAccessor data, final int position) {
		// Writes this section's values into a Bundle nested in the cursor's extras and keyed by
		// the position as a string, for example "0" or "1".
		Bundle bundle = null;
		final Bundle groupExtras = dataAccessor.getExtras();
		// This is an identity check. A cursor whose getExtras returns the shared Bundle.EMPTY gets
		// nothing, because that bundle must not be written to.
		if (groupExtras != Bundle.EMPTY) {
			bundle = new Bundle();
			groupExtras.putBundle(String.valueOf(position), bundle);
		}

		if (bundle != null) {
			// Title and uri have their variables resolved against the data, while spec and eventId
			// are stored as given.
			bundle.putString(COLUMN_NAMES[1], VariableUtil.replaceInString(title, data));
			bundle.putString("com.priviza.uri", VariableUtil.replaceInString(uri, data));
			bundle.putString("com.priviza.spec_name", spec);
			bundle.putString("com.priviza.event_id", eventId);
		}
	}
}
