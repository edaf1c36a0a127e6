/*
 * Declares a PointTransformation subtype with an explicit no-argument constructor and no fields.
 */
package com.priviza.android.animation;

import java.util.ArrayList;

public class PointListTransformation extends PointTransformation {
    public PointListTransformation() {
        new ArrayList<>();
    }
}
