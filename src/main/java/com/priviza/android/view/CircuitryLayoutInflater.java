package com.priviza.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Custom layout inflater that looks up unqualified view names in the framework widget packages first.
 */
public class CircuitryLayoutInflater extends LayoutInflater {

    /**
     * Tried in this order, so a name found in more than one package resolves to the first.
     */
    public static final String[] sClassPrefixList = {
            "android.widget.",
            "android.webkit.",
            "android.app."
    };

    public CircuitryLayoutInflater(LayoutInflater original, Context newContext) {
        super(original, newContext);
    }

    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        // Overridden so inflaters cloned for new contexts keep this lookup.
        return new CircuitryLayoutInflater(this, newContext);
    }
    
    @Override
    public View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
        for (String prefix : sClassPrefixList) {
            try {
                // A ClassNotFoundException moves on to the next prefix. If no prefix matches, the
                // base class applies its own default lookup.
                View view = createView(name, prefix, attrs);
                if (view != null) {
                    return view;
                }
            } catch (ClassNotFoundException e) {
                // In this case we want to let the base class take a crack
                // at it.
            }
        }

        return super.onCreateView(name, attrs);
    }
}
