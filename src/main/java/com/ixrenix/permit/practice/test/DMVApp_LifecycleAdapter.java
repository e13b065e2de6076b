/*
 * Routes process lifecycle events to DMVApp: only ON_START is acted on, by calling
 * onMoveToForeground, and calls flagged onAny return without doing anything.
 */
package com.ixrenix.permit.practice.test;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class DMVApp_LifecycleAdapter implements GeneratedAdapter {
    final DMVApp app;

    DMVApp_LifecycleAdapter(DMVApp app) {
        super();
        this.app = app;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
                            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With no logger the call always runs; with a logger it runs only if the logger
            // approves it.
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                app.onMoveToForeground();
            }
        }
    }


}
