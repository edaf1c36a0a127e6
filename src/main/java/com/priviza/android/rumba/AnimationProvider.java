/*
 * Builds a view animation for a container, either forward or in reverse.
 */
package com.priviza.android.rumba;

import android.view.View;
import android.view.animation.Animation;

public interface AnimationProvider {
    Animation createAnimation(View container, boolean forward);
}
