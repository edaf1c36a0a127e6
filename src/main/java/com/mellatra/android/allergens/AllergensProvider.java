/*
 * A DataContentProvider subclass that adds no behavior of its own.
 */
package com.mellatra.android.allergens;

import com.priviza.android.content.DataContentProvider;

public class AllergensProvider extends DataContentProvider {
}
