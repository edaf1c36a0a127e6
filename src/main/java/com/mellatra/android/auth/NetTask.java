/*
 * Names the kinds of network task: account creation, login, logout, order submission and other.
 */
package com.mellatra.android.auth;

public enum NetTask {
    createAccount, login, logout, orderSubmission, other,
}
