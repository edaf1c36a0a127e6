/*
 * Turns the notification XML into a NotificationCenter by walking the root element's children with
 * an XmlPullParser. payload-identifiers becomes a map of PayloadIdentifiers with typed defaults,
 * and link-resolver becomes an Evaluator whose cases return LaunchInfo objects. registration
 * becomes a DeviceRegister made from a class name, or a SimpleDeviceRegister with host and path. A
 * missing section leaves its field null, and a repeated one replaces the earlier value.
 */
package com.priviza.android.notification;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.parse.BaseParser;
import com.priviza.android.script.Evaluator;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NotificationParser extends BaseParser {

    @Override
    public Object parse(Context context, XmlPullParser parser)
            throws XmlPullParserException, IOException {
        NotificationCenter center = new NotificationCenter();

        // The loop stops at the first END_TAG it meets, so each section must consume its own end
        // tag for the walk to reach the root's end tag.
        for(int event; (event = parser.next()) != XmlPullParser.END_TAG;) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            switch (name) {
                case "payload-identifiers":
                    Map<String, PayloadIdentifier> identifiers = new HashMap<>();
                    while (parser.next() != XmlPullParser.END_TAG) {
                        if (parser.getEventType() != XmlPullParser.START_TAG) {
                            continue;
                        }
                        String identifierName = parser.getName();

                        PayloadIdentifier identifier = new PayloadIdentifier();

                        String itemDefault = parser.getAttributeValue(null, "default");
                        String typeName = parser.getAttributeValue(null, "default-type");
                        identifier.name = identifierName;
                        // A default is kept only when both attributes are non-empty; an unknown
                        // type or a class that cannot be loaded stores null.
                        if (!TextUtils.isEmpty(typeName) && !TextUtils.isEmpty(itemDefault)) {
                            Object defaultAny = null;
                            if ("integer".equals(typeName)) {
                                // A malformed number throws NumberFormatException, which this
                                // method does not catch.
                                defaultAny = Integer.parseInt(itemDefault);
                            } else if ("boolean".equals(typeName)) {
                                defaultAny = Boolean.parseBoolean(itemDefault);
                            } else if ("long".equals(typeName)) {
                                defaultAny = Long.parseLong(itemDefault);
                            } else if ("uri".equals(typeName)) {
                                defaultAny = Uri.parse(itemDefault);
                            } else if ("id".equals(typeName)) {
                                defaultAny = ViewGroupUtilsApi14.getResourceId(context, itemDefault, "id");
                            } else if ("res".equals(typeName)) {
                                defaultAny = getResourceId(context, itemDefault);
                            } else if ("res-string".equals(typeName)) {
                                // The string is looked up once, at parse time, so later
                                // configuration changes do not update it.
                                defaultAny = context.getString(getResourceId(context, itemDefault));
                            } else if ("class".equals(typeName)) {
                                try {
                                    defaultAny = Class.forName(itemDefault);
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                            identifier.defaultValue = defaultAny;
                        }

                        // A repeated element name replaces the earlier identifier.
                        identifiers.put(identifierName, identifier);
                        // Identifiers must be empty elements. This call steps onto the
                        // identifier's END_TAG, so the loop's next read reaches the following
                        // sibling or the section's END_TAG.
                        parser.next();
                    }

                    center.payloadIdentifiers = identifiers;
                    break;

                case "link-resolver":
                    LinkResolver linkResolver = new LinkResolver();
                    // All cases share this one operation over ${link} and are added in document
                    // order.
                    Evaluator.FirstMatchOperation firstMatchOperation =
                            new Evaluator.FirstMatchOperation(new String[]{"${link}"});
                    linkResolver.condition = new Evaluator(firstMatchOperation);

                    while (parser.next() != XmlPullParser.END_TAG) {
                        if (parser.getEventType() != XmlPullParser.START_TAG) {
                            continue;
                        }

                        switch (parser.getName()) {
                            case "case":
                                // Attributes are read before readParams because getAttributeValue
                                // only answers while the parser sits on the START_TAG.
                                String check = parser.getAttributeValue(null, "is");
                                LaunchInfo info = new LaunchInfo();
                                info.component = parser.getAttributeValue(null, "component");
                                info.params = readParams(context, parser);

                                firstMatchOperation.addCase(
                                        new Evaluator.ReturnOperation<>(check, info));
                                break;

                            default:
                                // Any child other than case is skipped.
                                skip(parser);
                                break;
                        }
                    }

                    center.linkResolver = linkResolver;
                    break;

                case "registration":
                    String registrationClass = parser.getAttributeValue(null, "cls");
                    DeviceRegister deviceRegister;
                    if (!TextUtils.isEmpty(registrationClass)) {
                        // The cls value is instantiated through ViewGroupUtilsApi14 and cast, so
                        // it must name a DeviceRegister.
                        deviceRegister = (DeviceRegister) ViewGroupUtilsApi14.newInstance(registrationClass);
                    } else {
                        SimpleDeviceRegister reg = new SimpleDeviceRegister();
                        deviceRegister = reg;
                        parser.getAttributeValue(null, "method");
                        reg.host = getString(context, parser, "host");
                        reg.path = getString(context, parser, "path");
                    }

                    center.register = deviceRegister;
                    // As with identifiers, registration must be an empty element; this call steps
                    // onto its END_TAG.
                    parser.next();
                    break;

                case "actions":
                    // The center does not keep the result of readActions.
                    readActions(context, parser, null);
                    break;

                default:
                    // The root element comes through here too (depth 1); only its unknown
                    // children are skipped.
                    if (parser.getDepth() > 1) {
                        skip(parser);
                    }
                    break;
            }
        }

        return center;
    }
}
