/*
 * Shows an alert dialog and holds the background step until the user answers. onActionStart builds
 * either a standard dialog or one inflated from a custom layout, with texts taken from literal
 * strings, resource ids or creation extras, and posts it to the parent view. The background thread
 * waits on LOCK until a click or a dismissal sets answered. Only a positive click sets
 * shouldDoOperation, so only then does the superclass's background operation run, and the flag is
 * cleared for the next run. Subclasses hook in through onDialogActionStart, onBind, onPreShow,
 * onConfirm, onCancel and onInterceptResult.
 */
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

import com.priviza.android.R;
import com.priviza.android.analytics.AnalyticsLogger;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.RequestResult;
import com.priviza.android.script.VariableUtil;
import com.priviza.android.util.StringUtil;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Presents a dialog to the user. It is the equivalent of JavaScript's `confirm()`.
 *
 * This {@link Action} allows the user to click buttons in the Dialog, which dictate whether
 * the operation should continue or not.
 *
 * ##### Arguments
 *
 * The arguments are optional.
 * The arguments consist of; 'message','cancel','confirm', and 'title'.
 * They can be a hardcoded string, or the id of that string defined in strings.xml
 */
public class DialogAction extends AsyncAction implements DialogInterface.OnClickListener,
        DialogInterface.OnCancelListener {

    /**
     * The key of the action argument for the dialog's theme
     */
    public static final String THEME = "dialog_theme";

    /**
     * Keys read both in onCreate, where a String value becomes literal text and an Integer a
     * resource id, and in resolved, as an int fallback.
     */
    public static final String TITLE = "title";
    public static final String MESSAGE = "message";
    public static final String CONFIRM = "confirm";
    public static final String CANCEL = "cancel";

    /**
     * Literal texts; when non-empty, each wins over the matching resource id.
     */
    public String titleString;
    public String messageString;
    public String confirmString;
    public String cancelString;

    /**
     * Resource ids; 0 means unset, and the int under the matching extras key is used instead.
     */
    public int title;
    public int message;
    public int confirm;
    public int cancel;
    /**
     * Layout id for a custom dialog; 0 selects the standard dialog unless the "view" extra
     * supplies one.
     */
    public int customView;

    /**
     * Monitor shared by UI-thread callbacks and the waiting background thread.
     */
    public final Object LOCK = new Object();

    /**
     * Guarded by LOCK; set when a click or dismissal has happened for the current dialog.
     */
    private boolean answered;

    /**
     * Set on the UI thread by a positive click, then read and cleared in one step on the
     * background thread.
     */
    public AtomicBoolean shouldDoOperation = new AtomicBoolean();

    /**
     * Example: "OK" is returned whatever the id; null with a non-zero id gives the resource text;
     * "" with id 0 gives null.
     */
    private String getValue(Context context, String string, int stringId) {
        if (TextUtils.isEmpty(string)) {
            if (stringId != 0) {
                string = context.getString(stringId);
            }
            else {
                string = null;
            }
        }

        return string;
    }

    /**
     * Retrieve the id of the message
     */
    public int getMessage() {
        return message;
    }

    @Override
    public final void onActionStart(Event event, View parent) {
        synchronized (LOCK) {
            // Cleared before the dialog is built so an answer to an earlier dialog cannot release
            // this run's wait.
            answered = false;
        }

        onDialogActionStart(parent);

        Bundle extras = getCreateParameters();

        Context context = parent.getContext();

        AlertDialog.Builder builder;
        // A theme of 0 means the builder's default theme. getCreateParameters must not be null
        // here.
        int themeId = extras.getInt(THEME, getDefaultThemeId());
        if (themeId != 0) {
            builder = new AlertDialog.Builder(context, themeId);
        }
        else {
            builder = new AlertDialog.Builder(context);
        }

        if (customView == 0) {
            // Stored in the field, so a layout taken from the extras stays for later runs.
            customView = extras.getInt("view");
        }

        AlertDialog dialog;
        if (customView != 0) {
            View layout = LayoutInflater.from(context).inflate(customView, null);

            onBind(layout);

            builder.setView(layout);

            // A dismissal also counts as an answer, releasing the waiting thread without setting
            // shouldDoOperation.
            builder.setOnDismissListener(new NotifyingDismissListener());

            // The dialog is created before texts and listeners are set because the click handlers
            // dismiss it.
            dialog = builder.create();

            // A non-empty literal string wins over the resource id, as in the standard dialog.
            setTextValue(titleString, resolved(title, extras, TITLE), R.id.dialog_title, layout);
            setTextValue(messageString, resolved(message, extras, MESSAGE), R.id.dialog_message, layout);

            // Any view found under the id gets the listener, even if it is not a TextView; the
            // dismiss then fires NotifyingDismissListener, which sets answered again.
            View cancel = setTextValue(cancelString, resolved(this.cancel, extras, CANCEL), R.id.dialog_cancel, layout);

            if (cancel != null) {
                cancel.setOnClickListener(v -> {
                    onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    dialog.dismiss();
                });
            }

            View confirm = setTextValue(confirmString, resolved(this.confirm, extras, CONFIRM), R.id.dialog_confirm, layout);
            if (confirm != null) {
                confirm.setOnClickListener(v -> {
                    onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    dialog.dismiss();
                });
            }

            // Wired only when the layout already holds non-empty text. Its click neither sets
            // shouldDoOperation nor calls onCancel, so the operation is skipped.
            View neutral = layout.findViewById(R.id.dialog_neutral);
            if (neutral instanceof TextView) {
                CharSequence neutralText = ((TextView) neutral).getText();
                if (StringUtil.isUsable(neutralText)) {
                    neutral.setOnClickListener(v -> {
                        onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                        dialog.dismiss();
                    });
                }
            }
        }
        else {
            // Each text goes through getValue, so an empty literal falls back to the id, and with
            // neither the text is null.
            String title = getValue(context, titleString, resolved(this.title, extras, TITLE));
            builder.setTitle(title);

            String message = getValue(context, messageString, resolved(this.message, extras, MESSAGE));
            builder.setMessage(message);

            String confirm = getValue(context, confirmString, resolved(this.confirm, extras, CONFIRM));
            // Passing this routes both standard buttons to onClick.
            builder.setPositiveButton(confirm, this);

            String cancel = getValue(context, cancelString, resolved(this.cancel, extras, CANCEL));
            builder.setNegativeButton(cancel, this);

            builder.setOnDismissListener(new NotifyingDismissListener());

            dialog = builder.create();
        }

        // show is posted to the parent's message queue, so onPreShow runs before the dialog
        // actually appears.
        parent.post(dialog::show);

        onPreShow(dialog);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (dialog instanceof Dialog) {
                Dialog resolved = (Dialog) dialog;

                onConfirm(resolved);

                DataAccessor accessor = new JSONDataAccessor();
                accessor.putAll(getData());

                String title = titleString;
                String message = messageString;

                // Only a null literal falls back to the resource, so an empty literal is logged as
                // empty.
                if (title == null && this.title != 0) {
                    title = resolved.getContext().getString(this.title);
                }

                if (message == null && this.message != 0) {
                    message = resolved.getContext().getString(this.message);
                }

                accessor.put("dialog_title", title);
                accessor.put("dialog_message", message);

                AnalyticsLogger.instance.logEvent("dialog.confirmed", accessor);
            }

            // Set even when the dialog is not a Dialog and no analytics event was logged.
            shouldDoOperation.set(true);
        }
        else if (which == DialogInterface.BUTTON_NEGATIVE) {
            onCancel(dialog);
        }

        // Every click, including neutral, releases the waiting background thread.
        synchronized (LOCK) {
            answered = true;
            LOCK.notifyAll();
        }
    }

    public void onConfirm(Dialog dialog) {
    }

    @Override
    public void onCreate(Bundle extras) {
        super.onCreate(extras);

        // Values of other types are ignored and leave the fields unchanged.
        if (extras != null) {
            Object title = extras.get(TITLE);
            if (title instanceof String) {
                titleString = (String) title;
            }
            else if (title instanceof Integer) {
                this.title = (int) title;
            }

            Object message = extras.get(MESSAGE);
            if (message instanceof String) {
                messageString = (String) message;
            }
            else if (message instanceof Integer) {
                this.message = (int) message;
            }

            Object confirm = extras.get(CONFIRM);
            if (confirm instanceof String) {
                confirmString = (String) confirm;
            }
            else if (confirm instanceof Integer) {
                this.confirm = (int) confirm;
            }

            Object cancel = extras.get(CANCEL);
            if (cancel instanceof String) {
                cancelString = (String) cancel;
            }
            else if (cancel instanceof Integer) {
                this.cancel = (int) cancel;
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onDataReady(Cursor... cursor) {
        super.onDataReady(cursor);

        // Only the literal texts go through VariableUtil.replaceInString with the new cursors;
        // resource-id texts are not touched.
        messageString = VariableUtil.replaceInString(messageString, cursor);
        titleString = VariableUtil.replaceInString(titleString, cursor);
        confirmString = VariableUtil.replaceInString(confirmString, cursor);
        cancelString = VariableUtil.replaceInString(cancelString, cursor);
    }

    @Override
    public RequestResult<DataAccessor> doOperationInBackground(Event event) {
        synchronized (LOCK) {
            try {
                // The loop re-checks answered after each wake-up, so only a real answer ends the
                // wait. An interrupt prints the trace and falls through with the flag possibly
                // unset.
                while (!answered) {
                    LOCK.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        RequestResult<DataAccessor> requestResult = null;
        // getAndSet(false) consumes the confirmation so the next run starts unconfirmed.
        if (shouldDoOperation.getAndSet(false)) {
            try {
                requestResult = super.doOperationInBackground(event);
            } catch (RuntimeException e) {
                Activity activity = event.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(() -> onForegroundFailure(event, null, e));
                } else {
                    onBackgroundFailure(e);
                }
            }
        }

        // Every path goes through here, including cancel and dismissal, where the result is null.
        return onInterceptResult(event, requestResult);
    }

    public RequestResult<DataAccessor> onInterceptResult(Event event, RequestResult<DataAccessor> result) {
        return result;
    }

    public int getDefaultThemeId() {
        return 0;
    }

    /**
     * Example: temp 0 with 42 under key in the extras gives 42, and temp 7 gives 7. A missing key
     * reads as 0, and extras must not be null.
     */
    public final int resolved(int temp, Bundle extras, String key) {
        return temp != 0 ? temp : extras.getInt(key);
    }

    public void onBind(View view) {
    }

    public void onDialogActionStart(View view) {
    }

    public void onPreShow(AlertDialog dialog) {
    }

    /**
     * Sets the id of the cancel button text.
     */
    public void setCancel(int cancel) {
        this.cancel = cancel;
    }

    /**
     * Sets the id of the confirm button text.
     */
    public void setConfirm(int confirm) {
        this.confirm = confirm;
    }

    public void setCustomView(int customView) {
        this.customView = customView;
    }

    /**
     * Sets the id of the message.
     */
    public void setMessage(int message) {
        this.message = message;
    }

    /**
     * Sets the id of the title.
     */
    public void setTitle(int title) {
        this.title = title;
    }

    /**
     * A value of 0 leaves the view's text as it is; the view is returned even when it is null or
     * not a TextView.
     */
    public View setValue(int value, int id, View layout) {
        View valueView = layout.findViewById(id);
        if (value != 0 && valueView instanceof TextView) {
            ((TextView) valueView).setText(value);
        }

        return valueView;
    }

    private View setTextValue(String string, int value, int id, View layout) {
        // The id text is applied first and a non-empty literal then overwrites it, so the literal
        // wins.
        View valueView = setValue(value, id, layout);
        if (!TextUtils.isEmpty(string) && valueView instanceof TextView) {
            ((TextView) valueView).setText(string);
        }

        return valueView;
    }

    /**
     * Dismissal by back press, outside touch or dismiss() marks the dialog answered without
     * confirming, so the background step returns no result.
     */
    public class NotifyingDismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            synchronized (LOCK) {
                answered = true;
                LOCK.notifyAll();
            }
        }
    }
}
