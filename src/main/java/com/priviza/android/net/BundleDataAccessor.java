/*
 * Backs a DataAccessor with an Android Bundle, keeping every value as its string form, and can
 * encode the contents as a form-style HTTP body.
 */
package com.priviza.android.net;

import android.os.Bundle;

import com.priviza.android.logging.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Set;

public class BundleDataAccessor extends BaseDataAccessor {
  public final Bundle data = new Bundle();

  @Override
  public String getAsString(String key) {
    // A missing key gives the text "null", not null.
    return String.valueOf(data.get(key));
  }

  @Override
  public Object get(String name) {
    return data.get(name);
  }

  @Override
  public void put(String name, Object value) {
    // Every value is stored through String.valueOf, so a null becomes "null" and a number loses
    // its type.
    data.putString(name, String.valueOf(value));
  }

  @Override
  public boolean containsKey(String key) {
    return data.containsKey(key);
  }

  @Override
  public Set<String> keySet() {
    return data.keySet();
  }

  @Override
  public String toString() {
    return data == null ? super.toString() : data.toString();
  }

  @Override
  public String toHttpBodyFormat() {
    // Builds key=value pairs joined by "&", with values URL-encoded as UTF-8 and keys left as they
    // are. A value that fails to encode is logged and left out, and an empty bundle gives "".
    String encodedData = "";
    for (String key : data.keySet()) {
      try {
        encodedData += key + "=" + URLEncoder.encode(String.valueOf(data.get(key)), "utf-8") + "&";
      } catch (UnsupportedEncodingException e) {
        Logger.getGlobal().log("Value for key: " + key + ", couldn't be encoded.");
      }
    }

    // Removes the single trailing separator, so {a=1, b=2} ends as "a=1&b=2" in key-set order.
    if (encodedData.endsWith("&")) {
      encodedData = encodedData.substring(0, encodedData.length() - 1);
    }

    return encodedData;
  }
}
