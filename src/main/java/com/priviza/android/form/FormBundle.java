/*
 * Holds a form page with its cursor and submitter, and binds the page's form and then its layout
 * to an activity once. reset clears the flag so the next bind runs again.
 */
package com.priviza.android.form;

import android.app.Activity;
import android.database.Cursor;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.bind.Layout;

/**
 * Bundles a form page together with its data and submitter.
 */
public final class FormBundle {
	public FormPage page;
	public Cursor data;
	public FormSubmitter formSubmitter;
	
	/**
	 * Guards bind so that repeated calls do nothing until reset.
	 */
	public transient boolean bound;
	
	public FormBundle() { }
	
	/**
	 * Copies page, data and submitter but not bound, so the copy starts unbound.
	 */
	public FormBundle(FormBundle previous) {
		data = previous.data;
		page = previous.page;
		formSubmitter = previous.formSubmitter;
	}
	
	public void setFormSubmitter(FormSubmitter formSubmitter) {
		this.formSubmitter = formSubmitter;
	}
	
	public void reset() {
		bound = false;
	}
	
	public FormSubmitter getFormSubmitter() {
		return formSubmitter;
	}
	
	public void setData(Cursor data) {
		this.data = data;
	}
	
	public boolean hasData() {
		return data != null;
	}
	
	public Cursor getData() {
		return data;
	}
	
	public void setPage(FormPage page) { 
		this.page = page;
	}
	
	public FormPage getPage() {
		return page;
	}
	
	public boolean hasPage() {
		return page != null;
	}
	
	public boolean isNull() {
		return page == null && data == null;
	}

	public void bind(Activity activity) {
		if (hasPage() && !bound) {
			bound = true;
			Cursor data = getData();
			if (data == null) {
				// A missing cursor is replaced by an empty one, so form binding always receives a
				// cursor.
				data = ViewGroupUtilsApi14.emptyCursor();
			}
			FormPage page = getPage();
			Form form = page.form;
			form.bind(activity, data);
			Layout layout = page.getLayout();
			if (layout != null) {
				layout.bindViews(activity);
			}
		}
	}
}
