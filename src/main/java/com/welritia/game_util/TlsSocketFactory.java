/*
 * Supplies TLS sockets to Apache HttpClient, both fresh sockets and TLS layered over an existing
 * connection. All of them come from one SSLContext made on first use. Its server checks go through
 * CustomTrustManager, backed by the platform's default trust store. Each connected or layered
 * socket then has its certificate checked against the host name with the browser-compatible
 * verifier, and is closed on a mismatch.
 */
package com.welritia.game_util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

class TlsSocketFactory implements SocketFactory, LayeredSocketFactory {

  private SSLContext sslContext = null;

  /**
   * Builds a TLS context whose server certificates are checked by CustomTrustManager.
   */
  private static SSLContext createSslContext() throws IOException {
    try {
      SSLContext sslContext = SSLContext.getInstance("TLS");
      sslContext.init(null, new TrustManager[] { new CustomTrustManager(null) }, null);
      return sslContext;
    }
    catch (Exception ex) {
      throw new IOException(ex.getMessage());
    }
  }

  /**
   * A failure throws IOException and leaves the field null, so the next call tries again.
   */
  private SSLContext getSslContext() throws IOException {
    if (sslContext == null)
      sslContext = createSslContext();
    return sslContext;
  }

  /**
   * Checks that the peer certificate matches the host; closes the socket if it does not.
   */
  private static void verifyHostname(SSLSocket sslSocket, String host) throws IOException {
    try {
      SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, sslSocket);
    }
    catch (IOException ex) {
      sslSocket.close();
      throw ex;
    }
  }

  @Override
  public Socket connectSocket(Socket socket,
                              String host,
                              int port,
                              InetAddress localAddress,
                              int localPort,
                              HttpParams params) throws IOException {
    int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
    int soTimeout = HttpConnectionParams.getSoTimeout(params);
    InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
    // A socket passed in must be an SSLSocket, such as one from createSocket(), because the cast
    // has no check.
    SSLSocket sslSocket = (SSLSocket)(socket != null ? socket : createSocket());

    // Binding happens only when a local address is given or the local port is positive; a given
    // address with a negative port binds to port 0.
    if ((localAddress != null) || (localPort > 0)) {
      // we need to bind explicitly
      if (localPort < 0)
        localPort = 0; // indicates "any"

      InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
      sslSocket.bind(isa);
    }

    // Connect and read timeouts come from the HttpParams, and a value of 0 means no limit for
    // either.
    sslSocket.connect(remoteAddress, connTimeout);
    sslSocket.setSoTimeout(soTimeout);
    verifyHostname(sslSocket, host);
    return sslSocket;
  }

  @Override
  public Socket createSocket() throws IOException {
    return getSslContext().getSocketFactory().createSocket();
  }

  @Override
  public boolean equals(Object other) {
    // All instances compare equal and share one hash code, so equals and hashCode stay consistent.
    return (other != null) && other.getClass().equals(TlsSocketFactory.class);
  }

  @Override
  public int hashCode() {
    return TlsSocketFactory.class.hashCode();
  }

  @Override
  public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
    SSLSocket sslSocket = (SSLSocket) getSslContext().getSocketFactory().createSocket(socket, host, port, autoClose);
    verifyHostname(sslSocket, host);
    return sslSocket;
  }

  @Override
  public boolean isSecure(Socket sock) {
    // Always true: every socket from this factory is an SSL socket
    return true;
  }
}
