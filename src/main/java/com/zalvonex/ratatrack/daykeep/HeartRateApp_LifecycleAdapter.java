package com.zalvonex.ratatrack.daykeep;

import androidx.lifecycle.e_2;
import androidx.lifecycle.h_2;
import androidx.lifecycle.q_2;

/**
 * Forwards lifecycle events to the app's own callbacks; the onAny pass is ignored, so each event
 * reaches the app at most once per call.
 */
public class HeartRateApp_LifecycleAdapter implements e_2 {
  public final HeartRateApp app;

  public HeartRateApp_LifecycleAdapter(HeartRateApp app) {
    this.app = app;
  }

  @Override
  public final void a(h_2.b_2 event, boolean onAny, q_2 logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == h_2.b_2.ON_START) {
      // With no logger every event is forwarded; with one, the app method runs only when logger.b
      // accepts that method name.
      if (!hasLogger || logger.b("onStarts")) {
        app.onStarts();
      }
      return;
    }
    if (event == h_2.b_2.ON_PAUSE) {
      if (!hasLogger || logger.b("onPause")) {
        app.onPause();
      }
      return;
    }
    if (event == h_2.b_2.ON_STOP) {
      if (!hasLogger || logger.b("onStop")) {
        app.onStop();
      }
      return;
    }
    if (event == h_2.b_2.ON_DESTROY) {
      if (!hasLogger || logger.b("onDestroys")) {
        app.onDestroys();
      }
    }
  }
}
