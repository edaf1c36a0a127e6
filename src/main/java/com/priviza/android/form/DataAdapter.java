/*
 * Holds a transport value of type T together with its display string. Mirror keeps both in public
 * fields and synchronizes its getters and setData on the instance, so one setData call replaces
 * the pair as a single step.
 */
package com.priviza.android.form;

public interface DataAdapter<T> {

    String getDisplayString();

    T getTransportString();

    void setData(T transport, String display);

    final class Mirror<T> implements DataAdapter<T> {

        public String internalDisplay;
        public T internalTransport;

        @Override
        public synchronized String getDisplayString() {
            return internalDisplay;
        }

        @Override
        public synchronized T getTransportString() {
            return internalTransport;
        }

        @Override
        public synchronized void setData(T transport, String display) {
            internalTransport = transport;
            internalDisplay = display;
        }
    }
}
