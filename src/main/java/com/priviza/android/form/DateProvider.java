package com.priviza.android.form;

import java.util.Date;

/**
 * Supplies the date another temporal field builds on; may be null.
 */
public interface DateProvider {
    Date getDate();
}
