/*
 * Connects filter views to filter state. setListener attaches a listener suited to the view kind,
 * and each listener reads the FilterApplicator tagged on a view, sets the filter's value, applies
 * it, and then updates a LogicalGroupGraph. That graph mirrors the filter tree and keeps checked
 * states consistent with single-select and multi-select rules. Applying goes straight to the
 * delegate, or is staged in manual-apply mode. Radio group and compound button listeners do
 * nothing while the graph's isLoading flag is set, so views can be filled without firing filters.
 */
package com.priviza.android.filter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.priviza.android.R;
import com.priviza.android.analytics.EventSender;
import com.priviza.android.bind.Layout;
import com.priviza.android.content.FilterDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterUIBinder extends Layout {

    public FilterDelegate delegate;
    public LogicalGroupGraph tempGroup;
    /**
     * When true, changes are collected in the delegate's stage rather than applied immediately.
     */
    public boolean isManualApply;

    /**
     * Removing before adding matters because equality is by id: an add alone on a set could keep
     * an older instance with the same id instead of this one.
     */
    public void applyFilterIfPossible(Filter filter) {
        if(!isManualApply) delegate.setFilter(filter, false);
        else {
            // replace in the set
            delegate.stage.remove(filter);
            delegate.stage.add(filter);
        }
    }

    /**
     * Each wired view, or each button of a wired radio group, must carry a FilterApplicator tag
     * under R.id.filter_applicator.
     */
    public void setListener(final LogicalGroupGraph tmpGroup, View viewChild, Filter filter) {
        if (viewChild instanceof RadioGroup) {
            ((RadioGroup) viewChild).setOnCheckedChangeListener((radioGroup, checkId) -> {
                if (!tmpGroup.isLoading) {
                    // Every button other than the checked one gets the value "false" and goes to
                    // delegate.setFilter directly with true, which bypasses manual-apply staging.
                    for (int ix = 0; ix < radioGroup.getChildCount(); ++ix) {
                        CompoundButton tmpChild = (CompoundButton) radioGroup.getChildAt(ix);
                        if(tmpChild.getId() != checkId) {
                            FilterApplicator tag = (FilterApplicator) tmpChild.getTag(R.id.filter_applicator);
                            Boolean value = false;
                            tag.filter.setValue(value);
                            tag.binder.delegate.setFilter(tag.filter, true);
                        }
                    }

                    // The checked button then takes its checked state as value. It is reported by
                    // filter id, applied (possibly staged), and marked selected in the graph.
                    CompoundButton record = (CompoundButton) radioGroup.findViewById(checkId);
                    FilterApplicator tag = (FilterApplicator) record.getTag(R.id.filter_applicator);
                    if(tag.filter != null) new EventSender(record.getContext()).send(tag.filter.id);
                    Boolean value = record.isChecked();
                    tag.filter.setValue(value);
                    tag.apply();
                    tmpGroup.setSelection(tag.filter, true);
                }
            });
        } else if (viewChild instanceof CompoundButton) {
            // buttons directly inside a radio group are handled by the group's listener
            if ((filter.group != null && !filter.group.isEmpty()) || !(viewChild.getParent() instanceof RadioGroup)) {
                ((CompoundButton) viewChild).setOnCheckedChangeListener((button, isChecked) -> {
                    // Reached only for buttons whose filter names a non-empty group or that sit
                    // outside a RadioGroup. Unchecking passes false to setSelection, which also
                    // unchecks compound-button ancestors up the chain.
                    if (!tmpGroup.isLoading) {
                        FilterApplicator tag = (FilterApplicator) button.getTag(R.id.filter_applicator);
                        Boolean value = isChecked;
                        tag.filter.setValue(value);
                        tag.apply();
                        if(tag.filter != null) new EventSender(button.getContext()).send(tag.filter.id);
                        tmpGroup.setSelection(tag.filter, isChecked);
                    }
                });
            }
        } else if (viewChild instanceof Checkable) {
            // Other Checkable views use a click listener and read the checked state as it is after
            // the click.
            viewChild.setOnClickListener(checkBoxView -> {
                FilterApplicator tag = (FilterApplicator) checkBoxView.getTag(R.id.filter_applicator);
                boolean isChecked = ((Checkable) checkBoxView).isChecked();
                Boolean value = isChecked;
                tag.filter.setValue(value);
                tag.apply();
                if(tag.filter != null) new EventSender(checkBoxView.getContext()).send(tag.filter.id);
                tmpGroup.setSelection(tag.filter, isChecked);
            });
        }
    }

    /**
     * Lists a filter's children behind a blank Filter.EMPTY entry at position 0, so every child
     * index is shifted by one, and a null children list acts as empty. For example, two children
     * give a count of 3, and getItem(2) returns the second child.
     */
    public class FilterAdapter extends BaseAdapter {

        public final Filter filter;
        public List<Filter> children;

        public FilterAdapter(Filter filter) {
            this.filter = filter;
            this.children = filter.children;
            if (this.children == null) this.children = Collections.emptyList();
        }

        @Override
        public int getCount() {
            return children.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return (position == 0) ? Filter.EMPTY : children.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            // The blank entry has id 0, and each child uses its id's hash.
            return position == 0 ? 0 : (children.get(position - 1).id.hashCode());
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Builds a fresh TextView on each call, without reusing the passed view, and shows the
            // item's label.
            TextView tv = new TextView(viewGroup.getContext());
            tv.setText((position == 0 ? Filter.EMPTY : children.get(position - 1)).label);
            return tv;
        }
    }

    /**
     * A graph node wrapping one filter, its view and its child nodes. Equality uses the id copied
     * from the filter at construction.
     */
    public class LogicalGroup {

        public View filterView;
        public Filter filter;
        public LogicalGroup parent;
        public String id;
        public List<LogicalGroup> groups = new ArrayList<>();

        public LogicalGroup(Filter filter, View filterView) {
            this.filter = filter;
            this.filterView = filterView;

            id = filter.id;
        }

        public @Override
        boolean equals(Object o) {
            return o == this || o instanceof LogicalGroup && ((LogicalGroup) o).id.equals(this.id);
        }

        public @Override
        int hashCode() {
            return id.hashCode();
        }

        /**
         * Recursive search that is true when this node or any descendant has the filter's id.
         */
        public final boolean contains(Filter filter) {
            return filter.id.equals(this.filter.id)
                    || inGroups(filter);
        }

        private boolean inGroups(Filter filter) {
            for (LogicalGroup lg : groups) {
                if (lg.contains(filter)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Unchecks the whole subtree, children first. Views that are not Checkable are left
         * unchanged.
         */
        public final void unSelect() {
            for (LogicalGroup lg : groups) {
                lg.unSelect();
            }
            if(filterView instanceof Checkable) {
                ((Checkable) filterView).setChecked(false);
            }
        }
    }

    /**
     * Maps filters to nodes. Because Filter equality is by id, any instance sharing an id finds
     * the same node. isLoading starts true, so listeners stay inactive until it is cleared.
     * inRecursion stops reentry, since setChecked calls made during setSelection fire the button
     * listeners, which call setSelection again.
     */
    public class LogicalGroupGraph {
        public Map<Filter, LogicalGroup> groupMap = new HashMap<>();
        public boolean isLoading = true;
        public boolean inRecursion;

        public LogicalGroup insert(Filter filter) {
            return insert(filter, null);
        }

        /**
         * Creates at most one node per filter. The node goes into the map before its children are
         * inserted, so a child whose parent field is this filter finds it and links to it. A
         * repeat call only replaces the view, and only when a view is given.
         */
        public LogicalGroup insert(Filter filter, View view) {
            LogicalGroup tmpLg = groupMap.get(filter);
            if (tmpLg == null) {
                tmpLg = new LogicalGroup(filter, view);
                groupMap.put(filter, tmpLg);
                // insert the children
                if (filter.children != null && !filter.children.isEmpty()) {
                    for (Filter tmpChild : filter.children) {
                        LogicalGroup child = insert(tmpChild);
                        tmpLg.groups.add(child);
                    }
                }
            } else {
                if(view != null)
                    tmpLg.filterView = view;
            }

            if (filter.parent != null) {
                LogicalGroup parent = groupMap.get(filter.parent);
                // When the parent node is missing, it is inserted with its subtree, but this
                // node's parent field stays unset on this call.
                if (parent == null) insert(filter.parent);
                else tmpLg.parent = parent;
            }

            return tmpLg;
        }

        /**
         * Walks from the filter's node up through each ancestor. When checking, a single-select
         * node unchecks its child subtrees that neither are nor contain the filter, except when it
         * is a leaf under a single-select parent, where it unchecks its siblings instead; then the
         * node's view is checked. For example, picking leaf B under single-select P with children
         * A and B unchecks A, checks B, then checks P.
         */
        public void setSelection(Filter filter, boolean isChecked) {
            if(!inRecursion) {
                inRecursion = true;
                LogicalGroup group = groupMap.get(filter);
                if (group != null) {
                    while (group != null) {
                        if (isChecked) {
                            if (!group.filter.multiSelect) {
                                if (!group.groups.isEmpty() || group.parent == null || group.parent.filter.multiSelect) {
                                    for (LogicalGroup child : group.groups) {
                                        if (!filter.id.equals(child.id) && !child.contains(filter))
                                            child.unSelect();
                                    }
                                } else { // leaf logical group
                                    LogicalGroup parent = group.parent;
                                    if (null != parent && !parent.filter.multiSelect) {
                                        for (LogicalGroup sibling : parent.groups) {
                                            if (sibling != group)
                                                sibling.unSelect();
                                        }
                                    }
                                }
                            }
                            View view = group.filterView;
                            if (view instanceof Checkable)
                                ((Checkable) view).setChecked(true);
                        } else {
                            View filterView = group.filterView;
                            if(filterView instanceof CompoundButton) {
                                ((CompoundButton) filterView).setChecked(false);
                            }
                        }

                        group = group.parent;
                    }
                }
                // Cleared only after the walk, so callbacks fired by setChecked during it return
                // without acting.
                inRecursion = false;
            }
        }
    }
}
