package com.priviza.android.search;

import android.animation.Animator;
import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.R;
import com.priviza.android.content.ListDelegate;
import com.priviza.android.content.ResolverProxy;
import com.priviza.android.content.SuggestionsSearchDelegate;
import com.priviza.android.data.ParameterModifier;
import com.priviza.android.logging.Logger;
import com.priviza.android.model.CellInfo;
import com.priviza.android.model.Page;
import com.priviza.android.parse.Specs;
import com.priviza.android.view.CircuitryLayoutInflater;
import com.priviza.android.view.CircularImageViewFactory;
import com.google.android.instantapps.InstantApps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * SearchFragment provides the suggested searches and recent searches
 */
public class CoreUXSearchFragment extends Fragment
{
    public static final String ARG_HEADER = "@ht";
    public ListDelegate.ListCallbacks additionalCallbacks;
    /**
     * The handler used to notify the activity that a search has been performed.
     */
    public OnSearchListener searchListener;
    /**
     * The callbacks used to communicate with the activity for configuration.
     */
    public SearchConfigurator searchConfigurator;

    /**
     * The layout inflater used by this class.
     */
    public LayoutInflater layoutInflater;

    /**
     * The view displayed when the search bar is visible.
     */
    public View mBackground;

    /**
     * The view to display when not searching.
     */
    public View mHintView;

    /**
     * The icon for clearing the search text.
     */
    public View mCloseIcon;

    /**
     * The icon for voice search.
     */
    public View mVoiceSearchIcon;

    /**
     * The adapter to use to display the data in the RecyclerView
     */
    public final LocalSearchAdapter mAdapter = new LocalSearchAdapter();

    /**
     * The data to display in the RecyclerView
     */
    public Cursor mData;

    /**
     * The delegate that loads the suggestions
     */
    public SuggestionsSearchDelegate suggestionsSearchDelegate;

    /**
     * Delegate for handling voice search
     */
    public final VoiceSearchDelegate mVoiceSearchDelegate = new VoiceSearchDelegate();

    /**
     * The view with an upwards navigation arrow.
     */
    public View mUpNavigate;

    /**
     * The overlay behind the search; clicking it closes the search.
     */
    public View mBackgroundOverlay;

    /**
     * The RecyclerView displaying the suggestions.
     */
    public RecyclerView mSuggestionsRecyclerView;

    /**
     * The EditText that is the search textbox.
     */
    public EditText mInputEditText;

    /**
     * The CellInfo to use when displaying a Suggestion cell.
     */
    public CellInfo suggestionCellInfo;

    /**
     * The CellInfo to use when displaying a Recent Search cell.
     */
    public CellInfo recentCellInfo;

    /**
     * The CellInfo to use when displaying a Header cell.
     */
    public CellInfo headerCellInfo;

    /**
     * The URI this Search is using for content.
     */
    public Uri uri;

    /**
     * A {@link RecyclerView.ViewHolder} that displays the suggestions and recent searches.
     */
    public class SearchSuggestionViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * The type of view holder this is.
         */
        public int viewType;

        /**
         * The title of the item being viewed.
         */
        public TextView title;


        /**
         * Recent rows (type 1) become clickable and search for their own title text. Headers (type
         * 2) are made non-clickable. Suggestions (type 0) keep whatever click behaviour their
         * layout gives them.
         */
        public SearchSuggestionViewHolder(View itemView, int viewType)
        {
            super(itemView);
            this.viewType = viewType;
            title = itemView.findViewById(R.id.Title);

            if(this.viewType == 1)
            {
                // The title is read at click time, so it must be the R.id.Title view filled in by
                // onBindViewHolder.
                itemView.setOnClickListener(v -> search(title.getText().toString()));
            } else if(this.viewType != 0)
            {
                itemView.setClickable(false);
            }
        }
    }

    /**
     * The adapter that displays search suggestions and recent search items.
     */
    public class LocalSearchAdapter extends RecyclerView.Adapter
    {
        /**
         * The data shown by this adapter.
         */
        public Cursor mCursor;

        @Override
        public int getItemCount()
        {
            // A null cursor means nothing has loaded yet, so zero rows are reported instead of
            // failing.
            return mCursor == null ? 0 : mCursor.getCount();
        }

        @Override
        public int getItemViewType(int position)
        {
            // This moves the shared cursor. onBindViewHolder moves it again before reading, so the
            // order of calls between the two methods does not matter.
            mCursor.moveToPosition(position);

            // The row type comes from which column sits at index 0: "query" means a recent search
            // (1), "header" means a section header (2), anything else is a suggestion (0).
            // getColumnIndex returns -1 for an absent column, so neither test matches by accident.
            if(mCursor.getColumnIndex("query") == 0)
            {
                return 1;
            } else if(mCursor.getColumnIndex("header") == 0)
            {
                return 2;
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            SearchSuggestionViewHolder tempHolder = ((SearchSuggestionViewHolder)holder);

            // The cursor must sit on this row before bind runs, since the CellInfo reads the
            // current row.
            mCursor.moveToPosition(position);
            Cursor data = mCursor;

            switch(tempHolder.viewType)
            {
                case 1:
                    if(recentCellInfo != null)
                    {
                        recentCellInfo.bind(holder.itemView, data);
                    }
                    // Column 0 is rendered as HTML, so markup in a stored query is interpreted
                    // rather than shown literally.
                    tempHolder.title.setText(Html.fromHtml(data.getString(0)));
                    break;
                case 2:
                    if(headerCellInfo != null)
                    {
                        headerCellInfo.bind(holder.itemView, data);
                    }
                    tempHolder.title.setText(Html.fromHtml(data.getString(0)));
                    break;
                // Unknown types fall through to the suggestion case. suggestionCellInfo is not
                // null-checked here, so the page must define at least one cell.
                default:
                case 0:
                    suggestionCellInfo.bind(holder.itemView, data);
                    break;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Recent and header rows fall back to built-in layouts when the page defines no second
            // or third cell. Suggestion rows have no fallback.
            int layout;
            switch(viewType)
            {
                case 1:
                    layout = R.layout.search_recent_cell;
                    if(recentCellInfo != null)
                    {
                        layout = recentCellInfo.layout.getId();
                    }
                    break;
                case 2:
                    layout = R.layout.search_header_cell;
                    if(headerCellInfo != null)
                    {
                        layout = headerCellInfo.layout.getId();
                    }
                    break;
                default:
                case 0:
                    layout = suggestionCellInfo.layout.getId();
                    break;
            }

            // This uses the fragment's CircuitryLayoutInflater, which exists only after
            // onActivityCreated.
            View v = layoutInflater.inflate(layout, parent, false);
            return new SearchSuggestionViewHolder(v, viewType);
        }
    }

    /**
     * A search listener for when search is performed.
     */
    public interface OnSearchListener
    {
        /**
         * Called when a search is performed.
         *
         * @param query The search query
         */
        void onSearch(String query);
    }

    /**
     * Counts the running animators and removes the fragment once all of them have ended
     */
    public abstract class CountingAnimatorListener extends SimpleAnimatorListener
    {
        /**
         * The animators that need to be worked on
         */
        public ArrayList<ViewPropertyAnimator> animatorArrayList = new ArrayList<>();

        /**
         * The list acts as a counter: each finished animator removes one entry, whichever animator
         * it was. The fragment is removed only when the last one ends. For example, close
         * registers five animators, so removal happens on the fifth end.
         */
        @Override
        public void onAnimationEnd(Animator animation)
        {
            animatorArrayList.remove(0);
            if(animatorArrayList.isEmpty())
            {
                FragmentManager manager = getFragmentManager();
                if(manager != null)
                {
                    try
                    {
                        FragmentTransaction transaction;
                        transaction = manager.beginTransaction();
                        transaction.remove(CoreUXSearchFragment.this);
                        // The animation can end after onSaveInstanceState, so the removal allows
                        // state loss. Any failure is logged rather than thrown from the animation
                        // callback.
                        transaction.commitAllowingStateLoss();
                    } catch(Throwable throwable)
                    {
                        Logger.getGlobal().log(throwable);
                    }
                }
            }
        }
    }

    /**
     * A blank implementation of AnimatorListener
     */
    public class SimpleAnimatorListener implements Animator.AnimatorListener
    {
        /**
         * These are empty callbacks so that subclasses and anonymous listeners override only what
         * they need.
         */
        @Override
        public void onAnimationStart(Animator animation)
        {

        }

        @Override
        public void onAnimationEnd(Animator animation)
        {

        }

        @Override
        public void onAnimationCancel(Animator animation)
        {

        }

        @Override
        public void onAnimationRepeat(Animator animation)
        {

        }
    }

    /**
     * Show the search fragment.
     */
    public static void show(@NonNull FragmentManager manager, @NonNull Uri uri, @IdRes int id,
                            @Nullable String header)
    {
        // This shows the fragment without a back stack entry.
        show(manager, uri, id, header, false);
    }

    /**
     * Create a new instance of CoreUXSearchFragment
     */
    public static CoreUXSearchFragment newInstance(@NonNull Uri uri, @Nullable String header)
    {
        // The header travels inside the URI as the "header_title" query parameter, encoded by
        // Uri.Builder.
        uri = uri.buildUpon()
                .appendQueryParameter("header_title", header)
                .build();
        return newInstance(uri);
    }

    /**
     * Create a new instance of CoreUXSearchFragment
     * <p>In general a clients should call {@link #show(FragmentManager, Uri, int, String)}
     * instead.</p>
     *
     * @return A new CoreUXSearchFragment instance
     */
    public static CoreUXSearchFragment newInstance(@NonNull Uri uri)
    {
        Bundle args = new Bundle();
        // onActivityCreated reads the URI back under this exact key. Both places must change
        // together.
        args.putParcelable("com.priviza.uri", uri);
        CoreUXSearchFragment fragment = new CoreUXSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A method to show the search fragment
     *
     * @param manager        The FragmentManager to use
     * @param uri            The search URI
     * @param id             The resource ID for the View that will house the fragment
     * @param addToBackstack If true the transaction for this fragment will be added to the
     *                       backstack
     */
    public static void show(@NonNull FragmentManager manager, @NonNull Uri uri, @IdRes int id,
                            @Nullable String header, boolean addToBackstack)
    {
        FragmentTransaction fragmentTransaction;

        //noinspection ConstantConditions
        fragmentTransaction = manager.beginTransaction();
        // When requested, the add is recorded as "Search" so that Back undoes it.
        if(addToBackstack)
        {
            fragmentTransaction.addToBackStack("Search");
        }
        try
        {
            // The "@SearchFrag" tag is what get, closeIfVisible and handleIntentIfNecessary look
            // up. All of them must use the same tag.
            fragmentTransaction.add(id, CoreUXSearchFragment.newInstance(uri, header),
                    "@SearchFrag");
            // Committing while allowing state loss lets the fragment show after state is saved.
            // Any other exception is logged, and the fragment is then not shown.
            fragmentTransaction.commitAllowingStateLoss();
        } catch(Throwable throwable)
        {
            Logger.getGlobal().log(throwable);
        }
    }

    /**
     * Get a Reference to a SearchFragment from the {@link FragmentManager}
     *
     * @return The fragment or null
     */
    public static CoreUXSearchFragment get(@NonNull FragmentActivity context)
    {
        FragmentManager fragmentManager = context.getSupportFragmentManager();
        if(fragmentManager != null)
        {
            Fragment fragment = fragmentManager.findFragmentByTag("@SearchFrag");
            if(fragment instanceof CoreUXSearchFragment)
            {
                return (CoreUXSearchFragment) fragment;
            }
        }

        // Returns null when nothing has the tag or the tagged fragment is another type.
        return null;
    }

    /**
     * A static method for closing the Search Fragment if it is visible
     *
     * @param context The Activity used to get an instance of this activity
     * @return true if the search fragment was being shown
     */
    public static boolean closeIfVisible(@NonNull FragmentActivity context)
    {
        CoreUXSearchFragment fragment = CoreUXSearchFragment.get(context);
        return closeIfVisible(fragment);
    }

    /**
     * A static method for closing the Search Fragment if it is visible
     *
     * @param manager The FragmentManager used to get an instance of this activity
     * @return true if the search fragment was being shown
     */
    public static boolean closeIfVisible(@NonNull FragmentManager manager)
    {
        // Unlike the fragment overload, this does not check isAdded. It returns true whenever the
        // tagged fragment exists, even if close() then does nothing because the fragment is not
        // visible.
        if(manager != null)
        {
            Fragment fragment = manager.findFragmentByTag("@SearchFrag");
            if(fragment instanceof CoreUXSearchFragment)
            {
                ((CoreUXSearchFragment) fragment).close();
                return true;
            }
        }
        return false;
    }

    /**
     * A static method for closing the Search Fragment if it is visible
     *
     * @param fragment The Fragment to close
     * @return true if the search fragment was being shown
     */
    public static boolean closeIfVisible(@Nullable CoreUXSearchFragment fragment)
    {
        // Only an attached fragment is closed and counted as shown.
        if(fragment != null && fragment.isAdded())
        {
            fragment.close();
            return true;
        }
        return false;
    }

    /**
     * A static function to handle adding a query to the SearchFragment if it is visible
     * For most clients this can be ignored as it is used for handling calls from SearchActivities
     */
    public static void handleIntentIfNecessary(@NonNull FragmentManager manager, @NonNull Intent intent)
    {
        String action = intent.getAction();

        // Other actions are ignored. The query is dropped when no search fragment is attached
        // under the tag.
        if(Intent.ACTION_SEARCH.equals(action))
        {
            String query = intent.getStringExtra(SearchManager.QUERY);

            CoreUXSearchFragment fragment = null;
            if(manager != null)
            {
                Fragment tempFrag = manager.findFragmentByTag("@SearchFrag");
                if(tempFrag instanceof CoreUXSearchFragment)
                {
                    fragment = (CoreUXSearchFragment) tempFrag;
                }
            }

            if(fragment != null)
            {
                fragment.search(query);
            }
        }
    }

    /**
     * A static method that if the SearchFragment is visible will get the text from the text field
     *
     * @param activity The Activity to obtain the fragment from
     * @return The current input or empty if no SearchFragment
     */
    @NonNull
    public static String getSearchTextIfAvailable(@NonNull FragmentActivity activity)
    {
        CoreUXSearchFragment fragment = CoreUXSearchFragment.get(activity);
        return getSearchTextIfAvailable(fragment);
    }

    /**
     * A static method that if the SearchFragment is visible will get the text from the text field
     *
     * @return The current input or empty if no SearchFragment
     */
    @NonNull
    public static String getSearchTextIfAvailable(@Nullable CoreUXSearchFragment fragment)
    {
        // With no fragment the result is "", so callers never get null.
        return fragment == null ? "" : fragment.getSearchText();
    }

    //-------------------------------------------------------

    /**
     * Get the input text currently in the view.
     *
     * @return the text from the input. Never null.
     */
    @NonNull
    private String getSearchText()
    {
        // The field is null until onViewCreated runs, and then "" is returned.
        if(mInputEditText != null)
        {
            return mInputEditText.getText().toString();
        }
        return "";
    }

    /**
     * Clear the text from the EditText if any.
     */
    public void clearText()
    {
        // Clearing fires the text watcher, which restores the hint and voice icon and reloads
        // suggestions for an empty query.
        mInputEditText.setText("");
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null (which
     * is the default implementation).  This will be called between
     * {@link #onCreate(Bundle)} and {@link #onActivityCreated(Bundle)}.
     * <p/>
     * <p>If you return a View from here, you will later be called in
     * {@link #onDestroyView} when the view is being released.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        // Every id looked up in onViewCreated must exist in this layout.
        return inflater.inflate(R.layout.coreux_fragment_search, container, false);
    }

    /**
     * Called when the fragment is no longer attached to its activity.  This
     * is called after {@link #onDestroy()}.
     */
    @Override
    public void onDetach()
    {
        // The activity-supplied references are dropped so that a detached fragment no longer
        // reaches the activity.
        super.onDetach();
        searchListener = null;
        searchConfigurator = null;
        additionalCallbacks = null;
    }

    /**
     * Called when the fragment is first attached to its context.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Without a listener, searches are still saved and the fragment still closes, but nobody
        // is told the query.
        if(context instanceof OnSearchListener)
        {
            searchListener = (OnSearchListener) context;
        } else
        {
            Logger.getGlobal().log("CoreUX: CoreUXSearchFragment works best when the activity is " +
                    "a OnSearchListener");
        }

        // A configurator is optional. If it also implements ListCallbacks, it receives every load
        // event as well.
        if(context instanceof SearchAppearanceAware)
        {
            searchConfigurator = ((SearchAppearanceAware) context).getConfigurator();
            if(searchConfigurator instanceof ListDelegate.ListCallbacks)
            {
                additionalCallbacks = (ListDelegate.ListCallbacks) searchConfigurator;
            }
        }
    }

    /**
     * Called immediately after {@link #onCreateView}
     * has returned, but before any saved state has been restored in to the view.
     * This gives subclasses a chance to initialize themselves once
     * they know their view hierarchy has been completely created.  The fragment's
     * view hierarchy is not however attached to its parent at this point.
     *
     * @param view               The View returned by {@link #onCreateView}.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // set up the voice search delegate
        Activity activity = getActivity();
        mVoiceSearchDelegate.mContext = activity;
        SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        ComponentName componentName = activity.getComponentName();
        // Searchable info is looked up only outside instant apps. When it stays null, the voice
        // button does nothing.
        if(searchManager != null && !InstantApps.isInstantApp(activity))
        {
            mVoiceSearchDelegate.mSearchable = searchManager.getSearchableInfo(componentName);
        }
        mVoiceSearchDelegate.mVoiceWebSearchIntent = new Intent(RecognizerIntent.ACTION_WEB_SEARCH);
        mVoiceSearchDelegate.mVoiceWebSearchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mVoiceSearchDelegate.mVoiceWebSearchIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        mVoiceSearchDelegate.mVoiceAppSearchIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        mVoiceSearchDelegate.mVoiceAppSearchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        //prevent background elements from receiving click events
        view.setOnTouchListener((v, event) -> true);

        mVoiceSearchIcon = view.findViewById(R.id.search_voice_btn);
        mVoiceSearchIcon.setOnClickListener(v ->
        {
            SearchableInfo searchable = mVoiceSearchDelegate.mSearchable;
            if(searchable != null)
            {
                try
                {
                    Intent intent = mVoiceSearchDelegate.createVoiceAppSearchIntent(
                            mVoiceSearchDelegate.mVoiceAppSearchIntent, searchable);
                    // A device with no recognizer throws here. That is logged, and the tap has no
                    // effect.
                    mVoiceSearchDelegate.mContext.startActivity(intent);
                } catch(ActivityNotFoundException e)
                {
                    Log.w("Search", "Could not find voice search activity");
                }
            }
        });

        mUpNavigate = view.findViewById(R.id.up_navigate);
        mUpNavigate.setOnClickListener(v -> close());

        mCloseIcon = view.findViewById(R.id.search_close_btn);
        mCloseIcon.setOnClickListener(v -> clearText());

        mSuggestionsRecyclerView = view.findViewById(R.id.suggestions_recyclerview);
        mSuggestionsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The list first scales open. Focus, keyboard, adapter and the first load wait until the
        // scale ends, and by then onActivityCreated must have created suggestionsSearchDelegate.
        mSuggestionsRecyclerView.animate()
                .scaleY(1)
                .setListener(new SimpleAnimatorListener()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        mInputEditText.requestFocus();
                        ViewGroupUtilsApi14.showKeyboard(getContext(), mInputEditText);
                        mSuggestionsRecyclerView.setAdapter(mAdapter);
                        suggestionsSearchDelegate.loadContent();
                    }
                })
                .start();

        mHintView = view.findViewById(R.id.search_hint);

        // setupInputEditText uses mHintView, mCloseIcon and mVoiceSearchIcon, so it must run after
        // they are assigned above.
        mInputEditText = view.findViewById(R.id.search_input);
        setupInputEditText(view);

        mBackground = view.findViewById(R.id.search_background);
        // The background grows 50 times in both directions. The up arrow and hint fade in only
        // when it finishes.
        mBackground.animate().scaleX(50).scaleY(50).setListener(new SimpleAnimatorListener()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                animateAlpha(mUpNavigate, 1f, null);
                animateAlpha(mHintView, 1f, null);
            }
        }).start();

        mBackgroundOverlay = view.findViewById(R.id.background_overlay);
        mBackgroundOverlay.setOnClickListener(v -> close());
        // This fade has no counting listener, so it never delays removal.
        animateBackground(1f);

        if(searchConfigurator != null)
        {
            // Runs last so that the configurator sees every view already found.
            searchConfigurator.onFragmentViewCreated(this);
        }
    }

    /**
     * Called after {@link #onCreateView} and before
     * {@link #onViewStateRestored(Bundle)}
     *
     * @param savedInstanceState If the fragment is being re-created from a previous saved state,
     *                           this is the state.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        // The arguments must come from newInstance, which stores the URI under this key.
        this.uri = args.getParcelable("com.priviza.uri");
        Context context = getContext();

        LayoutInflater inflater = LayoutInflater.from(context);
        // The factory goes on the inner wrapper, and the inflater kept for cells wraps that one
        // again.
        inflater = new CircuitryLayoutInflater(inflater, context);
        inflater.setFactory2(new CircularImageViewFactory());
        layoutInflater = new CircuitryLayoutInflater(inflater, context);

        // The spec name is the authority without the package prefix
        String spec = uri.getAuthority().replace(getContext().getPackageName() + ".", "");
        // The spec name is added to the same bundle that is handed to every CellInfo below. For
        // example, authority "com.example.app.shop" under package "com.example.app" gives "shop".
        args.putString("com.priviza.spec_name", spec);

        String pageName = args.getString("com.priviza.page_name");
        // The page named "suggestions" is used unless a page name argument is given. If that page
        // is missing, the spec's list page is used.
        Page page = Specs.getPage(TextUtils.isEmpty(pageName) ? "suggestions" : pageName, spec);
        if(page == null)
        {
            page = Specs.specs.get(spec).getListPage();
        }

        // Cells are read by position: index 0 is the suggestion cell, 1 the recent cell and 2 the
        // header cell. Any further cells are ignored.
        List<CellInfo> cellInfoList = page.getCells();

        if(!cellInfoList.isEmpty())
        {
            suggestionCellInfo = cellInfoList.get(0);
            // All cells share one bundle, so a change made through one CellInfo is seen by the
            // others.
            suggestionCellInfo.arguments = args;

            if(cellInfoList.size() > 1)
            {
                recentCellInfo = cellInfoList.get(1);
            }

            if(recentCellInfo != null)
            {
                recentCellInfo.arguments = args;
            }

            if(cellInfoList.size() > 2)
            {
                headerCellInfo = cellInfoList.get(2);
            }

            if(headerCellInfo != null)
            {
                headerCellInfo.arguments = args;
            }
        }

        // The delegate is built here because the URI is only known once the arguments are read.
        suggestionsSearchDelegate = new SuggestionsSearchDelegate(uri);
        suggestionsSearchDelegate.setType(page.getName());
        suggestionsSearchDelegate.initialize(getContext(), getLoaderManager());
        suggestionsSearchDelegate.callbacks = new ListDelegate.ListCallbacks()
        {
            @Override
            public void onListLoadFailed(Throwable throwable)
            {
                if(additionalCallbacks != null)
                {
                    additionalCallbacks.onListLoadFailed(throwable);
                }
            }

            @Override
            public void onListLoaded(Cursor cursor)
            {
                if(additionalCallbacks != null)
                {
                    additionalCallbacks.onListLoaded(cursor);
                }

                // additionalCallbacks receives both onListLoaded variants for a single load: this
                // one and the two-argument call with null variables.
                onListLoaded(cursor, null);
            }

            @Override
            public void onListLoaded(Cursor cursor, Map<String, Object> variables)
            {
                if(additionalCallbacks != null)
                {
                    additionalCallbacks.onListLoaded(cursor, variables);
                }

                // The cursor is swapped before notifying, so getItemCount and binding see the new
                // data together.
                mAdapter.mCursor = cursor;
                onCursorChange(cursor);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onListDestroyed()
            {
                if(additionalCallbacks != null)
                {
                    additionalCallbacks.onListDestroyed();
                }

                // An empty cursor replaces the destroyed one, so the adapter no longer holds the
                // previous cursor.
                mAdapter.mCursor = ViewGroupUtilsApi14.emptyCursor();
                onCursorChange(mAdapter.mCursor);
                mAdapter.notifyDataSetChanged();
            }
        };
    }

    public Uri getUri()
    {
        return this.uri;
    }

    /**
     * Close the fragment matching a push animation.
     */
    public void close()
    {
        // Only a visible fragment animates out. The actual removal happens in
        // CountingAnimatorListener after all five animations below have ended.
        if(!isVisible())
        {
            return;
        }

        ViewGroupUtilsApi14.hideKeyboard(getActivity());

        CountingAnimatorListener listener = new CountingAnimatorListener()
        {
        };

        animateAlpha(mBackgroundOverlay, 0f, listener);
        animateAlpha(mHintView, 0f, listener);
        animateAlpha(mUpNavigate, 0f, listener);

        // The adapter is detached before the list shrinks, so no rows bind during the exit.
        mSuggestionsRecyclerView.setAdapter(null);
        animateScale(mSuggestionsRecyclerView, 1f, 0f, listener);
        animateScale(mBackground, 0f, 0f, listener);
    }

    public void search(@NonNull String query)
    {
        // Empty queries and hidden fragments are ignored, so nothing is saved and the listener is
        // not called.
        if(!isVisible() || query.isEmpty())
        {
            return;
        }
        ResolverProxy contentResolver = suggestionsSearchDelegate.getResolver();
        Uri searchUri = suggestionsSearchDelegate.getUri().buildUpon().appendQueryParameter
                ("q", query).build();
        // The query is saved by inserting into the suggestions URI with a "q" parameter and no
        // values. The listener is told afterwards, and then the fragment closes.
        contentResolver.insert(searchUri, null);
        if(searchListener != null)
        {
            searchListener.onSearch(query);
        }

        close();
    }

    public void setupInputEditText(@NonNull View view)
    {
        mInputEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Empty text shows the hint and voice icon. Non-empty text swaps them only while
                // the hint is still visible, so later keystrokes skip the visibility calls.
                if(s.length() == 0)
                {
                    mHintView.setVisibility(View.VISIBLE);
                    mCloseIcon.setVisibility(View.GONE);
                    mVoiceSearchIcon.setVisibility(View.VISIBLE);
                } else if(mHintView.getVisibility() == View.VISIBLE)
                {
                    mHintView.setVisibility(View.INVISIBLE);
                    mCloseIcon.setVisibility(View.VISIBLE);
                    mVoiceSearchIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String query = s.toString();
                // Every edit reloads suggestions with the "q" parameter set to the full current
                // text.
                suggestionsSearchDelegate.query = query;
                ParameterModifier matchQueryModifier = new ParameterModifier("q", "q", query);
                suggestionsSearchDelegate.reloadDataWithModifier(matchQueryModifier);
            }
        });

        mInputEditText.setOnEditorActionListener((v, actionId, event) ->
        {
            boolean handled = false;
            // Either the IME search action or an Enter key runs the search. Returning true
            // consumes the event.
            if(actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() ==
                    KeyEvent.KEYCODE_ENTER))
            {
                // A key event arrives as a down and an up; only the down runs the search.
                if(event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    String query = v.getText().toString();
                    search(query);
                }
                handled = true;
            }
            return handled;
        });
    }

    /**
     * Animate the background display.  Call this method only if you dont need to remove the
     * fragment after the animation finishes.
     *
     * @param alpha      The value to animate the alpha to
     */
    public void animateBackground(float alpha)
    {
        // No listener is attached, so the fragment stays after this fade.
        mBackgroundOverlay.animate().alpha(alpha).start();
    }

    public void animateAlpha(@NonNull View view, float alpha,
                             @Nullable CountingAnimatorListener listener)
    {
        // A view reuses one ViewPropertyAnimator, so an old listener is cleared before the new
        // target is set. Otherwise it would fire again for this animation.
        ViewPropertyAnimator animator = view.animate().setListener(null).alpha(alpha);

        // The animator is registered before its listener is attached, so the count already
        // includes it when it ends.
        if(listener == null)
        {
            animator.start();
        } else
        {
            listener.animatorArrayList.add(animator);
            animator.setListener(listener);
        }
    }


    public void animateScale(@NonNull View view, float x, float y,
                             @Nullable CountingAnimatorListener listener)
    {
        // The listener is cleared after the scale targets are set, for the same shared-animator
        // reason as in animateAlpha.
        ViewPropertyAnimator animator = view.animate().scaleX(x).scaleY(y).setListener(null);

        if(listener == null)
        {
            animator.start();
        } else
        {
            listener.animatorArrayList.add(animator);
            animator.setListener(listener);
        }
    }

    private Uri updateQuery(@NonNull String query, boolean saveQuery)
    {
        return getUri().buildUpon()
                .appendQueryParameter("q", query)
                .appendQueryParameter("save", String.valueOf(saveQuery))
                .build();
    }

    /**
     * Called when the {@link Cursor} for this fragment changes so listeners can be notified
     */
    public static void onCursorChange(Cursor cursor)
    {
    }

    public void setSearchableInfo(SearchableInfo searchableInfo)
    {
    }
}
