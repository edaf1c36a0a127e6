/*
 * Holds a back-press action id and a map of MenuInfo entries keyed by string.
 */
package com.priviza.android.model;

import java.util.HashMap;
import java.util.Map;

public class WindowInfo {
  public String backPressActionId;
  public final Map<String, MenuInfo> associatedMenuInfos = new HashMap<>();
}
