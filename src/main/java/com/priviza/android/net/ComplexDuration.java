/*
 * Immutable pairing of a time unit with a count of that unit, for example TimeUnit.SECONDS and 30.
 */
package com.priviza.android.net;

import java.util.concurrent.TimeUnit;

public final class ComplexDuration {
  public final TimeUnit timeUnit;
  public final long quantity;

  public ComplexDuration(TimeUnit timeUnit, long quantity) {
    this.timeUnit = timeUnit;
    this.quantity = quantity;
  }
}
