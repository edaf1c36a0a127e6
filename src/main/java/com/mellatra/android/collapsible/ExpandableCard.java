/*
 * Wraps a CellInfo as a RecyclerView cell: it accepts a cursor row when the CellInfo does and
 * inflates the CellInfo's layout. onCreateViewHolder builds the holder by reflection from the
 * class name in cell.holder. It tries three constructor signatures, from most to fewest arguments,
 * and falls back to SimpleCellViewHolder when none works. The remaining Cell methods return fixed
 * values.
 */
package com.mellatra.android.collapsible;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priviza.android.bind.BundleCursor;
import com.priviza.android.cell.CellAdapter;
import com.priviza.android.cell.SimpleCellViewHolder;
import com.priviza.android.model.CellInfo;
import com.priviza.android.script.Behavior;
import com.priviza.android.util.StringUtil;

import java.lang.reflect.Constructor;
import java.util.Locale;

public class ExpandableCard<T> implements CellAdapter.Cell<T> {
    public CellInfo cell;
    public T referenceData;

    public ExpandableCard(CellInfo cellInfo) {
        this.cell = cellInfo;
    }

    @Override
    public boolean accepts(T data, Cursor dataCursor) {
        return cell.accepts(dataCursor);
    }

    /**
     * Hands the initial arguments to the wrapped cell.
     */
    public void initialize(Bundle initialArguments) {
        cell.arguments = initialArguments;
    }

    /**
     * Class.forName needs a fully qualified name; an unknown name gives null. The cast is
     * unchecked, so a class of the wrong type is only found out when it is used.
     */
    public static <K> Class<K> getHolderClassName(String wholeOrConvertible) {

        {
            try {
                return (Class<K>) Class.forName(wholeOrConvertible);
            } catch (ClassNotFoundException skip) {}
        }

        return null;
    }

    /**
     * Returns null when no public constructor matches the types or when construction fails.
     */
    public static <K> K maybeInstantiate(Class<K> viewHolder, Class[] argumentTypes, Object... arguments) {
        K instance = null;

        final Constructor<K> viewHolderConstructor = tryToConstruct(viewHolder, argumentTypes);
        if (viewHolderConstructor != null) {
            instance = tryToInstantiate(viewHolderConstructor, arguments);
        }

        return instance;
    }

    public static <K> Constructor<K> tryToConstruct(Class<K> viewHolder, Class... argumentTypes) {
        Constructor<K> result = null;
        try {
            // getConstructor finds only public constructors with exactly these parameter types.
            result = viewHolder.getConstructor(argumentTypes);
        } catch (NoSuchMethodException e) {}

        return result;
    }

    public static <K> K tryToInstantiate(Constructor<K> viewHolderConstructor, Object... arguments) {
        K result = null;
        try {
            // Any failure, including an exception thrown by the constructor, is swallowed and
            // gives null.
            result = viewHolderConstructor.newInstance(arguments);
        } catch (Exception e) {}

        return result;
    }

    private View inflateView(ViewGroup hostView) {
        LayoutInflater li = LayoutInflater.from(hostView.getContext());
        // attachToRoot is false because the RecyclerView adds the row view itself.
        return li.inflate(cell.layout.getId(), hostView, false);
    }

    @Override
    public CellAdapter.CellViewHolder onCreateViewHolder(T referenceData,
                                                         CellAdapter.IndexResolver cursorOrIndexResolver,
                                                         String mostSpecifiedTypeReference,
                                                         ViewGroup hostView,
                                                         int viewCreationId) {

        CellAdapter.CellViewHolder viewHolder = null;
        // at this point, we are ready to create the view holder
        final String key = cell.holder;
        final View inflatedView = inflateView(hostView);

        if (StringUtil.isUsable(key)) {
            final Class<CellAdapter.CellViewHolder> cvhClass = getHolderClassName(key);
            if (cvhClass != null) {
                // The four-argument form is given a new DefaultIndexResolver, not the
                // cursorOrIndexResolver passed in.
                viewHolder = maybeInstantiate(cvhClass, new Class[]{View.class, Object.class, CellAdapter.IndexResolver.class, CellInfo.class}, inflatedView, referenceData, new CellAdapter.DefaultIndexResolver(), cell);
            }
            if (cvhClass != null && viewHolder == null) {
                viewHolder = maybeInstantiate(cvhClass, new Class[]{View.class, CellInfo.class}, inflatedView, cell);
            }

            if (cvhClass != null && viewHolder == null) {
                viewHolder = maybeInstantiate(cvhClass, new Class[] { View.class }, inflatedView);
            }

            // One log line covers both a missing class and every failed constructor.
            if (cvhClass == null || viewHolder == null) {
                Log.e(ExpandableCard.class.getSimpleName(), String.format(Locale.US, "Unfortunately, no class called %s could be instantiated.", key));
            }
        }

        // Also reached when cell.holder is unusable, so a holder is always returned.
        if (viewHolder == null) {
            viewHolder = new SimpleCellViewHolder(inflatedView, referenceData, cursorOrIndexResolver, cell);
        }

        return viewHolder;
    }

    public void setReferenceData(T referenceData) {
        this.referenceData = referenceData;
    }

    public boolean treatedLike(String columnName) {
        final Bundle columnConstraint = new Bundle();

        columnConstraint.putString(columnName, "true");

        final BundleCursor cursor = BundleCursor.create(columnConstraint);

        // Asks the cell whether it accepts a one-row cursor in which only columnName is set to
        // "true".
        return cell.accepts(cursor);
    }

    @Override
    public boolean behaviorMatches(int viewTypeCandidate) { return false; }

    @Override
    public Behavior getBehavior() {
        return null;
    }

    @Override
    public int getSpanSize(int viewTypeCandidate) {
        // The span size is the candidate value itself.
        return viewTypeCandidate;
    }

    @Override
    public void onCursorChange(Cursor newCursor) {
        // stubbed
    }
}
