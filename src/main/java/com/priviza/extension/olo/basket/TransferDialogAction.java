/*
 * Shows a dialog about moving the basket from one vendor to another. buildComparison reads both
 * restaurants' name and asap_ordering into one accessor under "current" and "proposed".
 * showMismatchDialog turns that accessor into a bulleted message and shows it over the activity's
 * content view. Requests run through the basket manager, and a successful result recreates the
 * activity.
 */
package com.priviza.extension.olo.basket;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.action.DialogAction;
import com.priviza.android.action.Event;
import com.priviza.android.action.EventImpl;
import com.priviza.android.content.ResolverProxy;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONBuilder;
import com.priviza.android.net.RequestExecutor;

import java.util.Locale;

public class TransferDialogAction extends DialogAction {
  public final String currentVendorId;
  public final String newVendorId;

  public TransferDialogAction(String currentVendorId, String newVendorId) {
    this.currentVendorId = currentVendorId;
    this.newVendorId = newVendorId;
  }

  @Override public RequestExecutor createRequestExecutor() {
    return BasketManager.getInstance();
  }

  final DataAccessor buildComparison(ResolverProxy resolver) {
    // Both cursors are closed only after the accessor has been built, since the values are read
    // from them while building.
    Cursor current = ViewGroupUtilsApi14.getRestaurantWithId(resolver, currentVendorId);
    Cursor proposed = ViewGroupUtilsApi14.getRestaurantWithId(resolver, newVendorId);
    JSONBuilder builder = new JSONBuilder();

    builder.startObject("current");
    builder.put("name", ViewGroupUtilsApi14.getValue("name", current));
    builder.put("asap_ordering", ViewGroupUtilsApi14.getValue("asap_ordering", current));
    builder.endObject();

    builder.startObject("proposed");
    builder.put("name", ViewGroupUtilsApi14.getValue("name", proposed));
    builder.put("asap_ordering", ViewGroupUtilsApi14.getValue("asap_ordering", proposed));
    builder.endObject();

    DataAccessor accessor = builder.accessor();
    current.close();
    proposed.close();
    return accessor;
  }

  final void showMismatchDialog(AppCompatActivity activity, DataAccessor comparison) {
    // True when the proposed vendor does not offer asap ordering; only then does the message end
    // with the timeslot warning.
    boolean asap = !comparison.getAsBoolean("proposed.asap_ordering");

    Bundle parameters = new Bundle();
    parameters.putString("title", "We don't yet support checking out at a different location.");
    parameters.putString("message", String.format(Locale.ROOT,
        "\u2022 Current: %s\n\u2022 Requested: %s\n\n%s",
        comparison.getAsString("current.name"),
        comparison.getAsString("proposed.name"),
        (asap) ? "Your chosen timeslot might not be available there." : ""));
    parameters.putString("cancel", "Darn.");
    // onCreate must receive the parameters before onAction shows the dialog.
    onCreate(parameters);

    onAction(new EventImpl(activity.findViewById(android.R.id.content)));
  }

  @Override public void onForegroundSuccess(Event event, Cursor item) {
    Activity activity = event.getActivity();
    // A finishing activity is left alone rather than recreated.
    if (activity != null && !activity.isFinishing()) {
      activity.recreate();
    }
  }
}
