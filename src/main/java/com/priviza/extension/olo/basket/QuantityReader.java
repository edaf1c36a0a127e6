/*
 * A BasicReader whose only constructor passes true to the parent.
 */
package com.priviza.extension.olo.basket;

import com.priviza.android.cursor.BasicReader;

public class QuantityReader
        extends BasicReader
{
    public QuantityReader()
    {
        super(true);
    }
}
