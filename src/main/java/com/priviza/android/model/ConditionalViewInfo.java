/*
 * A ViewInfo that takes its state from whichever ViewInfo its condition evaluates to for the given
 * cursors.
 */
package com.priviza.android.model;

import android.database.Cursor;

import com.priviza.android.logging.Logger;
import com.priviza.android.script.Evaluator;

public class ConditionalViewInfo extends ViewInfo {

	public Evaluator condition;

	@Override
	public void setState(Cursor... cursor) {
		// If the condition is null or evaluates to null, every field is left as it was and a
		// message is logged.
		ViewInfo state = condition == null ? null : (ViewInfo) condition.operation.doOperation(cursor);

		if (state != null) {
			action = state.action;
			eventId = state.eventId;
			name = state.name;
			width = state.width;
			height = state.height;
			isHeightPercent = state.isHeightPercent;
			isWidthPercent = state.isWidthPercent;
			onClick = state.onClick;
			visibleIf = state.visibleIf;
			visibility = state.visibility;
			names = state.names;
			nameEvaluator = state.nameEvaluator;
			validator = state.validator;
			srcResId = state.srcResId;
			src = state.src;
			initializer = state.initializer;
			binder = state.binder;
			font = state.font;
			// Decorators are cleared and refilled in place, so this view keeps its own list
			// instead of sharing the chosen state's list.
			decorators.clear();
			decorators.addAll(state.decorators);
			hasContentDescription = state.hasContentDescription;
			contentDescription = state.contentDescription;
		} else {
			Logger.getGlobal().log("Failed to fully evaluate a StateAware View. Binding may be incomplete.");
		}
	}

	public class Case extends ViewInfo {
		public Evaluator.Match match;
	}
}
