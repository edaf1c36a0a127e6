package com.priviza.android.action;

import android.os.Bundle;

/**
 * Holds the published fields of its page, for actions started from it.
 */
public interface PublishedFieldsContainer {
    Bundle getPublishedFields();
}
