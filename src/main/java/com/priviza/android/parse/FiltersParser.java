/*
 * Walks XML filter markup and returns a flat list of Filter objects. Each <filter> is read by
 * FilterParser. Each <filter-group> becomes a group Filter whose nested elements are read by a
 * recursive call and then appended after it. Other elements below the root are skipped. A call
 * returns at the first END_TAG its own loop reaches, so each recursive call consumes exactly its
 * group's content.
 */
package com.priviza.android.parse;

import android.content.Context;

import com.priviza.android.filter.Filter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FiltersParser extends BaseParser
{
  
  public FiltersParser() {
    super();
  }
  
  @Override
  public Object parse(Context context, XmlPullParser parser) throws XmlPullParserException,
      IOException {
    // Top-level items get no parent id from a group, so they keep their own parent_id attribute or
    // null.
    return readFilters(context, parser, null);
  }

  public final List<Filter> readFilters(Context context, XmlPullParser parser, String parentId)
      throws XmlPullParserException, IOException {
    List<Filter> list = new ArrayList<Filter>();

    FilterParser filterParser = new FilterParser();

    // readFilter leaves the parser on an empty filter's END_TAG, so the next() here moves past it
    // rather than ending the loop.
    while (parser.next() != XmlPullParser.END_TAG) {
      if (parser.getEventType() != XmlPullParser.START_TAG)
        continue;

      String name = parser.getName();
      if (name.equals("filter")) {
        Filter child = filterParser.readFilter(parser);
        // A filter's own parent_id attribute wins over the enclosing group's id.
        if (child.parentId == null)
          child.parentId = parentId;
        list.add(child);
      } else if (name.equals("filter-group")) {
        Filter group = new Filter();

        // <filter-group id="categories" label="Category"><filter>
        group.id = parser.getAttributeValue(null, "id");
        // For groups, a non-null id from the enclosing group overrides the parent_id attribute.
        if (parentId != null)
          group.parentId = parentId;
      else
          group.parentId = parser.getAttributeValue(null, "parent_id");
        group.label = parser.getAttributeValue(null, "label");
        group.where = parser.getAttributeValue(null, "where");
        String multi_select = parser.getAttributeValue(null, "multi_select");
        group.multiSelect = Boolean.parseBoolean(multi_select);
        group.children = readFilters(context, parser, group.id);
        list.add(group);
        // Example: <filter-group id="g"><filter id="a"/></filter-group> yields [g, a], with
        // a.parentId set to "g" and g.children holding a.
        list.addAll(group.children);
      } else if (parser.getDepth() > 1) {
        // Any other element is skipped with its subtree; the root (depth 1) is read through.
        skip(parser);
      }
    }
    return list;
  }
}
