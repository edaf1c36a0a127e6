/*
 * Declares a registry of AccountService objects found by name, with per-name and global enabled
 * flags.
 */
package com.mellatra.android.auth;

public interface ServiceContainer {

    void addService(AccountService service);

    AccountService getServiceByName(String name);

    boolean isServiceEnabled(String name);

    void setAllServicesEnabled(boolean enabled);

    void setServiceEnabled(String name, boolean enabled);

}
