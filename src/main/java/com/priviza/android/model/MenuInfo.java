/*
 * Holds a menu's type, spec name and page name, all fixed at construction.
 */
package com.priviza.android.model;

import com.priviza.android.util.StringUtil;

public class MenuInfo {

	public static final String TYPE_CHROME = "chrome";

	public static final String TYPE_CONTEXTUAL = "contextual";

	public static final String TYPE_DRAWER = "drawer";

	public static final String[] APPROVED_TYPES = {TYPE_CHROME, TYPE_CONTEXTUAL, TYPE_DRAWER};

	/**
	 * The type of menu; chrome when none is given.
	 */
	public final String menuType;

	public final String specName;

	public final String pageName;

	public MenuInfo(int itemId, int placeholderId, String menuType, String specName, String pageName) {
		// No check against APPROVED_TYPES is made here, so any non-empty type string is stored as
		// it was passed in.
		this.menuType = StringUtil.firstNonEmpty(menuType, TYPE_CHROME);
		this.specName = specName;
		this.pageName = pageName;
	}
}
