/*
 * Chains resolvers: each is asked in list order, and the first non-null screen is returned. The
 * result is null when the list is empty or none of them match.
 */
package com.priviza.android.analytics;

import java.util.ArrayList;
import java.util.List;

public class ScreenResolverContainer implements ScreenResolver {

    public List<ScreenResolver> resolvers = new ArrayList<>();

    @Override
    public Screen resolveScreen(Object cls) {
        Screen screen = null;
        for (ScreenResolver resolver : resolvers) {
            screen = resolver.resolveScreen(cls);
            if (screen != null) {
                break;
            }
        }

        return screen;
    }
}
