/*
 * Content provider that adds nothing to DataContentProvider; all behavior is inherited.
 */
package com.mellatra.android.about;

import com.priviza.android.content.DataContentProvider;

public class TutorialContentProvider extends DataContentProvider {
}
