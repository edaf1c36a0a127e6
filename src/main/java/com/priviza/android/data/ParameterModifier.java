/*
 * Adds request parameters from the Bundle given to onCreate, then from parts read as name and
 * value pairs. A later value overwrites an earlier one for the same key, and RequestBuilderImpl
 * drops empty values.
 */
package com.priviza.android.data;

import android.content.Context;
import android.os.Bundle;

public class ParameterModifier extends PathModifier {
  public Bundle bundle;

  public ParameterModifier() {
  }

  public ParameterModifier(String key, Object... parts) {
    super(key, parts);
    type = "parameter";
  }

  @Override
  public void onCreate(Context ctx, Bundle args) {
    this.bundle = args;
  }

  @Override
  public void addPartsToBuilder(RequestBuilder builder) {
    if (bundle != null && !bundle.isEmpty()) {
      for (String key : bundle.keySet()) {
        builder.addParameter(key, bundle.getString(key));
      }
    }
    if (parts == null) return;

    for (int i = 0; i < parts.length; i += 2) {
      builder.addParameter(String.valueOf(parts[i]), String.valueOf(parts[i + 1]));
    }
  }
}
