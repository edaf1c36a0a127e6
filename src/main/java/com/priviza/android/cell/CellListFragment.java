/*
 * Shows a list screen whose rows come from a cursor loaded through a ListDelegate, with optional
 * pull-to-refresh, pagination, fixed header and footer views and a status view for empty and
 * failed loads. The fragment's arguments bundle is the shared state: newInstance or onInflate
 * write its keys, and the lifecycle methods read them. onCreate picks the error-dialog flag and
 * the animation provider. onCreateView inflates the layout, adds the fixed views, finds the list
 * and sets up the status view. onActivityCreated then binds the page spec, creates the adapter and
 * pager, and starts the delegate. The delegate calls back onListLoaded or onListLoadFailed, and
 * reload() re-arms a rebind of the cell layout for the next cursor.
 */
package com.priviza.android.cell;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.R;
import com.priviza.android.bind.BindPassResult;
import com.priviza.android.bind.Layout;
import com.priviza.android.content.FilterDelegate;
import com.priviza.android.content.ListDelegate;
import com.priviza.android.content.Parameter;
import com.priviza.android.content.Reloadable;
import com.priviza.android.data.RequestModifier;
import com.priviza.android.dialog.DialogFactory;
import com.priviza.android.form.FormSubmitter;
import com.priviza.android.model.CellInfo;
import com.priviza.android.model.Page;
import com.priviza.android.pager.DataPager;
import com.priviza.android.parse.Specs;
import com.priviza.android.rumba.AnimationProvider;
import com.priviza.android.util.PublishFieldUtil;
import com.priviza.android.view.StatusView;

import java.util.Map;
import java.util.Objects;

/**
 * A filterable list view with support for pull-to-refresh and pagination.
 */
public class CellListFragment extends Fragment
        implements ListDelegate.ListCallbacks, Reloadable {
    /**
     * Each of these keys starts with "@" or "__", so addParameters skips them and they never reach
     * the query string of the list uri.
     */
    public static final String ARG_LAYOUT = "@lay";
    public static final String ARG_CURSOR_VIEW_HANDLER_CLASS = "__cvh";
    public static final String ARG_DIVIDER = "@dcls";
    public static final String ARG_LAYOUT_RES_ID = "@lrid";
    public static final String ARG_BG_RES_ID = "@bg";
    public static final String ARG_ID_MASK = "@idm";
    public static final String ARG_SHOW_DIVIDER = "@sdiv";
    public static final String ARG_SHOW_ERROR_DIALOGS = "@sed";
    public static final String ARG_ANIMATION_PROVIDER = "@anipr";
    /**
     * Id of the loader that onReset forces to load again.
     */
    public static final int ID_DEFAULT_TABLE = 0;
    /**
     * Found by android.R.id.list in onCreateView and may be null; pagination and item decorations
     * are set up only when it is a RecyclerView.
     */
    public View primaryList;
    public View fixedTop;
    public View fixedBottom;
    /**
     * Assigned in setupErrorView, which runs at the end of onCreateView, so it is set before
     * onActivityCreated and before any load callback.
     */
    public StatusView progress;
    public CursorViewHandler adapter;
    public int maxSpan = 1;
    public boolean showErrorDialog;
    /**
     * Starts true so the first non-null cursor rebinds cellLayout; onListLoaded clears it and
     * reload() sets it again.
     */
    public boolean reloading = true;
    public DataPager mDataPager;
    public ListDelegate listDelegate;
    public ListDelegate.RefreshCallback refreshCallback;
    /**
     * Layout resource ids read in onInflate; 0 means no fixed view is inflated.
     */
    public int footer;
    public String motion;
    public int header;
    public Page page;

    public boolean bindWithActivity;
    public Layout cellLayout;

    /**
     * Pixel height read in onInflate, with -1 when the attribute is absent. A fragment built
     * through newInstance keeps the field default 0, so the sizing branch in onCreateView still
     * runs: the refresh layout is hidden until its posted pass, and no fixed view is resized
     * because listAlign is null.
     */
    public int listContentHeight;
    public String listAlign;

    /**
     * Default provider, which onCreate replaces when ARG_ANIMATION_PROVIDER names a class. On
     * enter, the view slides up from one parent height below to its place. On exit, it slides down
     * from its place by its own height. Both take 500 ms with an accelerating interpolator.
     */
    public AnimationProvider animationProvider = (v, on) -> {
        TranslateAnimation translateAnimation;
        if (on) {
            translateAnimation = new TranslateAnimation(Animation.ABSOLUTE,
                                                        0,
                                                        Animation.ABSOLUTE,
                                                        0,
                                                        Animation.RELATIVE_TO_PARENT,
                                                        1,
                                                        Animation.ABSOLUTE,
                                                        0);
            translateAnimation.setDuration(500);
            translateAnimation.setInterpolator(new AccelerateInterpolator());
        } else {
            translateAnimation = new TranslateAnimation(Animation.ABSOLUTE,
                                                        0,
                                                        Animation.ABSOLUTE,
                                                        0,
                                                        Animation.ABSOLUTE,
                                                        0,
                                                        Animation.ABSOLUTE,
                                                        v.getHeight());
            translateAnimation.setDuration(500);
            translateAnimation.setInterpolator(new AccelerateInterpolator());
        }

        return translateAnimation;
    };

    /**
     * Appends the string and number values of the bundle, including those of nested bundles,
     * as query parameters, skipping internal keys.
     *
     * @param uri builder of the Uri from which data will be fetched
     */
    public static Uri.Builder addParameters(Uri.Builder uri, Bundle parameters) {
        // A null bundle leaves the builder unchanged.
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                if (key.startsWith("@") || key.startsWith("__") || key.startsWith(
                        "status_view")) {
                    continue;
                }
                Object value = parameters.get(key);
                // Values of any other type, such as booleans or parcelables, are dropped. Nested
                // bundles are flattened into the same query: {q="a", f={page=2}} gives q=a&page=2,
                // and a key present at both levels is appended twice.
                if (value instanceof String || value instanceof Number) {
                    uri.appendQueryParameter(key, String.valueOf(value));
                } else if (value instanceof Bundle) {
                    addParameters(uri, (Bundle) value);
                }
            }
        }
        return uri;
    }

    /**
     * Resolves the page from the arguments under the name "list" on first use and caches it, so
     * later argument changes are not reflected.
     */
    private Page getPage() {
        if (page == null) {
            page = Specs.resolvePage(requireListArguments(), "list");
        }
        return page;
    }

    public static CellListFragment newInstance(Class<? extends CursorViewHandler> cursorViewHandler) {
        return newInstance(CellListFragment.class, cursorViewHandler, null, null, null);
    }

    public static CellListFragment newInstance(Class<? extends CellListFragment> fragmentClass,
                                               Class<? extends CursorViewHandler> cursorViewHandler) {
        return newInstance(fragmentClass, cursorViewHandler, null, null, null);
    }

    public static CellListFragment newInstance(Class<? extends CursorViewHandler> cursorViewHandler,
                                               Uri uri,
                                               String cellListLayoutId,
                                               Bundle parameters) {
        return newInstance(CellListFragment.class,
                           cursorViewHandler,
                           uri,
                           cellListLayoutId,
                           parameters);
    }

    /**
     * Uses HomogeneousAdapter as the cursor view handler.
     */
    public static CellListFragment newInstance(Uri uri,
                                               String cellListLayoutId,
                                               Bundle parameters) {
        return newInstance(CellListFragment.class,
                           HomogeneousAdapter.class,
                           uri,
                           cellListLayoutId,
                           parameters);
    }

    public static CellListFragment newInstance(Class<? extends CellListFragment> fragmentClass,
                                               Class<? extends CursorViewHandler> cursorViewHandler,
                                               Uri uri,
                                               String cellListLayoutId,
                                               Bundle parameters) {
        Bundle args;
        // Copies the caller's bundle, so the keys added below do not appear in the bundle that was
        // passed in.
        if (parameters != null) {
            args = new Bundle(parameters);
        } else {
            args = new Bundle();
        }

        args.putSerializable(ARG_CURSOR_VIEW_HANDLER_CLASS, cursorViewHandler);

        if (uri != null) {
            // The query is built from the copied arguments, so each string or number parameter,
            // nested ones included, becomes part of the stored uri; the handler class key is
            // skipped because it starts with "__".
            Uri.Builder builder = addParameters(uri.buildUpon(), args);
            args.putParcelable("com.priviza.uri", builder.build());
        }
        if (cellListLayoutId != null) {
            // Stored under both keys; onActivityCreated reads the layout through
            // "com.priviza.spec_name".
            args.putString(ARG_LAYOUT, cellListLayoutId);
            args.putString("com.priviza.spec_name", cellListLayoutId);
        }
        CellListFragment fragment = null;
        try {
            // Needs a public no-argument constructor. If construction throws, the stack trace is
            // printed and null is returned.
            fragment = fragmentClass.newInstance();
            fragment.setArguments(args);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return fragment;
    }

    public void clearFilters() {
        Uri uri = requireListArguments().getParcelable(
                "com.priviza.uri");
        // Does nothing when no uri was stored, for example when a subclass loads without
        // "com.priviza.uri".
        if (uri != null) {
            ViewGroupUtilsApi14.create(requireContext()).update(uri, null, FilterDelegate.CLEAR_ALL);
        }
    }

    /**
     * Chooses the handler class in order: the class stored in the arguments, then the page's
     * cursorViewHandlerName resolved by name, then a HomogeneousAdapter sized with maxSpan. Any
     * failure, including a class name that cannot be loaded or instantiated, is rethrown as
     * RuntimeException.
     */
    public CursorViewHandler createAdapter(Activity activity) {
        Class<? extends CursorViewHandler> viewHandlerClass =
                (Class<? extends CursorViewHandler>) requireListArguments()
                        .getSerializable(
                                ARG_CURSOR_VIEW_HANDLER_CLASS);
        try {
            CursorViewHandler adapter;
            Page.CellsInfo cellsInfo = getPage().getCellsInfo();
            if (viewHandlerClass == null) {
                if (cellsInfo.cursorViewHandlerName != null) {
                    viewHandlerClass = (Class<? extends CursorViewHandler>)
                            ViewGroupUtilsApi14.getClassForName(
                                    cellsInfo.cursorViewHandlerName);
                } else {
                    viewHandlerClass = null;
                }
            }
            Bundle arguments = requireListArguments();
            // Writes this fragment's tag into its own arguments before initialize, so the adapter
            // receives it under "fragment".
            arguments.putString("fragment", getTag());
            if (viewHandlerClass != null) {
                adapter = viewHandlerClass.newInstance();
            } else {
                adapter = new HomogeneousAdapter();
                ((HomogeneousAdapter) adapter).setMaxSpan(maxSpan);
            }
            adapter.initialize(activity, arguments, cellsInfo);

            return adapter;
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * When onCreateFixedBottomView returns a view, the layout must contain the container id,
     * otherwise addView is called on null.
     */
    public void createFixedBottomChild(LayoutInflater inflater, View root, int id) {
        View v;
        ViewGroup parent = root.findViewById(id);
        fixedBottom = v = onCreateFixedBottomView(inflater, parent);
        if (v != null) {
            parent.addView(v);
        }
    }

    /**
     * Same contract as createFixedBottomChild, for the top container and onCreateFixedTopView.
     */
    public void createFixedTopChild(LayoutInflater inflater, View root, int id) {
        View v;
        ViewGroup parent = root.findViewById(id);
        fixedTop = v = onCreateFixedTopView(inflater, parent);
        if (v != null) {
            parent.addView(v);
        }
    }

    public void destroyLoader() {
        if (listDelegate != null) {
            listDelegate.destroy();
        }
    }

    /**
     * isRefreshing returns false in this class, so here the spinner is stopped whenever the
     * fragment is visible; subclasses can keep it running by overriding isRefreshing.
     */
    public void dismissRefreshSpinner() {
        if (isVisible() && !isRefreshing()) {
            SwipeRefreshLayout refreshLayout = getView().findViewById(R.id.refresh_layout);
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Creates the adapter lazily, only on the main thread. Off the main thread, it posts itself to
     * the UI thread and returns the current value, which may still be null. It also returns null
     * when the fragment has no activity.
     */
    public final CursorViewHandler getAdapter() {
        if (adapter == null) {
            Activity activity = getActivity();
            if (activity != null) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    adapter = createAdapter(activity);
                } else {
                    activity.runOnUiThread(this::getAdapter);
                }
            }
        }
        return adapter;
    }

    public AnimationProvider getAnimationProvider() {
        return animationProvider;
    }

    public int getLayoutResId() {
        return R.layout.screen_list;
    }

    /**
     * Unchecked cast: the caller's T must match the actual list view type, or a ClassCastException
     * surfaces at the call site.
     */
    @SuppressWarnings({"TypeParameterUnusedInFormals", "unchecked"})
    public <T extends View> T getList() {
        return (T) primaryList;
    }

    /**
     * Returns 0 when the key is absent, which makes onCreateView skip the async spec bind.
     */
    public int getPageSpec() {
        return requireListArguments().getInt("com.priviza.page_spec");
    }

    /**
     * Type, arguments and callbacks are set before initialize, so the loader's results are
     * delivered to this fragment's ListCallbacks methods.
     */
    public void loadWithDelegate(ListDelegate listDelegate, String tag) {
        listDelegate.setType(tag);
        listDelegate.setArguments(this.requireListArguments());
        listDelegate.callbacks = this;
        listDelegate.initialize(requireContext(), getLoaderManager());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = requireListArguments();
        FragmentActivity activity = requireActivity();
        View view = getView();

        // The layout name defaults to "" both when the key is absent and when onInflate stored a
        // null spec name, because Bundle.getString returns the default for a null value.
        int layoutResId = args.getInt("com.priviza.spec_res_id", 0);
        String layoutName = args.getString("com.priviza.spec_name", "");
        String tag = args.getString("com.priviza.page_name", "list");
        bindWithActivity = args.getBoolean("com.priviza.bind_with_activity", false);
        Specs.BindResult result = Specs.bindIfPossible(activity,
                                                       view,
                                                       args,
                                                       layoutResId,
                                                       layoutName,
                                                       tag,
                                                       bindWithActivity);
        cellLayout = result.layout;

        // onActivityCreated relies on getAdapter returning an adapter here, which holds when
        // called on the main thread with an attached activity.
        adapter = getAdapter();

        SwipeRefreshLayout refreshLayout = getView().findViewById(R.id.refresh_layout);

        if (refreshLayout != null) {
            // The status view is put in state 3 before reload(), and the spinner is left on until
            // a load result calls dismissRefreshSpinner.
            refreshLayout.setOnRefreshListener(() -> {
                refreshLayout.setRefreshing(true);
                progress.setState(3);
                reload();
            });
        }
        if (adapter.canHandleView(primaryList)) {
            adapter.setupView(primaryList);
        }

        // Only a RecyclerView list gets the custom divider and the pager; the divider is
        // instantiated from the class name in ARG_DIVIDER, and a failure only logs.
        if (primaryList instanceof RecyclerView) {
            String divider = args.getString(ARG_DIVIDER);
            if (!TextUtils.isEmpty(divider)) {
                RecyclerView.ItemDecoration decoration =
                        (RecyclerView.ItemDecoration) ViewGroupUtilsApi14.newInstance(
                                divider);
                if (decoration != null) {
                    ((RecyclerView) primaryList).addItemDecoration(decoration);
                } else {
                    Log.e("Circuitry", "Could not add ItemDecoration: " + divider);
                }
            }

            DataPager.PagerListener listener = null;
            // The pager reports to the activity only if the activity implements PagerListener;
            // otherwise it gets a null listener.
            if (activity instanceof DataPager.PagerListener) {
                listener = (DataPager.PagerListener) activity;
            }
            mDataPager = new DataPager(args, listener);

            ((RecyclerView) primaryList).addOnScrollListener(mDataPager);
        }
        final Uri base = args.getParcelable("com.priviza.uri");
        int idMask = args.getInt(ARG_ID_MASK, 0);
        String name = args.getString("com.priviza.page_name");
        if (TextUtils.isEmpty(name)) {
            name = "list";
        }

        // Setting "com.priviza.do_not_create_delegate" leaves listDelegate null, so reload() falls
        // back to refreshCallback and the reload and back methods do nothing.
        if (!args.getBoolean("com.priviza.do_not_create_delegate")) {
            Uri uri = base;
            if (uri == null) {
                uri = Uri.parse(result.page.getSource());
                if (TextUtils.isEmpty(uri.getFragment())) {
                    uri = uri.buildUpon().fragment(result.page.getPageIdentifier()).build();
                }
            }
            listDelegate = new ListDelegate(uri, idMask);
            loadWithDelegate(listDelegate, name);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that implements RefreshCallback receives refreshList() from reload() when no
        // delegate was created.
        if (context instanceof ListDelegate.RefreshCallback) {
            refreshCallback = (ListDelegate.RefreshCallback) context;
        }
    }

    /**
     * Returns false without a delegate; otherwise returns the result of
     * invokeReplacementBackAction.
     */
    public boolean onBackPressed(AppCompatActivity activity) {
        return listDelegate != null
               && ViewGroupUtilsApi14.invokeReplacementBackAction(activity,
                                                                  this,
                                                                  listDelegate,
                                                                  getArguments());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // An absent arguments bundle keeps the defaults: no error dialogs and the built-in
            // slide animation.
            showErrorDialog = args.getBoolean(ARG_SHOW_ERROR_DIALOGS, false);
            String provider = args.getString(ARG_ANIMATION_PROVIDER);
            if (!TextUtils.isEmpty(provider)) {
                animationProvider = (AnimationProvider) ViewGroupUtilsApi14.newInstance(provider);
            }
        }
    }

    @Override
    public Animation onCreateAnimation(int i, boolean on, int j) {
        return getAnimationProvider().createAnimation(getView(), on);
    }

    public View onCreateFixedBottomView(LayoutInflater inflater, ViewGroup container) {
        if (footer != 0) {
            return inflater.inflate(footer, container, false);
        }

        return null;
    }

    public View onCreateFixedTopView(LayoutInflater inflater, ViewGroup container) {
        if (header != 0) {
            return inflater.inflate(header, container, false);
        }

        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        LayoutInflater actualInflater = ViewGroupUtilsApi14.getInstance(inflater);
        int layoutRes = getLayoutResId();
        Bundle args = requireListArguments();
        // ARG_LAYOUT_RES_ID, set by onInflate from the layout attribute, overrides getLayoutResId.
        layoutRes = args.getInt(CellListFragment.ARG_LAYOUT_RES_ID, layoutRes);
        int backgroundRes = args.getInt(CellListFragment.ARG_BG_RES_ID, 0);
        View view = actualInflater.inflate(layoutRes, container, false);

        if (backgroundRes != 0) {
            view.setBackgroundResource(backgroundRes);
            Drawable background = view.getBackground();
            // An animated background is started as soon as it is set.
            if (background instanceof AnimationDrawable) {
                ((AnimationDrawable) background).start();
            }
        }

        createFixedTopChild(actualInflater, view, R.id.fixed_list_top);
        createFixedBottomChild(actualInflater, view, R.id.fixed_list_bottom);

        if (getPageSpec() != 0) {
            // The bind finishes later. Activity triggers are wired only if listDelegate exists by
            // then, since onActivityCreated may not have run yet.
            Specs.asyncBind(requireContext(), this, getPageSpec(), layout -> {
                BindPassResult result = layout.bind(view, requireListArguments(), this);

                if (listDelegate != null) {
                    ViewGroupUtilsApi14.bindActivityTriggers(listDelegate,
                                                             result,
                                                             requireListArguments());
                }
            });
        }

        primaryList = view.findViewById(android.R.id.list);
        // The aligned fixed view is hidden and the refresh layout made invisible until after
        // layout. Then the fixed view gets the leftover height: a 1000 px refresh layout with
        // listContentHeight 600 gives it 400 px. "bottom" sizes the top fixed view, and "top"
        // sizes the bottom one.
        if (listContentHeight != -1) {
            View alignedV = null;
            if ("bottom".equals(listAlign)) {
                alignedV = view.findViewById(R.id.fixed_list_top);
            } else if ("top".equals(listAlign)) {
                alignedV = view.findViewById(R.id.fixed_list_bottom);
            }
            if (alignedV != null) {
                alignedV.setVisibility(View.GONE);
            }
            View refreshLayout = view.findViewById(R.id.refresh_layout);
            if (refreshLayout != null) {
                final View finalView = alignedV;
                refreshLayout.setVisibility(View.INVISIBLE);
                // Once measured, the aligned fixed view takes the height the list content leaves free
                refreshLayout.post(() -> {
                    int i = refreshLayout.getHeight() - listContentHeight;
                    if (finalView != null) {
                        finalView.getLayoutParams().height = i;
                        finalView.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.setVisibility(View.VISIBLE);
                });
            }
        }

        // Draws a 1 px light-gray line along the bottom edge of each visible child; this
        // decoration is separate from the ARG_DIVIDER one.
        if (args.getBoolean(ARG_SHOW_DIVIDER, false)) {
            if (primaryList instanceof RecyclerView) {
                final Paint paint = new Paint();
                paint.setColor(Color.LTGRAY);
                paint.setStrokeWidth(1);

                // Draws a line below each item
                ((RecyclerView) primaryList).addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                        for (int childIndex = 0; childIndex < parent.getChildCount();
                             childIndex++) {
                            View currentChild = parent.getChildAt(childIndex);
                            c.drawLine(currentChild.getLeft(),
                                       currentChild.getBottom(),
                                       currentChild.getRight(),
                                       currentChild.getBottom(),
                                       paint);
                        }
                    }
                });
            }
        }
        // setupErrorView runs last, after the list has been found, and leaves progress non-null
        // for later callbacks.
        setupErrorView(view);

        return view;
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);

        // Creates empty arguments when none exist, so requireListArguments succeeds for fragments
        // declared in XML.
        Bundle args = getArguments();

        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }
        TypedArray ta = context.getTheme()
                               .obtainStyledAttributes(attrs,
                                                       R.styleable.CellListFragment,
                                                       0,
                                                       0);
        String uri;
        try {
            uri = ta.getString(R.styleable.CellListFragment_list_uri);
            uri = ViewGroupUtilsApi14.resolvePackageName(context, uri);

            if (!TextUtils.isEmpty(uri)) {
                args.putParcelable("com.priviza.uri", Uri.parse(uri));
            }
            // Stored in the field rather than the arguments, and used by createAdapter only for
            // the HomogeneousAdapter fallback.
            maxSpan = ta.getInt(R.styleable.CellListFragment_maxSpan, 1);
            boolean showDivider = ta.getBoolean(R.styleable.CellListFragment_showDivider, false);
            String adapterClass = ta.getString(R.styleable.CellListFragment_adapterClass);
            String filter = ta.getString(R.styleable.CellListFragment_specName);
            int resId = ta.getResourceId(R.styleable.CellListFragment_specId, 0);
            int layoutId = ta.getResourceId(R.styleable.CellListFragment_layout, 0);
            if (layoutId != 0) {
                args.putInt(ARG_LAYOUT_RES_ID, layoutId);
            }
            if (!TextUtils.isEmpty(adapterClass)) {
                Class<? extends CursorViewHandler> cursorViewHandlerClass =
                        (Class<? extends CursorViewHandler>) ViewGroupUtilsApi14.getClassForName(
                                adapterClass);
                args.putSerializable(ARG_CURSOR_VIEW_HANDLER_CLASS, cursorViewHandlerClass);
            }
            // The spec name, spec id, divider flag and bind flag are written on every inflate,
            // overwriting earlier values, even when the attribute is missing (null, 0 or false).
            args.putString("com.priviza.spec_name", filter);
            args.putInt("com.priviza.spec_res_id", resId);
            args.putBoolean(ARG_SHOW_DIVIDER, showDivider);
            footer = ta.getResourceId(R.styleable.CellListFragment_footer, 0);
            header = ta.getResourceId(R.styleable.CellListFragment_header, 0);
            motion = ta.getString(R.styleable.CellListFragment_motion);
            // -1 marks the attribute as absent, which turns off the sizing branch in onCreateView.
            listContentHeight = ta.getDimensionPixelSize(
                    R.styleable.CellListFragment_list_content_height,
                    -1);
            listAlign = ta.getString(R.styleable.CellListFragment_list_align);
            args.putBoolean("com.priviza.bind_with_activity",
                            ta.getBoolean(R.styleable.CellListFragment_bind_with_activity, false));
            args.putString(ARG_DIVIDER, ta.getString(R.styleable.CellListFragment_cell_divider));
            String provider = ta.getString(R.styleable.CellListFragment_animationProvider);
            if (!TextUtils.isEmpty(provider)) {
                args.putString(ARG_ANIMATION_PROVIDER, provider);
            }
        } finally {
            // recycle runs in finally, so the TypedArray is released even if class lookup or
            // parsing throws.
            ta.recycle();
        }
    }

    @Override
    public void onListDestroyed() {
        // Clears the adapter's cursor when the delegate destroys the list.
        adapter.swapCursor(null);
    }

    @Override
    public void onListLoadFailed(Throwable error) {
        // Shows state 2 carrying the error, optionally also shows a dialog, and then stops the
        // pull-to-refresh spinner.
        progress.setState(2, error);
        progress.setVisibility(View.VISIBLE);

        if (showErrorDialog) {
            DialogFactory.showErrorDialog(getContext(), error);
        }
        dismissRefreshSpinner();
    }

    @Override
    public void onListLoaded(Cursor cursor) {
        onListLoaded(cursor, null);
    }

    @Override
    public void onListLoaded(Cursor cursor, Map<String, Object> results) {
        // A null cursor is ignored entirely: the status view and spinner keep their current state.
        if (cursor != null) {
            // The cell layout is rebound only for the first cursor after creation or after
            // reload(); later page loads only swap the adapter cursor.
            if (reloading) {
                reloading = false;
                rebindWithCursor(cursor, results);
            }
            // Unless the cursor returns the shared Bundle.EMPTY instance, the fragment arguments
            // are copied into its extras. An empty published-fields bundle is then replaced by a
            // new empty one, so the extras do not hold the same instance the arguments do.
            if (cursor.getExtras() != Bundle.EMPTY) {
                cursor.getExtras().putAll(requireListArguments());

                Bundle publishedFields = requireListArguments().getBundle(PublishFieldUtil.PUBLISHED_FIELDS);
                if (publishedFields != null && publishedFields.isEmpty()) {
                    cursor.getExtras().putBundle(PublishFieldUtil.PUBLISHED_FIELDS, new Bundle());
                }
            }

            adapter.swapCursor(cursor, results);

            // An empty result shows state 1; any items hide the status view.
            if (adapter.getItemCount() == 0) {
                progress.setState(1);
                progress.setVisibility(View.VISIBLE);
            } else {
                progress.setVisibility(View.GONE);
            }
            dismissRefreshSpinner();
            if (primaryList instanceof RecyclerView) {
                // Throws NullPointerException if a RecyclerView list has no pager, that is, if
                // onActivityCreated has not set it up.
                Objects.requireNonNull(mDataPager);
            }
        }
    }

    /**
     * Sets up the list view again before forcing the loader with ID_DEFAULT_TABLE to load.
     */
    public void onReset() {
        if (adapter.canHandleView(primaryList)) {
            adapter.setupView(primaryList);
        }
        getLoaderManager().getLoader(ID_DEFAULT_TABLE).forceLoad();
    }

    /**
     * Returns false, doing nothing, when no cell layout was bound. The form submitter from results
     * is set only for this bind and cleared afterwards. With bindWithActivity, the layout binds
     * against the activity and the delegate's activity triggers are wired from the result.
     */
    public boolean rebindWithCursor(Cursor data, Map<String, Object> results) {
        boolean handled = false;
        if (cellLayout != null) {
            if (results != null) {
                FormSubmitter formSubmitter = (FormSubmitter)
                        results.get(FormSubmitter.class.getName());
                cellLayout.setFormSubmitter(formSubmitter);
            }

            if (bindWithActivity) {
                BindPassResult result = cellLayout.bind(getActivity(), data);
                if (listDelegate != null) {
                    ViewGroupUtilsApi14.bindActivityTriggers(listDelegate, result, getArguments());
                }
            } else {
                cellLayout.bind(getView(), data);
            }
            cellLayout.setFormSubmitter(null);
            handled = true;
        }
        return handled;
    }

    /**
     * Hook for subclasses; dismissRefreshSpinner leaves the spinner running while this returns
     * true.
     */
    public boolean isRefreshing() {
        return false;
    }

    public void reload() {
        // Set first, so the next cursor delivered after this reload rebinds the cell layout.
        reloading = true;
        Fragment parentFragment = getParentFragment();
        // A Reloadable parent is reloaded before this list's own data.
        if (parentFragment instanceof Reloadable) {
            ((Reloadable) parentFragment).reload();
        }
        if (listDelegate != null) {
            listDelegate.reload();
        } else {
            if (refreshCallback != null) {
                refreshCallback.refreshList();
            }
        }
    }

    /**
     * Does nothing when no delegate was created.
     */
    public void reloadDataWithModifier(RequestModifier modifier) {
        if (listDelegate != null) {
            listDelegate.reloadDataWithModifier(modifier);
        }
    }

    public void reloadDataWithParameter(Parameter parameter) {
        if (listDelegate != null) {
            listDelegate.reloadDataWithParameter(parameter);
        }
    }

    /**
     * Throws NullPointerException with this message when the fragment has no arguments.
     */
    public final Bundle requireListArguments() {
        return Objects.requireNonNull(getArguments(),
                                      "As a fragment of circuitry, this must have arguments.");
    }

    public void setupErrorView(View l) {
        progress = l.findViewById(R.id.status);
        if (progress == null) {
            // Without a status view in the layout, a detached StatusView is created, so state
            // calls still work but show nothing on screen.
            progress = new StatusView(l.getContext(), null);
        }

        progress.onCreate(requireListArguments());
        ViewGroupUtilsApi14.setFontUsingTag(progress);
    }

    /**
     * Builds one card cell per cell of the page, or a single card cell for the spec name when the
     * page has none. Cells with a "bottom" behavior become footer cells.
     */
    public static class HomogeneousAdapter extends CellAdapter<Object> {
        public HomogeneousAdapter() {
            super(null, 1);
        }

        @Override
        public void onCreateCells(Context context, Bundle args, Page.CellsInfo cellsInfo) {
            String filterName = args.getString("com.priviza.spec_name");
            // With no cells on the page, one card cell is built from the spec name, which may be
            // null, and it is not initialized with the arguments.
            if (cellsInfo.cells.isEmpty()) {
                addCell(new CardCell(filterName));
            } else {
                for (CellInfo cellInfo : cellsInfo.cells) {
                    CardCell c = new CardCell(cellInfo);
                    c.initialize(args);

                    // Only a behavior whose expression equals "bottom" makes a footer cell; a cell
                    // without behavior is a regular one.
                    boolean footer = cellInfo.behavior != null && cellInfo.behavior.expression.equals(
                            "bottom");
                    if (footer) {
                        addFooterCell(c);
                    } else {
                        addCell(c);
                    }
                }
            }
        }
    }
}
