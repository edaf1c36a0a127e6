/*
 * Confirmation dialog for pending account edits. Opening it captures the triggering view as an
 * event. Confirming hands that event to the in-scope save action, and cancelling finishes the
 * screen instead. The dialog sends no requests of its own.
 */
package com.mellatra.android.account;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.priviza.android.action.Action;
import com.priviza.android.action.DialogAction;
import com.priviza.android.action.Event;
import com.priviza.android.action.EventImpl;
import com.priviza.android.logging.Logger;
import com.priviza.android.net.RequestExecutor;

import java.util.Collections;
import java.util.List;

/** An action to prompt the user to save unsaved account changes. */
public class PromptToSaveAction extends DialogAction {

  /**
   * Set in onDialogActionStart and read by both outcomes; while it is null, or the event reports
   * it is not visible, confirm and cancel do nothing.
   */
  public Event preparedEvent;

  /**
   * Starts as the shared immutable empty list, so replace it rather than adding to it.
   */
  public List<String> unsavedFields = Collections.emptyList();

  @Override
  public RequestExecutor createRequestExecutor() {
    return RequestExecutor.NULL;
  }

  @Override
  public void onPreShow(AlertDialog aDialog) {
  }

  private void onPreShowCallback(DialogInterface aDialog) {
    exec((AlertDialog) aDialog);
  }

  private void exec(AlertDialog aDialog) {

  }

  @Override
  public void onCancel(DialogInterface aDialog) {
    if (preparedEvent != null && preparedEvent.isVisible()) {
      preparedEvent.finishActivityIfPossible();
    }
  }

  @Override
  public void onConfirm(Dialog aDialog) {
    // Only a SaveAccountAction registered under this key is run; any other type, or no entry at
    // all, is logged and skipped.
    Action saveAction = inScopeActions.get("save_account_changes");
    Event savedEvent = preparedEvent;
    if (savedEvent != null && savedEvent.isVisible()) {
      if (saveAction instanceof SaveAccountAction) {
        saveAction.onAction(savedEvent);
      } else {
        Logger.getGlobal().log("Acceptable action not found. Dialog will be dismissed immediately.");
      }
    }
  }

  @Override
  public void onDialogActionStart(View aTrigger) {
    preparedEvent = new EventImpl(aTrigger);
  }
}
