/*
 * Holds the pieces of an outgoing request: a mutable URL plus parameter and header maps, both
 * keyed by name.
 */
package com.priviza.android.data;

import java.util.HashMap;
import java.util.Map;

public final class Request {
  public final StringBuilder url = new StringBuilder();
  public final Map<String, String> parameters = new HashMap<>();
  public final Map<String, String> headers = new HashMap<>();

  public String getUrl() {
    return url.toString();
  }

  public void setUrl(String url) {
    // A URL that already starts with "http" is cleared first. Otherwise the new text is put in
    // front of what is there, so path "/users" after setUrl("base") becomes "base/users".
    if (this.url.toString().startsWith("http")) {
      this.url.delete(0, this.url.length());
    }
    this.url.insert(0, url);
  }

  public final boolean isEmpty() {
    return parameters.isEmpty() && headers.isEmpty() && getUrl().isEmpty();
  }
}
