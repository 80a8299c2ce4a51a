/*
 * An IOException subclass that can't be extended and carries only a message string.
 */
package app.errors;

import java.io.IOException;

public final class ConnectionException extends IOException {
    private static final long serialVersionUID = 1;

    public ConnectionException(String str) {
        super(str);
    }
}
