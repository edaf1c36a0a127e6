/*
 * Builds an AuthenticationConfig from XML. delegate elements instantiate facades by class name,
 * activity-delegate elements add configured delegates to the config's group delegate, and a whoami
 * element is parsed with PageParser. activity-delegates and authenticate are entered without
 * skipping, so their children are read by the same loop; other elements are skipped whole.
 */
package com.priviza.android.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.parse.BaseParser;
import com.priviza.android.parse.PageParser;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AuthenticationConfigParser extends BaseParser<AuthenticationConfig> {
    @Override
    public AuthenticationConfig parse(Context context, XmlPullParser parser) throws IOException, XmlPullParserException {
        AuthenticationConfig config = new AuthenticationConfig();
        config.delegates = new HashMap<String, AuthenticateFacade>();
        // Reads sibling elements until the next END_TAG other than that of activity-delegates; a
        // handler that leaves a nested element unread makes its END_TAG stop the loop.
        while ( parser.next() != XmlPullParser.END_TAG || "activity-delegates".equals(parser.getName()) ) {
            if ( parser.getEventType() != XmlPullParser.START_TAG ) {
                continue;
            }
            String name = parser.getName();
            switch (name) {
                case "delegate": {
                    String provider = parser.getAttributeValue(null, "name");
                    String cls = parser.getAttributeValue(null, "cls");
                    try {
                        // A null or unknown cls, a class without an accessible no-arg constructor,
                        // or one not implementing AuthenticateFacade all throw into the catch
                        // below, dropping that delegate.
                        Class clazz = Class.forName(cls);
                        AuthenticateFacade facade = (AuthenticateFacade) clazz.newInstance();
                        // A missing or empty name makes the facade the default; a later unnamed
                        // delegate replaces an earlier one.
                        if ( !TextUtils.isEmpty(provider) ) {
                        	config.delegates.put(provider, facade);
                        	config.names.put(facade, provider);
                        } else {
                            config.defaultAuthFacade = facade;
                        }
                        // Params are read after the facade is stored, so if readParams throws, the
                        // facade stays registered but gets no delegateParams entry.
                        Bundle args = readParams(context, parser);
                        config.delegateParams.put(facade, args);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        // The rest of the element is skipped only while the parser still sits on
                        // the delegate start tag, that is, when the failure came before readParams
                        // advanced.
                        if ( parser.getEventType() == XmlPullParser.START_TAG && "delegate".equals(parser.getName()) ) {
                            skip(parser);
                        }
                    }
                }
                break;
                case "activity-delegate": {
                	String cls = parser.getAttributeValue(null, "name");
                	// Unlike delegate, failures here are not caught and propagate out of parse.
                	ActivityDelegate delegate = (ActivityDelegate)ViewGroupUtilsApi14.newInstance(cls);
                	Bundle args = readParams(context, parser);
                	delegate.setArguments(args);
                	((GroupActivityDelegate)config.activityDelegate).delegateList.add(delegate);
                }
                break;
                case "whoami":
                    PageParser<SimpleWhoami> whoamiParser = new PageParser<>(SimpleWhoami.class);
                    SimpleWhoami whoami = whoamiParser.parse(context, parser);
                    config.whoami = whoami;
                    break;
                // Only the wrapper is entered here; the loop condition ignores its end tag, so
                // reading continues past it.
                case "activity-delegates":
                	break;
                // Entered without skipping, so its children are read here and its end tag ends the
                // loop.
                case "authenticate":
                	break;
                default:
                    skip(parser);
                    break;
            }
        }
        return config;
    }
}
