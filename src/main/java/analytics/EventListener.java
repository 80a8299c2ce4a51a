/*
 * Contract for receiving a named event together with its parameter bundle.
 */
package analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;

public interface EventListener  {

  void logEvent(@NonNull String event, @NonNull Bundle params);
}
