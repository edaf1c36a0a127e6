/*
 * Base for whoami queries; the casts pick the AsyncQuery constructor that takes a Context and a
 * Uri, both null.
 */
package com.priviza.android.auth;

import android.content.Context;
import android.net.Uri;

import com.priviza.android.content.AsyncQuery;
import com.priviza.android.cursor.BasicReader;

public class WhoamiQuery<T extends BasicReader> extends AsyncQuery<T> {

    protected WhoamiQuery() {
        super((Context) null, (Uri) null);
    }
}
