/*
 * Routes lifecycle events from a LifecycleOwner to matching methods on the wrapped HeartRateApp.
 * Start, pause, stop and destroy each call one app method, and every other event does nothing, as
 * does the onAny pass.
 */
package com.zalvonex.ratatrack.daykeep;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class HeartRateApp_LifecycleAdapter implements GeneratedAdapter {
  public final HeartRateApp app;

  public HeartRateApp_LifecycleAdapter(HeartRateApp app) {
    this.app = app;
  }

  @Override
  public final void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // The onAny pass returns at once, so each event reaches at most one app method.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      // With no logger every event is forwarded; with one, the app method runs only when the logger
      // accepts that method name.
      if (!hasLogger || logger.approveCall("onStarts", 1)) {
        app.onStarts();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_PAUSE) {
      if (!hasLogger || logger.approveCall("onPause", 1)) {
        app.onPause();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_STOP) {
      if (!hasLogger || logger.approveCall("onStop", 1)) {
        app.onStop();
      }
      return;
    }
    // ON_DESTROY is the last case handled; ON_CREATE and ON_RESUME fall through without calling
    // anything.
    if (event == Lifecycle.Event.ON_DESTROY) {
      if (!hasLogger || logger.approveCall("onDestroys", 1)) {
        app.onDestroys();
      }
    }
  }
}
