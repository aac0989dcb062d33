package com.norlania.juyouba;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.norlania.juyouba.socket.CIMListenerManager;
import com.norlania.juyouba.socket.ConnectorManager;
import com.norlania.juyouba.socket.HeartBeatListener;
import com.norlania.juyouba.ui.activity.GetRedPacketDialogActivity;
import com.norlania.juyouba.ui.activity.LoginActivity;
import com.norlania.juyouba.ui.activity.MainActivity;
import com.norlania.juyouba.ui.activity.SessionActivity;
import com.norlania.juyouba.ui.activity.SplashActivity;
import com.norlania.juyouba.util.ClickUtils;
import com.norlania.juyouba.util.DialogHelper;

import org.apache.mina.core.service.IoServiceListenerSupport;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.time.Duration;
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
    private static final List<ActivityController<?>> sControllers = new ArrayList<>();

    private AppTestHelper() {
    }

    /** Starts the stand-in once per JVM; call it before Robolectric creates the app. */
    public static synchronized ChatServer startServer() throws Exception {
        if (server == null) {
            server = ChatServer.fromClasspath();
            // Port 0 lets the system pick a free port; the app reads the address from this
            // property.
            int port = server.start("127.0.0.1", 0);
            System.setProperty("juyouba.server", "127.0.0.1:" + port);
        }
        return server;
    }

    /** Runs each service the app asked to start, as Android would. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws Exception {
        Intent intent;
        // Loops until the queue is empty, since a started service may start another.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // The intent must name its component: the class is loaded from it.
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // Each start gets the next id, counting from 1, never reused in this JVM.
            Robolectric.buildService(cls, intent).create().startCommand(0, ++serviceId);
        }
    }

    /**
     * Runs the main looper and started services until the condition holds, for 30 s at most. The
     * app's clock runs on as the real time passes: what other threads post lands a little ahead.
     */
    public static void await(BooleanSupplier condition) throws Exception {
        // Each round runs services, passes 20 ms of app time, closes finished screens, then
        // checks. A condition true after the first round returns at once; the deadline is checked
        // only after a failed check.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            runStartedServices();
            passTime(20);
            closeFinished();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Real time for the socket and server threads; each round passes about as much app
            // time as real time.
            Thread.sleep(20);
        }
    }

    /** Lets the app's clock run on, as it does between a user's taps: animations and delayed posts run. */
    public static void passTime(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets what is in flight settle, for the given time, without waiting for anything in particular. */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // Each round sleeps 20 ms, so settle(2000) runs at most about 100 rounds and moves the
        // app's clock up to about 2 s.
        await(() -> System.currentTimeMillis() > end);
    }

    /** Launches an activity as the launcher or another app would. */
    public static <T extends Activity> T launch(Class<T> cls, Intent intent) throws Exception {
        // Done before setup, so the new activity does not meet a connection made for an earlier
        // test's application.
        closeStaleConnection();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // setup() takes the activity through create, start and resume and makes it visible. The
        // controller is kept for closeFinished, toBackground and tearDown.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        sControllers.add(controller);
        return controller.get();
    }

    /** Takes the finished activities down, as Android does once they are gone from the screen. */
    private static void closeFinished() {
        // Iterates a copy, because close removes the controller from sControllers.
        for (ActivityController<?> controller : new ArrayList<>(sControllers)) {
            if (controller.get().isFinishing()) {
                close(controller);
            }
        }
    }

    private static void close(ActivityController<?> controller) {
        // Removed before the lifecycle calls, and an activity already destroyed is not taken
        // through pause, stop and destroy again.
        sControllers.remove(controller);
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** The user leaves the app: its screens are paused and stopped. */
    public static void toBackground() {
        // The controllers stay listed; unless they finish, only tearDown takes them down.
        for (ActivityController<?> controller : sControllers) {
            controller.pause().stop();
        }
    }

    /** Waits for the app to start an activity of the class, and launches it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Class<T> cls) throws Exception {
        List<Intent> started = new ArrayList<>();
        await(() -> {
            Intent intent;
            // Every started intent is taken off the queue and kept across rounds. Those for other
            // classes are dropped, not launched.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                started.add(intent);
            }
            return started.stream().anyMatch(i -> i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName()));
        });
        // Only the first matching intent is launched; later ones for the same class are not.
        Intent intent = started.stream().filter(i -> i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())).findFirst().get();
        // Android hands the started screen a copy of the extras, read back from a parcel.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewound before reading back; the parcel is recycled once the copy is made.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return launch(cls, copy);
    }

    /** The newest dialog on screen that shows the text, or null. */
    public static Dialog dialogShowing(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Newest first. A dialog no longer showing is skipped.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            // Matches a substring of the joined texts, so part of one text is enough.
            if (dialogs.get(i).isShowing() && texts(dialogs.get(i).getWindow().getDecorView()).toString().contains(text)) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The first view under the root (itself included) that shows exactly the text. */
    public static View withText(View root, String text) {
        // Exact match on the whole text; depth first, each view before its children.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the chats-tab row that shows the text, once it is there, and follows the chat it opens. */
    public static SessionActivity openChat(MainActivity main, String text) throws Exception {
        View list = main.findViewById(R.id.rvRecentMessage);
        await(() -> withText(list, text) != null);
        View row = withText(list, text);
        // Climbs to the list's direct child, so the tap goes to the row itself and not to the text
        // inside it.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        return follow(SessionActivity.class);
    }

    /** Scrolls the chat to its newest message and taps the (last) red packet whose row shows the text. */
    public static void tapRedPacket(SessionActivity chat, String text) throws Exception {
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.rvMsg);
        View[] packet = new View[1];
        await(() -> {
            // Scrolled on every round, since new messages may arrive while waiting.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i).findViewById(R.id.ll_redPacket);
                // Keeps the last visible row that matches, in child order. The one-element array
                // lets the lambda set it.
                packet[0] = row != null && texts(row).toString().contains(text) ? row : packet[0];
            }
            return packet[0] != null;
        });
        packet[0].performClick();
    }

    /** Opens the red packet the grab dialog shows, and waits for the dialog to close on the result. */
    public static void grab() throws Exception {
        GetRedPacketDialogActivity dialog = follow(GetRedPacketDialogActivity.class);
        passTime(500);
        // The coin turns until the result is there; this host would otherwise run the whole turning
        // at once, before the result: its frames are held to the clock.
        ShadowChoreographer.setPaused(true);
        try {
            click(dialog, R.id.iv_open);
            await(dialog::isFinishing);
        } finally {
            // Unpaused in finally, or a failing grab would leave frames held for later tests.
            ShadowChoreographer.setPaused(false);
        }
    }

    /** Hands the result the finished activity set back to the activity that started it for one. */
    public static void returnResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs what the click posted for now; delayed posts wait for passTime or await.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the last toast, whether it was made with a text or with a view of its own. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return texts(toast.getView()).toString();
    }

    /** Every text the view and its children show. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Empty texts are left out; a view is listed before its children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The texts a view that draws them itself (OptionItemView) shows. */
    public static List<String> drawnTexts(View view) {
        List<String> texts = new ArrayList<>();
        // The canvas has no bitmap. Only the drawText(String, float, float, Paint) form is caught,
        // so texts drawn through other forms are missed.
        view.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    public static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Also false when the layout has no view of that id.
        return view != null && view.isShown();
    }

    /** The app from the splash screen to the home screen, logged in with the phone and password. */
    public static MainActivity logIn(String phone, String password) throws Exception {
        submitLogin(openLogin(), phone, password);
        return follow(MainActivity.class);
    }

    /** The login screen, opened with the splash screen's 登录. */
    public static LoginActivity openLogin() throws Exception {
        SplashActivity splash = launch(SplashActivity.class, null);
        click(splash, R.id.btn_login);
        return follow(LoginActivity.class);
    }

    /** Types the phone and the password on the login screen and taps 登录. */
    public static void submitLogin(LoginActivity login, String phone, String password) {
        type(login, R.id.etPhone, phone);
        type(login, R.id.etPwd, password);
        click(login, R.id.btnLogin);
    }

    /** Kills the app's process and starts it again, as the launcher would after that: what it stored stays. */
    public static void restart() throws Exception {
        ActivityUtils.finishAllActivities();
        // tearDown after finishing, so those screens are destroyed and the socket closed. onCreate
        // then runs again on the same application object, whose stored files and preferences are
        // kept.
        tearDown();
        RuntimeEnvironment.getApplication().onCreate();
    }

    /**
     * Closes a connection of a process that is gone. A destroyed session makes the socket layer
     * dial again at once (HeartBeatListener): that listener goes first.
     */
    private static void close(ConnectorManager connector) throws Exception {
        Field field = ConnectorManager.class.getDeclaredField("mConnector");
        field.setAccessible(true);
        NioSocketConnector mina = (NioSocketConnector) field.get(connector);
        field = IoServiceListenerSupport.class.getDeclaredField("listeners");
        field.setAccessible(true);
        for (Object listener : (List<?>) field.get(mina.getListeners())) {
            // Only the HeartBeatListener is removed. With it still listening, destroy below would
            // set off a redial.
            if (listener instanceof HeartBeatListener) {
                mina.removeListener((HeartBeatListener) listener);
            }
        }
        connector.destroy();
    }

    /** A connection that a late thread of an earlier test's process made for it is closed. */
    private static void closeStaleConnection() throws Exception {
        Field instance = ConnectorManager.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        ConnectorManager connector = (ConnectorManager) instance.get(null);
        if (connector == null) {
            return;
        }
        Field context = ConnectorManager.class.getDeclaredField("mContext");
        context.setAccessible(true);
        // An instance bound to an earlier test's application, or to one already collected, is
        // closed and dropped, so the app builds a new one on this application.
        if (((WeakReference<?>) context.get(connector)).get() != RuntimeEnvironment.getApplication()) {
            close(connector);
            instance.set(null, null);
        }
    }

    /**
     * Ends a test as the process's end would: closes the socket and drops what the app's
     * singletons hold of this run's application, so the next test starts clean.
     */
    public static void tearDown() throws Exception {
        for (ActivityController<?> controller : new ArrayList<>(sControllers)) {
            close(controller);
        }
        // What the process had asked Android for and not yet got is lost with it.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            continue;
        }
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        close(ConnectorManager.getInstance(RuntimeEnvironment.getApplication()));
        CIMListenerManager.getInstance().destroy();
        // Dismissed while DialogHelper still holds the dialog; the loop below only clears the
        // field.
        DialogHelper.dismissWaitingDialog();
        for (String name : new String[]{"com.norlania.juyouba.manager.BroadcastManager#instance",
                "com.norlania.juyouba.db.DBManager#instance",
                "com.norlania.juyouba.util.DialogHelper#waitingDialog", "com.norlania.juyouba.util.DialogHelper#passwordDialog"}) {
            // Each entry is "class#static field". Clearing it makes the next getInstance build
            // anew on the next run's application.
            Field singleton = Class.forName(name.split("#")[0]).getDeclaredField(name.split("#")[1]);
            singleton.setAccessible(true);
            singleton.set(null, null);
        }
        Field lastClick = ClickUtils.class.getDeclaredField("sLastClickTime");
        lastClick.setAccessible(true);
        // A click time left by this test would otherwise carry into the next.
        lastClick.setLong(null, 0);
        Field spMap = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
        spMap.setAccessible(true);
        ((Map<?, ?>) spMap.get(null)).clear();
    }
}
