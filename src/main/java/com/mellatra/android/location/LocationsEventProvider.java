/*
 * Inherits all behaviour of DataContentProvider and adds no members of its own.
 */
package com.mellatra.android.location;

import com.priviza.android.content.DataContentProvider;

public class LocationsEventProvider extends DataContentProvider {
}
