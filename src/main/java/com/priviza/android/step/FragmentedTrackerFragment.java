/*
 * Owns the form's data without a view of its own. It loads a FormBundle through a Loader and keeps
 * its cursor, page and FormSubmitter. It places or rebinds one FormFragment per cursor row in
 * R.id.content. FormFragment and FragmentedAction reach it as the primary navigation fragment. Its
 * CursorInsulation is swapped for one over the loaded cursor, so the indicator animation can move
 * that position.
 */
package com.priviza.android.step;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.form.Form;
import com.priviza.android.form.FormBundle;
import com.priviza.android.form.FormPage;
import com.priviza.android.form.FormSubmitter;
import com.mellatra.android.auth.R;

public final class FragmentedTrackerFragment extends Fragment
        implements LoaderManager.LoaderCallbacks<FormBundle> {
    public static final String ACTION_NAME_INTERMEDIATE = "intermediate";
    public static final String ACTION_NAME_FINAL = "final";

    public Cursor data;
    public FormPage page;
    public FormSubmitter formSubmitter;
    /**
     * Wraps no cursor, reporting position and count 0, until onLoadFinished replaces it.
     */
    public CursorInsulation cursorInsulation = new CursorInsulation(null);

    public FragmentedTrackerFragment() {
    }

    /**
     * Binds only after a load has finished and once the page has a view; otherwise it returns
     * without binding. onSectionComplete and FormFragment.onResume both call it.
     */
    public void configureFormItem(FormFragment fragment, String tag) {
        final View view = fragment.getView();
        final int position = Integer.parseInt(tag.replace("Form#", ""));
        final Bundle arguments = getArguments();

        if (data != null && page != null && arguments != null && view != null) {
            data.moveToPosition(position);

            // clearBounds before the bind and detaching afterwards tie the submitter to this row's
            // bind alone; FragmentedAction later checks isBoundFieldsValid on it.
            formSubmitter.clearBounds();
            page.getLayout().setFormSubmitter(formSubmitter);
            page.getLayout().bind(requireActivity(), data);
            page.getLayout().setFormSubmitter(null);

            // Posting delays the focus request until after the current work on the UI thread.
            view.post(() -> view.requestFocus());
        }
    }

    /**
     * Gets the dataset insulation to use, if anybody wants it.
     * @return the dataset insulation to use, if anybody wants it.
     */
    public synchronized DataSetInsulation getDataSetInsulation() {
        return cursorInsulation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LoaderManager loaderManager = LoaderManager.getInstance(this);
        Loader<FormBundle> formBundleLoader =
                loaderManager.initLoader(0, getArguments(), this);

        // After recreation, a saved non-empty cursor makes the loader fetch again.
        if (savedInstanceState != null && savedInstanceState.getBoolean("had data", false)) {
            formBundleLoader.forceLoad();
        }
    }

    @Override
    public Loader<FormBundle> onCreateLoader(int id, Bundle args) {
        args = ViewGroupUtilsApi14.guarantee(args, Bundle.EMPTY);

        return new FormTemplateLoader(
                requireContext(),
                args,
                args.getInt("com.priviza.spec_res_id"));
    }

    @Override
    public void onLoadFinished(Loader<FormBundle> loader, FormBundle data) {
        this.data = data.getData();
        page = data.getPage();
        formSubmitter = data.getFormSubmitter();
        cursorInsulation = new CursorInsulation(this.data);
        // When the page has no layout, the value of its field named form is used.
        if (page.getLayout() == null) {
            page.setLayout((Form) ViewGroupUtilsApi14.getField(page, "form"));
        }
        data.bind(requireActivity());
        if (data.hasData()) {
            // Fragment transactions are not allowed inside onLoadFinished, so onSectionComplete is
            // posted to run after it returns.
            new Handler().post(this::onSectionComplete);
        }
    }

    @Override
    public void onLoaderReset(Loader<FormBundle> loader) { }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads this flag to decide whether to force a reload.
        outState.putBoolean("had data", data != null && data.getCount() > 0);
    }

    /**
     * The tag follows the cursor's row, so row 0 gives Form#0. Row 0 replaces the content without
     * animation or back stack. Later rows slide with direction values 1 and -1 and can be popped
     * with Back.
     */
    public void onSectionComplete() {
        FragmentManager manager = requireFragmentManager();
        String tag = "Form#" + data.getPosition();

        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null) {
            configureFormItem((FormFragment) fragment, tag);
        } else {
            FragmentTransaction transaction = manager.beginTransaction();
            if (!data.isFirst()) {
                // slide directions, read as nextAnim by FormFragment.onCreateAnimation
                transaction.setCustomAnimations(1, -1, -1, 1);
                transaction.addToBackStack(tag);
            }

            transaction.replace(R.id.content, new FormFragment(), tag);
            transaction.commit();
        }
    }
}
