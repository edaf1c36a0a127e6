/*
 * Specializes FormMerger so that requested options are attached by putting the "results" reader of
 * the options into the memo under "options".
 */
package com.priviza.android.form;

import com.priviza.android.net.DataAccessor;

import java.util.Map;

public class AccountFormMerger extends FormMerger {
    public AccountFormMerger(String typeName, Map<String, String> additions) {
        super(typeName, additions);
    }
    @Override
    public void attachRequestedOptions(DataAccessor memo, DataAccessor options) {
        DataAccessor results = options.getReader("results");
        memo.put("options", results);
    }
}
