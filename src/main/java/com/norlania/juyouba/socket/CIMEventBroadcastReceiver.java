/*
 * Dispatches each received intent by its action. The message and reply actions pass the SendBody
 * extra on. The three connection actions first write the connection flag to CIMCacheToolkit and
 * then call their hook. A connectivity change passes the active network info. A failed connection
 * that carries an interval extra also schedules a new attempt through PushManager.connect.
 * Subclasses supply every hook.
 */
package com.norlania.juyouba.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norlania.juyouba.model.entity.MessageEntity;

/**
 * Turns the socket layer's com.farsunset.cim.* broadcasts into calls of its on... methods, and
 * keeps the connection state flag that PushManager.isConnected reads.
 */
public abstract class CIMEventBroadcastReceiver extends BroadcastReceiver {
    protected Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Kept so that subclass hooks, which get no context parameter, can still reach one.
        this.context = context;
        String action = intent.getAction();
        // The extra is read before the action is checked, so it is null for connection and network
        // broadcasts. Only the message and reply branches use it.
        SendBody body = (SendBody) intent.getSerializableExtra(SendBody.class.getName());
        if ("com.farsunset.cim.MESSAGE_RECEIVED".equals(action)) {
            onMessageReceived(body);
        } else if ("com.farsunset.cim.REPLY_RECEIVED".equals(action)) {
            onReplyReceived(body);
        } else if ("com.farsunset.cim.CONNECTION_SUCCESSED".equals(action)) {
            CIMCacheToolkit.getInstance(context).putBoolean("KEY_CIM_CONNECTION_STATE", true);
            // The flag is written before the hook runs, so a hook reading the connection state
            // already sees true. This path always reports the connection as not a reconnect.
            onConnectionSucceed(false);
        } else if ("com.farsunset.cim.CONNECTION_CLOSED".equals(action)) {
            CIMCacheToolkit.getInstance(context).putBoolean("KEY_CIM_CONNECTION_STATE", false);
            onConnectionClosed();
        } else if ("com.farsunset.cim.CONNECTION_FAILED".equals(action)) {
            CIMCacheToolkit.getInstance(context).putBoolean("KEY_CIM_CONNECTION_STATE", false);
            onConnectionFailed();
            // The socket layer gives the delay before the next try; without one no retry is due.
            long interval = intent.getLongExtra("interval", -1);
            // For example, an interval of 0 asks PushManager for an immediate attempt, while the
            // missing-extra default of -1 skips the call.
            if (interval >= 0) {
                PushManager.connect(interval);
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network is active, and that null is passed
            // to the hook unchanged.
            onNetworkChanged(manager.getActiveNetworkInfo());
        }
    }

    public abstract void onMessageReceived(MessageEntity message);

    public abstract void onMessageReceived(SendBody sendBody);

    public abstract void onReplyReceived(SendBody sendBody);

    public abstract void onNetworkChanged(NetworkInfo info);

    public abstract void onConnectionSucceed(boolean reconnect);

    public abstract void onConnectionClosed();

    public abstract void onConnectionFailed();
}
