package com.norlania.juyouba.socket;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Carries out PushManager's intents on the one ConnectorManager: connect (after the given delay),
 * send a request body, close the session, destroy, and activate.
 */
public class PushService extends Service {
    /**
     * One thread, so bodies are written in the order their intents arrive.
     */
    private final ExecutorService mSender = Executors.newSingleThreadExecutor();
    /**
     * Created with the service on the main thread, so delayed connects run there.
     */
    private final Handler mHandler = new Handler();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent. No action then matches and nothing happens.
        String action = intent == null ? null : intent.getAction();
        final ConnectorManager manager = ConnectorManager.getInstance(getApplicationContext());
        if (PushManager.ACTION_CREATE_CONNECTION.equals(action)) {
            final String host = intent.getStringExtra("KEY_CIM_SERVER_HOST");
            final int port = intent.getIntExtra("KEY_CIM_SERVER_PORT", 0);
            // Missing extras give host null, port 0 and no delay.
            mHandler.postDelayed(() -> manager.connect(host, port), intent.getLongExtra("KEY_DELAYED_TIME", 0L));
        } else if (PushManager.ACTION_SEND_REQUEST_BODY.equals(action)) {
            final SendBody body = (SendBody) intent.getSerializableExtra(PushManager.KEY_SEND_BODY);
            // Sending waits for the write, so it runs off the main thread, one body after another.
            mSender.execute(() -> manager.send(body));
        } else if (PushManager.ACTION_CLOSE_CIM_CONNECTION.equals(action)) {
            manager.closeSession();
        } else if (PushManager.ACTION_DESTROY.equals(action)) {
            // The connector is torn down before the service stops itself.
            manager.destroy();
            stopSelf();
        } else if (PushManager.ACTION_ACTIVATE_PUSH_SERVICE.equals(action) && !manager.isConnected()) {
            // Activation reconnects at once, but only when no session is up.
            PushManager.connect(0L);
        }
        // START_STICKY lets the system restart the service after a kill, with a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
