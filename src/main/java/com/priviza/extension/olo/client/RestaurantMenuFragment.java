/*
 * Presents a restaurant menu as a pager of category pages, with a tabs control above it, fed by a
 * cursor from the MenuContentProvider uri. onActivityCreated finds the two MerryGoRoundView
 * widgets in the activity and stores them in menuCategories and tabsControl. onDataSetChanged then
 * binds both widgets to the pager adapter and needs those fields, so it depends on
 * onActivityCreated having run first. createAdapter builds a RestaurantMenuAdapter on the child
 * fragment manager. onTabsLoaded swaps the loaded cursor into that adapter, puts it on the pager
 * and hides the status view, while onTabsLoadError shows that view in its error state. Each time a
 * category is shown, callViewItemList reads its name and products from the adapter's cursor for
 * analytics.
 */
package com.priviza.extension.olo.client;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextPaint;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;
import androidx.viewpager.widget.PagerAdapter;

import com.priviza.android.content.DataContentProvider;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.rumba.Rumba;
import com.priviza.android.tab.SectionPager;
import com.priviza.android.tab.TabDelegateFragment;
import com.priviza.android.tab.ViewPagerProxy;
import com.priviza.android.view.StatusView;
import com.priviza.android.widget.MerryGoRoundView;
import com.priviza.extension.FirebaseAnalyticsUtils;
import com.priviza.extension.olo.providers.MenuContentProvider;
import com.google.android.instantapps.InstantApps;
import com.mellatra.android.R;

import java.lang.reflect.Field;

/**
 * A TabDelegateFragment showing one RestaurantCategoryFragment per menu
 * category, loaded from MenuContentProvider.
 */
public class RestaurantMenuFragment extends TabDelegateFragment
{
    @Override
    public int getLayoutId()
    {
        return com.mellatra.android.menu.R.layout.fragment_menu;
    }
    
    /**
     * Returns false; the pager gets its adapter in onTabsLoaded, only after the cursor has been
     * swapped in.
     */
    @Override
    public boolean shouldSetAdapterOnViewCreated()
    {
        return false;
    }
    
    /**
     * A {@link SectionPager} creating a {@link RestaurantCategoryFragment}
     * (bound to {@link MenuAdapter}) for each menu category.
     */
    public static class RestaurantMenuAdapter extends SectionPager implements MerryGoRoundView.Adapter<Fragment>
    {
        /**
         * Child fragment manager passed in by createAdapter; onCreateView uses it to find
         * fragments by tag and to add them.
         */
        public final FragmentManager fm;
        /**
         * Fragments that onCreateView has added, keyed by page position, so later calls for the
         * same position reuse them instead of adding again.
         */
        public final SparseArray<Fragment> fragments = new SparseArray<>();
        
        public RestaurantMenuAdapter(FragmentManager fm, Bundle args)
        {
            // Passes RestaurantCategoryFragment as the page class, so super.getItem creates one of
            // those per position.
            super(fm, args, RestaurantCategoryFragment.class);
            this.fm = fm;
        }
        
        @Override
        public String getTitle(int position)
        {
            // The title is just the position as text, for example "2" for the third page.
            return String.valueOf(position);
        }
        
        @Override
        public Fragment getItem(int position)
        {
            Fragment fragment = super.getItem(position);
            // Every page fragment from getItem gets MenuAdapter stored under the "__cvh" argument
            // key; this assumes super.getItem returns a fragment that has an arguments bundle.
            fragment.getArguments().putSerializable("__cvh", MenuAdapter.class);
            return fragment;
        }
        
        @Override
        public Parcelable saveState()
        {
            // Only restaurant_id is copied out of the constructor arguments; no other argument and
            // no page state goes into the saved bundle.
            Bundle state = new Bundle();
            
            state.putString("restaurant_id", arguments.getString("restaurant_id"));
            
            return state;
        }
        
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, int position)
        {
            // Lookup order is the local cache, then the fragment manager by a tag such as "Tagged
            // 3", and only then a new page from super.getItem, tagged with "__cvh" the same way
            // getItem does.
            String tag = "Tagged "+position;
            
            Fragment fragment = fragments.get(position);
            if (fragment == null)
                fragment = fm.findFragmentByTag(tag);
            if (fragment == null)
            {
                fragment = super.getItem(position);
                fragment.getArguments().putSerializable("__cvh", MenuAdapter.class);
            }
            
            // For position 3 on a first call, the cache and tag lookups both miss, so a new
            // fragment is added under "Tagged 3" and cached; a second call hits the cache and
            // skips the add. Since commit only schedules the transaction, getView can still be
            // null just after the add, and then null is returned.
            if (!fragment.isAdded() && fragment != fragments.get(position))
            {
                fm.beginTransaction()
                    .add(container.getId(), fragment, tag)
                    .commit();
                fragments.put(position, fragment);
            }
            
            View view = fragment.getView();
            if (view != null)
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            
            return view;
        }
    }
    
    
    @Override
    public boolean onCreateCustomTabsControl(View container, ViewPagerProxy pager)
    {
        // Returns true without touching the container or pager; the tabs control is bound later in
        // onDataSetChanged.
        return true;
    }

    @Override
    public SectionPager createAdapter(Activity activity)
    {
        // Uses the child fragment manager so category fragments are nested under this fragment,
        // and the extras built by getExtras become the pager's arguments.
        return new RestaurantMenuAdapter(getChildFragmentManager(), getExtras());
    }
    
    /**
     * Returns the {@link MenuContentProvider} uri.
     */
    @Override
    public Uri getUri()
    {
        return DataContentProvider.fromName(getContext(), MenuContentProvider.class);
    }
    
    /**
     * Returns extras that configure the menu status view, the menu spec,
     * and binding with the activity.
     */
    @Override
    public Bundle getExtras()
    {
        Bundle extras = super.getExtras();
        // Falls back to a new bundle when the superclass has no extras, then writes the keys below
        // on every call.
        if (extras == null)
            extras = new Bundle();
        
        extras.putString("status_view_empty_message", "Cannot load menu");
        extras.putInt("status_view_empty_drawable_top", R.drawable.icn_menu);
        extras.putInt("status_view_error_drawable_top", R.drawable.icn_menu);
        
        // Dimensions are read as pixel values and passed on to the status view as its drawable
        // minimum size and padding.
        int width = getResources().getDimensionPixelOffset(R.dimen.status_view_menu_icon_width);
        int height = getResources().getDimensionPixelOffset(R.dimen.status_view_icon_size);
        int padding = getResources().getDimensionPixelOffset(R.dimen.status_view_icon_padding);
        
        extras.putInt("status_view_drawable_minimum_width", width);
        extras.putInt("status_view_drawable_minimum_height", height);
        extras.putInt("status_view_drawable_padding", padding);
        
        // Spec resource and spec name consumed by the superclass under these "com.priviza" keys.
        extras.putInt("com.priviza.spec_res_id", com.mellatra.android.menu.R.xml.olo_menu);
        
        extras.putString("com.priviza.spec_name", "menu");
        
        extras.putBoolean("com.priviza.bind_with_activity", true);
        
        return extras;
    }
    
    /**
     * Binds the category pager and tabs control, logging a view_item_list
     * event for each selected category.
     */
    @Override
    public boolean onDataSetChanged(final PagerAdapter adapter)
    {
        // Log the first category, which is shown initially.
        callViewItemList(adapter, 0);
        
        // The tabs control and the category carousel share the same pager adapter; the content
        // description reports the tab count.
        final NameAndIconTabsAdapter tabsAdapter = new NameAndIconTabsAdapter(adapter);
        
        tabsControl.setAdapter(tabsAdapter);
        tabsControl.setContentDescription(getString(R.string.desc_menu_category_palette_specific, tabsAdapter.getCount()));
        
        menuCategories.setAdapter(adapter);
        // On each selection the listener logs the category, announces its label from
        // TabData.modelDataForTab, and sends impressions only when the page's list view is a
        // RecyclerView.
        menuCategories.setItemSelectedListener((parent, view, position, item) ->
        {
            callViewItemList(adapter, position);

            view.announceForAccessibility(getString(R.string.desc_menu_category_palette_announcement,
                TabData.modelDataForTab(adapter, position).label));
            
            View list = view.findViewById(android.R.id.list);
            if (list instanceof RecyclerView)
                RestaurantCategoryFragment.maybeSendImpressions((RecyclerView)list);
        });
        
        return true;
    }
    
    
    @Override
    public void onTabsLoaded(Cursor cursor)
    {
        PagerAdapter adapter = getAdapter();
        // The cursor is swapped into the adapter before the adapter is set on the pager, so the
        // pager sees the new rows.
        if (adapter instanceof SectionPager)
            ((SectionPager)adapter).swapCursor(cursor);
        getPager().setAdapter(adapter);
        
        StatusView statusView = getStatusView();
        // getStatusView returns null once the fragment's view is gone, so nothing more is done
        // then.
        if (statusView == null)
            return;
        
        statusView.setVisibility(View.GONE);
        
        statusView.setState(StatusView.INACTIVE);
    }
    
    @Override
    public void onTabsLoadError(Throwable error, Cursor cursor)
    {
        // Errors are ignored while the fragment is not visible, which leaves the status view
        // unchanged.
        if (!isVisible())
            return;
        
        StatusView statusView = getStatusView();
        if (statusView == null)
            return;
        
        statusView.setVisibility(View.VISIBLE);
        statusView.setState(StatusView.ERROR, error);
    }
    
    /** Returns the root view's child status view. */
    public final StatusView getStatusView()
    {
        View view = getView();
        if (view == null)
            return null;
        
        // Looks up the status view by id inside this fragment's own root view and casts it without
        // a type check.
        return (StatusView)view.findViewById(com.mellatra.android.menu.R.id.status);
    }
    
    /**
     * Both widgets are found in the activity's view hierarchy, not in the fragment's, and stay
     * null until onActivityCreated runs.
     */
    public MerryGoRoundView menuCategories;
    public MerryGoRoundView tabsControl;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Both fields are set before super.onActivityCreated, so they already hold their widgets
        // while the superclass call runs.
        Activity activity = requireActivity();
        
        menuCategories = (MerryGoRoundView)activity.findViewById(com.mellatra.theme.R.id.viewpager);
        menuCategories.setAccessibilityDelegate(new MerryGoRoundAccessibilityDelegate());
        tabsControl = (MerryGoRoundView)activity.findViewById(com.mellatra.android.menu.R.id.tabs_control);
        tabsControl.setAccessibilityDelegate(new MerryGoRoundAccessibilityDelegate());
        
        // Inside an instant app the tabs get a text paint from resources, the carousel is set to
        // full width, the toolbar gets the app-level id, and the tabs control gets a layout-change
        // animation.
        if (InstantApps.isInstantApp(activity)) {
            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize((float)getResources().getDimensionPixelSize(R.dimen.category_name_text_size));
            textPaint.setColor(ContextCompat.getColor(activity, com.mellatra.theme.R.color.textColorPrimary));
            tabsControl.setTextPaint(textPaint);
            
            // MerryGoRoundView has no setter for its size mode.
            try {
                // Writes the private sizeMode field by reflection; if the lookup or write fails,
                // the exception is swallowed and the size mode stays as it was.
                Field field = MerryGoRoundView.class.getDeclaredField("sizeMode");
                field.setAccessible(true);
                field.setInt(menuCategories, MerryGoRoundView.MODE_FULL_WIDTH);
            } catch (ReflectiveOperationException e) {
            }
            
            // Gives the menu module's toolbar the app-level toolbar id, but only if that toolbar
            // exists.
            Toolbar toolbar = (Toolbar)activity.findViewById(com.mellatra.android.menu.R.id.toolbar);
            if (toolbar != null)
                toolbar.setId(R.id.toolbar);
            
            Rumba.animateOnLayoutChange(tabsControl, "animate.EnterAbove");
        }
        
        super.onActivityCreated(savedInstanceState);
        
        // These settings are applied after the superclass call, whichever branch ran above.
        menuCategories.setAutoScrollWithFocus(true);
        menuCategories.addPony(tabsControl);
        tabsControl.setMinimumScaleFactor(0.75f);
        
        StatusView statusView = getStatusView();
        // The status view is set up from the same extras that getExtras builds for the adapter.
        if (statusView != null)
            statusView.onCreate(getExtras());
    }
    
    /**
     * Logs a view_item_list event for the category at the given position,
     * if the adapter has data for it.
     */
    public final void callViewItemList(PagerAdapter adapter, int position)
    {
        // Casts the adapter to RestaurantMenuAdapter to read its cursor, and returns silently when
        // there is no cursor or the position has no row, for example position 5 when the cursor
        // holds 3 rows.
        final Cursor modelCursor = ((RestaurantMenuAdapter)adapter).mData;
        if (modelCursor == null || !modelCursor.moveToPosition(position))
            return;
        
        DataAccessor products = ViewGroupUtilsApi14.getList("products", modelCursor);
        String categoryName = ViewGroupUtilsApi14.getValue("name", modelCursor);
        
        // A new FirebaseAnalyticsUtils is made for each call, with the category's products and
        // name.
        new FirebaseAnalyticsUtils(getActivity()).viewItemListEvent(products, categoryName);
    }
}
