/*
 * Parameter implementation whose conversion to ContentValues yields null.
 */
package com.priviza.android.content;

import android.content.ContentValues;

public class KeyValueParameter implements Parameter
{
    @Override
    public ContentValues toContentValues()
    {
        return(null);
    }
}
