package com.norlania.juyouba;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.norlania.juyouba.socket.CIMListenerManager;
import com.norlania.juyouba.socket.ConnectorManager;
import com.norlania.juyouba.util.DialogHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import chatserver.ChatServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part for the tests and the start: runs the socket server stand-in on
 * 127.0.0.1 and points the app at it, runs the services the app starts, launches the activities
 * it starts, and idles the main looper until what a test waits for has happened.
 */
public final class AppTestHelper {
    public static ChatServer server;
    private static int serviceId;

    private AppTestHelper() {
    }

    /** Starts the stand-in once per JVM; call it before Robolectric creates the app. */
    public static synchronized ChatServer startServer() throws Exception {
        if (server == null) {
            server = ChatServer.fromClasspath();
            int port = server.start("127.0.0.1", 0);
            System.setProperty("juyouba.server", "127.0.0.1:" + port);
        }
        return server;
    }

    /** Runs each service the app asked to start, as Android would. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(cls, intent).create().startCommand(0, ++serviceId);
        }
    }

    /** Idles the main looper and runs started services until the condition holds, for 15 s at most. */
    public static void await(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            runStartedServices();
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Lets what is in flight settle, for the given time, without waiting for anything in particular. */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Launches an activity as the launcher or another app would. */
    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for the app to start an activity of the class, and launches it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Class<T> cls) throws Exception {
        List<Intent> started = new ArrayList<>();
        await(() -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                started.add(intent);
            }
            return started.stream().anyMatch(i -> cls.getName().equals(i.getComponent().getClassName()));
        });
        Intent intent = started.stream().filter(i -> cls.getName().equals(i.getComponent().getClassName())).findFirst().get();
        return launch(cls, intent);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    /**
     * Ends a test as the process's end would: closes the socket and drops what the app's
     * singletons hold of this run's application, so the next test starts clean.
     */
    public static void tearDown() throws Exception {
        ConnectorManager.getInstance(RuntimeEnvironment.getApplication()).destroy();
        CIMListenerManager.getInstance().destroy();
        DialogHelper.dismissWaitingDialog();
        for (String name : new String[]{"com.norlania.juyouba.manager.BroadcastManager#instance",
                "com.norlania.juyouba.db.DBManager#instance", "com.norlania.juyouba.util.SPUtils#sInstance",
                "com.norlania.juyouba.util.DialogHelper#waitingDialog", "com.norlania.juyouba.util.DialogHelper#passwordDialog"}) {
            Field field = Class.forName(name.split("#")[0]).getDeclaredField(name.split("#")[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field spMap = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
        spMap.setAccessible(true);
        ((Map<?, ?>) spMap.get(null)).clear();
    }
}
