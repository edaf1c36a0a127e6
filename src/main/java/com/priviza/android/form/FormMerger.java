/*
 * Fills form field templates with values drawn from one or more cursors. merge looks for a
 * "fields" reader; when it has entries each field is updated, and otherwise every item is merged
 * in turn as its own container, so nested sections are walked down to their fields. For each field
 * that names an "options-resource", options are requested from the host plus that path, sending
 * the stored headers. It then takes the display_field or field key, looks its value up across the
 * cursors, runs it through the Formatter registered for that key, and stores it as "value" and,
 * when absent, "display_value".
 */
package com.priviza.android.form;

import android.database.Cursor;
import android.text.TextUtils;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FormMerger {
    public interface Formatter {
        String format(String value);
    }

    /**
     * Keyed by the same key used for the cursor lookup, so a display_field name must be registered
     * here when a field has one.
     */
    public final Map<String, Formatter> formatters = new HashMap<String, Formatter>();
    public final String host;
    public final Map<String, String> headers;

    public FormMerger() {
        // Uses an empty host and no headers.
        this("", Collections.<String, String>emptyMap());
    }

    public FormMerger(String host, Map<String, String> headers) {
        this.host = host;
        this.headers = headers;
    }

    public FormMerger addFormatter(String field, Formatter formatter) {
        formatters.put(field, formatter);
        return this;
    }

    public void attachRequestedOptions(DataAccessor dataItem, DataAccessor optionsResult) {
        throw new NullPointerException();
    }

    public void establishDisplayValue(DataAccessor dataItem, final String field, String value) {
        Formatter formatter = getFormatter(field);

        // A null value is never passed to the formatter.
        if (formatter != null)
            if (value != null)
                value = formatter.format(value);

        // A null or empty result leaves any existing "value" untouched. Example: a formatter that
        // upper-cases turns "abc" into "ABC", which is stored as "value".
        if (!TextUtils.isEmpty(value))
            dataItem.put("value", value);

        // An existing "display_value" wins: "ABC" is copied there only when the item has no
        // display value yet, and also when "value" came from the template rather than the cursor.
        if (dataItem.containsKey("value"))
            if (!dataItem.containsKey("display_value"))
                dataItem.put("display_value", dataItem.get("value"));
    }

    public Formatter getFormatter(String field) {
        return formatters.get(field);
    }

    public final Map<String, String> getHeaders() {
        return headers;
    }

    public final String getHost() {
        return host;
    }

    /**
     * Merges values from the given cursors into the form fields.
     * @param fieldsToMerge - the list of field templates to get responses for.
     * @param data - the data to merge.
     */
    public void merge(DataAccessor fieldsToMerge, Cursor... data) {
        // Delegates with RequestExecutor.NULL as the executor.
        merge(fieldsToMerge, RequestExecutor.NULL, data);
    }

    public RequestResult<DataAccessor> onRequestOptions(RequestExecutor executor,
                                                           DataAccessor item,
                                                           Cursor... data) {
        // The URL is a plain concatenation: host "api" and resource "/opts" give "api/opts". The
        // request has a null body and no parameters, and it sends the merger's headers.
        return executor.doRequest(
                getHost() + item.getAsString(getMissingResourceKey()),
                null,
                Collections.<String, String>emptyMap(),
                getHeaders()
        );
    }

    public String getMissingResourceKey() {
        return "options-resource";
    }

    /**
     * Merges values from the given cursors into the form fields.
     * @param fieldsToMerge - the list of field templates to get responses for.
     * @param data - the data to merge.
     * @param executor - the tool which performs web requests.
     */
    public void merge(DataAccessor fieldsToMerge, RequestExecutor executor, Cursor... data) {
        final DataAccessor fields = fieldsToMerge.getReader("fields");

        if (fields.size() > 0)
            updateFieldsAsNecessary(executor, fields, data);
        else fieldsToMerge.forEachItem(item -> {
            merge(item, executor, data);
            return false;
        });
    }

    private void updateFieldsAsNecessary(RequestExecutor executor, DataAccessor fields, Cursor... data) {
        fields.forEachItem(dataItem -> {
            // An options request is made only for fields that name an options resource, and the
            // result is attached only when it reports success.
            if (dataItem.containsKey(getMissingResourceKey())) {
                final RequestResult<DataAccessor> requestResult = onRequestOptions(executor, dataItem, data);

                if (requestResult.hasSuccessResults()) {
                    attachRequestedOptions(dataItem, requestResult.result);
                }
            }

            String key = dataItem.getAsString("display_field");
            if (TextUtils.isEmpty(key))
                key = dataItem.getAsString("field");

            // Fields with option_display_key get no merged value here, and neither do fields with
            // no usable key.
            if (!TextUtils.isEmpty(key))
                if (!dataItem.containsKey("option_display_key")) {
                    final String value = ViewGroupUtilsApi14.getValue(key, data);
                    establishDisplayValue(dataItem, key, value);
                }

            return false;
        });
    }
}
