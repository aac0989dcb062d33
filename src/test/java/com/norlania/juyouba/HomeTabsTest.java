package com.norlania.juyouba;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.donkingliang.imageselector.ImageSelectorActivity;
import com.norlania.juyouba.db.DBManager;
import com.norlania.juyouba.ui.activity.AboutActivity;
import com.norlania.juyouba.ui.activity.AssistantActivity;
import com.norlania.juyouba.ui.activity.ChangeMyNameActivity;
import com.norlania.juyouba.ui.activity.FindPwdActivity;
import com.norlania.juyouba.ui.activity.MainActivity;
import com.norlania.juyouba.ui.activity.MyInfoActivity;
import com.norlania.juyouba.ui.activity.QRCodeCardActivity;
import com.norlania.juyouba.ui.activity.SessionActivity;
import com.norlania.juyouba.ui.activity.SettingActivity;
import com.norlania.juyouba.ui.activity.SplashActivity;
import com.norlania.juyouba.ui.activity.WebViewActivity;
import com.norlania.juyouba.ui.fragment.DiscoveryFragment;
import com.norlania.juyouba.ui.fragment.MeFragment;
import com.norlania.juyouba.ui.fragment.RecentMessageFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import static com.norlania.juyouba.AppTestHelper.await;
import static com.norlania.juyouba.AppTestHelper.click;
import static com.norlania.juyouba.AppTestHelper.follow;
import static com.norlania.juyouba.AppTestHelper.launch;
import static com.norlania.juyouba.AppTestHelper.logIn;
import static com.norlania.juyouba.AppTestHelper.server;
import static com.norlania.juyouba.AppTestHelper.shown;
import static com.norlania.juyouba.AppTestHelper.texts;
import static com.norlania.juyouba.AppTestHelper.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's tabs: chats (J6) with the assistant, discover (J17), me and my profile (J19);
 * settings (J32) and resetting the password from them (J5).
 */
public class HomeTabsTest extends AppTest {

    /** The view of the home screen's tab. */
    private static View tab(MainActivity main, Class<? extends Fragment> cls) {
        // Returns the view of the first fragment of that class and fails with the tab's name if
        // the home screen holds none.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab " + cls.getSimpleName());
    }

    /** The row of the list that shows the text, scrolled into view. */
    private static View row(RecyclerView list, String text) {
        // A RecyclerView only has child views for rows on screen, so each position is scrolled to
        // in turn and the visible children are searched. The view returned may be recycled by a
        // later scroll, so callers look a row up again rather than keeping it.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Runs the layout the scroll posted, so the children read next belong to the new
            // position.
            shadowOf(Looper.getMainLooper()).idle();
            for (int j = 0; j < list.getChildCount(); j++) {
                if (texts(list.getChildAt(j)).contains(text)) {
                    return list.getChildAt(j);
                }
            }
        }
        throw new AssertionError("no row shows " + text + " in " + texts(list));
    }

    private static RecyclerView chats(MainActivity main) {
        return (RecyclerView) tab(main, RecentMessageFragment.class).findViewById(R.id.rvRecentMessage);
    }

    private static SettingActivity openSettings(MainActivity main) throws Exception {
        tab(main, MeFragment.class).findViewById(R.id.oivSetting).performClick();
        return follow(SettingActivity.class);
    }

    @Test
    public void pushedMessageShowsWithItsUnreadCount_readingItClearsIt() throws Exception {
        MainActivity main = logIn("13800000003", "123456");
        // Both peers are closed before the home screen is checked; each send is awaited first so
        // the message has reached the app by then.
        try (Peer zhang = new Peer("13800000001", "123456"); Peer li = new Peer("13800000002", "123456")) {
            zhang.send(1010, "fid", "13800000003", "userid", "13800000001", "message", "晚上见");
            zhang.await(1010);
            // Keeps the two messages more than a second apart, so 开会了 is newer than 晚上见 and the
            // order check below has one answer.
            Thread.sleep(1100);
            li.send(1010, "fid", "13800000003", "userid", "13800000002", "message", "开会了");
            li.await(1010);
        }
        TextView total = (TextView) main.findViewById(R.id.tvMessageCount);
        // Pushes arrive on their own time, so this waits for both chats, the assistant row and the
        // total badge together.
        await(() -> texts(chats(main)).containsAll(Arrays.asList("晚上见", "开会了", "小助手")) && total.isShown());
        // the pinned assistant first, then the newest
        List<String> shown = texts(chats(main));
        assertTrue(shown.indexOf("小助手") < shown.indexOf("开会了") && shown.indexOf("开会了") < shown.indexOf("晚上见"));
        // One message from 张三 gives this row a count of exactly 1.
        View row = row(chats(main), "晚上见");
        assertTrue(texts(row).contains("张三"));
        assertTrue(row.findViewById(R.id.tvCount).isShown());
        assertEquals("1", ((TextView) row.findViewById(R.id.tvCount)).getText().toString());

        // The total may include other rows, so only its drop by one is checked once the chat is
        // read.
        int unread = Integer.parseInt(total.getText().toString());
        row.performClick();
        SessionActivity session = follow(SessionActivity.class);
        assertEquals("13800000001", session.getIntent().getStringExtra("sessionId"));
        // A one-to-one chat opens as session type 1 with the peer's number as its id.
        assertEquals(1, session.getIntent().getIntExtra("sessionType", 0));
        session.finish();
        await(() -> total.getText().toString().equals(String.valueOf(unread - 1)));
        // Looked up again because the row view found before opening the session may since have
        // been reused.
        assertFalse(row(chats(main), "晚上见").findViewById(R.id.tvCount).isShown());
    }

    @Test
    public void assistantAndGameGroupRowsOpenTheirScreens() throws Exception {
        MainActivity main = logIn("13800000002", "123456");
        await(() -> texts(chats(main)).contains("小助手") && texts(chats(main)).contains("扫雷游戏群"));

        // The assistant row starts with an unread count for this user and loses it after being
        // opened.
        assertTrue(row(chats(main), "小助手").findViewById(R.id.tvCount).isShown());
        row(chats(main), "小助手").performClick();
        AssistantActivity assistant = follow(AssistantActivity.class);
        await(() -> texts(assistant.findViewById(R.id.rv_list)).contains("欢迎使用，红包游戏请理性参与。"));
        await(() -> !row(chats(main), "小助手").findViewById(R.id.tvCount).isShown());

        row(chats(main), "扫雷游戏群").performClick();
        SessionActivity session = follow(SessionActivity.class);
        assertEquals("100002", session.getIntent().getStringExtra("sessionId"));
        // A group row opens as session type 2 with the group id, and also carries a content extra.
        assertEquals(2, session.getIntent().getIntExtra("sessionType", 0));
        assertTrue(session.getIntent().hasExtra("content"));
    }

    @Test
    public void discoverItemOpensItsPage_redPacketsExpandInPlace() throws Exception {
        MainActivity main = logIn("13800000003", "123456");
        RecyclerView items = (RecyclerView) tab(main, DiscoveryFragment.class).findViewById(R.id.rv_find);

        // 红包 expands inside the list: no activity may be started, which the null below checks once
        // its rows have appeared.
        row(items, "红包").performClick();
        await(() -> texts(items).contains("10倍场"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        row(items, "小说").performClick();
        WebViewActivity page = follow(WebViewActivity.class);
        assertTrue(texts(page.findViewById(R.id.tvToolbarTitle)).contains("小说"));
        WebView web = (WebView) page.findViewById(R.id.webView);
        // The page loads this exact URL, trailing slash included.
        assertEquals("http://m.portal.example:9988/", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void profileShowsMyNameAndAccount_aNewNameIsKept() throws Exception {
        MainActivity main = logIn("13800000001", "123456");
        View me = tab(main, MeFragment.class);
        // a tap on the wallet before my profile has come does nothing
        me.findViewById(R.id.oivWallet).performClick();
        // The profile arrives from the server after login, so the name is awaited.
        await(() -> "张三".equals(((TextView) me.findViewById(R.id.tvName)).getText().toString()));
        assertTrue(((TextView) me.findViewById(R.id.tvAccount)).getText().toString().contains("13800000001"));
        me.findViewById(R.id.ivQRCordCard).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing() && texts(card.getWindow().getDecorView()).contains("张三"));
        // Dismissed so the card does not stay on top of the screens opened next.
        card.dismiss();

        // The server's user outlives this test, so the old name is put back even when an assertion
        // fails.
        try {
            me.findViewById(R.id.llMyInfo).performClick();
            MyInfoActivity info = follow(MyInfoActivity.class);
            click(info, R.id.oivQRCordCard);
            QRCodeCardActivity myCard = follow(QRCodeCardActivity.class);
            assertTrue(texts(myCard.findViewById(android.R.id.content)).containsAll(Arrays.asList("我的二维码", "张三")));
            click(info, R.id.oivName);
            ChangeMyNameActivity change = follow(ChangeMyNameActivity.class);
            type(change, R.id.etName, "张三丰");
            click(change, R.id.btnToolbarSend);
            // Both the name screen closing and the Me tab showing the new name are awaited, since
            // the save goes through the server first.
            await(() -> change.isFinishing() && "张三丰".equals(((TextView) me.findViewById(R.id.tvName)).getText().toString()));
            assertEquals("张三丰", server.getUser("13800000001").name);
        } finally {
            server.getUser("13800000001").name = "张三";
        }
    }

    /** Picks the only picture of the pictures folder as my avatar. */
    private static void pickAvatar(MyInfoActivity info) throws Exception {
        // The picker's layout is read by position: the last child of its first content child is
        // the list of pictures. Only position 0 is clicked, so the folder must hold exactly one
        // picture.
        click(info, R.id.llHeader);
        ImageSelectorActivity picker = follow(ImageSelectorActivity.class);
        ViewGroup column = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) column.getChildAt(column.getChildCount() - 1)).performItemClick(null, 0, 0);
        // Hands the picker's result to the profile screen as its activity result, as returning
        // from the picker would.
        shadowOf(info).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void newAvatarIsUploadedAsMine_aGifIsNot() throws Exception {
        // The folder may not exist yet, hence the mkdirs.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File gif = new File(pictures, "me.gif");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "gif", gif);
        MainActivity main = logIn("13800000003", "123456");
        tab(main, MeFragment.class).findViewById(R.id.llMyInfo).performClick();
        MyInfoActivity info = follow(MyInfoActivity.class);
        try {
            pickAvatar(info);
            // Nothing is awaited for a gif: after a second, no progress dialog may be showing and
            // the server's icon must still be empty.
            AppTestHelper.settle(1000);
            assertNull(AppTestHelper.dialogShowing("请稍候"));
            assertEquals("", server.getUser("13800000003").icon);

            // The gif is removed so the png is the only picture and the one at position 0.
            gif.delete();
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(pictures, "me.png"));
            pickAvatar(info);
            await(() -> String.valueOf(AppTestHelper.lastToast()).contains("上传头像成功"));
            String icon = server.getUser("13800000003").icon;
            // The stored name ends in .jpg although the picked file is a png.
            assertTrue(icon.endsWith(".jpg"));
            // The local database takes the new icon after the toast, so it is awaited.
            await(() -> icon.equals(DBManager.getInstance().getUserInfo("13800000003").icon));
        } finally {
            // Clears the icon again for the other tests that log in as this user.
            server.getUser("13800000003").icon = "";
        }
    }

    @Test
    public void settingsKeepTheSwitches_clearingChatsEmptiesTheTab() throws Exception {
        MainActivity main = logIn("13800000003", "123456");
        // The peer is closed only once its message shows in the chats tab.
        try (Peer zhang = new Peer("13800000001", "123456")) {
            zhang.send(1010, "fid", "13800000003", "userid", "13800000001", "message", "明天见");
            await(() -> texts(chats(main)).contains("明天见"));
        }
        SettingActivity settings = openSettings(main);
        // Each switch is clicked once and found off on the new settings screen, so both start on.
        click(settings, R.id.switch_newMessage);
        click(settings, R.id.switch_voice);
        click(settings, R.id.oivAbout);
        // The about screen is opened and left open; the clicks that follow still go to the
        // settings screen.
        follow(AboutActivity.class);
        click(settings, R.id.oivClear);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        await(() -> !texts(chats(main)).contains("明天见"));
        // Clearing the chats keeps the assistant row.
        assertTrue(texts(chats(main)).contains("小助手"));

        // A new settings screen reads the switches from what was stored, not from the old views.
        settings.finish();
        SettingActivity again = openSettings(main);
        assertFalse(((Switch) again.findViewById(R.id.switch_newMessage)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.switch_voice)).isChecked());
    }

    @Test
    public void logOutReturnsToTheSplash_andTheNextStartDoesNotLogIn() throws Exception {
        MainActivity main = logIn("13800000002", "123456");
        SettingActivity settings = openSettings(main);
        click(settings, R.id.tv_exit);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvExitAccount).performClick();
        SplashActivity splash = follow(SplashActivity.class);
        assertTrue(splash.getIntent().getBooleanExtra("com.norlania.action.CLEAR_SESSIONS", false));
        // The logout is done once the server sees the user offline and the splash shows its login
        // button.
        await(() -> !server.isOnline("13800000002") && shown(splash, R.id.btn_login));
        assertTrue(main.isFinishing());

        // Unlike after a plain restart, the next start stays on the splash with the login button
        // and does not bring the user back online.
        AppTestHelper.restart();
        SplashActivity next = launch(SplashActivity.class, null);
        AppTestHelper.settle(1000);
        assertTrue(shown(next, R.id.btn_login));
        assertFalse(server.isOnline("13800000002"));
    }

    @Test
    public void passwordIsResetFromTheSettings_theCountdownEndsWithTheScreen() throws Exception {
        // Timer threads alive before the test; after the reset screen is gone, no others may
        // remain.
        Set<Thread> before = LoginTest.countdowns();
        MainActivity main = logIn("13800000003", "123456");
        try {
            click(openSettings(main), R.id.oivAccountAndSafeSet);
            FindPwdActivity reset = follow(FindPwdActivity.class);
            assertTrue(texts(reset.findViewById(R.id.tvToolbarTitle)).contains("重置密码"));
            type(reset, R.id.etPhone, "13800000003");
            click(reset, R.id.btnSendCode);
            await(() -> String.valueOf(AppTestHelper.lastToast()).contains("验证码已发送"));
            // A wrong code is refused and the password stays as it was.
            type(reset, R.id.etVerifyCode, "0");
            type(reset, R.id.etNewPwd, "654321");
            click(reset, R.id.btnSetAndLogin);
            await(() -> String.valueOf(AppTestHelper.lastToast()).contains("验证码错误"));
            assertEquals("123456", server.getUser("13800000003").password);

            type(reset, R.id.etVerifyCode, server.lastSmsCode("13800000003"));
            click(reset, R.id.btnSetAndLogin);
            await(reset::isFinishing);
            assertEquals("654321", server.getUser("13800000003").password);
            // Resetting from the settings returns to the home screen, which stays open.
            assertFalse(main.isFinishing());
            await(() -> reset.isDestroyed() && before.containsAll(LoginTest.countdowns()));
        } finally {
            // Restores the password the other tests log in with.
            server.getUser("13800000003").password = "123456";
        }
    }
}
