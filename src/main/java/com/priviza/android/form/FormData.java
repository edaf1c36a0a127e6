package com.priviza.android.form;

/** Just a small, lightweight class to represent form data. */
public class FormData {
	/**
	 * All three fields stay null until assigned; nothing here checks them.
	 */
	public String label;
	public String field;
	public String type;
}
