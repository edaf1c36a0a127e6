/*
 * Action that submits the account form only when its fields validate. The submitter arrives
 * through onFormActionAvailable and field data through onDataAvailable. doAction then validates
 * and submits with the triggering view.
 */
package com.mellatra.android.account;

import android.database.Cursor;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.action.Event;
import com.priviza.android.action.SimpleActionWithAnalytics;
import com.priviza.android.form.FieldInput;
import com.priviza.android.form.FormActionAware;
import com.priviza.android.form.FormSubmitter;
import com.priviza.android.form.UpdateAccountAction;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.util.StringUtil;

import java.util.Map;

public class SaveAccountAction extends SimpleActionWithAnalytics implements FormActionAware {

  public FormSubmitter submitter;

  public DataAccessor fieldData;

  @Override
  public void doAction(Event aWrapper) {
    if (submitter != null) {
      boolean allValid = true;

      // With field data and an UpdateAccountAction, every input is checked without stopping at the
      // first failure, and an empty map counts as valid. Otherwise the submitter's bound-field
      // check decides.
      if (fieldData != null && submitter instanceof UpdateAccountAction) {
        for (Map.Entry<String, FieldInput> entry : ((UpdateAccountAction) submitter).getInputs().entrySet()) {
          if (!entry.getValue().isValid()) {
            allValid = false;
          }
        }
      } else {
        allValid = submitter.isBoundFieldsValid();
      }

      if (allValid) {
        submitter.submit(aWrapper.getView());
      }
    }
  }

  @Override
  public void onDataAvailable(Cursor... results) {
    super.onDataAvailable(results);
    if (results.length > 0) {
      // Only the first cursor is read; field data is replaced only when its label is usable and
      // unwrapping succeeds, otherwise the previous value stays.
      String label = ViewGroupUtilsApi14.getValue("label", results[0]);
      if (StringUtil.isUsable(label)) {
        DataAccessor result = ViewGroupUtilsApi14.unwrapCursor(results[0]);
        if (result != null) {
          fieldData = result;
        }
      }
    }
  }

  @Override
  public void onFormActionAvailable(FormSubmitter aFormAction) {
    submitter = aFormAction;
  }

}
