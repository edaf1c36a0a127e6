/*
 * Lists locations with search, and doubles as a picker once a FieldInput client has been attached
 * through onCreateFieldInputClient. In picker mode the title, the spec page name and the search
 * suggestion type change, and tapping a row writes the location's id and name into the input
 * before finishing; otherwise a tap just finishes. Back first clears the search text, then closes
 * a visible search, and only then leaves. The nested fragment swaps in an expanded cursor when it
 * can, and adds keyboard handling and a thin invisible divider to the list.
 */
package com.mellatra.android.location;

import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.priviza.android.cell.CellListFragment;
import com.priviza.android.coreux.ListActivity;
import com.priviza.android.form.FieldInput;
import com.priviza.android.form.FieldInputClient;
import com.priviza.android.net.ExpandableCursor;
import com.priviza.android.search.CoreUXSearchFragment;
import com.priviza.android.search.SearchAppearanceAware;
import com.priviza.android.search.SearchConfigurator;
import com.mellatra.android.R;
import com.mellatra.android.view.RecyclerViewKeyboardListener;

import java.util.Map;

public class AllLocationsActivity  extends ListActivity implements FieldInputClient, SearchAppearanceAware
{
    /**
     * Non-null only in picker mode; every picker-specific branch below tests it.
     */
    public FieldInput          input;
    public int                 fieldInputId;
    /**
     * Guards the one-time page-name override in resolveMetaDataIfNecessary.
     */
    public boolean             pageUpdated;

    @Override
    public SearchConfigurator getConfigurator()
    {
        return new LocationsSearchConfigurator();
    }

    @Override
    public void onBackPressed()
    {
        CoreUXSearchFragment search = CoreUXSearchFragment.get(this);
        String currentSearch = CoreUXSearchFragment.getSearchTextIfAvailable(search);

        // The results header is cleared on every back press. Example: with "pizza" typed, back
        // only clears the text; a second back closes the search if it is visible; a third back
        // leaves the activity.
        showSearchResultsHeader(null);

        if (!TextUtils.isEmpty(currentSearch))
        {
            if (search != null) {
                search.clearText();
            }
        } else if (!CoreUXSearchFragment.closeIfVisible(search)) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The picker title is set only if an input has been attached by the time super.onCreate
        // returns.
        if (this.input != null)
            setTitle(getString(R.string.choose_fave_shack));
    }

    @Override
    public void onCreateFieldInputClient(FieldInput fieldInput, int fieldInputId)
    {
        this.input = fieldInput;
        this.fieldInputId = fieldInputId;
    }

    @Override
    public void onCreateListArguments(Bundle arguments)
    {
        Resources resources = this.getResources();

        // Configures the status view's empty and error states with the same not-found marker for
        // both, plus icon height, width and padding taken from dimension resources.
        arguments.putInt("status_view_empty_drawable_top", R.drawable.icn_location_marker_not_found);
        arguments.putInt("status_view_error_drawable_top", R.drawable.icn_location_marker_not_found);
        arguments.putInt("status_view_empty_message", R.string.error_no_search_results);

        final int drawableIconSize =  resources.getDimensionPixelOffset(R.dimen.status_view_icon_size);
        final int locationIconSize = resources.getDimensionPixelOffset(R.dimen.status_view_location_icon_size);
        final int padding = resources.getDimensionPixelOffset(R.dimen.status_view_icon_padding);
        arguments.putInt("status_view_drawable_minimum_height", drawableIconSize);
        arguments.putInt("status_view_drawable_minimum_width", locationIconSize);
        arguments.putInt("status_view_drawable_padding", padding);
    }

    @Override
    public CellListFragment onCreateListFragment()
    {
        // Settings are added to the argument bundle after newInstance: spec resource 0, the list
        // page, and the do-not-create-delegate flag set to false.
        CellListFragment fragment = CellListFragment.newInstance(AllLocationsFragment.class, CellListFragment.HomogeneousAdapter.class, null, null, new Bundle());
        fragment.getArguments().putInt("com.priviza.spec_res_id", 0);
        fragment.getArguments().putString("com.priviza.page_name", "list");
        fragment.getArguments().putBoolean("com.priviza.do_not_create_delegate", false);
        return fragment;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        boolean result = super.onCreateOptionsMenu(menu);

        MenuItem search = menu.findItem(R.id.search);
        if (search != null)
        {
            search.setIcon(AppCompatResources.getDrawable(this, R.drawable.icn_search));
        }

        return result;
    }

    @Override
    public void onItemSelected(Cursor data)
    {
        // In picker mode, the location_olo_id column goes into the field and location_name becomes
        // its displayed text; in both modes the activity finishes.
        if (input != null)
        {
            input.insert(fieldInputId, data.getString(data.getColumnIndex("location_olo_id")));
            input.setDisplayValue(data.getString(data.getColumnIndex("location_name")));
        }

        finish();
    }

    @Override
    public void onSearch(String query)
    {
        showSearchResultsHeader(query);
    }

    @Override
    public boolean resolveMetaDataIfNecessary()
    {
        // Spec settings are applied only once the superclass reports the metadata as resolved.
        boolean resolved = super.resolveMetaDataIfNecessary();

        if (resolved)
        {
            Bundle metaData = getMetaData();
            metaData.putInt("com.priviza.spec_res_id", R.xml.locations);
            metaData.putString("com.priviza.spec_name", "locations");

            // The page name switches to fave_locations once; pageUpdated keeps later calls from
            // writing it again.
            if (input != null && !pageUpdated)
            {
                pageUpdated = true;
                getMetaData().putString("com.priviza.page_name", "fave_locations");
            }
        }

        return resolved;
    }

    /**
     * Shows the location search fragment in the search layer, or in the top layer when there is no search layer.
     * The content uri is passed so that the search fragment knows how to retrieve its data.
     */
    @Override
    public void showSearch()
    {
        int searchId = findViewById(R.id.search_layer) == null ? R.id.top_layer : R.id.search_layer;
        // Picker mode asks the search fragment for fave_suggestions instead of suggestions.
        String suggestionType = input == null ? "suggestions" : "fave_suggestions";
        LocationSearchFragment.show(getSupportFragmentManager(), searchId, this.getContentUri(), "", suggestionType);
    }

    /**
     * A {@link CellListFragment} that is used to display a list of locations.
     */
    public static class AllLocationsFragment extends CellListFragment
    {
        @Override
        public void onListLoaded(Cursor data, Map<String, Object> extras)
        {
            // When an expanded cursor can be built from the id and locations columns, it replaces
            // the loaded one and the original is closed. Otherwise the loaded cursor, which may be
            // null, is passed on unchanged.
            Cursor expanded = ExpandableCursor.createIfPossible(data, "id", "locations");
            if (expanded != null)
            {
                if (data != null)
                    data.close();

                data = expanded;
            }

            super.onListLoaded(data, extras);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState)
        {
            super.onViewCreated(view, savedInstanceState);

            // Only a RecyclerView list gets the key listener and the divider decoration, which is
            // one dp high and as wide as the list's measured width at this point.
            View list = view.findViewById(android.R.id.list);
            if (list instanceof RecyclerView)
            {
                list.setOnKeyListener(new RecyclerViewKeyboardListener());

                InvisibleDividerItemDecoration itemDecoration = new InvisibleDividerItemDecoration();
                itemDecoration.setWidth(list.getMeasuredWidth());
                itemDecoration.setHeight(view.getResources().getDimensionPixelSize(R.dimen.one_dp));
                ((RecyclerView)list).addItemDecoration(itemDecoration);
            }
        }
    }
}
