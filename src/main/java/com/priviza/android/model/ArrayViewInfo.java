/*
 * Holds a Layout for an array view, along with published fields and a layout id.
 */
package com.priviza.android.model;

import com.priviza.android.action.ActionInfo;
import com.priviza.android.bind.Layout;
import com.priviza.android.util.Alias;

import java.util.List;

public class ArrayViewInfo extends ViewInfo {

	public Layout layout = new Layout();

	public List<Alias> publishedFields;

	public int layoutId;

	@Override
	public void finishInflating(Page page) {
		// Each action takes the page's host and modifiers before the layout itself finishes
		// inflating.
		for (ActionInfo actionInfo : layout.getActionMap().values()) {
			actionInfo.host = page.getHost();
			actionInfo.modifiers = page.getModifiers();
		}

		layout.finishInflating(page);
	}
}
