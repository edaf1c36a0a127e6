/*
 * Builds a Request by applying path, parameter and header changes and, in build, paging
 * parameters. The parameter names for paging come from keyAdapters, and without those keys no
 * paging parameters are added. build returns the same Request object that these calls have been
 * changing.
 */
package com.priviza.android.data;

import android.database.Cursor;
import android.text.TextUtils;

import com.priviza.android.script.VariableUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RequestBuilderImpl implements RequestBuilder {
  public Request request = new Request();
  public Collection<RequestModifier> modifiers;
  public boolean isMultiplier;
  public int pageNumber;
  public int size;

  /**
   * The "page_number" and "page_size" keys name the request parameters for paging; the default
   * empty map adds neither.
   */
  public Map<String, String> keyAdapters = Collections.emptyMap();

  public Request getRequest() {
    return request;
  }

  @Override
  public Collection<RequestModifier> getModifiers() {
    return modifiers;
  }

  public List<String> getVariables() {
    return VariableUtil.getVariables(request.getUrl());
  }

  public void setModifiers(Collection<RequestModifier> requestModifiers) {
    this.modifiers = requestModifiers;
  }

  @Override
  public void setBaseUrl(String url) {
    request.setUrl(url);
  }

  public String getUrl() {
    return request.getUrl();
  }

  @Override
  public void addAllParameters(Map<String, String> additionalParameters) {
    request.parameters.putAll(additionalParameters);
  }

  @Override
  public void addAllHeaders(Map<String, String> additionalHeaders) {
    request.headers.putAll(additionalHeaders);
  }

  @Override
  public void addParameter(String key, String value) {
    // Null or empty values are skipped, unlike addAllParameters, which copies every entry.
    if (!TextUtils.isEmpty(value)) {
      request.parameters.put(key, value);
    }
  }

  @Override
  public void addHeader(String key, String value) {
    request.headers.put(key, value);
  }

  @Override
  public void appendToPath(String string) {
    request.url.append("/").append(string);
  }

  @Override
  public void replaceInPath(String searchString, String replacement) {
    if (replacement != null) {
      // Only the first occurrence is replaced, and a null replacement leaves the URL unchanged.
      int index = request.url.indexOf(searchString);
      if (index != -1) {
        request.url.replace(index, index + searchString.length(), replacement);
      }
    }
  }

  @Override
  public void replaceVariablesInPath(Cursor reader) {
    // The whole URL text is swapped for VariableUtil's version built from the cursor.
    request.url.replace(0, request.url.length(), VariableUtil.replaceInStringV2(request.getUrl(), reader));
  }

  public boolean isMultiplier() {
    return isMultiplier;
  }

  public void setMultiplier(boolean multiplier) {
    this.isMultiplier = multiplier;
  }

  public int getPageNumber() {
    return pageNumber;
  }

  public void setPageNumber(int pageNumber) {
    this.pageNumber = pageNumber;
  }

  public int getSize() {
    return size;
  }

  public void setSize(int size) {
    this.size = size;
  }

  /**
   * Writes the same field as setSize.
   */
  public void setPageSize(int size) {
    this.size = size;
  }

  @Override
  public Request build() {
    // In multiplier mode the page number becomes an offset: page 3 with size 20 gives 60. Because
    // the field is changed in place, a second build multiplies it again.
    if (isMultiplier) {
      pageNumber *= size;
    }
    String pageNumberKey = keyAdapters.get("page_number");
    if (!TextUtils.isEmpty(pageNumberKey)) {
      addParameter(pageNumberKey, String.valueOf(pageNumber));
    }

    String sizeKey = keyAdapters.get("page_size");
    if (!TextUtils.isEmpty(sizeKey)) {
      addParameter(sizeKey, String.valueOf(size));
    }

    return request;
  }

  public void setRequest(Request request) {
    this.request = request;
  }

  public Map<String, String> getKeyAdapters() {
    return keyAdapters;
  }

  public void setKeyAdapters(Map<String, String> keyAdapters) {
    this.keyAdapters = keyAdapters;
  }
}
