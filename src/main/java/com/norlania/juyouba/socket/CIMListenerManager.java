/*
 * Keeps one process-wide list of CIMEventListener screens. Registering skips duplicates, and each
 * notify method calls the listeners in registration order. Registering, removing and clearing are
 * synchronized, and notifying walks a copy, so a listener may remove itself or add another during
 * a callback without breaking the loop.
 */
package com.norlania.juyouba.socket;

import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Fans the socket's replies, messages and connection events out to the screens registered with it.
 */
public class CIMListenerManager {
    private static CIMListenerManager sInstance;
    private final List<CIMEventListener> mListeners = new ArrayList<>();

    public static synchronized CIMListenerManager getInstance() {
        if (sInstance == null) {
            sInstance = new CIMListenerManager();
        }
        return sInstance;
    }

    public synchronized void registerMessageListener(CIMEventListener listener) {
        // contains uses equals, so registering the same screen twice keeps a single entry and it
        // is notified once per event.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void removeMessageListener(CIMEventListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Copies the list under the lock. The notify methods then loop over the copy without holding
     * it, so callbacks run unlocked, and a listener added mid-pass is first called on the next
     * event.
     */
    private synchronized List<CIMEventListener> listeners() {
        return new ArrayList<>(mListeners);
    }

    public void notifyOnMessageReceived(SendBody body) {
        for (CIMEventListener listener : listeners()) {
            listener.onMessageReceived(body);
        }
    }

    public void notifyOnReplyReceived(SendBody body) {
        for (CIMEventListener listener : listeners()) {
            listener.onReplyReceived(body);
        }
    }

    public void notifyOnNetworkChanged(NetworkInfo info) {
        for (CIMEventListener listener : listeners()) {
            listener.onNetworkChanged(info);
        }
    }

    public void notifyOnConnectionSucceed(boolean reconnect) {
        for (CIMEventListener listener : listeners()) {
            listener.onConnectionSucceed(reconnect);
        }
    }

    public void notifyOnConnectionClosed() {
        for (CIMEventListener listener : listeners()) {
            listener.onConnectionClosed();
        }
    }

    public void notifyOnConnectionFailed() {
        for (CIMEventListener listener : listeners()) {
            listener.onConnectionFailed();
        }
    }

    /**
     * Empties the list but keeps the instance, so later registrations still work.
     */
    public synchronized void destroy() {
        mListeners.clear();
    }
}
