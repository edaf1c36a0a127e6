/*
 * Builds a flat list of Filter objects from a DataAccessor tree. An item without children becomes
 * a leaf filter filled from its fields. An item with children becomes a group filter whose
 * children are read by a recursive call, with the group's id passed as their parent id. Those
 * children are then appended right after the group, so each nested filter appears both in its
 * group's children and in the flat list.
 */
package com.priviza.android.parse;

import android.content.Context;

import com.priviza.android.filter.Filter;
import com.priviza.android.net.DataAccessor;

import java.util.ArrayList;
import java.util.List;

public class DataReaderFiltersParser extends BaseParser<List<Filter>>
{
  
  public DataReaderFiltersParser() {
    super();
  }

  /**
   * Results come out depth-first. If group G holds A and B, and A is a group holding C, the call
   * returns [G, A, C, B], with G.children = [A, C, B].
   */
  public final List<Filter> readFilters(Context context, DataAccessor reader, String parentId) {
    List<Filter> list = new ArrayList<Filter>();

    DataReaderFilterParser innerParser = new DataReaderFilterParser();

    DataAccessor the_item = null;
    for (int i = 0; i < reader.size(); i++) {
      Filter filter;
      the_item = reader.getItemAt(i);
      // Items for which hasNullOrEmptyReader("children") is true are read as leaves. All other
      // items are read as groups.
      if(the_item.hasNullOrEmptyReader("children")) {
        filter = new Filter();
        filter.group = the_item.getAsString("group");
        filter.id = the_item.getAsString("id");
        filter.label = the_item.getAsString("label");
        filter.setValue(the_item.getAsString("value"));
        filter.where = the_item.getAsString("where");
        filter.interval = the_item.getAsLong("interval");
        filter.modifier = the_item.getAsString("modifier");
        filter.isContinuous = Boolean.parseBoolean(the_item.getAsString("is_continuous"));
        // min and max each have their own try block. A failure on one leaves that field unchanged
        // and still lets the other field and the rest of the item be read.
        try {
          filter.min = the_item.getAsLong("min");
        } catch (Throwable throwable) {
          throwable.printStackTrace();
        }
        try {
          filter.max = the_item.getAsLong("max");
        } catch (Throwable throwable) {
          throwable.printStackTrace();
        }

        filter.multiSelect = the_item.getAsBoolean("multi_select");
        filter.parentId = the_item.getAsString("parent_id");
        // A leaf's own parent_id wins, and the caller's parentId is only a fallback.
        if (filter.parentId == null)
          filter.parentId = parentId;
        list.add(filter);
        continue;
      } else {
          filter = new Filter();
          filter.id = the_item.getAsString("id");

        // Groups use the opposite order: a non-null parentId from the caller overrides the item's
        // own parent_id.
        if (parentId != null)
          filter.parentId = parentId;
      else
          filter.parentId = the_item.getAsString("parent_id");
          filter.label = the_item.getAsString("label");
          filter.where = the_item.getAsString("where");
          String multi_select = the_item.getAsString("multi_select");
          filter.multiSelect = Boolean.parseBoolean(multi_select);
          filter.children = readFilters(context, the_item.getReader("children"), filter.id);
          list.add(filter);
          list.addAll(filter.children);
      }
    }
    return list;
  }



}
