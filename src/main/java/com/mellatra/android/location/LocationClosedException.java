/*
 * Checked exception that carries only a message.
 */
package com.mellatra.android.location;

public class LocationClosedException extends Exception
{
  public LocationClosedException(String message)
  { super(message); }
}
