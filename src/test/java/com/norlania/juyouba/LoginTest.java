/*
 * Drives the login screens in Robolectric against the test server in AppTestHelper.server, and
 * checks both what the screens show and whether the server counts a number as online. Tests move
 * between screens with follow and wait for asynchronous results with await. After
 * AppTestHelper.restart the splash screen is launched again, and it either goes on to the home
 * screen by itself or stays put. A Peer opening a second connection with the same number drives
 * the logged-out-elsewhere cases, one with the app in the foreground and one in the background.
 * One test feeds the frame decoder two hand-built frames in a single buffer.
 */
package com.norlania.juyouba;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.norlania.juyouba.socket.CIMEventListener;
import com.norlania.juyouba.socket.CIMListenerManager;
import com.norlania.juyouba.socket.FrameDecoder;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.activity.FindPwdActivity;
import com.norlania.juyouba.ui.activity.LoginActivity;
import com.norlania.juyouba.ui.activity.MainActivity;
import com.norlania.juyouba.ui.activity.SettingActivity;
import com.norlania.juyouba.ui.activity.SplashActivity;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import static com.norlania.juyouba.AppTestHelper.await;
import static com.norlania.juyouba.AppTestHelper.click;
import static com.norlania.juyouba.AppTestHelper.follow;
import static com.norlania.juyouba.AppTestHelper.launch;
import static com.norlania.juyouba.AppTestHelper.logIn;
import static com.norlania.juyouba.AppTestHelper.openLogin;
import static com.norlania.juyouba.AppTestHelper.server;
import static com.norlania.juyouba.AppTestHelper.submitLogin;
import static com.norlania.juyouba.AppTestHelper.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in (J1–J4) and being logged out by a login elsewhere, against the server stand-in.
 */
public class LoginTest extends AppTest {

    /** 李四 logs in, then Me → 设置 → 退出 → 退出当前账号, and taps 登录 on the splash screen. */
    private LoginActivity openLoginAfterALogout() throws Exception {
        // Logs in, then goes to settings, taps exit, and picks the exit-account item in the dialog
        // that opens.
        logIn("13800000002", "123456").findViewById(R.id.oivSetting).performClick();
        SettingActivity settings = follow(SettingActivity.class);
        click(settings, R.id.tv_exit);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvExitAccount).performClick();
        SplashActivity splash = follow(SplashActivity.class);
        // Waits until the server has dropped the number before tapping login, so the next login
        // starts logged out on both the app and the server.
        await(() -> !server.isOnline("13800000002"));
        click(splash, R.id.btn_login);
        return follow(LoginActivity.class);
    }

    /** The threads of the code countdowns (java.util.Timer) alive now. */
    static Set<Thread> countdowns() {
        // java.util.Timer names its threads "Timer-" followed by a number, so the set holds every
        // timer thread alive at the moment of the call. Comparing two snapshots shows whether
        // threads started in between have ended.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    @Test
    public void passwordLogin_wrongPasswordStays_rightOneOpensHome() throws Exception {
        LoginActivity login = openLogin();
        submitLogin(login, "13800000002", "654321");
        // A wrong password must produce a toast with the server's error text and leave the screen
        // open for a second try.
        await(() -> String.valueOf(AppTestHelper.lastToast()).contains("密码错误"));
        assertFalse(login.isFinishing());

        // Only the password field is retyped; the phone number from the first attempt stays in
        // place.
        type(login, R.id.etPwd, "123456");
        click(login, R.id.btnLogin);
        follow(MainActivity.class);
        assertTrue(login.isFinishing());
        assertTrue(server.isOnline("13800000002"));
    }

    @Test
    public void secondStartLogsInByItself() throws Exception {
        logIn("13800000003", "123456");

        // The earlier login must be remembered across the restart: the splash screen has to reach
        // the home screen with no input.
        AppTestHelper.restart();
        SplashActivity splash = launch(SplashActivity.class, null);
        follow(MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void afterALogoutAnotherUserLogsIn_andSeesHisOwnProfile() throws Exception {
        LoginActivity login = openLoginAfterALogout();
        submitLogin(login, "13900000001", "123456");
        MainActivity main = follow(MainActivity.class);
        TextView name = (TextView) main.findViewById(R.id.tvName);
        // The profile name arrives after the home screen opens, so the check waits for it instead
        // of reading it once.
        await(() -> "安一".equals(name.getText().toString()));
        assertTrue(server.isOnline("13900000001"));
    }

    @Test
    public void aRefusedLoginAfterALogout_theNextStartLogsNobodyIn() throws Exception {
        LoginActivity login = openLoginAfterALogout();
        submitLogin(login, "13900000009", "654321");
        await(() -> String.valueOf(AppTestHelper.lastToast()).contains("密码错误"));

        AppTestHelper.restart();
        SplashActivity next = launch(SplashActivity.class, null);
        // The splash screen is given one second to act. It must stay open, and neither the
        // logged-out number nor the refused one may be online.
        AppTestHelper.settle(1000);
        assertFalse(next.isFinishing());
        assertFalse(server.isOnline("13800000002") || server.isOnline("13900000009"));
    }

    @Test
    public void smsCodeLogin_theCountdownEndsWithTheScreen() throws Exception {
        Set<Thread> before = countdowns();
        LoginActivity login = openLogin();
        click(login, R.id.tv_change_login_type);
        type(login, R.id.etPhone, "13800000001");
        click(login, R.id.btn_send_code);
        Button sendCode = (Button) login.findViewById(R.id.btn_send_code);
        // Waits until the send button is disabled and its text is only digits, which shows that a
        // countdown is running.
        await(() -> !sendCode.isEnabled() && sendCode.getText().toString().matches("\\d+"));

        type(login, R.id.etPwd, server.lastSmsCode("13800000001"));
        click(login, R.id.btnLogin);
        follow(MainActivity.class);
        // The login screen must be destroyed, and every Timer thread still alive must have existed
        // before the test, so the countdown's thread has ended along with the screen.
        await(() -> login.isDestroyed() && before.containsAll(countdowns()));
    }

    @Test
    public void forgottenPasswordIsResetAndTheOldOneNoLongerWorks() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.tv_find_pwd);
        FindPwdActivity find = follow(FindPwdActivity.class);
        type(find, R.id.etPhone, "13800000004");
        click(find, R.id.btnSendCode);
        await(() -> server.lastSmsCode("13800000004") != null);
        type(find, R.id.etVerifyCode, server.lastSmsCode("13800000004"));
        type(find, R.id.etNewPwd, "abc123");
        click(find, R.id.btnSetAndLogin);
        follow(MainActivity.class);

        // After a restart, the old password must be refused and the new one must log in.
        AppTestHelper.restart();
        LoginActivity again = openLogin();
        submitLogin(again, "13800000004", "123456");
        await(() -> String.valueOf(AppTestHelper.lastToast()).contains("密码错误"));
        type(again, R.id.etPwd, "abc123");
        click(again, R.id.btnLogin);
        follow(MainActivity.class);
    }

    @Test
    public void aReplyReadWithTheHeartbeatAnswerIsDecodedToo() throws Exception {
        ProtocolCodecSession session = new ProtocolCodecSession();
        IoBuffer read = IoBuffer.allocate(64);
        for (String[] frame : new String[][]{{"1003", "{}"}, {"1004", "{\"errcode\":10000}"}}) {
            // ISO-8859-1 writes one byte per character, so the body length equals the string
            // length.
            byte[] body = frame[1].getBytes(StandardCharsets.ISO_8859_1);
            // Each frame is a 4-byte length that counts the whole frame, then the action, two
            // shorts and an int, 14 header bytes in all, then the body. The "{}" body gives a
            // length of 16 and the 17-byte errcode body gives 31, together 47 bytes, which fits in
            // the 64 allocated.
            read.putInt(14 + body.length).putShort(Short.parseShort(frame[0])).putShort((short) 0).putShort((short) 0).putInt(0).put(body);
        }
        // flip sets the limit to the 47 bytes written and the position back to 0, so the decoder
        // reads both frames from the start.
        new FrameDecoder().decode(session, read.flip(), session.getDecoderOutput());
        // One decode call covers both frames. The first object on the output queue must be the
        // 1004 frame, so the 1003 frame must not reach the queue.
        SendBody reply = (SendBody) session.getDecoderOutputQueue().poll();
        assertEquals(1004, reply.action);
        assertEquals("{\"errcode\":10000}", reply.originateString);
    }

    @Test
    public void loginElsewhereInTheForegroundOffersToLogInAgain() throws Exception {
        logIn("13800000001", "123456");
        // CopyOnWriteArrayList lets the test thread read the list while the listener adds to it
        // from whichever thread delivers replies.
        List<SendBody> replies = new CopyOnWriteArrayList<>();
        CIMListenerManager.getInstance().registerMessageListener(new CIMEventListener() {
            @Override
            public void onMessageReceived(SendBody body) {
            }

            @Override
            public void onReplyReceived(SendBody body) {
                if (body.action == 1004) {
                    replies.add(body);
                }
            }
        });

        // Peer's constructor logs in with the same number over its own socket and waits for its
        // 1004 answer. Closing it right away leaves only the effect on the app's session to
        // observe.
        new Peer("13800000001", "123456").close();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Exactly one 1004 reply must reach the app's registered listeners, the one that follows
        // the other login.
        assertEquals(1, replies.size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SplashActivity splash = follow(SplashActivity.class);
        // The splash screen must receive the code extra 10040 and show its login button instead of
        // logging in by itself.
        assertEquals(10040, splash.getIntent().getIntExtra("code", 0));
        assertTrue(AppTestHelper.shown(splash, R.id.btn_login));
    }

    @Test
    public void loginElsewhereInTheBackgroundNotifiesAndTheNextStartAsksForALogin() throws Exception {
        MainActivity main = logIn("13800000002", "123456");
        // With the app in the background, the same second login must produce a notification and
        // finish the home screen.
        AppTestHelper.toBackground();

        new Peer("13800000002", "123456").close();
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        assertTrue(main.isFinishing());

        launch(SplashActivity.class, null);
        // The next start must go to the login screen rather than log in with the stored account.
        follow(LoginActivity.class);
    }
}
