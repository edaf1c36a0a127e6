/*
 * A choice-style account form field that can build its own multi-select dialog and speaks a
 * confirmation when an opt-out toggle changes. For a non-empty, array-backed cursor,
 * createMultiSelectDialog creates a MultiSelectDialogAction, configures it and runs it. The
 * finished dialog comes back through an AtomicReference that onPreShow fills. Other cursors fall
 * back to the superclass dialog. On confirm, the action syncs its selected positions with the
 * adapter's checked flags and passes them to the outer layout's approval listener. Toggle fields
 * get an AccessListener, which records each change and then posts a delayed accessibility
 * announcement.
 */
package com.mellatra.android.account;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.action.DialogAction;
import com.priviza.android.action.Event;
import com.priviza.android.action.EventImpl;
import com.priviza.android.cursor.CheckableAndIdentifiableCursor;
import com.priviza.android.form.ByPassOnCheckedChangeListener;
import com.priviza.android.form.DiscreteInputLayout;
import com.priviza.android.form.FieldAssignmentContract;
import com.priviza.android.form.FieldInput;
import com.priviza.android.form.TextFrameLayout;
import com.priviza.android.model.Page;
import com.priviza.android.model.Spec;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;
import com.priviza.android.parse.Specs;
import com.priviza.android.util.StringUtil;
import com.mellatra.android.R;
import com.mellatra.android.cell.CheckableCellAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class TextInputDiscreteInputLayout extends DiscreteInputLayout {
	public TextFrameLayout textFrame;

	/**
	 * Only the two opt-out field names have a message, chosen as the activated or deactivated
	 * string by checked. Any other name gives null, and AccessListener checks that with isUsable
	 * before announcing anything.
	 */
	public static CharSequence determineWhatToSay(Context context, String name, boolean checked) {
		return "optout_email".equals(name)
			   ? checked
					   ? context.getString(R.string.desc_opt_out_email_activated)
					   : context.getString(R.string.desc_opt_out_email_deactivated)
			   : "optout_messages".equals(name)
					   ? checked
							   ? context.getString(R.string.desc_opt_out_message_activated)
							   : context.getString(R.string.desc_opt_out_message_deactivated)
					   : null;
	}

	/**
	 * A missing label gives a null title, which goes through StringUtil.coalesceToEmpty before
	 * toString is called. The result serves as the text-frame hint in setDataInputType.
	 */
	private String getDialogTitle() {
		TextView label = getLabel();
		CharSequence title = label == null ? null : label.getText();
		return StringUtil.coalesceToEmpty(title).toString();
	}

	/**
	 * AccessListener replaces a plain listener, so every toggle both records the change and may
	 * announce it. The listener is returned so the caller can keep hold of it.
	 */
	@Override public ByPassOnCheckedChangeListener assignCompoundCheckListener(CompoundButton target) {
		AccessListener listener = new AccessListener(obtainAssignmentContract());
		target.setOnCheckedChangeListener(listener);
		return listener;
	}

	@Override public Dialog createMultiSelectDialog(CheckableAndIdentifiableCursor cursor, final String labelColumn) {
		DataAccessor accessor = ViewGroupUtilsApi14.unwrapCursor(cursor);
		// Only an accessor that is present, non-empty and an array gets the custom dialog. A null,
		// empty or non-array accessor uses the superclass dialog.
		if (accessor == null || accessor.size() < 1 || !accessor.isArray()) {
			return super.createMultiSelectDialog(cursor, labelColumn);
		}
		// This holder is how the dialog leaves the action, because onPreShow stores it here. If
		// onPreShow is not reached during onAction, ref.get() returns null and so does this
		// method.
		AtomicReference<Dialog> ref = new AtomicReference<>();
		cursor.moveToPosition(-1);
		MultiSelectDialogAction action = new MultiSelectDialogAction(cursor, labelColumn, ref);
		// The action is created with an empty Bundle, then given its buttons and custom view, and
		// only then run with an event sourced from this layout.
		action.onCreate(new Bundle());
		action.setConfirm(android.R.string.ok);
		action.setCancel(android.R.string.cancel);
		action.setCustomView(com.mellatra.android.auth.R.layout.dialog_item_selection);
		action.onAction(new EventImpl(this));
		return ref.get();
	}

	public boolean isChoice() {
		return "choice".equals(getDataInputType());
	}

	/*
	 * start super overrides
	 */
	@Override public void selfInflate(Context context, AttributeSet attrs) {
		super.selfInflate(context, attrs);
		textFrame = ((TextFrameLayout) findViewById(R.id.text));
	}

	/*
	 * start public API stuff
	 */
	@Override public void setDataInputType(String type) {
		// A toggle label stays visible and accessible. Any other label is hidden with INVISIBLE,
		// so it keeps its layout space, and is removed from accessibility because its text moves
		// into the text frame's hint.
		super.setDataInputType(type);
		TextView label = getLabel();
		if (label != null) {
			if (label instanceof CompoundButton) {
				label.setVisibility(View.VISIBLE);
				label.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
			} else {
				label.setVisibility(View.INVISIBLE);
				label.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
			}
			// The hint is updated only when both a label and the text frame found in selfInflate
			// exist.
			if (textFrame != null) {
				ViewGroupUtilsApi14.propagateTextInputLayoutHint(textFrame, getDialogTitle());
			}
		}
	}

	@Override public void setFieldInput(FieldInput input) {
		// The id override is looked up by field name and applied before the superclass receives
		// the input. A null input skips this and leaves any earlier idOverride in place.
		if (input != null) {
			idOverride = AccountIdOverrideUtil.getOverride(input.getName());
			applyOverride();
		}
		super.setFieldInput(input);
	}

	@Override public boolean shouldUnmaskTransportText(String name) {
		return AccountFormSecuritySnapshot.shouldUnmask(name);
	}

	public TextInputDiscreteInputLayout(Context context) { super(context); }

	public TextInputDiscreteInputLayout(Context context, AttributeSet attrs) {
		super(context, attrs, 0, com.mellatra.android.auth.R.style.AccountFieldInput);
	}

	public static class AccessListener extends ByPassOnCheckedChangeListener {
		/**
		 * The superclass records the change first. The announcement is then posted 700 ms later on
		 * the button itself instead of being spoken at once.
		 */
		@Override public void recordChange(FieldInput input, CompoundButton target, boolean checked) {
			super.recordChange(input, target, checked);
			CharSequence whatToSay = determineWhatToSay(target.getContext(), input.getName(), checked);
			if (StringUtil.isUsable(whatToSay)) {
				target.postDelayed(() -> {
					target.announceForAccessibility(whatToSay);
				}, 700);
			}
		}

		/**
		 * The constructor is private, so instances come only from assignCompoundCheckListener.
		 */
		private AccessListener(FieldAssignmentContract contract) { super(contract); }
	}

	/**
	 * This is an inner (non-static) class, so it can reach the outer layout's approval listener,
	 * post and attention state.
	 */
	public class MultiSelectDialogAction extends DialogAction {
		public final CheckableAndIdentifiableCursor cursor;
		public final String labelColumn;
		/**
		 * The list holds boxed adapter positions. It starts as a copy of the cursor's checked
		 * positions and changes only in onConfirm.
		 */
		public final List<Integer> selectedItems;
		public final AtomicReference<Dialog> ref;

		/**
		 * RequestExecutor.NULL is returned as the executor, so the action makes no network request
		 * of its own.
		 */
		@Override public RequestExecutor createRequestExecutor() { return RequestExecutor.NULL; }

		@Override public void onBind(View view) {
			// Dialog content is bound from the "in_dialog" page of the allergens spec. If the spec
			// or the page is missing, the view is left unbound.
			Spec spec = Specs.loadIfNecessary(view.getContext(), "allergens", R.xml.allergies);
			if (spec != null) {
				Page page = spec.getPage("in_dialog");
				if (page != null) {
					page.getLayout().bind(view, cursor, this, getCreateParameters());
				}
			}
		}

		@Override public void onConfirm(Dialog dialog) {
			RecyclerView recyclerView = dialog.findViewById(R.id.options);
			if (recyclerView != null) {
				RecyclerView.Adapter adapter = recyclerView.getAdapter();
				if (adapter instanceof CheckableCellAdapter) {
					boolean[] checked = ((CheckableCellAdapter) adapter).group.selectedChildren;
					// For each position: checked adds it if absent, unchecked removes it by value,
					// which is why Integer.valueOf is used instead of remove(int index). Example:
					// with [2,5] and flags [f,f,t,f,f,f], the result is [2]. Positions at or
					// beyond the array length are left alone.
					for (int i = 0; i < checked.length; i++) {
						if (checked[i]) {
							if (!selectedItems.contains(i)) selectedItems.add(i);
						} else if (selectedItems.contains(i)) {
							selectedItems.remove(Integer.valueOf(i));
						}
					}
				}
				// The approval listener is invoked only when the options view exists, and it is
				// called as if the positive button were clicked.
				TextInputDiscreteInputLayout.this.getOnDialogApprovedListener(cursor, labelColumn, selectedItems)
						.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
			}
		}

		@Override public RequestResult<DataAccessor> onInterceptResult(Event event, RequestResult<DataAccessor> result) {
			// For a visible event, clearing the outer layout's attention flag is posted to its
			// message queue. The result itself passes to the superclass unchanged.
			if (event.isVisible()) {
				TextInputDiscreteInputLayout.this.post(() -> {
					if (TextInputDiscreteInputLayout.this.hasAttention()) {
						TextInputDiscreteInputLayout.this.setRequestAttention(false);
					}
				});
			}
			return super.onInterceptResult(event, result);
		}

		@Override public void onPreShow(AlertDialog dialog) {
			ref.set(dialog);
		}

		public MultiSelectDialogAction(CheckableAndIdentifiableCursor cursor, String labelColumn, AtomicReference<Dialog> ref) {
			// A separate ArrayList lets edits happen without touching the cursor's own list. The
			// cursor is then moved to its first row.
			this.selectedItems = new ArrayList<>(cursor.getCheckedPositions());
			this.cursor = cursor;
			this.labelColumn = labelColumn;
			this.ref = ref;
			cursor.moveToFirst();
		}
	}
}
