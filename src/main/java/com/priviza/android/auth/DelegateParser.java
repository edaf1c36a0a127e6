/*
 * Reads delegate elements into a map from their name attribute to a facade instantiated by class
 * name, returning the map as a plain Object. The loop stops at the first end tag it meets. whoami
 * and unknown elements are skipped, while authenticate is entered so that its children are read.
 */
package com.priviza.android.auth;

import android.content.Context;

import com.priviza.android.parse.BaseParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DelegateParser extends BaseParser {
    @Override
    public Object parse(Context context, XmlPullParser parser) throws XmlPullParserException, IOException {
        Map<String, AuthenticateFacade> delegates = new HashMap<String, AuthenticateFacade>();
        while ( parser.next() != XmlPullParser.END_TAG ) {
            if ( parser.getEventType() != XmlPullParser.START_TAG ) {
                continue;
            }
            String name = parser.getName();
            switch (name) {
                case "delegate":
                    String provider = parser.getAttributeValue(null, "name");
                    String cls = parser.getAttributeValue(null, "cls");
                    try {
                        Class clazz = Class.forName(cls);
                        AuthenticateFacade facade = (AuthenticateFacade) clazz.newInstance();
                        // A missing name gives a null key, which HashMap accepts; a repeated name
                        // keeps the last facade.
                        delegates.put(provider, facade);
                    } catch (Throwable e) {
                        // A class that fails to load or instantiate is left out of the map, and
                        // parsing goes on.
                        e.printStackTrace();
                    }
                    // Advances one event so that, for an empty delegate element, its end tag is
                    // consumed here rather than ending the loop.
                    parser.next();
                    break;
                case "whoami":
                    skip(parser);
                    break;
                case "authenticate":
                    break;
                default:
                    skip(parser);
                    break;
            }
        }
        return delegates;
    }
}
