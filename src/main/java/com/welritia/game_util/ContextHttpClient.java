/*
 * DefaultHttpClient gets its connection manager from createClientConnectionManager, and this
 * override supplies one built over a registry with two schemes. Port 80 http uses the plain socket
 * factory, and port 443 https uses TlsSocketFactory.
 */
package com.welritia.game_util;

import android.content.Context;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.HttpParams;

/**
 * HttpClient whose https connections go through TlsSocketFactory, so server certificates are
 * checked by CustomTrustManager. Plain http uses the default socket factory.
 */
public class ContextHttpClient extends DefaultHttpClient {

    final Context context;

    public ContextHttpClient(HttpParams params, Context context) {
        super(params);
        this.context = context;
    }

    @Override
    protected ClientConnectionManager createClientConnectionManager() {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", new TlsSocketFactory(), 443));
        // SingleClientConnManager keeps one connection at a time, so this client serves its
        // requests one after another. It takes its parameters from those passed to the
        // constructor.
        return new SingleClientConnManager(getParams(), registry);
    }
}
