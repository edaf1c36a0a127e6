/*
 * Reads an analytics XML definition into one Analytics object in a single pull-parser pass. The
 * outer loop dispatches on top-level tag names; each section (senders, events, screens, screen
 * resolvers) runs its own nested loop until its matching END_TAG, and unknown elements are passed
 * to skip(). Classes named in attributes are created by reflection. Single-element entries call
 * parser.next() to consume their own END_TAG so the enclosing loop doesn't end early.
 */
package com.priviza.android.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.parse.BaseParser;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A parser for analytics definitions.
 *
 */

public class AnalyticsParser extends BaseParser {
  /**
   * The outer loop ends at the root's END_TAG; hitting END_DOCUMENT first means no matching root,
   * so it stops with what was read.
   */
  @Override public Object parse(Context context, XmlPullParser parser) throws XmlPullParserException, IOException {
    final Analytics analytics = new Analytics();

    while (parser.next() != XmlPullParser.END_TAG) {
      if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
        Log.w("Circuitry", "End of document. Analytics file probably had invalid root tag.");

        break;
      }

      if (parser.getEventType() != XmlPullParser.START_TAG) {
        continue;
      }

      final String name = parser.getName();

      // "analytics" breaks without skip(), so its children are read by this same loop. A
      // "resolver" outside "screen-resolvers" is also matched at this level.
      switch (name) {
        case "senders":
          // Insertion order keeps the senders list in document order.
          final Map<AnalyticsSender, Bundle> senderMap = new LinkedHashMap<>();

          while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
              continue;
            }

            final String sender = parser.getName();

            switch (sender) {
              case "sender":
                final String cls = parser.getAttributeValue(null, "cls");
                // The bundle holds the parameters readParams reads from the sender element.
                final Pair<AnalyticsSender, Bundle> pair = Pair.create((AnalyticsSender) ViewGroupUtilsApi14.newInstance(cls), readParams(context, parser));

                // A sender class that can't be created is dropped with its parameters.
                if (pair.first != null) {
                  senderMap.put(pair.first, pair.second);
                }

                break;
              default:
                skip(parser);
                break;
            }
          }

          analytics.senders.addAll(senderMap.keySet());
          analytics.arguments.putAll(senderMap);

          break;
        case "events":
          // Keyed by id, so a later event with the same id replaces an earlier one; an event
          // without id is stored under a null key.
          final Map<String, AnalyticsEvent> eventMap = new HashMap<>();

          while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
              continue;
            }

            final String event = parser.getName();

            switch (event) {
              case "event":
                final String eventCls = parser.getAttributeValue(null, "cls");
                // An optional cls names a custom event type; without it, or if creation yields
                // null, a plain AnalyticsEvent is used.
                final AnalyticsEvent analyticsEvent = eventCls != null ? (AnalyticsEvent) ViewGroupUtilsApi14.newInstance(eventCls) : null;

                AnalyticsEvent aEvent = analyticsEvent != null ? analyticsEvent : new AnalyticsEvent();

                aEvent.id = parser.getAttributeValue(null, "id");
                aEvent.label = parser.getAttributeValue(null, "label");

                final String value = parser.getAttributeValue(null, "value");

                aEvent.value = value != null ? value : "1";

                final String simpleKeys = parser.getAttributeValue(null, "simpleKeys");

                // simpleKeys takes precedence over variables; both are split on commas with no
                // trimming, so "a, b" gives "a" and " b".
                if (TextUtils.isEmpty(simpleKeys)) {
                  final String variables = parser.getAttributeValue(null, "variables");

                  if (!TextUtils.isEmpty(variables)) {
                    aEvent.simpleKeys = Arrays.asList(variables.split(","));
                  }
                } else if (!TextUtils.isEmpty(simpleKeys)) {
                  aEvent.simpleKeys = Arrays.asList(simpleKeys.split(","));
                }

                aEvent.category = parser.getAttributeValue(null, "category");
                aEvent.action = parser.getAttributeValue(null, "action");

                try {
                  eventMap.put(aEvent.id, aEvent);
                } catch (Throwable t) {
                  t.printStackTrace();
                }

                // Reads the event's data and param children until the event's own END_TAG.
                while (parser.next() != XmlPullParser.END_TAG) {
                  if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                  }

                  final String data = parser.getName();

                  switch (data) {
                    case "data":
                      final String from = BaseParser.resolveReferenceIfNecessary(context, parser.getAttributeValue(null, "from"));
                      final String to = BaseParser.resolveReferenceIfNecessary(context, parser.getAttributeValue(null, "to"));

                      if (aEvent.map == null) {
                        aEvent.map = new HashMap<>();
                      }

                      aEvent.map.put(from, to);

                      // Consumes the data element's END_TAG so the child loop doesn't treat it as
                      // the event's end.
                      parser.next();
                      break;
                    case "param":
                      // Each param is converted and merged into the event's params, so a repeated
                      // key keeps the last value.
                      final ContentValues params = new ContentValues();

                      final String key = BaseParser.resolveReferenceIfNecessary(context, parser.getAttributeValue(null, "key"));
                      final String paramValue = BaseParser.resolveReferenceIfNecessary(context, parser.getAttributeValue(null, "value"));
                      final String t = parser.getAttributeValue(null, "type");

                      // Example: type "integer" with value "5" stores Integer 5; a non-numeric
                      // value throws and aborts parsing. For "boolean", anything other than "true"
                      // (any case) becomes false.
                      if ("integer".equals(t)) {
                        params.put(key, Integer.parseInt(paramValue));
                      } else if ("boolean".equals(t)) {
                        params.put(key, Boolean.parseBoolean(paramValue));
                      } else if ("long".equals(t)) {
                        params.put(key, Long.parseLong(paramValue));
                      } else if ("id".equals(t)) {
                        // "id" looks up a view id by name; "res" stores a resource id, and
                        // "res-string" stores that resource's string text.
                        params.put(key, ViewGroupUtilsApi14.getResourceId(context, paramValue, "id"));
                      } else if ("res".equals(t)) {
                        params.put(key, BaseParser.getResourceId(context, paramValue));
                      } else if ("res-string".equals(t)) {
                        params.put(key, context.getString(BaseParser.getResourceId(context, paramValue)));
                      } else if ("ref".equals(t)) {
                        params.put(key, BaseParser.resolveReferenceIfNecessary(context, paramValue));
                      } else {
                        params.put(key, paramValue);
                      }

                      if (aEvent.params == null) {
                        aEvent.params = new ContentValues();
                      }

                      aEvent.params.putAll(params);

                      parser.next();
                      break;
                    default:
                      skip(parser);
                  }
                }

                break;
              default:
                skip(parser);
                break;
            }
          }

          analytics.events.putAll(eventMap);

          break;
        case "screens":
          final Map<String, Screen> screentMap = new HashMap<>();

          while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
              continue;
            }

            final String screen = parser.getName();

            switch (screen) {
              case "screen":
                final Screen scr = new Screen();

                scr.id = parser.getAttributeValue(null, "id");
                scr.cls = parser.getAttributeValue(null, "cls");
                scr.name = parser.getAttributeValue(null, "name");

                // A screen is stored under both its cls and its id so either lookup finds it; a
                // screen with neither is not stored.
                if (!TextUtils.isEmpty(scr.cls)) {
                  screentMap.put(scr.cls, scr);
                }

                if (!TextUtils.isEmpty(scr.id)) {
                  screentMap.put(scr.id, scr);
                }

                parser.next();

                break;
              default:
                skip(parser);
                break;
            }
          }

          analytics.screens.putAll(screentMap);

          break;
        case "screen-resolvers":
          // Resolvers are appended in document order.
          while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
              continue;
            }

            if ("resolver".equals(parser.getName())) {
              final String resolverCls = parser.getAttributeValue(null, "name");

              analytics.nameResolver.resolvers.add((ScreenResolver) ViewGroupUtilsApi14.newInstance(resolverCls));

              parser.next();
            } else {
              skip(parser);
            }
          }

          break;
        // A resolver element directly under the root is also accepted and added to the same list.
        case "resolver":
          final String clz = parser.getAttributeValue(null, "name");
          final ScreenResolver screenResolver = (ScreenResolver) ViewGroupUtilsApi14.newInstance(clz);

          analytics.nameResolver.resolvers.add(screenResolver);

          parser.next();

          break;
        case "analytics":
          break;
        default:
          skip(parser);
      }
    }

    return analytics;
  }
}
