/*
 * An empty class with no fields or methods.
 */
package com.priviza.android.cursor;

public class CursorInfoImpl {
}
