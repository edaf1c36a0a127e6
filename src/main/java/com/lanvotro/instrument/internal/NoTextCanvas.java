/*
 * A Canvas whose text-drawing overrides do nothing, so content drawn onto it keeps shapes, images
 * and backgrounds but loses glyphs drawn through these methods. The char array, String,
 * CharSequence and MeasuredText variants of drawText, drawTextOnPath and drawTextRun are all
 * overridden, so skipping text does not depend on which overload the drawing code picks.
 */
package com.lanvotro.instrument.internal;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.text.MeasuredText;

/**
 * A Canvas subclass that silently ignores all text drawing calls.
 */
public final class NoTextCanvas extends Canvas {

    @Override
    public final void drawText(CharSequence text, int start, int end,
                               float x, float y, Paint paint) { }

    @Override
    public final void drawText(String text, float x, float y, Paint paint) { }

    @Override
    public final void drawText(String text, int start, int end,
                               float x, float y, Paint paint) { }

    @Override
    public final void drawText(char[] text, int index, int count,
                               float x, float y, Paint paint) { }

    @Override
    public final void drawTextOnPath(String text, Path path,
                                     float hOffset, float vOffset,
                                     Paint paint) { }

    @Override
    public final void drawTextOnPath(char[] text, int index, int count,
                                     Path path, float hOffset, float vOffset,
                                     Paint paint) { }

    /**
     * Text laid out by the platform can reach the canvas through drawTextRun rather than drawText,
     * which is why the run variants are silenced as well.
     */
    @Override
    public final void drawTextRun(MeasuredText measuredText,
                                  int start, int end,
                                  int contextStart, int contextEnd,
                                  float x, float y,
                                  boolean isRtl, Paint paint) { }

    @Override
    public final void drawTextRun(CharSequence text,
                                  int start, int end,
                                  int contextStart, int contextEnd,
                                  float x, float y,
                                  boolean isRtl, Paint paint) { }

    @Override
    public final void drawTextRun(char[] text,
                                  int index, int count,
                                  int contextIndex, int contextCount,
                                  float x, float y,
                                  boolean isRtl, Paint paint) { }
}
