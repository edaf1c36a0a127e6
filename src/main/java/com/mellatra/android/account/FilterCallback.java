package com.mellatra.android.account;

import android.database.Cursor;

import androidx.annotation.NonNull;

/**
 * This is the public interface for the callbacks that filter delegates support.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public interface FilterCallback {

	/*
	 * Cursor extras key holding the constraint the user typed.
	 */
	String CONSTRAINT_PREFILLED = "constraint_prefilled";

	/**
	 * Returns the text to display for the cursor's current row.
	 */
	CharSequence getValueFromItem(Cursor cursor);

	/**
	 * Returns the part of the constraint to filter on.
	 */
	@NonNull String identifyConstraint(CharSequence constraint);

	/**
	 * Called with the cursor holding new filter results.
	 */
	void onNewCursor(Cursor cursor);
}
