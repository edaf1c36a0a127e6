/*
 * Named bytes; RequestSender posts the bytes and may store the name offline.
 */
package com.lanvotro.instrument.internal;

public interface Payload {
  String getName();

  byte[] getBytes();

}
