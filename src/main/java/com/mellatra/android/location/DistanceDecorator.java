/*
 * Sets a view's accessibility description to the "show in maps" text, prefixed by the row's
 * distance value whenever one is present.
 */
package com.mellatra.android.location;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.bind.Decorator;
import com.priviza.android.form.FieldInput;

public class DistanceDecorator implements Decorator<View>
{
  @Override
  public void decorate(View view, Bundle data, FieldInput field, Cursor... cursors)
  {
    String distance = ViewGroupUtilsApi14.getValue("distance", cursors);
    String mapped = view.getContext().getString(R.string.desc_show_in_maps_app);
    // With distance "0.4 mi", the result is "0.4 mi. " followed by the maps text.
    if (!TextUtils.isEmpty(distance)) view.setContentDescription(distance + ". " + mapped);
    else view.setContentDescription(mapped);
  }
}
