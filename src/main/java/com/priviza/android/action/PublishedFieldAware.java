package com.priviza.android.action;

import android.os.Bundle;

/**
 * Receives the fields its page publishes.
 */
public interface PublishedFieldAware {
    void onPublishedFieldsAvailable(Bundle fields);
}
