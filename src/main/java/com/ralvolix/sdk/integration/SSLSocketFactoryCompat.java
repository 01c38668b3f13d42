/*
 * Builds a socket factory from an SSLContext for "TLS" set up with one caller-given
 * X509TrustManager, then passes every factory call through to that context's own factory
 * unchanged. The key managers and random source are passed as null, so the installed provider
 * supplies its defaults for both.
 */
package com.ralvolix.sdk.integration;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * An SSLSocketFactory over the platform's TLS, checking servers with the given trust manager.
 * Every call is handed to the factory of that SSLContext.
 */
public class SSLSocketFactoryCompat extends SSLSocketFactory {
    /**
     * Set once in the constructor and never replaced, so cipher suites and socket setup are
     * whatever the platform's TLS provider chooses.
     */
    private final SSLSocketFactory delegate;

    /**
     * Throws GeneralSecurityException when no "TLS" context exists or init fails, so a caller
     * never gets a factory without a delegate.
     */
    public SSLSocketFactoryCompat(X509TrustManager trustManager) throws GeneralSecurityException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // The trust manager given here alone decides which server certificate chains the sockets
        // accept.
        sslContext.init(null, new TrustManager[]{trustManager}, null);
        delegate = sslContext.getSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        return delegate.createSocket();
    }

    /**
     * Wraps TLS around a socket that is already connected; with autoClose true, closing the TLS
     * socket also closes that underlying socket.
     */
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return delegate.createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
