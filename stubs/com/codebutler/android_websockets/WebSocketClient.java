// Stand-in for codebutler's android-websockets WebSocketClient (not served as a jar), handing on to Java-WebSocket: only the members this project calls.
package com.codebutler.android_websockets;

import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Map;

/**
 * Callbacks arrive on the connection's own thread, as in the library. An error ends the
 * connection without a following onDisconnect.
 */
public class WebSocketClient {

    public interface Listener {
        void onConnect();

        void onMessage(String message);

        void onMessage(byte[] data);

        void onDisconnect(int code, String reason);

        void onError(Exception error);
    }

    private final URI mURI;
    private final Listener mListener;
    private final Map<String, String> mExtraHeaders;
    private Connection mConnection;

    /** extraHeaders: header name to value, or null (the library took a list of name/value pairs). */
    public WebSocketClient(URI uri, Listener listener, Map<String, String> extraHeaders) {
        mURI = uri;
        mListener = listener;
        mExtraHeaders = extraHeaders;
    }

    public synchronized void connect() {
        if (mConnection != null && (mConnection.isOpen() || !mConnection.finished)) {
            return;
        }
        mConnection = new Connection();
        mConnection.connect();
    }

    public synchronized void disconnect() {
        if (mConnection != null) {
            mConnection.close();
        }
    }

    public synchronized boolean isConnected() {
        return mConnection != null && mConnection.isOpen();
    }

    /** A send without an open connection is reported to onError, as a failed write is. */
    public synchronized void send(String data) {
        try {
            checkOpen().send(data);
        } catch (WebsocketNotConnectedException e) {
            mListener.onError(e);
        }
    }

    public synchronized void send(byte[] data) {
        try {
            checkOpen().send(data);
        } catch (WebsocketNotConnectedException e) {
            mListener.onError(e);
        }
    }

    private Connection checkOpen() {
        if (mConnection == null) {
            throw new WebsocketNotConnectedException();
        }
        return mConnection;
    }

    /** One connection attempt; Java-WebSocket clients cannot be reused after closing. */
    private class Connection extends org.java_websocket.client.WebSocketClient {
        volatile boolean finished;
        private boolean errored;

        Connection() {
            super(mURI, mExtraHeaders);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            mListener.onConnect();
        }

        @Override
        public void onMessage(String message) {
            mListener.onMessage(message);
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            byte[] data = new byte[bytes.remaining()];
            bytes.get(data);
            mListener.onMessage(data);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            finished = true;
            if (!errored) {
                mListener.onDisconnect(code, reason);
            }
        }

        @Override
        public void onError(Exception ex) {
            errored = true;
            finished = true;
            mListener.onError(ex);
        }
    }
}
