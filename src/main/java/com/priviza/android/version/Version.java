/*
 * Plain data holder for one version document, filled field by field from the fetched response.
 */
package com.priviza.android.version;

public class Version {
    public int version_code;
    public String title;
    public String body;
    public String cancel_button;
    public String confirm_button;
    public boolean update_required;
    public String store_link;
}
