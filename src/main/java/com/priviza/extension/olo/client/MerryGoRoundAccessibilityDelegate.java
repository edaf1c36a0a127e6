package com.priviza.extension.olo.client;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.priviza.android.logging.Logger;
import com.priviza.android.widget.MerryGoRoundView;
import com.mellatra.android.R;

/**
 * Tweaks accessiblity information of a {@link MerryGoRoundView}.
 */
public class MerryGoRoundAccessibilityDelegate extends View.AccessibilityDelegate {

	/*
	 * (non-Javadoc)
	 * @see android.view.View.AccessibilityDelegate#onInitializeAccessibilityEvent(android.view.View, android.view.accessibility.AccessibilityEvent)
	 */
	@Override
	public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(host, event);
		// The host must be a MerryGoRoundView; any other view throws ClassCastException.
		final MerryGoRoundView mgr = (MerryGoRoundView) host;
		// The item count is the number of child views currently in the host.
		event.setItemCount(mgr.getChildCount());
		event.setCurrentItemIndex(mgr.getCurrentSelection());
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.AccessibilityDelegate#onInitializeAccessibilityNodeInfo(android.view.View, android.view.accessibility.AccessibilityNodeInfo)
	 */
	@Override
	public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(host, info);

		info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
		info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);

		info.setScrollable(true);
		// The collection is reported as one row with an unbounded column count, hierarchical, and
		// single selection.
		info.setCollectionInfo(AccessibilityNodeInfo.CollectionInfo.obtain(1, Integer.MAX_VALUE, true, AccessibilityNodeInfo.CollectionInfo.SELECTION_MODE_SINGLE));
	}


	/**
	 * Tweaks accessibility information of the items of a {@link MerryGoRoundView}.
	 */
	public static class Child extends View.AccessibilityDelegate {
	
		/*
		 * (non-Javadoc)
		 * @see android.view.View.AccessibilityDelegate#onInitializeAccessibilityNodeInfo(android.view.View, android.view.accessibility.AccessibilityNodeInfo)
		 */
		@Override
		public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
			super.onInitializeAccessibilityNodeInfo(host, info);

			final Object hostTag = host.getTag();
			// The parent must be a MerryGoRoundView or null; any other parent type throws
			// ClassCastException.
			final MerryGoRoundView mgr = (MerryGoRoundView) host.getParent();
			
			if (mgr == null) {
				Logger.getGlobal().log("Item " + hostTag + " is not attached to a parent. " +
									   "Its A11y information remains unchanged.");
			} else {
				int at = mgr.indexOfChild(host);
				// If the child is not found in the parent, fall back to the position stored in its TabData tag.
				if (at < 0  &&  (hostTag instanceof TabData)) {
					at = ((TabData) hostTag).position;
				}
				
				final CharSequence title = info.getContentDescription();
				// Only items with a non-empty description get a selected state or a new
				// description. All others keep what super set.
				if (title != null && title.length() > 0) {

					final int currentItem = mgr.getCurrentSelection();
					if (at == currentItem) {
						info.setSelected(true);
					} else {
						// Items other than the current one get their title wrapped in the palette
						// action string.
						info.setContentDescription(
							host.getResources().getString(R.string.desc_menu_category_palette_action, title));
					}
				}
				
				// The item is placed at row 0, column "at", with spans of 1. If the child is
				// missing and has no TabData tag, "at" stays negative.
				info.setCollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(0, 1, at, 1, false, false));
			}
		}
	}
}
