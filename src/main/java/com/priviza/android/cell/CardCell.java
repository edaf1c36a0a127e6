/*
 * A list cell backed by a CellInfo. It answers the adapter's questions about that cell: whether it
 * accepts a cursor row, whether its behavior applies at a position, and how many grid spans it
 * takes. It builds view holders by inflating the cell's layout with a layout inflater that is
 * created once and then reused. The holder is a SimpleCellViewHolder when cellInfo.holder is
 * empty. Otherwise it is an instance of the class named there, built by reflection.
 */
package com.priviza.android.cell;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.model.CellInfo;
import com.priviza.android.parse.Specs;
import com.priviza.android.script.Behavior;
import com.priviza.android.util.PublishFieldUtil;
import com.priviza.android.view.CircuitryLayoutInflater;
import com.priviza.android.view.CircularImageViewFactory;

public class CardCell implements CellAdapter.Cell {
    public CellInfo cellInfo;
    public LayoutInflater layoutInflater;

    public CardCell(String cellName) {
        cellInfo = new CellInfo();
        // The layout is taken from Specs.listLayouts by the cell name. inflateView later reads its
        // id, so it must resolve to a layout before any view is created.
        cellInfo.layout = Specs.listLayouts.get(cellName);
    }

    public CardCell(CellInfo initialCellInfo) {
        // The given CellInfo goes through the CellInfo copy constructor rather than being stored
        // as is.
        cellInfo = new CellInfo(initialCellInfo);
    }

    public CardCell() {
        cellInfo = new CellInfo();
    }

    @Override
    public boolean accepts(Object cellData, Cursor cursor) {
        return cellInfo.accepts(cursor);
    }

    @Override
    public boolean behaviorMatches(int position) {
        Behavior behavior = cellInfo.behavior;
        boolean willApply = false;
        // A "top" behavior applies only at adapter position 0.
        if ((behavior.expression.equals("top") && position == 0)){
            willApply = true;
        } else if(behavior.isRepeatingBehavior){
            if (behavior.repeatAfter > 0){
                // A repeating behavior fills every (repeatAfter + 1)th position. With repeatAfter
                // 3, (position + 1) % 4 == 0 holds at positions 3, 7 and 11. A repeatAfter of 0 or
                // less never applies.
                willApply = (position + 1) % (behavior.repeatAfter + 1) == 0;
            }
        }
        return willApply;
    }

    @Override
    public Behavior getBehavior() {
        return cellInfo.behavior;
    }

    @Override
    public int getSpanSize(int maxSpan) {
        // A span of zero or less fills the whole row. With maxSpan 2 and span 0 the result is 2.
        return cellInfo.span > 0? cellInfo.span: maxSpan;
    }

    public View inflateView(ViewGroup parent) {
        // The inflater is built on the first call from the first parent's context and kept for all
        // later calls. The inner inflater carries the CircularImageViewFactory and is then wrapped
        // once more.
        if (layoutInflater == null) {
            Context context = parent.getContext();
            LayoutInflater inflater = new CircuitryLayoutInflater(LayoutInflater.from(context), context);
            inflater.setFactory2(new CircularImageViewFactory());
            layoutInflater = new CircuitryLayoutInflater(inflater, context);
        }

        //Inflating the view.
        View view = layoutInflater.inflate(cellInfo.layout.getId(), parent, false);
        ViewGroupUtilsApi14.setFontUsingTag(view);

        return view;
    }

    @Override
    public void onCursorChange(Cursor newCursor) {

    }

    /**
     * The bundle is copied, and so is its nested published-fields bundle, because the Bundle copy
     * constructor copies only the top level. Adapters pass the same arguments to every cell, so
     * without these copies edits at these two levels would be shared with the caller. Null
     * arguments are stored as null.
     */
    public void initialize(Bundle args){
        if (args != null){
            Bundle copy = new Bundle(args);
            Bundle publishedFields = copy.getBundle(PublishFieldUtil.PUBLISHED_FIELDS);
            if (publishedFields != null){
                copy.putBundle(PublishFieldUtil.PUBLISHED_FIELDS, new Bundle(publishedFields));
            }
            args = copy;
        }
        cellInfo.arguments = args;
    }

    @Override
    public CellAdapter.CellViewHolder onCreateViewHolder(Object cellData, CellAdapter.IndexResolver resolver, String search, ViewGroup parent, int type) {
        String name = cellInfo.holder;

        // inflateView runs once in either branch. A named holder class needs a constructor taking
        // (View, Object, IndexResolver, CellInfo) in that order.
        return TextUtils.isEmpty(name) ? new SimpleCellViewHolder(inflateView(parent), cellData, resolver, cellInfo) :
                (CellAdapter.CellViewHolder) ViewGroupUtilsApi14.newInstance(name, new Class[]{View.class, Object.class, CellAdapter.IndexResolver.class, CellInfo.class}, inflateView(parent), cellData, resolver, cellInfo);

    }
}
