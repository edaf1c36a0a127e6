package com.priviza.android.analytics;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An analytics definition, holding:
 * <ul>
 *   <li> a list of analytic senders </li>
 *   <li>arguments for those senders</li>
 *   <li>a collection of events</li>
 * </ul>
 */
public class Analytics {
  public final List<AnalyticsSender> senders = new ArrayList<>();
  /**
   * Keyed by sender instance, so a sender's bundle is found with the same object held in senders.
   */
  public final Map<AnalyticsSender, Bundle> arguments = new HashMap<>();
  public final ScreenResolverContainer nameResolver = new ScreenResolverContainer();
  /**
   * Each screen appears under both its class name and its id.
   */
  public final Map<String, Screen> screens = new HashMap<>();

  public final Map<String, AnalyticsEvent> events = new HashMap<>();
}
