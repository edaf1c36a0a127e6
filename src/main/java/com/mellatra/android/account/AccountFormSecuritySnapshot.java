/*
 * Decides which form fields get their text unmasked: "postal_code", "zip" and any name starting
 * with "user.". For example, "user.email" passes and "email" does not.
 */
package com.mellatra.android.account;

import com.priviza.android.form.FormSecurityPolicy;

public final class AccountFormSecuritySnapshot implements FormSecurityPolicy {
    @Override
    public boolean shouldUnmaskTransportText(String name) {
        return shouldUnmask(name);
    }

    public static boolean shouldUnmask(String name) {
        return name.equals("postal_code") ||
                name.equals("zip") ||
                name.startsWith("user.");
    }
}
