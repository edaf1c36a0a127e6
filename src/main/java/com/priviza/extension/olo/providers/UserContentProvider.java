package com.priviza.extension.olo.providers;

import com.priviza.android.content.DataContentProvider;

public class UserContentProvider extends DataContentProvider {
    // Base functionality should be sufficient.
}
