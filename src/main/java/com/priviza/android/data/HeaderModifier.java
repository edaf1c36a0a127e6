/*
 * Turns parts, read as alternating name and value, into request headers, so parts needs an even
 * length.
 */
package com.priviza.android.data;

public class HeaderModifier extends PathModifier {

  @Override
  public void addPartsToBuilder(RequestBuilder builder) {
    if (parts == null) return;

    for (int i = 0; i < parts.length; i += 2) {
      builder.addHeader(String.valueOf(parts[i]), String.valueOf(parts[i + 1]));
    }
  }
}
