package com.priviza.extension.olo.basket;

import android.database.MatrixCursor;

import com.priviza.android.action.Action;
import com.priviza.android.bind.Binder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 *  <p>Cursor that holds weak references to an action and to binders.
 *  </p>
 */
public class EncapsulatingCursor<A extends Action> extends MatrixCursor {
    public WeakReference<A> actionRef;
    public List<WeakReference<Binder>> binderRefs;

    public EncapsulatingCursor(A action) {
        // Columns for the action and the binder, with room for one row
        super( new String [] {"action", "binder"}, 1 );

        // Weak references don't keep the action or binders alive, so get() may return null later.
        actionRef = new WeakReference<A>(action);
        binderRefs = new ArrayList<WeakReference<Binder>>();
    }
}
