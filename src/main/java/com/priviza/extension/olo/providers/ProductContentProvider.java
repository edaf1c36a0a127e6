/*
 * Adds nothing to DataContentProvider; every call uses the base behavior.
 */
package com.priviza.extension.olo.providers;

import com.priviza.android.content.DataContentProvider;

public class ProductContentProvider extends DataContentProvider {
}
