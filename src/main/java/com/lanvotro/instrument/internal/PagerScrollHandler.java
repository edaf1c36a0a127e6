/*
 * Samples a Compose pager's scroll by hooking, through reflection, a delegate field of the pager's
 * PagerScrollPosition and turning each written value into an absolute offset on SessionState.
 * initReflection prefers the scroll-offset field. If that field is absent, it hooks the
 * current-page field and scales page numbers by page size plus spacing, read lazily from the
 * pager's layout info. Every change is followed by a delayed settled notification.
 */
package com.lanvotro.instrument.internal;

import androidx.compose.foundation.pager.PagerLayoutInfo;
import androidx.compose.foundation.pager.PagerScrollPosition;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.State;

import java.lang.reflect.Field;

final class PagerScrollHandler extends EventSampler {

    private PagerState pagerState;
    private int pageSizeCache;
    private boolean usePageSize;

    public PagerScrollHandler(EventSink target, SessionState state) {
        super(target, state);
    }

    // Page size plus spacing, read once from the pager's layout info
    private int getPageSize() {
        // Only a positive size is cached, so while layout info is missing or reports 0, the lookup
        // repeats on every call and returns 0.
        if (pageSizeCache == 0) {
            PagerState ps = pagerState;
            if (ps != null) {
                try {
                    Object layoutInfoState = ReflectionUtils.getFieldValue(
                        ps, PagerState.class,
                        new String[]{"pagerLayoutInfoState"});
                    if (layoutInfoState instanceof State) {
                        Object info = ((State<?>) layoutInfoState).getValue();
                        if (info instanceof PagerLayoutInfo) {
                            PagerLayoutInfo pli = (PagerLayoutInfo) info;
                            int pageSize = pli.getPageSize()
                                + pli.getPageSpacing();
                            if (pageSize > 0) {
                                pageSizeCache = pageSize;
                            }
                        }
                    }
                } catch (Throwable unused) {
                }
            }
        }
        return pageSizeCache;
    }

    @Override
    public final int computeDelta(Object value) {
        if (value instanceof Integer) {
            int val = (Integer) value;
            // In page mode, page 3 with page size 1080 and spacing 16 gives 3 * 1096 = 3288. While
            // the size is still 0 the result is 0, which onEvent ignores; non-Integer values also
            // give 0.
            return usePageSize ? val * getPageSize() : val;
        }
        return 0;
    }

    @Override
    public final void initReflection() {
        PagerState pager = (PagerState) getState().getScrollable();
        Object scrollPosition = ReflectionUtils.getFieldValue(
            pager, PagerState.class, new String[]{"scrollPosition"});
        // If the pager is null or its scrollPosition field does not hold a PagerScrollPosition,
        // nothing is hooked.
        if (pager == null
                || !(scrollPosition instanceof PagerScrollPosition)) {
            return;
        }
        PagerScrollPosition position = (PagerScrollPosition) scrollPosition;
        Field cur = null;
        try {
            cur = position.getClass().getDeclaredField(
                "scrollOffset$delegate");
        } catch (Throwable ignored) {
        }
        // Without a scroll offset, track the current page scaled by page size
        if (cur == null) {
            try {
                cur = position.getClass().getDeclaredField(
                    "currentPage$delegate");
                // pagerState is kept only in page mode, since only getPageSize reads it.
                usePageSize = true;
                pagerState = pager;
            } catch (Throwable ignored) {
            }
        }
        // If neither field exists, no hook is installed.
        if (cur != null) {
            FieldHooker.hook(position, cur, this);
        }
    }

    @Override
    public final boolean needsDelayedCommit() {
        return true;
    }

    @Override
    public final boolean isIncremental() {
        // Values are absolute, so onEvent sets the offset instead of adding to totals.
        return false;
    }
}
