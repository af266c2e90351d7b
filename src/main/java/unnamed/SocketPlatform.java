/*
 * A contract for a platform-specific TLS helper: report whether it is supported, configure a
 * socket with a hostname and protocol list, read back the selected protocol, and tell whether it
 * handles a given socket.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocket;

public interface SocketPlatform {
    boolean isSupported();

    void configureSocket(SSLSocket sslSocket, String hostname, List protocols) throws IOException, NoSuchMethodException;

    String getSelectedProtocol(SSLSocket sslSocket) throws NoSuchMethodException;

    boolean matchesSocket(SSLSocket sslSocket);
}
