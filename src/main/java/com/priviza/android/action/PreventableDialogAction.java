package com.priviza.android.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.priviza.android.analytics.AnalyticsLogger;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.RequestResult;
import com.priviza.android.script.VariableUtil;
import com.priviza.android.util.StringUtil;
import com.mellatra.theme.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An {@link AsyncAction} that presents a confirmation dialog before running its background
 * operation.
 * 
 * <p>
 * The background thread waits until the dialog is dismissed or a button is clicked. The
 * operation only runs when the confirm button was pressed. Pressing the cancel button calls
 * {@link #onCancel(DialogInterface)}.
 * 
 * <p>
 * @see DialogInterface.OnClickListener
 * @see DialogInterface.OnCancelListener
 */
public class PreventableDialogAction extends AsyncAction implements DialogInterface.OnClickListener,
		DialogInterface.OnCancelListener {

	// The key for the dialog theme resource id.
	public static final String THEME = "dialog_theme";
	
	// The key for the dialog message.
	public static final String MESSAGE = "message";
	
	// The key for the dialog title.
	public static final String TITLE = "title";
	
	// The key for the label of the cancel button.
	public static final String CANCEL = "cancel";
	
	// The key for the label of the confirm button.
	public static final String CONFIRM = "confirm";

	// Synchronizes the main thread and the background thread.
	public final Object LOCK = new Object();

	/**
	 * Set only by a positive click and consumed with getAndSet(false), so one confirmation lets
	 * the background operation run once.
	 */
	public AtomicBoolean shouldDoOperation = new AtomicBoolean();

	public OnDialogPreventedListener onDialogPreventedListener;

	// Guarded by LOCK. True once the dialog was answered or dismissed, or when no dialog is shown.
	private boolean answered;

	public boolean shouldShowDialog;

	public int confirm;

	public String confirmString;

	public int cancel;

	public String cancelString;

	public String messageString;

	public String titleString;

	public int customView;

	public int message;

	public int title;

	public PreventableDialogAction() {
		// The dialog is shown by default; setShouldShowDialog(false) replaces it with the
		// prevented listener.
		shouldShowDialog = true;
	}
	
	/**
	 * Set whether the dialog is shown when the action starts.
	 * <p>
	 * If set to {@code false}, no dialog is shown and the
	 * {@link OnDialogPreventedListener}, if any, is notified instead.
	 * 
	 * @see #setOnDialogPreventedListener(OnDialogPreventedListener)
	 * 
	 * @param shouldShowDialog {@code true} to show the dialog
	 */
	public void setShouldShowDialog(boolean shouldShowDialog) {
		this.shouldShowDialog = shouldShowDialog;
	}

	public void setOnDialogPreventedListener(OnDialogPreventedListener onDialogPreventedListener) {
		this.onDialogPreventedListener = onDialogPreventedListener;
	}

	public int getMessage() {
		return message;
	}

	/**
	 * Create and show the confirmation dialog.
	 * 
	 * @see #getDefaultThemeId()
	 * @see #onBind(View)
	 */
	@Override
	public final void onActionStart(Event e, View target) {
		synchronized (LOCK) {
			answered = !shouldShowDialog;
		}
		if (!shouldShowDialog) {
			if (onDialogPreventedListener != null) {
				onDialogPreventedListener.onDialogPrevented();
			}
			return;
		}

		onDialogActionStart(target);
		Bundle bundle = getCreateParameters();
		AlertDialog alertDialog;
		Context context = target.getContext();
		AlertDialog.Builder dialogBuilder;
		// A theme in the create parameters overrides getDefaultThemeId(); 0 from both means the
		// builder's stock theme.
		int theme = bundle.getInt(THEME, getDefaultThemeId());
		if (theme != 0) {
			dialogBuilder = new AlertDialog.Builder(context, theme);
		} else {
			dialogBuilder = new AlertDialog.Builder(context);
		}

		// A layout set through setCustomView takes precedence over the "view" create parameter.
		if (customView == 0) {
			customView = bundle.getInt("view");
		}
		// If a view has been provided
		if (customView != 0) {
			Context alertContext = context;

			LayoutInflater inflater = LayoutInflater.from(alertContext);
			View viewToShow = inflater.inflate(customView, null);
			onBind(viewToShow);

			dialogBuilder.setView(viewToShow);

			NotifyingDismissListener notifyingDismissListener = new NotifyingDismissListener();
			dialogBuilder.setOnDismissListener(notifyingDismissListener);
			// The cancel listener is registered only for custom views, so onCancel also runs when
			// such a dialog is cancelled.
			dialogBuilder.setOnCancelListener(this);

			// The dialog must exist before the button listeners below, because they capture it to
			// dismiss it.
			alertDialog = dialogBuilder.create();

			setTextValue(titleString, resolved(title, bundle, TITLE), R.id.dialog_title, viewToShow);
			setTextValue(messageString, resolved(message, bundle, MESSAGE), R.id.dialog_message, viewToShow);

			View cancelButton = setTextValue(cancelString, resolved(cancel, bundle, CANCEL), R.id.dialog_cancel, viewToShow);
			if (cancelButton != null) {
				final AlertDialog finalAlertDialog = alertDialog;
				// Custom buttons go through onClick to notify LOCK and record the choice, then
				// dismiss, which notifies LOCK again through the dismiss listener.
				cancelButton.setOnClickListener(v -> { onClick(finalAlertDialog, DialogInterface.BUTTON_NEGATIVE); finalAlertDialog.dismiss();});
			}

			View confirmButton = setTextValue(confirmString, resolved(confirm, bundle, CONFIRM), R.id.dialog_confirm, viewToShow);
			if (confirmButton != null) {
				final AlertDialog finalAlertDialog = alertDialog;
				confirmButton.setOnClickListener(v -> {onClick(finalAlertDialog, DialogInterface.BUTTON_POSITIVE); finalAlertDialog.dismiss();});
			}

			View neutralButton = viewToShow.findViewById(R.id.dialog_neutral);
			// Wired only when the view is a TextView with usable text. onClick has no neutral
			// branch, so it releases the waiting thread without running the operation.
			if (neutralButton instanceof TextView) {
				TextView tv = (TextView) neutralButton;
				if (StringUtil.isUsable(tv.getText())) {
					final AlertDialog finalAlertDialog = alertDialog;
					neutralButton.setOnClickListener(v -> {onClick(finalAlertDialog, DialogInterface.BUTTON_NEUTRAL); finalAlertDialog.dismiss();});
				}
			}
		}

		// The standard Android way
		else {
			// A non-empty string field wins over a resource id, and a nonzero id field wins over
			// the create parameter.
			String title = getValue(context, titleString, resolved(this.title, bundle, TITLE));
			dialogBuilder.setTitle(title);

			String message = getValue(context, messageString, resolved(this.message, bundle, MESSAGE));
			dialogBuilder.setMessage(message);

			String confirm = getValue(context, confirmString, resolved(this.confirm, bundle, CONFIRM));
			dialogBuilder.setPositiveButton(confirm, this);

			String cancel = getValue(context, cancelString, resolved(this.cancel, bundle, CANCEL));
			dialogBuilder.setNegativeButton(cancel, this);

			NotifyingDismissListener notifyingDismissListener = new NotifyingDismissListener();
			dialogBuilder.setOnDismissListener(notifyingDismissListener);

			alertDialog = dialogBuilder.create();
		}
		final AlertDialog finalAlertDialog = alertDialog;
		
		// Must be shown on the UI thread
		target.post(() -> finalAlertDialog.show());

		// Give a subclass the opportunity to do work before the dialog is shown
		onPreShow(alertDialog);
	}

	private View setTextValue(String string, int resourceId, int dialogResourceId, View viewToShow) {
		View view = setValue(resourceId, dialogResourceId, viewToShow);
		if (!TextUtils.isEmpty(string) && view instanceof TextView) {
			((TextView) view).setText(string);
		}
		return view;
	}

	/**
	 * Returns the string when it is non-empty, otherwise the resource text, or null when resId is
	 * 0.
	 */
	private String getValue(Context context, String string, int resId) {
		String text = string;
		if (TextUtils.isEmpty(text))
			text = (resId != 0) ? context.getString(resId) : null;
		return text;
	}

	/**
	 * Set the title that appears within the dialog window.
	 * 
	 * <p>
	 * If no title resource id is set, the value for the key represented by
	 * {@value #TITLE} in the create parameters is used.
	 * 
	 * @param title the resource id of this dialog's title
	 * 
	 * @see #TITLE
	 */
	public void setTitle(int title) {
		this.title = title;
	}

	/**
	 * Set the message that appears within the dialog window.
	 * 
	 * <p>
	 * If no message resource id is set, the value for the key represented by
	 * {@value #MESSAGE} in the create parameters is used.
	 * 
	 * @param message the resource id of this dialog's message
	 * 
	 * @see #MESSAGE
	 */
	public void setMessage(int message) {
		this.message = message;
	}

	/**
	 * A layout resource to use as the content of the dialog.
	 * 
	 */
	public void setCustomView(int customView) {
		this.customView = customView;
	}

	/**
	 * Set the label for the cancel option in the dialog.
	 * 
	 * <p>
	 * If no label resource id is set, the value for the key represented by
	 * {@value #CANCEL} in the create parameters is used.
	 * 
	 * @param cancel the resource id of this dialog's cancel button label
	 * 
	 * @see #CANCEL
	 */
	public void setCancel(int cancel) {
		this.cancel = cancel;
	}

	/**
	 * Provide the default dialog theme.
	 * <p>
	 * If the returned value is not {@code 0}, it is used as the theme for the
	 * dialog, unless the create parameters contain a value for the key
	 * represented by {@value #THEME}.
	 * 
	 * @return the resource id of the theme, or {@code 0} to use the stock dialog theme.
	 * 
	 * @see #THEME
	 */
	public int getDefaultThemeId() {
		return 0;
	}

	/**
	 * Set the label for the confirm option in the dialog.
	 * 
	 * <p>
	 * If no label resource id is set, the value for the key represented by
	 * {@value #CONFIRM} in the create parameters is used.
	 * 
	 * @param confirm the string resource id of this dialog's confirm button
	 * 
	 * @see #CONFIRM
	 */
	public void setConfirm(int confirm) {
		this.confirm = confirm;
	}

	public void onDialogActionStart(View view) {
	}

	/**
	 * Wait until the dialog is dismissed or a button is clicked, then run the
	 * operation of the superclass if the user confirmed.
	 * 
	 * @see #onClick(DialogInterface, int)
	 * @return the result passed through {@link #onInterceptResult(Event, RequestResult)}
	 */
	@Override
	public RequestResult<DataAccessor> doOperationInBackground(Event eventIn) {
		// Wait for notification from either dismiss or click
		synchronized (LOCK) {
			try {
				// Blocks until onClick or the dismiss listener notifies LOCK. An interrupt is only
				// logged, and the operation still runs only if confirmed.
				while (!answered) {
					LOCK.wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		RequestResult<DataAccessor> operationInBackground = null;
		// Resetting the flag means a later run needs a new confirmation.
		if (shouldDoOperation.getAndSet(false)) {
			try {
				operationInBackground = super.doOperationInBackground(eventIn);
			} catch (RuntimeException runtimeException) {
				// A RuntimeException is reported on the UI thread when the event has an activity,
				// otherwise in the background. The result then stays null.
				final Activity activity = eventIn.getActivity();
				if (activity != null) {
					activity.runOnUiThread(() -> onForegroundFailure(eventIn, null, runtimeException));
				} else {
					onBackgroundFailure(runtimeException);
				}
			}
		}
		// Receives null when the user did not confirm or the operation threw.
		return onInterceptResult(eventIn, operationInBackground);
	}

	public RequestResult<DataAccessor> onInterceptResult(Event eventIn, RequestResult<DataAccessor> noExecuteResult) {
		return noExecuteResult;
	}

	/**
	 * Called once the dialog has been created, before it is shown.
	 * 
	 * @param alert the AlertDialog about to appear
	 * 
	 * @see #onBind(View)
	 */
	public void onPreShow(AlertDialog alert) {}

	/**
	 * Override this if you want to target a particular dialog view in your
	 * custom dialog.
	 */
	public void onBind(View view) {}

	/**
	 * A nonzero field wins. Otherwise the create parameter is used, which is 0 when the key is
	 * absent.
	 */
	public final int resolved(int viewId, Bundle bundle, String key) {
		if (viewId != 0) {
			return viewId;
		} else {
			return bundle.getInt(key);
		}
	}

	/**
	 * Returns the found view even when it is not a TextView or resourceId is 0, so a caller can
	 * attach listeners to any view with that id.
	 */
	public View setValue(int resourceId, int dialogResourceId, View viewToShow) {
		View view = viewToShow.findViewById(dialogResourceId);
		if (resourceId != 0 && view instanceof TextView) {
			((TextView) view).setText(resourceId);
		}
		return view;
	}

	public class NotifyingDismissListener implements DialogInterface.OnDismissListener {

		@Override
		public void onDismiss(DialogInterface dialog) {
			synchronized (LOCK) {
				/*
				 * wake up the background thread that is waiting for confirmation
				 */
				answered = true;
				LOCK.notifyAll();
			}
		}
	}

	/**
	 * Manage a click on a button in the dialog window.
	 * 
	 * <p>
	 * A click on the positive button calls {@link #onConfirm(Dialog)}, logs a
	 * "dialog.confirmed" analytics event and allows the background operation to
	 * run. A click on the negative button calls {@link #onCancel(DialogInterface)}.
	 * 
	 * <p>
	 * In every case the LOCK is notified so the waiting background thread resumes.
	 */
	@Override
	public final void onClick(DialogInterface dialog,	int which) {
		// The finally block notifies LOCK even if onConfirm or the analytics logging throws.
		try {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				if (dialog instanceof Dialog) {
					onConfirm((Dialog) dialog);

					DataAccessor data = new JSONDataAccessor();
				
					data.putAll(getData());
					
					String title = this.titleString;
					String message = this.messageString;
					// Only the fields are used for analytics. A string wins, and the resource id
					// is read only when the string is null.
					if (title == null && this.title != 0 ) {
						title = ((Dialog) dialog).getContext().getString(this.title);
					}
					if (message == null && this.message != 0) {
						message = ((Dialog)dialog).getContext().getString(this.message);
					}
					
					data.put("dialog_title", title);
					data.put("dialog_message", message);

					AnalyticsLogger.instance.logEvent("dialog.confirmed", data);
				}
				// Set even when the dialog is not a Dialog, so any positive click permits the
				// operation.
				shouldDoOperation.set(true);
			} else if (which == DialogInterface.BUTTON_NEGATIVE) {
				onCancel(dialog);
			}
		} finally {
			synchronized (LOCK) {
				/*
				 * wake all threads that are depending on the LOCK
				 */
				answered = true;
				LOCK.notifyAll();
			}
		}
	}

	/**
	 * Perform an action when cancelled.
	 * 
	 * <p>
	 * Implementors may override this method to perform an action when the user
	 * presses the cancel button or, for a custom view dialog, cancels the dialog.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {

	}

	public void onConfirm(Dialog dialog) {
	}

	// Replace variables in the dialog texts with values from the cursors.
	@Override
	public void onDataReady(Cursor... cursors) {
		super.onDataReady(cursors);
		// Variables are substituted only in the string fields, not in text loaded from resource
		// ids.
		messageString = VariableUtil.replaceInString(messageString, cursors);
		titleString = VariableUtil.replaceInString(titleString, cursors);
		confirmString = VariableUtil.replaceInString(confirmString, cursors);
		cancelString = VariableUtil.replaceInString(cancelString, cursors);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		if (bundle != null) {
			// A String value fills the string field and an Integer fills the resource id. Values
			// of other types are ignored.
			Object title = bundle.get(TITLE);
			if( title instanceof String ) {
				titleString = (String)title;
			} else if( title instanceof Integer ){
				this.title = (int)title;
			}
			
			Object message = bundle.get(MESSAGE);
			if( message instanceof String ) {
				messageString = (String)message;
			} else if( message instanceof Integer ){
				this.message = (int)message;
			}
			
			Object confirm = bundle.get(CONFIRM);
			if( confirm instanceof String ) {
				confirmString = (String)confirm;
			} else if( confirm instanceof Integer ){
				this.confirm = (int)confirm;
			}
			

			Object cancel = bundle.get(CANCEL);
			if( cancel instanceof String ) {
				cancelString = (String)cancel;
			} else if( cancel instanceof Integer ){
				this.cancel = (int)cancel;
			}
		}
	}

	public interface OnDialogPreventedListener {
		void onDialogPrevented();
	}
}
