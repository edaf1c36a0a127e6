/*
 * Form submitter that posts the forgotten-password form and reports the outcome. onActionStart
 * targets the host_ssma_oauth host and the "/oauth/forgotten/" path with POST, disables the
 * trigger and shows a progress dialog. On success the background step discards the response body.
 * The foreground handler hides the progress dialog and re-enables the trigger, and success shows a
 * confirmation dialog whose dismissal finishes the activity with RESULT_OK.
 */
package com.mellatra.android.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.action.DialogAction;
import com.priviza.android.action.Event;
import com.priviza.android.form.FormSubmitter;
import com.priviza.android.net.AllIsWellAccessor;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;
import com.mellatra.android.R;
import com.mellatra.android.auth.SSMARequestModifier;
import com.mellatra.android.util.ExtendedWaitRequestExecutor;

import java.util.concurrent.atomic.AtomicReference;

/** Invokes SSMA API to reset an SSMA password for a user. */
public class ResetForgottenPasswordAction extends FormSubmitter {

  /**
   * Holds the progress dialog shown in onActionStart, so handleResultOnForeground hides that same
   * instance.
   */
  public final AtomicReference<ProgressDialog> dialog = new AtomicReference<>();

  @Override
  public RequestExecutor createRequestExecutor() {
    return new ExtendedWaitRequestExecutor();
  }

  @Override
  public void onActionStart(Event aTransport, View aTrigger) {
    Context context = aTrigger.getContext();
    setHost(context.getString(R.string.host_ssma_oauth),
            SSMARequestModifier.singletonList(context));
    setUri("/oauth/forgotten/");

    setRequestMethod("POST");

    // Disable the trigger and show a progress dialog
    aTrigger.setEnabled(false);
    // The trigger stays disabled until handleResultOnForeground runs, so repeat taps cannot start
    // a second request meanwhile.
    ViewGroupUtilsApi14.showProgressDialog(context, dialog,
            context.getString(R.string.forgot_password_reset_in_progress));
  }

  @Override
  public void onForegroundSuccess(final Event aTransport, Cursor aResultSet) {
    DialogAction showConfirmDialog = new DialogAction() {
      @Override
      public void onPreShow(AlertDialog aDialog) {
        super.onPreShow(aDialog);
        // Finishing is tied to dismissal, so the activity closes only after the user has closed
        // the message.
        aDialog.setOnDismissListener((o) -> aTransport.finishActivityIfPossible(Activity.RESULT_OK));
      }
    };

    // The message, title and confirm keys carry string resource ids for the DialogAction to read
    // in onCreate.
    Bundle dialogSpec = new Bundle();
    dialogSpec.putInt("message", R.string.forgot_password_reset_message);
    dialogSpec.putInt("title", R.string.forgot_password_reset_title);
    dialogSpec.putInt("confirm", R.string.ok);
    showConfirmDialog.onCreate(dialogSpec);
    showConfirmDialog.onAction(aTransport);
  }

  @Override
  public RequestResult<DataAccessor> doOperationInBackground(Event aTransport) {
    RequestResult<DataAccessor> result = super.doOperationInBackground(aTransport);

    // Only successful results are replaced; failures keep their original data for the error path.
    if (result.isSuccess()) {
      // Substitute a meaningless result
      result.result = new AllIsWellAccessor();
    }

    return result;
  }

  @Override
  public void handleResultOnForeground(Event aTransport, RequestResult<DataAccessor> aResult) {
    super.handleResultOnForeground(aTransport, aResult);

    // Hide the progress dialog and re-enable the trigger
    ViewGroupUtilsApi14.hideProgressDialog(dialog);
    View trigger = aTransport.getView();
    // The event's view may be gone by now, so the trigger is re-enabled only when it is still
    // present.
    if (trigger != null) {
      trigger.setEnabled(true);
    }
  }

}
