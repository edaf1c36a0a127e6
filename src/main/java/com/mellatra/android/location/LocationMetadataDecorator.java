/*
 * Binds a location row: it labels the text view with "ID: " and the row's location_olo_id, shows
 * the label as a tooltip on Android 8.0 and later or as a short toast on long-press before that,
 * and forwards taps on the text to the row.
 */
package com.mellatra.android.location;

import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.bind.Decorator;
import com.priviza.android.content.ResolverProxy;
import com.priviza.android.form.FieldInput;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.ThereIsNoResultAccessor;

import java.util.Locale;

public class LocationMetadataDecorator implements Decorator<ViewGroup>
{
  public ResolverProxy proxy;

  @Override
  public void decorate(ViewGroup root, Bundle data, FieldInput field, Cursor... cursors)
  {
    String location = ViewGroupUtilsApi14.getValue("location_olo_id", cursors);
    ImageView dot = root.findViewById(com.mellatra.android.R.id.identity);
    TextView textView = root.findViewById(com.mellatra.android.R.id.text);
    if (textView != null)
    {
      // A missing id formats as "ID: null".
      String id = String.format(Locale.ROOT, "ID: %s", location);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        textView.setTooltipText(id);
      else textView.setOnLongClickListener(v -> {
        Toast.makeText(v.getContext(), id, Toast.LENGTH_SHORT).show();
        return true;
      });
      // Forwarding makes a tap on the text behave like a tap on the whole row.
      textView.setOnClickListener(v -> root.performClick());
    }
  }

  private DataAccessor restaurantAccessor(String targetId)
  {
    Cursor cursor = ViewGroupUtilsApi14.getRestaurantWithId(proxy, targetId);
    DataAccessor result = ViewGroupUtilsApi14.unwrapCursor(cursor);
    cursor.close();
    return ViewGroupUtilsApi14.guarantee(result, new ThereIsNoResultAccessor());
  }
}
