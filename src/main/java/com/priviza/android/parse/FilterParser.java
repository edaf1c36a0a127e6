/*
 * Reads the attributes of one <filter> element into a Filter. It can start from an already
 * positioned XmlPullParser, or from a raw stream that it wraps in a new parser without namespace
 * processing and closes in every case. FiltersParser calls readFilter for each filter element it
 * meets.
 */
package com.priviza.android.parse;

import android.content.Context;
import android.util.Xml;

import com.priviza.android.filter.Filter;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FilterParser extends BaseParser
{

  @Override
  public Object parse(Context context, XmlPullParser parser) throws XmlPullParserException, IOException {
    return readFilter(parser);
  }

  @Override
  public Object parse(Context context, InputStream in) throws XmlPullParserException, IOException
  {
    try {
      XmlPullParser parser = Xml.newPullParser();
      parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
      parser.setInput(in, null);
      // nextTag moves to the document's first start tag, which readFilter then requires to be
      // <filter>.
      parser.nextTag();
      return readFilter(parser);
    }
    finally {
      in.close();
    }
  }
  
  public final Filter readFilter(XmlPullParser parser) throws IOException, XmlPullParserException {
    Filter filter = new Filter();
    // require throws XmlPullParserException unless the current event is a start tag named filter.
    parser.require(XmlPullParser.START_TAG, null, "filter");
    filter.group = parser.getAttributeValue(null, "group");
    filter.id = parser.getAttributeValue(null, "id");
    filter.label = parser.getAttributeValue(null, "label");
    filter.setValue(parser.getAttributeValue(null, "value"));
    filter.where = parser.getAttributeValue(null, "where");
    filter.modifier = parser.getAttributeValue(null, "modifier");
    filter.isContinuous = Boolean.parseBoolean(parser.getAttributeValue(null, "is_continuous"));
    try {
    // A missing min attribute makes Long.parseLong(null) throw NumberFormatException. That is
    // caught, so the field keeps its earlier value; max below works the same way.
    filter.min = Long.parseLong(parser.getAttributeValue(null, "min"));
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
    try {
    filter.max = Long.parseLong(parser.getAttributeValue(null, "max"));
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
    filter.multiSelect = Boolean.parseBoolean(parser.getAttributeValue(null, "multi_select"));
    filter.parentId = parser.getAttributeValue(null, "parent_id");
    // Steps one event past the start tag. For an empty <filter/> this lands on its END_TAG, which
    // a caller's next() then passes.
    parser.next();
    return filter;
  }
}
