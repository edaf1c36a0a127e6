/*
 * Tab screen whose sections come from a TabsDelegate instead of its own loader. onActivityCreated
 * binds a spec to the view, hands the resulting page to the SectionPager, optionally wires an
 * action to run on tab changes, then sets up the delegate. The delegate's load results bind the
 * layout, swap the cursor into the pager and fire the action for the current tab. Arguments can
 * also come from XML attributes through onInflate, and getUri prefers an explicit uri over one
 * derived from the bound spec.
 */
package com.priviza.android.tab;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.transition.ViewGroupUtilsApi14;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.priviza.android.R;
import com.priviza.android.action.Action;
import com.priviza.android.action.ActionFactory;
import com.priviza.android.action.EventImpl;
import com.priviza.android.content.DetailDelegate;
import com.priviza.android.content.Reloadable;
import com.priviza.android.content.TabsDelegate;
import com.priviza.android.dialog.DialogFactory;
import com.priviza.android.model.Page;
import com.priviza.android.parse.Specs;
import com.priviza.android.util.PublishFieldUtil;

/**
 * A {@link TabsFragment} that gets its data from a {@link TabsDelegate}.
 *
 * It is just like {@link SectionTabsFragment} in that its Rows are Fragments and its Cursor is
 * supplied by the delegate rather than loaded by the fragment itself.
 */
public class TabDelegateFragment extends SectionTabsFragment implements Reloadable {
    public TabsDelegate tabsDelegate;
    public Specs.BindResult bindResult;
    /**
     * Non-null only when the sections info declares an onChangeAction; invokeTabChangeAction does
     * nothing otherwise.
     */
    public Action tabChangedAction;

    public TabDelegateFragment() {
        //Required empty constructor
    }


    @Override
    public boolean isSelfLoadable() {
        // Returning false keeps SectionTabsFragment.onActivityCreated from starting its own
        // loader, so the cursor arrives only through the delegate's callback.
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle extras = getExtras();
        Activity activity = getActivity();
        View rootView = getView();

        // Missing arguments fall back to an empty spec name, resource id 0 and no activity-scoped
        // binding.
        final String specName = extras.getString("com.priviza.spec_name", "");
        final int specId = extras.getInt("com.priviza.spec_res_id", 0);
        final boolean scope = extras.getBoolean("com.priviza.bind_with_activity", false);

        bindResult = Specs.bindIfPossible(activity, rootView, extras, specId, specName, "tabs", scope);
        // bindResult and its page are read without a null check from here on, so bindIfPossible is
        // expected to return both.
        Page.SectionsInfo sectionsInfo = bindResult.page.getSectionsInfo();

        PagerAdapter pagerAdapter = getAdapter();
        // Giving the pager the page lets getItem add the page identifier to each section's
        // arguments when the page has cells.
        if (pagerAdapter instanceof SectionPager) {
            ((SectionPager) pagerAdapter).page = bindResult.page;
        }
        if (!TextUtils.isEmpty(sectionsInfo.onChangeAction)) {
            tabChangedAction = ActionFactory.createAndBindAction(getContext(), getView(), "", sectionsInfo.onChangeAction, "", PublishFieldUtil.getBundle(getActivity(), this), null, true, sectionsInfo);
            getPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    invokeTabChangeAction(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

        // This must follow the binding above, because getUri falls back to a uri built from
        // bindResult.spec when the arguments hold none.
        this.tabsDelegate = new TabsDelegate(getUri());
        this.tabsDelegate.setContentLoadedListener(new DetailDelegate.OnContentLoadedListener() {
            @Override
            public void onContentLoaded(Cursor data) {
                TabDelegateFragment.this.onTabsLoaded(data);
                if (bindResult != null && bindResult.layout != null) {
                    bindResult.layout.bind(getView(), data);
                }
                swapCursor(data);
                // Running the change action after swapCursor means the initially shown tab also
                // triggers it, not only later page selections, and the pager already holds the new
                // cursor when the action reads it.
                invokeTabChangeAction(getPager().getCurrentItem());
            }

            @Override
            public void onLoadError(Throwable throwable, Cursor extras) {
                TabDelegateFragment.this.onTabsLoadError(throwable, extras);
            }
        });
        this.tabsDelegate.setPage(bindResult.page);

        this.tabsDelegate.initialize(getContext(), getLoaderManager());
        this.tabsDelegate.setArguments(extras);
        this.tabsDelegate.setItemId(extras.getString("id"));
    }

    /**
     * Moves the pager's cursor to the selected row and passes it in the event, so the action sees
     * that section's data; with an adapter other than SectionPager the event carries a null
     * cursor. A SectionPager must already hold a cursor here.
     */
    private void invokeTabChangeAction(int position) {
        if (tabChangedAction != null) {
            PagerAdapter pagerAdapter = getAdapter();
            Cursor data = null;
            if (pagerAdapter instanceof SectionPager) {
                SectionPager sectionPager = (SectionPager) pagerAdapter;
                sectionPager.mData.moveToPosition(position);
                data = sectionPager.mData;
            }

            EventImpl event = new EventImpl(this, bindResult.layout, getView(), data);
            tabChangedAction.onAction(event);
        }
    }

    @Override
    public void reload() {
        tabsDelegate.reload();
    }

    public void onTabsLoaded(Cursor data) {
        // Hook for subclasses.
    }

    public void onTabsLoadError(Throwable throwable, Cursor data) {
        // Errors that arrive while the fragment is not visible are dropped without a dialog.
        if (isVisible()) {
            DialogFactory.showErrorDialog(getContext(), data, throwable);
        }
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        Bundle arguments = new Bundle();
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CellListFragment, 0, 0);
        try {
            String listUriStr = a.getString(R.styleable.CellListFragment_list_uri);
            // An empty or missing result stores no uri, leaving getUri to derive one from the
            // bound spec.
            listUriStr = ViewGroupUtilsApi14.resolvePackageName(context, listUriStr);
            if (!TextUtils.isEmpty(listUriStr)) {
                Uri listUri = Uri.parse(listUriStr);
                arguments.putParcelable("com.priviza.uri", listUri);
            }

            String specName = a.getString(R.styleable.CellListFragment_specName);
            int specId = a.getResourceId(R.styleable.CellListFragment_specId, 0);
            arguments.putString("com.priviza.spec_name", specName);
            arguments.putInt("com.priviza.spec_res_id", specId);
            arguments.putBoolean("com.priviza.bind_with_activity", a.getBoolean(R.styleable.CellListFragment_bind_with_activity, false));

        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            a.recycle();
        }
        // For a fragment that is already added, the values are merged into its existing arguments
        // rather than replacing that Bundle.
        if (isAdded()) {
            getArguments().putAll(arguments);
        } else {
            setArguments(arguments);
        }
    }

    /**
     * Prefers the uri in the extras; otherwise builds one from the spec's resource name, which
     * needs a context and a bound spec, and returns null if either is missing.
     */
    public Uri getUri() {
        Uri uri = getExtras().getParcelable("com.priviza.uri");
        if (uri == null) {
            Context context = getContext();
            if (context != null && bindResult != null && bindResult.spec != null) {
                uri = ViewGroupUtilsApi14.make(context, bindResult.spec.getResourceName());
            }
        }
        return uri;
    }

    public String getSpecName() {
        // Empty string before binding or when no spec was bound.
        return bindResult == null || bindResult.spec == null ? "" : bindResult.spec.getResourceName();
    }


}
