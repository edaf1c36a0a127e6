/*
 * Declares an empty base class that CurveTransformation and PointListTransformation extend.
 */
package com.priviza.android.animation;

public class PointTransformation {
}
