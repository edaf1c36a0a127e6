/*
 * Reuses the add-with-details flow to update an existing basket item, leaving out preset option
 * ids and using its own analytics id and progress text; after success it triggers the activity's
 * back behaviour.
 */
package com.priviza.extension.olo.basket;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;

import com.priviza.android.action.Event;
import com.mellatra.android.R;

public class UpdateItem extends AddItemWithDetails {
  public UpdateItem() {
    setAnalyticsId("update-product");
    shouldIncludePresetOptionIds = false;
  }

  @Override public CharSequence getProgressMessage(Context context) {
    return context.getString(R.string.basket_operation_update_message);
  }

  @Override public void onForegroundSuccess(Event event, Cursor data) {
    super.onForegroundSuccess(event, data);

    Activity activity = event.getActivity();
    if (activity != null) {
      activity.onBackPressed();
    }
  }
}
