/*
 * Declares an empty subtype of PointTransformation that adds no state or behavior.
 */
package com.priviza.android.animation;

public class CurveTransformation extends PointTransformation {
}
