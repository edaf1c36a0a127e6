package com.mellatra.android.home;

import com.priviza.android.content.DataContentProvider;

/**
 * The content provider for the home screen items.
 */
public class HomeContentProvider extends DataContentProvider {
}
