package com.priviza.android.action;

import android.os.Bundle;

/**
 * Receives its creation parameters once, right after it is built.
 */
public interface CreationAware {
    void onCreate(Bundle parameters);
}
