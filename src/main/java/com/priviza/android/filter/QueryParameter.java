/*
 * A free-text search filter with id "q", whose where clause matches the value against each given
 * column with LIKE.
 */
package com.priviza.android.filter;

import android.content.ContentValues;
import android.text.TextUtils;

public class QueryParameter extends Filter {

    public QueryParameter(){
        this("");
    }

    public QueryParameter(String value, String... keys) {
        super();
        this.id = "q";
        this.value = value;
            where = "";
            // quotes are doubled so the value stays inside the SQL string literal
            String param = value == null ? null : value.replace("'", "''");
            // Blank keys are skipped. For example, keys "title" and "body" with value ab give
            // title LIKE '%ab%' AND body LIKE '%ab%', and no keys leave where empty.
            for(String key : keys) {
                if(!TextUtils.isEmpty(key)) {
                    where += key + Filter.LIKE + "'%" + param + "%'" + " AND ";
                }
            }
            // Strips the trailing connector left by the last key.
            if(!TextUtils.isEmpty(where)) {
                 where = where.substring(0, where.length() - " AND ".length());
            }
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues cv = super.toContentValues();
        // The raw search text is also stored under "q" in the output values.
        cv.put("q", value);
        return cv;
    }
}
