package com.priviza.android.form;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import com.priviza.android.logging.Logger;
import com.priviza.android.parse.ParserFactory;

/**
 * Parses the page once and keeps its data cursor in one bundle; data is loaded only while the
 * bundle holds none.
 */
public abstract class FormLoader extends AsyncTaskLoader {
    public final FormBundle bundle = new FormBundle();
    public int pageResId;

    public FormLoader(Context context, int pageResId) {
        super(context);
        this.pageResId = pageResId;
    }

    public abstract Cursor loadData();

    @Override
    public Object loadInBackground() {
        // Cached data is reused; a new load happens only after the cursor was cleared, as a cancel
        // does.
        if (!bundle.hasData()) {
            final Cursor data = loadData();

            bundle.setData(data);
        }

        // Returns a copy, so the cached bundle stays owned by the loader.
        return new FormBundle(bundle);
    }

    @Override
    public boolean onCancelLoad() {
        boolean canceled = super.onCancelLoad();

        // A cancelled load drops the cached cursor, so the next start loads fresh data. It is not
        // closed, since the bundle copies already delivered still hold it.
        if (bundle.hasData()) {
            bundle.setData(null);
        }

        return canceled;
    }

    @Override public void onStartLoading() {
        if (!bundle.hasPage()) {
            try {
                final FormPage page = (FormPage) ParserFactory.newFormPageParser().parse(getContext(), pageResId);
                bundle.setPage(page);

                FormSubmitter action = (FormSubmitter) page.form.action;

                if (action == null) {
                    FormActionInfo formActionInfo = page.getFormActionInfo();

                    if (formActionInfo != null) {
                        action = (FormSubmitter) formActionInfo.createAction(getContext());
                    }
                }

                bundle.setFormSubmitter(action);
            } catch (Throwable t) {
                Logger.getGlobal().log("Non-compliant XML form.", t);
            }
        }

        // forceLoad runs loadInBackground asynchronously, so the copy delivered below may still
        // have no data.
        if (!bundle.hasData()) {
            forceLoad();
        }

        // Deliver a copy so that later changes to the bundle do not affect the delivered result.
        deliverResult(new FormBundle(bundle));
    }

    @Override
    public void onStopLoading() {
        if (!bundle.hasPage() && bundle.getFormSubmitter() != null) {
            bundle.getFormSubmitter().reset();
        }
    }
}
