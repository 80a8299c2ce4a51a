/*
 * Declares operations on an SSLSocket: a match test, setup with a hostname and a protocol list, a
 * support check and a selected-protocol query. Implementations supply all of the behaviour.
 */
package okhttp.platform;

import bd.z_2;

import java.util.List;

import javax.net.ssl.SSLSocket;

import org.jetbrains.annotations.NotNull;

public interface SocketAdapter {

    boolean matchesSocket(@NotNull SSLSocket sslSocket);

    void configureTlsExtensions(
            @NotNull SSLSocket sslSocket,
            String hostname,
            @NotNull List<? extends z_2> protocols
    );

    boolean isSupported();

    String getSelectedProtocol(@NotNull SSLSocket socket);
}
