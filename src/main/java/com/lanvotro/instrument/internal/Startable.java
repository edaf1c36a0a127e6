/*
 * Package-private interface for objects that have a no-argument start method.
 */
package com.lanvotro.instrument.internal;

interface Startable {
    void start();
}
