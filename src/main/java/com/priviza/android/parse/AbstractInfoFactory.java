package com.priviza.android.parse;

/**
 * Abstract factory with a shared default instance.
 *
 */

public abstract class AbstractInfoFactory
{
  /**
   * Shared default with no overrides. Reassigning this static field changes it for every caller.
   */
  public static AbstractInfoFactory factory = new AbstractInfoFactory()
  {
  };

}
