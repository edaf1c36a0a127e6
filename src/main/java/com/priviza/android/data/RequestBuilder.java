/*
 * Contract for building a request step by step. Modifiers set the base URL, path segments,
 * parameters and headers, and build returns the finished Request.
 */
package com.priviza.android.data;

import android.database.Cursor;

import java.util.Collection;
import java.util.Map;

public interface RequestBuilder {

  void setBaseUrl(String url);

  void addAllParameters(Map<String, String> additionalParameters);

  void addAllHeaders(Map<String, String> additionalHeaders);

  void addParameter(String key, String value);

  void addHeader(String key, String value);

  void appendToPath(String string);

  void replaceInPath(String searchString, String replacement);

  void replaceVariablesInPath(Cursor reader);

  Request build();

  Collection<RequestModifier> getModifiers();
}
