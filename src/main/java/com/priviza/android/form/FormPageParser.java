/*
 * Parses form pages from XML. A "form" tag builds a Form whose action is either an instance of the
 * class named in its "action" attribute or a standard FormSubmitter built from its host, path,
 * method and format attributes. currentForm is set only while that form's layout is read, so
 * getLayoutForCell can hand the form's submitter to nested layouts. A "validation-groups" tag
 * fills a map of groups keyed by id. When parsing ends, the page's host and modifiers are copied
 * into the form before inflation finishes.
 */
package com.priviza.android.form;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.action.AsyncAction;
import com.priviza.android.action.CreationAware;
import com.priviza.android.bind.Layout;
import com.priviza.android.data.RequestModifier;
import com.priviza.android.form.validation.ValidationGroup;
import com.priviza.android.logging.Logger;
import com.priviza.android.model.Page;
import com.priviza.android.parse.BaseParser;
import com.priviza.android.parse.PageParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FormPageParser extends PageParser {
    public Form currentForm;

    public FormPageParser() {
        super(FormPage.class);
    }

    public final void attachStandardSubmitter(FormPage formPage,
                                         Form form,
                                         String method,
                                         String host,
                                         String path,
                                         String format) {
        // A null or empty path leaves form.action unchanged, which is null for a freshly created
        // form.
        if (!TextUtils.isEmpty(path)) {
            // Without an explicit action, a path is enough to build a standard submitter.
            FormSubmitter action = new FormSubmitter();
            action.setHost(host, formPage.getModifiers());
            action.setUri(path);
            action.setRequestMethod(method);
            action.setFormat(format);
            form.action = action;
        }
    }

    @Override
    public Layout getLayoutForCell(String layout) {
        // A missing or empty layout name falls back to the base Layout class.
        final Layout obj = (Layout) ViewGroupUtilsApi14.newInstance(TextUtils.isEmpty(layout) ?
                Layout.class.getName() :
                layout);

        // currentForm is set only inside a "form" tag, so cells parsed outside a form get no
        // submitter.
        if (currentForm != null)
            obj.setFormSubmitter(currentForm.getFormSubmitter());

        return obj;
    }

    @Override
    public void onParseComplete(Page page) {
        FormPage formPage = (FormPage) page;
        formPage.form.host = formPage.getHost();

        Form form = formPage.form;
        List<RequestModifier> modifiers = formPage.getModifiers();
        // The list is cleared first so the form ends up with exactly the page's modifiers, without
        // duplicates.
        form.modifiers.clear();
        form.modifiers.addAll(modifiers);

        formPage.finishInflating();
    }

    @Override
    public boolean onParseTag(final Context context,
                              final XmlPullParser parser,
                              Page page,
                              String name) throws XmlPullParserException, IOException {
        FormPage formPage = (FormPage) page;
        if ("form".equals(name)) {
            Form form = currentForm = new Form();

            // Anything other than "true" in any letter case, including a missing attribute, gives
            // false.
            final boolean collectAllErrors = Boolean.parseBoolean(parser.getAttributeValue(null, "all-errors"));
            form.actionId = parser.getAttributeValue(null, "id");
            // The same "id" attribute is stored twice: as the raw string in actionId and as a
            // resolved resource id in submitId.
            form.submitId = BaseParser.getResourceId(context, parser, "id");
            final String action = parser.getAttributeValue(null, "action");
            final String uri = parser.getAttributeValue(null, "uri");
            form.setType(parser.getAttributeValue(null, "type"));
            final String method = parser.getAttributeValue(null, "method");
            final String host = resolveString(context, parser.getAttributeValue(null, "host"));
            final String path = parser.getAttributeValue(null, "path");
            final String format = parser.getAttributeValue(null, "format");

            if (action == null) {
                Logger.getGlobal().log("Creating a standard form.");
                attachStandardSubmitter(formPage, form, method, host, path, format);
            } else try {
                // Any failure, such as an unknown class, a class without an accessible no-argument
                // constructor or one that is not a FormAction, falls through to the standard
                // submitter in the catch.
                final FormAction formAction = (FormAction) Class.forName(action).newInstance();
                form.action = formAction;

                // The "uri" attribute is applied only to actions that are AsyncAction.
                if (formAction instanceof AsyncAction) {
                    AsyncAction async = (AsyncAction) formAction;
                    async.setUri(uri);
                }

                Logger.getGlobal().log("Creating a custom form.");
            } catch (Throwable t) {
                attachStandardSubmitter(formPage, form, method, host, path, format);

                if (BaseParser.logStackTraces()) {
                    t.printStackTrace();
                }
            }

            form.host = host;
            form.format = format;
            form.setType(parser.getAttributeValue(null, "type"));
            form.collectAllErrors = collectAllErrors;

            // Must run while currentForm is set, so cells built during the read receive this
            // form's submitter.
            readLayout(context, parser, form, formPage);

            currentForm = null;

            formPage.form = form;

            return true;
        } else if ("validation-groups".equals(name)) {
            // The groups are attached to the form read earlier on the same page.
            final Form form = formPage.form;
            final HashMap<String, ValidationGroup> groups = new HashMap<>();

            // Child elements are consumed by readParams or skip, so the first END_TAG seen here
            // closes "validation-groups".
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG)
                    continue;

                switch (parser.getName()) {
                    case "validation-groups":
                        break;
                    case "validation-group":
                        String id = parser.getAttributeValue(null, "id");
                        String cls = parser.getAttributeValue(null, "cls");
                        ValidationGroup group = (ValidationGroup) ViewGroupUtilsApi14.newInstance(cls);
                        // The id is both the group name and the map key, so a repeated id replaces
                        // the earlier group.
                        group.setName(id);

                        // Only CreationAware groups read their child parameters. For the others
                        // the children are skipped, which keeps the parser aligned on the next
                        // sibling.
                        if (group instanceof CreationAware) {
                            Bundle extras = readParams(context, parser);
                            ((CreationAware) group).onCreate(extras);
                        } else {
                            skip(parser);
                        }

                        groups.put(id, group);
                        break;
                    default:
                        skip(parser);
                }
            }

            form.validationGroups = groups;

            return true;
        } else if ("page".equals(name)) {
            // The page tag is claimed without reading anything from it.
            return true;
        }

        // Other tag names are reported as unhandled.
        return false;
    }
}
