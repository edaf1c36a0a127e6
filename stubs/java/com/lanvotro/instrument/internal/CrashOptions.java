// Stand-in for a piece of the session-analytics SDK's internals (outside code, not served by any registry):
// the crash-reporting options that CrashConfig reads from the remote config.
package com.lanvotro.instrument.internal;

import java.util.List;

public interface CrashOptions {
    boolean isSetHandler();

    boolean isWaitFlush();

    boolean isLimitDuplication();

    boolean isIgnoreQmDelegate();

    boolean isAdvancedCrashReporting();

    boolean isImmediateCrashUpload();

    List<String> getNotContains();
}
