/*
 * Shows one record in a dialog-capable fragment whose view comes from a layout described by a spec
 * page. newInstance packs the lookup uri, spec name and id into the arguments, and onCreate builds
 * the DetailDelegate from that uri. onCreateView resolves the page and inflates its layout, and
 * onViewCreated binds the view to the arguments. onActivityCreated then hands the delegate the
 * loader manager, layout and listener before starting the load. Every lifecycle step reads
 * requireDetailArguments, so the fragment needs arguments.
 */
package com.priviza.android.app;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.R;
import com.priviza.android.bind.BundleCursor;
import com.priviza.android.bind.Layout;
import com.priviza.android.content.DetailDelegate;
import com.priviza.android.dialog.DialogFactory;
import com.priviza.android.logging.Logger;
import com.priviza.android.model.Page;
import com.priviza.android.model.Spec;
import com.priviza.android.parse.Specs;
import com.priviza.android.util.PublishFieldUtil;
import com.priviza.android.util.StringUtil;

import java.util.Objects;

public class DetailFragment extends DialogFragment implements DetailDelegate.OnContentLoadedListener {
    /**
     * Created in onCreate; until then onBackPressed returns false.
     */
    public DetailDelegate delegate;
    public Layout layout;

    public DetailFragment() {
    }

    /**
     * Returns a new instance of DetailFragment that loads passed in lookup uri, and has given spec and id
     *
     * @param uri      - lookup uri
     * @param specName - name of spec
     * @param id       - id
     */
    public static DetailFragment newInstance(Class<? extends DetailFragment> fragment,
                                             Uri uri,
                                             String specName,
                                             String id) {
        Bundle args = new Bundle();
        args.putParcelable("com.priviza.uri", uri);
        args.putString("com.priviza.spec_name", specName);
        args.putString("com.priviza.id", id);

        DetailFragment detailFragment;

        try {
            // A null class yields a plain DetailFragment; a custom subclass is created through its
            // no-argument constructor.
            detailFragment = fragment != null ? fragment.newInstance() : new DetailFragment();
        } catch (Throwable ex) { // Safety in case the developer messes the custom implementation up
            Logger.getGlobal().log("Slight issue using custom detail fragment; switching to standard issue", ex);
            detailFragment = new DetailFragment();
        }

        // Arguments are set on whichever instance was made, so the fallback instance still
        // receives the uri, spec name and id.
        detailFragment.setArguments(args);

        return detailFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        delegate.initialize(requireContext(), getLoaderManager());
        delegate.setContentLoadedListener(this);
        // The delegate receives the layout and root view produced in onCreateView, so this must
        // run after view creation; the listener and arguments are set before loadContent starts
        // the load.
        delegate.setLayout(layout, (ViewGroup) getView(), this);
        delegate.setArguments(requireDetailArguments());
        delegate.loadContent();
        // The toolbar becomes the support action bar only when the inflated view has a view with
        // id toolbar and the host is an AppCompatActivity.
        Toolbar toolbar = getView() != null ? getView().findViewById(R.id.toolbar) : null;
        FragmentActivity activity = getActivity();
        if (toolbar != null && activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        }
    }

    public boolean onBackPressed(AppCompatActivity activity) {
        return delegate != null
                && ViewGroupUtilsApi14.invokeReplacementBackAction(activity, this, delegate, requireDetailArguments());
    }

    @Override
    public void onContentLoaded(Cursor cursor) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate = new DetailDelegate((Uri) requireDetailArguments().getParcelable("com.priviza.uri"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        Bundle args = requireDetailArguments();
        // newInstance stores neither spec_res_id nor page_name, so for its instances these read as
        // 0 and null; a page name that StringUtil.isUsable rejects falls back to detail.
        int specResId = args.getInt("com.priviza.spec_res_id");
        String specName = args.getString("com.priviza.spec_name");
        String pageName = args.getString("com.priviza.page_name");
        if (!StringUtil.isUsable(pageName)) {
            pageName = "detail";
        }
        final Spec spec = Specs.loadIfNecessary(inflater.getContext(), specName, specResId);
        delegate.setType(pageName);

        // With a loaded spec the page is looked up inside it; otherwise the lookup goes by page
        // name and spec name.
        Page page = spec != null ? Specs.getPage(spec, pageName) : Specs.getPage(pageName, specName);
        layout = page != null ? page.getLayout() : null;

        // When no page or layout is found, null is returned and the fragment has no view.
        return layout != null
                ? ViewGroupUtilsApi14.getInstance(inflater).inflate(layout.getId(), container, false)
                : null;
    }

    @Override
    public void onLoadError(Throwable ex, Cursor cursor) {
        // Errors raise a dialog only while the fragment is visible.
        if (isVisible()) {
            DialogFactory.showErrorDialog(getContext(), cursor, ex);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Bundle args = requireDetailArguments();
        layout.bind(view,
                BundleCursor.create(args),
                this,
                args.getBundle(PublishFieldUtil.PUBLISHED_FIELDS));
        layout.setTransitionNames(view, args.getBundle("defaults"));
        layout.sendScreenView(getContext());
    }

    /**
     * Throws NullPointerException with the given message when no arguments were set.
     */
    public final Bundle requireDetailArguments() {
        return Objects.requireNonNull(getArguments(), "As a fragment of circuitry, this must have arguments.");
    }
}
