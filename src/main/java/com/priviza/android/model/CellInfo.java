package com.priviza.android.model;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.util.Pair;

import com.priviza.android.action.Action;
import com.priviza.android.action.ActionInfo;
import com.priviza.android.action.PublishedFieldAware;
import com.priviza.android.bind.ActionOnClickListener;
import com.priviza.android.bind.FindViewById;
import com.priviza.android.bind.Layout;
import com.priviza.android.form.FormSubmitter;
import com.priviza.android.script.Behavior;
import com.priviza.android.script.Evaluator;
import com.priviza.android.script.VariableUtil;
import com.priviza.android.util.PublishFieldUtil;
import com.priviza.android.util.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * <p>Holds the data about a cell and {@link #bind(View, Cursor) binds} the cell to its data.
 */
public class CellInfo {

	public int resId;

	public String id;

	public Evaluator accept;

	public Behavior behavior;

	public String layoutName;

	/**
	 * The action created on bind. Its id is {@link #eventId}, or {@link #id} when that is empty.
	 */
	public String action;

	public boolean hasContentDescription;

	public CharSequence contentDescription;

	public Layout layout;

	public int span;

	public String holder;

	public boolean viewOnly;

	public String eventId;

	/**
	 * Extra data passed to the {@link Layout} when binding.
	 */
	public Bundle arguments;

	public CellInfo() {}

	/**
	 * <p>Indicates whether the {@link #accept} evaluator, if any, accepts the data.
	 *
	 * @param cursor The data to apply to the {@link Evaluator#operation}.
	 * @return True if there is no evaluator or it was satisfied, false otherwise.
	 */
	public boolean accepts(Cursor cursor) {
		// A non-Boolean result throws ClassCastException, and a null result throws
		// NullPointerException on unboxing.
		return accept == null || (Boolean) accept.operation.doOperation(cursor);
	}

	/**
	 * @param view The new view.
	 * @param cursor The data to apply.
	 */
	public void bind(View view, Cursor cursor) {
		// Binds with no fallback action, form submitter or additional cursors.
		bind(view, cursor, null, null, null);
	}

	/**
	 * Set the layout for this object if it has none; otherwise finish inflating the current one.
	 *
	 * @param layout The new layout to be used by this cell. Can be null.
	 * @param page The page to be passed if inflating.
	 */
	public void setLayoutIfNull(Layout layout, Page page, FormSubmitter formSubmitter, Map<Object, ActionInfo> actionMap) {
		// The argument is used only when no layout is set; otherwise it is ignored and the current
		// layout is wired to page, plus the submitter and actions when given.
		if (this.layout == null) {
			this.layout = layout;
		} else {
			this.layout.setPage(page);

			if (formSubmitter != null) {
				this.layout.setFormSubmitter(formSubmitter);
			}

			if (actionMap != null) {
				this.layout.setActions(actionMap);
			}

			this.layout.finishInflating(page);
		}
	}

	/**
	 * <p>Copy-constructor.
	 *
	 * @param info The cell to copy.
	 */
	public CellInfo(CellInfo info) {
		// Shallow copy: layout, accept and behavior are shared with info, and arguments is not
		// copied, so it stays null.
		this.resId = info.resId;
		this.id = info.id;
		this.accept = info.accept;
		this.behavior = info.behavior;
		this.layoutName = info.layoutName;
		this.action = info.action;
		this.hasContentDescription = info.hasContentDescription;
		this.contentDescription = info.contentDescription;
		this.layout = info.layout;
		this.span = info.span;
		this.holder = info.holder;
		this.viewOnly = info.viewOnly;
		this.eventId = info.eventId;
	}

	/**
	 * Binds the view to the data and attaches the cell's action.
	 *
	 * @param view The new view to bind the {@link Layout} to.
	 * @param cursor The data to apply.
	 * @param action The action to use when this cell defines none.
	 * @param formSubmitter The form submitter to use while binding. Can be null.
	 * @param additionalCursors The data sets to allow for additional merging evaluated expressions.
	 */
	public void bind(
			View view,
			Cursor cursor,
			Action action,
			FormSubmitter formSubmitter,
			List<Pair<Cursor,Integer>> additionalCursors
	) {
		// layout must be set before binding. Additional cursors apply to this bind only and are
		// cleared near the end.
		layout.setAdditionalCursors(additionalCursors);

		if (hasContentDescription) {
			// When enabled, a null description is still set, which clears any earlier one on the
			// view.
			String contentDescription = this.contentDescription == null ? null : this.contentDescription.toString();

			if (contentDescription != null) {
				// Variable parts are filled from the current cursor row.
				if (VariableUtil.hasVariablePart(contentDescription)) {
					contentDescription = VariableUtil.replaceInStringV2(contentDescription, cursor);
				}
			}

			view.setContentDescription(contentDescription);
		}

		if (formSubmitter != null) {
			layout.setFormSubmitter(formSubmitter);
		}

		layout.bindWithArguments(view, cursor, arguments);

		// The cell's own action wins; the action passed in is used only when this cell names none.
		if (!TextUtils.isEmpty(this.action)) {
			boolean created = false;
			try {
				String actionName = this.action;

				if (VariableUtil.isVariable(actionName)) {
					actionName = VariableUtil.replaceInStringV2(actionName, cursor);
				}

				String eventId = StringUtil.firstNonEmpty(this.eventId, id);

				if (VariableUtil.isVariable(eventId)) {
					eventId = VariableUtil.replaceInStringV2(eventId, cursor);
				}

				action = layout.createAction(actionName, view.getContext(), cursor, eventId, this);
				// From here on action holds the new action, so a later failure keeps it for the
				// bind listener.
				created = true;

				if (arguments != null) {
					Bundle publishedFields = arguments.getBundle(PublishFieldUtil.PUBLISHED_FIELDS);
					if (publishedFields != null) {
						if (action instanceof PublishedFieldAware) {
							((PublishedFieldAware) action).onPublishedFieldsAvailable(publishedFields);
						}
					}
				}

				Layout.bindFieldsIfNecessary(action, new FindViewById(view));

				view.setOnClickListener(
						new ActionOnClickListener(
								action,
								arguments,
								layout,
								cursor
						)
				);
			} catch (Throwable throwable) {
				// A failed creation leaves no action to bind.
				if (!created) {
					action = null;
				}
				// Errors are printed and swallowed so one bad cell does not stop the bind, though
				// the click listener may then be missing.
				throwable.printStackTrace();
			}
		} else if (action != null) {

			view.setOnClickListener(new ActionOnClickListener(action, arguments, layout, cursor));
		}

		// Runs even when action creation failed, in which case action can be null.
		layout.invokeOnBindListener(view, action, cursor);
		layout.clearAdditionalCursors();

		// Clears the submitter set above; when none was passed, the layout's own submitter is left
		// as it was.
		if (formSubmitter != null) {
			layout.setFormSubmitter(null);
		}
	}
}
