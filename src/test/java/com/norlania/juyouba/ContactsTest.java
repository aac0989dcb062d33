package com.norlania.juyouba;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.norlania.juyouba.db.DBManager;
import com.norlania.juyouba.ui.activity.AddFriendActivity;
import com.norlania.juyouba.ui.activity.MainActivity;
import com.norlania.juyouba.ui.activity.NewFriendActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.norlania.juyouba.AppTestHelper.await;
import static com.norlania.juyouba.AppTestHelper.click;
import static com.norlania.juyouba.AppTestHelper.follow;
import static com.norlania.juyouba.AppTestHelper.logIn;
import static com.norlania.juyouba.AppTestHelper.server;
import static com.norlania.juyouba.AppTestHelper.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Friends (J14–J16 and finding people): friend requests, search, profile, alias, against the
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestHelper.startServer();
    }

    @After
    public void tearDown() throws Exception {
        AppTestHelper.tearDown();
    }

    /** The home screen's add button, then the menu's item (0 add friend, 1 groups, 2 new group). */
    static <T extends Activity> T fromAddMenu(MainActivity main, int item, Class<T> cls) throws Exception {
        click(main, R.id.ibAddMenu);
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .getChildAt(item).performClick();
        return follow(cls);
    }

    /** The row of the list that shows the text, once the list shows it. */
    static View row(Activity activity, int listId, String text) throws Exception {
        RecyclerView list = activity.findViewById(listId);
        View[] found = new View[1];
        await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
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

            row(newFriends, R.id.rvNewFriend, "我是王五").findViewById(R.id.btnAck).performClick();
            row(newFriends, R.id.rvNewFriend, "已添加");
            assertTrue(server.getFriends("13800000002").contains("13800000003"));
            assertTrue(server.getFriends("13800000003").contains("13800000002"));
            await(() -> DBManager.getInstance().isFriend("13800000003"));

            wang.send(1503, "targetUser", "13800000002");
            wang.await(1503);
        }
    }
}
