package com.norlania.juyouba.socket;

import android.net.NetworkInfo;

/**
 * A screen that CIMListenerManager hands the socket's replies, messages and connection events to.
 */
public interface CIMEventListener {
    void onMessageReceived(SendBody sendBody);

    void onReplyReceived(SendBody sendBody);

    /**
     * These defaults are empty, so a screen needs to implement only the two message callbacks.
     */
    default void onNetworkChanged(NetworkInfo info) {
    }

    default void onConnectionSucceed(boolean reconnect) {
    }

    default void onConnectionClosed() {
    }

    default void onConnectionFailed() {
    }
}
