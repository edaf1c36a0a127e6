/*
 * Reads a form element tree into a Form, walking child start tags until the closing tag. It
 * collects host, views, request modifiers and, from a nested "form" tag, the action class, submit
 * id and type, while skipping unknown tags. The gathered views are set on the form once the loop
 * ends.
 */
package com.priviza.android.form;

import android.content.Context;

import com.priviza.android.action.AsyncAction;
import com.priviza.android.data.RequestModifier;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.parse.BaseParser;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FormParser extends BaseParser {
    @Override
    public Object parse(Context context, XmlPullParser parser) throws XmlPullParserException, IOException {
        Form form = new Form();
        ArrayList<ViewInfo> views = new ArrayList<ViewInfo>();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            switch(name) {
                case "page":
                    break;

                case "name":
                    // The name is read only to move the parser past the element's text.
                    readText(parser);
                    break;

                case "host":
                    form.host = readText(parser);
                    break;

                case "view":
                    views.add(readView(context, parser));
                    break;

                case "modifier":
                    RequestModifier modifier = readModifier(context, parser);
                    form.modifiers.add(modifier);
                    break;

                case "form":
                    final String action = parser.getAttributeValue(null, "action");
                    final String uri = parser.getAttributeValue(null, "uri");
                    form.submitId = getResourceId(context, parser, "id");
                    form.setType(parser.getAttributeValue(null, "type"));
                    try {
                        // A missing "action" makes Class.forName throw, and so does an unknown
                        // class or a failed cast. Each is caught, so the action stays unset and
                        // only a stack trace is printed.
                        final FormAction formAction = (FormAction) Class.forName(action).newInstance();
                        form.action = formAction;

                        if (formAction instanceof AsyncAction) {
                            AsyncAction async = (AsyncAction) formAction;
                            async.setUri(uri);
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    } break;

                default:
                    skip(parser);
            }
        }
        // The views are set once, after the loop, so the form receives the complete list.
        form.setViewInfos(views);
        return form;
    }
}
