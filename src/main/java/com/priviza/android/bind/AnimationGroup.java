/*
 * Keeps the view infos for one animator sorted by their order value.
 */
package com.priviza.android.bind;

import com.priviza.android.coreux.CoreUXAnimator;
import com.priviza.android.model.ViewInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnimationGroup {
    /**
     * Negative when left comes first; orders 2 and 5 give -3.
     */
    public static int compareByOrder(ViewInfo left, ViewInfo right) {
        return left.order - right.order;
    }

    public final List<ViewInfo> elements = new ArrayList<ViewInfo>();
    public CoreUXAnimator animation;

    /**
     * Adds the view to the group, keeping the elements in ascending order.
     */
    public void addElement(ViewInfo info) {
        elements.add(info);
        // The sort is stable, so elements with equal order keep their insertion order.
        Collections.sort(elements, AnimationGroup::compareByOrder);
    }
}
