/*
 * Drives the app's contact screens end to end under Robolectric. Each test logs in through
 * AppTestHelper, walks from the home screen's add menu into search, profile, note, alias or
 * new-friends screens, and checks both the views and the records behind AppTestHelper.server. Peer
 * connections act as other accounts: they set up requests or read back what the app sent, and
 * try-with-resources closes them. Tests that change aliases or blacklists on the server undo the
 * change in finally blocks, because that server object is a static member reached from every test.
 */
package com.norlania.juyouba;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlania.juyouba.db.DBManager;
import com.norlania.juyouba.ui.activity.AddFriendActivity;
import com.norlania.juyouba.ui.activity.MainActivity;
import com.norlania.juyouba.ui.activity.NewFriendActivity;
import com.norlania.juyouba.ui.activity.PostScriptActivity;
import com.norlania.juyouba.ui.activity.SearchUserActivity;
import com.norlania.juyouba.ui.activity.SessionActivity;
import com.norlania.juyouba.ui.activity.SetAliasActivity;
import com.norlania.juyouba.ui.activity.UserInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.norlania.juyouba.AppTestHelper.await;
import static com.norlania.juyouba.AppTestHelper.click;
import static com.norlania.juyouba.AppTestHelper.follow;
import static com.norlania.juyouba.AppTestHelper.logIn;
import static com.norlania.juyouba.AppTestHelper.lastToast;
import static com.norlania.juyouba.AppTestHelper.server;
import static com.norlania.juyouba.AppTestHelper.shown;
import static com.norlania.juyouba.AppTestHelper.texts;
import static com.norlania.juyouba.AppTestHelper.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Friends (J14–J16 and finding people): friend requests, search, profile, alias, against the
 * server stand-in.
 */
public class ContactsTest extends AppTest {

    /** The home screen's add button, then the menu's item (0 add friend, 1 groups, 2 new group). */
    static <T extends Activity> T fromAddMenu(MainActivity main, int item, Class<T> cls) throws Exception {
        // The popup is read from the application shadow's latest popup window, so the click on
        // ibAddMenu has to come first. The item argument is simply the child index inside the
        // popup's content view.
        click(main, R.id.ibAddMenu);
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .getChildAt(item).performClick();
        // Hands back the screen of class cls that follow finds after the menu item's click.
        return follow(cls);
    }

    /** The row of the list that shows the texts, once the list shows it (scrolling down to it). */
    static View row(Activity activity, int listId, String... shown) throws Exception {
        RecyclerView list = activity.findViewById(listId);
        // The lambda passed to await cannot assign a local variable, so the match is passed out
        // through this one-element array.
        View[] found = new View[1];
        await(() -> {
            int last = -1;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).containsAll(Arrays.asList(shown))) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
                // Records the highest adapter position among the rows laid out now, so the next
                // scroll moves just past them.
                last = Math.max(last, list.getChildAdapterPosition(list.getChildAt(i)));
            }
            if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                // Scrolls past the last laid-out row and wraps to the top after the end. With 10
                // items and rows 0 to 5 laid out, it goes to 6. With row 9 laid out, (9+1)%10 goes
                // back to 0. With no rows, last stays -1 and it goes to 0.
                list.scrollToPosition((last + 1) % list.getAdapter().getItemCount());
            }
            return false;
        });
        return found[0];
    }

    /** Add friend, then the search for the key, sent to the server. */
    static SearchUserActivity search(MainActivity main, String key) throws Exception {
        click(fromAddMenu(main, 0, AddFriendActivity.class), R.id.llSearchUser);
        SearchUserActivity search = follow(SearchUserActivity.class);
        type(search, R.id.etSearchContent, key);
        click(search, R.id.llSearch);
        return search;
    }

    /** A finger's tap on the row of the list. */
    static void tap(View list, View row) {
        // getLeft and getTop are relative to the list, so x and y are the row's centre in the
        // coordinates the list's dispatchTouchEvent expects.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down event followed by an up event 50 ms later, at the same point, goes through the
        // list's own touch handling instead of calling performClick on the row.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static String text(Activity activity, int id) {
        // The cast throws ClassCastException if id names a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Confirms the app's dialog (BaseActivity.showMaterialDialog). */
    static void confirm() {
        // Takes the latest dialog, so it must follow the click that opens the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
    }

    @Test
    public void searchFindsAUserByAccountAndAsksHimToBeAFriend() throws Exception {
        MainActivity main = logIn("13800000003", "123456");
        search(main, "13800000002");
        UserInfoActivity profile = follow(UserInfoActivity.class);
        // The profile reached by searching for the account must show that account's name.
        assertEquals("李四", text(profile, R.id.tvName));

        click(profile, R.id.btnAddToContact);
        PostScriptActivity note = follow(PostScriptActivity.class);
        type(note, R.id.etMsg, "我是王五");
        click(note, R.id.btnToolbarSend);
        // Waits for the note screen to finish sending before the toast is read.
        await(note::isFinishing);
        assertTrue(lastToast().contains("好友申请已发送"));
        // A second connection, logged in as the requested account, asks the server and expects the
        // pending request from the searcher in the reply.
        try (Peer li = new Peer("13800000002", "123456")) {
            li.send(1013, "userid", "13800000002");
            assertTrue(li.await(1013).originateString.contains("\"adduserid\":\"13800000003\",\"state\":\"wait\""));
        }
    }

    @Test
    public void searchingYourselfOrAnUnknownAccountOpensNoProfile() throws Exception {
        SearchUserActivity search = search(logIn("13800000003", "123456"), "13800000003");
        // Searching your own account shows a dialog, not a profile. The check reads the texts of
        // the dialog's decor view.
        await(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("你不能添加自己到通讯录"));

        // The same search screen is reused. An unknown account only reveals rlNoResultTip.
        type(search, R.id.etSearchContent, "13899999999");
        click(search, R.id.llSearch);
        await(() -> shown(search, R.id.rlNoResultTip));
    }

    @Test
    public void myGameRoomFoundWhileTypingIsEnteredThroughTheServer() throws Exception {
        MainActivity main = logIn("13800000001", "123456");
        // The test waits until the local database holds group 100002 before typing, so the typed
        // text can match it.
        await(() -> DBManager.getInstance().getGroup("100002") != null);
        click(fromAddMenu(main, 0, AddFriendActivity.class), R.id.llSearchUser);
        SearchUserActivity search = follow(SearchUserActivity.class);
        type(search, R.id.etSearchContent, "扫雷");
        // No search click is made. Typing alone has to bring up the group's row, which is then
        // tapped through touch events.
        tap(search.findViewById(R.id.rv_list), row(search, R.id.rv_list, "扫雷游戏群"));
        SessionActivity room = follow(SessionActivity.class);
        assertEquals("100002", room.getIntent().getStringExtra("sessionId"));
        assertTrue(room.getIntent().hasExtra("content"));
    }

    @Test
    public void theAliasSetOnAFriendShowsOnHisProfile() throws Exception {
        MainActivity main = logIn("13800000001", "123456");
        await(() -> DBManager.getInstance().isFriend("13800000002"));
        search(main, "13800000002");
        UserInfoActivity profile = follow(UserInfoActivity.class);
        click(profile, R.id.oivAliasAndTag);
        SetAliasActivity alias = follow(SetAliasActivity.class);
        type(alias, R.id.etAlias, "小李");
        try {
            click(alias, R.id.btnToolbarSend);
            // The profile stays open under the alias screen and must redraw with the alias.
            await(() -> "小李".equals(text(profile, R.id.tvName)));
            assertEquals("小李", server.getUser("13800000001").aliases.get("13800000002"));
        } finally {
            // Removing the alias in finally keeps the friend's plain name for later tests, even if
            // a check fails.
            server.getUser("13800000001").aliases.remove("13800000002");
        }
    }

    @Test
    public void aFriendIsBlacklistedAndDeletedFromHisProfile() throws Exception {
        // Both connections close before the app logs in. By then a 1014 message from the third
        // account has been answered by a 1011 message with choice 1, and the test expects the two
        // accounts to be friends.
        try (Peer wang = new Peer("13800000003", "123456"); Peer li = new Peer("13800000002", "123456")) {
            wang.send(1014, "userid", "13800000003", "fid", "13800000002", "content", "");
            wang.await(1014);
            li.send(1011, "userid", "13800000002", "adduserid", "13800000003", "choice", 1);
            li.await(1011);
        }
        MainActivity main = logIn("13800000002", "123456");
        await(() -> DBManager.getInstance().isFriend("13800000003"));
        search(main, "13800000003");
        UserInfoActivity profile = follow(UserInfoActivity.class);
        try {
            // Each menu action opens the toolbar's more menu first, then asks for confirmation
            // through the app's dialog.
            click(profile, R.id.ibToolbarMore);
            click(profile, R.id.oiv_menu_AddToBlackList);
            confirm();
            await(() -> shown(profile, R.id.tv_addedBlacklist_tip));
            assertTrue(server.getUser("13800000002").blacklist.contains("13800000003"));

            click(profile, R.id.ibToolbarMore);
            click(profile, R.id.oiv_menu_Delete);
            confirm();
            // After the delete is confirmed, the profile leads back to the home screen. The
            // friendship must be gone on the server and in the local database.
            follow(MainActivity.class);
            assertFalse(server.getFriends("13800000003").contains("13800000002"));
            assertFalse(DBManager.getInstance().isFriend("13800000003"));
        } finally {
            // Only the blacklist entry is restored here; the deleted friendship is not.
            server.getUser("13800000002").blacklist.remove("13800000003");
        }
    }

    @Test
    public void friendRequestAcceptedOnTheNewFriendsScreenMakesBothFriends() throws Exception {
        try (Peer wang = new Peer("13800000003", "123456")) {
            wang.send(1014, "userid", "13800000003", "fid", "13800000002", "content", "我是王五");
            wang.await(1014);
            MainActivity main = logIn("13800000002", "123456");
            AddFriendActivity addFriend = fromAddMenu(main, 0, AddFriendActivity.class);
            click(addFriend, R.id.tvToolbarRightText);
            NewFriendActivity newFriends = follow(NewFriendActivity.class);

            // The first row call waits for the request with the accept label, and the second waits
            // until that same row shows the added label.
            row(newFriends, R.id.rvNewFriend, "我是王五", "接受").findViewById(R.id.btnAck).performClick();
            row(newFriends, R.id.rvNewFriend, "我是王五", "已添加");
            assertTrue(server.getFriends("13800000002").contains("13800000003"));
            assertTrue(server.getFriends("13800000003").contains("13800000002"));
            await(() -> DBManager.getInstance().isFriend("13800000003"));

            wang.send(1503, "targetUser", "13800000002");
            wang.await(1503);
        }
    }
}
