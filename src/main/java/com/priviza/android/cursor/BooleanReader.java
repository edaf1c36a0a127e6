/*
 * An empty subclass of BasicReader that adds no behaviour.
 */
package com.priviza.android.cursor;

public class BooleanReader extends BasicReader {
}
