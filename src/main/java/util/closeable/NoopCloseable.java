/*
 * Shared Closeable whose close does nothing, usable wherever a Closeable is required.
 */
package util.closeable;

import java.io.Closeable;

public final class NoopCloseable implements Closeable {

  public static final NoopCloseable INSTANCE = new NoopCloseable();

  @Override
  public void close() {}
}
