/*
 * Rebuilds six id and class lists from the view.tap rules each time a config loads. The lists are
 * cleared first, so a config without rules leaves them empty, and an exception stops parsing,
 * leaving them partly filled.
 */
package com.lanvotro.instrument.internal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TapTargetCollector implements ConfigLoadedListener {
  public final List<String> clickableIds = new CopyOnWriteArrayList<>();
  public final List<String> clickableClasses = new CopyOnWriteArrayList<>();
  public final List<String> unclickableIds = new CopyOnWriteArrayList<>();
  public final List<String> unclickableClasses = new CopyOnWriteArrayList<>();
  public final List<String> blockIds = new CopyOnWriteArrayList<>();
  public final List<String> blockClasses = new CopyOnWriteArrayList<>();

  @Override
  public final void onConfigLoaded(final RemoteConfig2 config) {
    // Clearing and refilling are separate steps on copy-on-write lists, so readers can see an
    // emptied or partly rebuilt set.
    StringUtils.clearAll(clickableIds, clickableClasses, unclickableIds, unclickableClasses, blockIds, blockClasses);
    final List<String> clickableIds = this.clickableIds;
    final List<String> clickableClasses = this.clickableClasses;
    final List<String> unclickableIds = this.unclickableIds;
    final List<String> unclickableClasses = this.unclickableClasses;
    final List<String> blockIds = this.blockIds;
    final List<String> blockClasses = this.blockClasses;

    try {
      JSONObject viewRules = config.optJSONObject("view");
      if (viewRules != null) {
        JSONArray tapRules = viewRules.optJSONArray("tap");
        if (tapRules != null) {
          for (int i = 0; i < tapRules.length(); i++) {
            JSONObject rule = tapRules.optJSONObject(i);
            if (rule == null) {
              continue;
            }
            // optString returns an empty string for a missing key, which isBlank treats as absent.
            String id = rule.optString("id");
            String clazz = rule.optString("class");
            boolean clickable = rule.optBoolean("clickable", true);
            boolean blockInner = rule.optBoolean("block_inner", false);

            // An id takes precedence over a class, and block_inner over clickable, which defaults
            // to true. For example {"id":"a","clickable":false} goes to unclickableIds and
            // {"class":"B","block_inner":true} to blockClasses; a rule with neither is skipped.
            if (!StringUtils.isBlank(id)) {
              if (blockInner) {
                blockIds.add(id);
              } else if (clickable) {
                clickableIds.add(id);
              } else {
                unclickableIds.add(id);
              }
            } else if (!StringUtils.isBlank(clazz)) {
              if (blockInner) {
                blockClasses.add(clazz);
              } else if (clickable) {
                clickableClasses.add(clazz);
              } else {
                unclickableClasses.add(clazz);
              }
            }
          }
        }
      }
    } catch (Exception ignored) {
      // ignore
    }
  }
}
