/*
 * Static referral hooks: getInitReceiver always returns null and doubleCheckBranchStatus performs
 * no work.
 */
package com.mellatra.android.account;

import android.content.BroadcastReceiver;
import android.os.Handler;

public final class ReferralsBridge {

  public static BroadcastReceiver getInitReceiver(Handler mainLooperHandler) {
    return null;
  }

  public static void doubleCheckBranchStatus() {

  }
}
