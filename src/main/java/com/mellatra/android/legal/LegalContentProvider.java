/*
 * Declares a content provider that adds nothing to DataContentProvider and inherits all of its
 * behavior.
 */
package com.mellatra.android.legal;

import com.priviza.android.content.DataContentProvider;

public class LegalContentProvider extends DataContentProvider
{



}
