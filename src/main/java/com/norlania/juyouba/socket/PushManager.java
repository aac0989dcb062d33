/*
 * Static entry points that drive PushService only through intents. Connection settings and two
 * flags are kept in CIMCacheToolkit so they outlast the caller. KEY_CIM_DESTROYED, set by destroy,
 * makes connect(long) and resume do nothing until the public connect clears it. KEY_MANUAL_STOP,
 * set by stop, makes sendRequest drop bodies. Host and port saved by connect are reused by later
 * delayed reconnects.
 */
package com.norlania.juyouba.socket;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.util.UIUtils;

public class PushManager {
    /**
     * Intent actions that PushService must recognise; KEY_SEND_BODY names the extra that carries
     * the SendBody.
     */
    static String ACTION_ACTIVATE_PUSH_SERVICE = "ACTION_ACTIVATE_PUSH_SERVICE";
    static String ACTION_CREATE_CONNECTION = "ACTION_CREATE_CIM_CONNECTION";
    static String ACTION_SEND_REQUEST_BODY = "ACTION_SEND_REQUEST_BODY";
    static String ACTION_CLOSE_CIM_CONNECTION = "ACTION_CLOSE_CIM_CONNECTION";
    static String ACTION_DESTROY = "ACTION_DESTROY";
    static String KEY_SEND_BODY = "KEY_SEND_BODY";

    /**
     * 设置连接信息开始连接服务器
     *
     * @param host 远程服务器IP
     * @param port 远程服务器PORT
     */
    public static void connect(String host, int port) {
        Log.e("PushManager","connect");
        // A zero delay asks the service to connect at once.
        connect( host,port,0L);
    }

    protected static void connect(long delayedTime) {
        // Reconnects with the last saved host and port; after destroy, nothing is started.
        if (!CIMCacheToolkit.getInstance(UIUtils.getContext()).getBoolean("KEY_CIM_DESTROYED")) {
            connect(CIMCacheToolkit.getInstance(UIUtils.getContext()).getString("KEY_CIM_SERVER_HOST"),CIMCacheToolkit.getInstance(UIUtils.getContext()).getInt("KEY_CIM_SERVER_PORT"),delayedTime);
        }
    }

    private static void connect(String host, int port, long delayedTime) {
        // Clearing both flags here means any explicit connect also undoes an earlier stop or
        // destroy.
        CIMCacheToolkit.getInstance(UIUtils.getContext()).putBoolean("KEY_CIM_DESTROYED", false);
        CIMCacheToolkit.getInstance(UIUtils.getContext()).putBoolean("KEY_MANUAL_STOP", false);
        CIMCacheToolkit.getInstance(UIUtils.getContext()).putString("KEY_CIM_SERVER_HOST", host);
        CIMCacheToolkit.getInstance(UIUtils.getContext()).putInt("KEY_CIM_SERVER_PORT", port);

        // Host, port and delay travel in the intent as well as in the cache, so the service can
        // use them without reading stored values.
        Intent intent = new Intent(UIUtils.getContext(), PushService.class);
        intent.putExtra("KEY_CIM_SERVER_HOST", host);
        intent.putExtra("KEY_CIM_SERVER_PORT", port);
        intent.putExtra("KEY_DELAYED_TIME", delayedTime);
        intent.setAction(ACTION_CREATE_CONNECTION);
        UIUtils.getContext().startService(intent);

    }

    public static void sendRequest(SendBody body) {
        // After stop(), request bodies are dropped without notice until connect or resume clears
        // the flag.
        if (!CIMCacheToolkit.getInstance(UIUtils.getContext()).getBoolean("KEY_MANUAL_STOP")) {
            Intent intent = new Intent(UIUtils.getContext(), PushService.class);
            intent.putExtra(KEY_SEND_BODY, body);
            intent.setAction(ACTION_SEND_REQUEST_BODY);
            UIUtils.getContext().startService(intent);
        }

    }

    public static boolean isConnected() {
        // Reads a cached flag rather than the live session, so it is only as current as the last
        // write to that key.
        return CIMCacheToolkit.getInstance(UIUtils.getContext()).getBoolean("KEY_CIM_CONNECTION_STATE");
    }

    private static void sendBindRequest() {
        SocketRequests.sendAutoLogin();
    }

    private static void autoBindAccount() {
        sendBindRequest();
    }

    public static void resume() {
        if (!CIMCacheToolkit.getInstance(UIUtils.getContext()).getBoolean("KEY_CIM_DESTROYED")) {
            // Going back to log in undoes an earlier stop(), also when HeartBeatListener has
            // dialled again since and connect is not needed.
            CIMCacheToolkit.getInstance(UIUtils.getContext()).putBoolean("KEY_MANUAL_STOP", false);
            if (!ConnectorManager.getInstance(UIUtils.getContext()).isConnected()) {
                connect(0L);
            }
            // A missing session, or one without a "userid" attribute, counts as not yet bound to
            // an account.
            if (ConnectorManager.getInstance(UIUtils.getContext()).getCurrentSession() == null ||
                    TextUtils.isEmpty((String)ConnectorManager.getInstance(UIUtils.getContext()).getCurrentSession().getAttribute("userid"))) {


                // Auto login also requires the SPUtils "islogin" flag to be false.
                if (!CIMCacheToolkit.getInstance(UIUtils.getContext()).getBoolean("KEY_MANUAL_STOP")&&!SPUtils.getInstance().getBoolean("islogin")) {
                    autoBindAccount();
                }
            }
        }

    }

    public static void stop() {
        // The flag is set before the close intent goes out, so sendRequest starts dropping bodies
        // at once.
        CIMCacheToolkit.getInstance(UIUtils.getContext()).putBoolean("KEY_MANUAL_STOP", true);
        Intent intent = new Intent(UIUtils.getContext(), PushService.class);
        intent.setAction(ACTION_CLOSE_CIM_CONNECTION);
        UIUtils.getContext().startService(intent);
    }

    public static void destroy() {
        CIMCacheToolkit.getInstance(UIUtils.getContext()).putBoolean("KEY_CIM_DESTROYED", true);
        // The stored account is cleared along with setting the destroyed flag, so no earlier
        // account remains saved afterwards.
        CIMCacheToolkit.getInstance(UIUtils.getContext()).putString("KEY_ACCOUNT", null);
        Intent intent = new Intent(UIUtils.getContext(), PushService.class);
        intent.setAction(ACTION_DESTROY);
        UIUtils.getContext().startService(intent);
    }

}
