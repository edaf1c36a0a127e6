package com.priviza.android.net;

/**
 * A {@link StringDataAccessor} that wraps an exception and holds its message.
 */
public class ErrorWrappingDataAccessor extends StringDataAccessor {
  public final RuntimeException ex;

  public ErrorWrappingDataAccessor(RuntimeException ex) {
    // ex must not be null; its message may be.
    super(ex.getMessage());
    this.ex = ex;
  }
}
