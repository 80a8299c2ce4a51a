/*
 * Passes every event bundle to the analytics object's g method, tagged with "clx" and "_ae".
 */
package analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;

public final class AppEventForwarder implements AppEventListener {

  @NonNull public final d9.a_2 analytics;

  public AppEventForwarder(@NonNull d9.a_2 analytics) {
    this.analytics = analytics;
  }

  @Override
  public void onEvent(Bundle bundle) {
    analytics.g("clx", "_ae", bundle);
  }
}
