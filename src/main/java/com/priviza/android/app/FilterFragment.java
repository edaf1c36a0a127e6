/*
 * Hosts a filter form whose layout and bindings come from a FilterUIBinder stored in
 * Specs.filterLayouts under the spec name from the arguments. onCreate builds the FilterDelegate
 * from the uri argument and attaches it to the binder. onActivityCreated initializes the delegate
 * and registers this fragment for its callbacks. During a load, onFilterLoadStart creates a fresh
 * LogicalGroupGraph on the binder, and each onFilterLoaded records its filter and inserts it into
 * that graph with its view. onFilterLoadComplete then releases the graph, so filters must arrive
 * between those two calls.
 */
package com.priviza.android.app;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.R;
import com.priviza.android.content.FilterDelegate;
import com.priviza.android.filter.Filter;
import com.priviza.android.filter.FilterApplicator;
import com.priviza.android.filter.FilterUIBinder;
import com.priviza.android.filter.FilterSeekBarListener;
import com.priviza.android.filter.FilterSpinnerListener;
import com.priviza.android.parse.Specs;
import com.priviza.android.rumba.AnimationProvider;
import com.priviza.android.rumba.Rumba;

import java.util.HashMap;
import java.util.Map;

public class FilterFragment extends Fragment implements FilterDelegate.FilterCallbacks {

    public AnimationProvider provider;
    public FilterDelegate delegate;
    public FilterUIBinder layout;
    /**
     * Keyed by filter id; a later filter with the same id replaces the earlier one.
     */
    public Map<String, Filter> filters = new HashMap<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        delegate.initialize(requireContext(), getLoaderManager());
        delegate.listener = this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = ViewGroupUtilsApi14.guarantee(getArguments(), Bundle.EMPTY);
        // When this provider is null, onCreateAnimation returns null.
        provider = Rumba.createAnimationProviderFromBundle(args);

        Uri uri = args.getParcelable("uri");
        delegate = new FilterDelegate(uri);
        String specName = args.getString("spec");
        layout = Specs.filterLayouts.get(specName);
        // The binder fetched from the map is changed in place: isManualApply is cleared and its
        // delegate becomes this fragment's.
        layout.isManualApply = false;
        layout.delegate = delegate;
    }

    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        if (provider != null) {
            return provider.createAnimation(getView(), enter);
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(layout.getId(), container, false);
    }

    @Override
    public void onFilterLoaded(Filter filter) {
        filters.put(filter.id, filter);
        FilterUIBinder.LogicalGroupGraph group = layout.tempGroup;
        View view = getView();
        // fieldMap maps a filter id to a view id; a filter with no entry goes into the graph with
        // a null view.
        Integer integer = layout.fieldMap.get(filter.id);
        if (integer != null) {
            View viewById = view.findViewById(integer);
            group.insert(filter, viewById);
            // The view is tagged with an applicator for this filter and binder, then set up by
            // widget type; CompoundButton is tested before Checkable because it also implements
            // Checkable.
            viewById.setTag(R.id.filter_applicator, new FilterApplicator(filter, layout));
            if (viewById instanceof CompoundButton) {
                if (!TextUtils.isEmpty(filter.label)) {
                    ((CompoundButton) viewById).setText(filter.label);
                }
                ((CompoundButton) viewById).setChecked(Boolean.parseBoolean(filter.value));
                layout.setListener(group, viewById, filter);
            } else if (viewById instanceof Checkable) {
                ((Checkable) viewById).setChecked(Boolean.parseBoolean(filter.value));
                layout.setListener(group, viewById, filter);
            } else if (viewById instanceof RadioGroup) {
                layout.setListener(group, viewById, filter);
            } else if (viewById instanceof SeekBar) {
                // Example: a value of 40 sets progress 40, while a null value or text such as abc
                // makes parseInt throw, which leaves progress at 0.
                int seekProgress = 0;
                try {
                    seekProgress = Integer.parseInt(filter.value);
                } catch (Throwable t) {
                    // Unparseable values fall back to zero progress
                }
                ((SeekBar) viewById).setProgress(seekProgress);
                ((SeekBar) viewById).setOnSeekBarChangeListener(new FilterSeekBarListener(layout));
            } else if (viewById instanceof Spinner) {
                ((Spinner) viewById).setAdapter(layout.new FilterAdapter(filter));
                ((Spinner) viewById).setOnItemSelectedListener(new FilterSpinnerListener(layout));
            }
            // Returning here keeps a mapped filter from being inserted a second time with a null
            // view.
            return;
        }
        group.insert(filter, null);
    }

    @Override
    public void onFilterLoadStart() {
        layout.tempGroup = layout.new LogicalGroupGraph();
    }

    @Override
    public void onFilterLoadComplete() {
        // isLoading is cleared on the graph itself before the binder's reference to it is dropped.
        layout.tempGroup.isLoading = false;
        layout.tempGroup = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        layout.sendScreenView(getContext());
    }
}
