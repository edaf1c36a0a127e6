/*
 * Page holding a parsed form. bindForm clears the submitter's previous bounds, lends it to the
 * form for one bind and detaches it afterwards. finishInflating links the form layout to this
 * page, copies the page's actions and host into it, and then finishes inflating each of its view
 * infos against that page.
 */
package com.priviza.android.form;

import android.database.Cursor;
import android.view.View;

import com.priviza.android.action.ActionInfo;
import com.priviza.android.bind.Layout;
import com.priviza.android.model.Page;
import com.priviza.android.model.ViewInfo;

import java.util.Map;

public class FormPage extends Page {
    public Form form;

    public void bindForm(View container, Cursor data, FormSubmitter formSubmitter) {
        formSubmitter.clearBounds();
        form.setFormSubmitter(formSubmitter);
        form.bind(container, data);
        form.setFormSubmitter(null);
    }

    @Override public void finishInflating() {
        super.finishInflating(true);

        final Layout layout = form;

        if (layout != null) {
            layout.setPage(this);
            // Starts with no submitter, which is supplied only during bindForm.
            layout.setFormSubmitter(null);

            final Map<Object, ActionInfo> actions = this.actions;

            if (actions != null) {
                layout.setActions(actions);
            }
        }

        form.host = getHost();

        Layout form = this.form;

        for (ViewInfo info : form.viewInfos)
            info.finishInflating(form.getPage());
    }
}
