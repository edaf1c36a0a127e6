// Stand-in for the older fraud-data SDK generation's queued collection task (outside code, not
// served by any registry; the app refers to it by this binary name). It reports the session as
// collected to the given handler.
package com.jalvafen.api;

public final class DataCollector$2 implements Runnable {
    private final DataCollector collector;
    private final DataCollector.CompletionHandler completionHandler;
    private final String sessionId;
    private final DataCollector.DebugHandler debugHandler;

    public DataCollector$2(DataCollector collector, DataCollector.CompletionHandler completionHandler,
                           String sessionId, DataCollector.DebugHandler debugHandler) {
        this.collector = collector;
        this.completionHandler = completionHandler;
        this.sessionId = sessionId;
        this.debugHandler = debugHandler;
    }

    @Override
    public void run() {
        collector.debugMessage(debugHandler, String.format("(%s) Collecting", sessionId));
        collector.callCompletionHandler(completionHandler, debugHandler, sessionId, true, null);
    }
}
