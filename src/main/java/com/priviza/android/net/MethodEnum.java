/*
 * Lists the HTTP request methods as enum constants.
 */
package com.priviza.android.net;

public enum MethodEnum {
   GET,
   POST,
   PUT,
   DELETE,
   HEAD,
   OPTIONS,
   TRACE,
   PATCH,
   ;
}
