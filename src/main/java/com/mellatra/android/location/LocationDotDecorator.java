/*
 * Accepts an image view and a data accessor but acts on neither, so constructing or consuming has
 * no visible effect.
 */
package com.mellatra.android.location;

import android.widget.ImageView;

import com.priviza.android.function.PostExecuteConsumer;
import com.priviza.android.net.DataAccessor;

public final class LocationDotDecorator implements PostExecuteConsumer<DataAccessor>
{
  public LocationDotDecorator(ImageView view)
  { }

  @Override
  public void consume(DataAccessor accessor)
  {
  }
}
