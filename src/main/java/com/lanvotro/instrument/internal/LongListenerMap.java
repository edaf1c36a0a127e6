/*
 * Concurrent map from integer keys to copy-on-write lists of Long event callbacks.
 */
package com.lanvotro.instrument.internal;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class LongListenerMap extends ConcurrentHashMap<Integer, CopyOnWriteArrayList<EventCallback<Long>>> { }
