/*
 * Disposes of a pager adapter by closing it when it implements Closeable and ignores any
 * IOException from close.
 */
package com.mellatra.android.view;

import androidx.viewpager.widget.PagerAdapter;

import com.priviza.android.bind.ViewPagerBinder;

import java.io.Closeable;
import java.io.IOException;

public class AutoClosingViewPagerBinder extends ViewPagerBinder {

    @Override
    public void disposeOf(final PagerAdapter adapter) {
        if (adapter instanceof Closeable) {
            try {
                ((Closeable) adapter).close();
            } catch (final IOException ignored) {
                // Nothing left to release
            }
        }
    }
}
