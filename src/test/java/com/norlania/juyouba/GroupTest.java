package com.norlania.juyouba;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.norlania.juyouba.db.DBManager;
import com.norlania.juyouba.ui.activity.CreateGroup2Activity;
import com.norlania.juyouba.ui.activity.CreateGroupActivity;
import com.norlania.juyouba.ui.activity.GroupListActivity;
import com.norlania.juyouba.ui.activity.MainActivity;
import com.norlania.juyouba.ui.activity.RemoveGroupMemberActivity;
import com.norlania.juyouba.ui.activity.SessionActivity;
import com.norlania.juyouba.ui.activity.SessionInfoActivity;
import com.norlania.juyouba.ui.activity.SetGroupNameActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import chatserver.State;

import static com.norlania.juyouba.AppTestHelper.await;
import static com.norlania.juyouba.AppTestHelper.click;
import static com.norlania.juyouba.AppTestHelper.follow;
import static com.norlania.juyouba.AppTestHelper.logIn;
import static com.norlania.juyouba.AppTestHelper.server;
import static com.norlania.juyouba.AppTestHelper.type;
import static com.norlania.juyouba.ContactsTest.fromAddMenu;
import static com.norlania.juyouba.ContactsTest.rightText;
import static com.norlania.juyouba.ContactsTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Groups (J12, J13 and the group screens): creating, renaming, members in and out, join
 * requests and their review, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestHelper.startServer();
    }

    @After
    public void tearDown() throws Exception {
        AppTestHelper.tearDown();
    }

    /** The group's chat info, from the group list through its chat. */
    static SessionInfoActivity openGroupInfo(MainActivity main, String name) throws Exception {
        GroupListActivity groups = fromAddMenu(main, 1, GroupListActivity.class);
        row(groups, R.id.rvGroupList, name).performClick();
        click(follow(SessionActivity.class), R.id.ibToolbarMore);
        return follow(SessionInfoActivity.class);
    }

    /** A member cell of the chat info's grid, counted from the last one (the footer follows it). */
    static void clickMember(SessionInfoActivity info, int fromEnd) {
        RecyclerView grid = (RecyclerView) info.findViewById(R.id.rvMember);
        grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 2 - fromEnd).itemView.performClick();
    }

    /** Android hands the result of a screen started for one back to the screen that started it. */
    static void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    static String groupNamed(String name) {
        for (com.norlania.juyouba.db.model.GroupEntity g : DBManager.getInstance().getAllGroups()) {
            if (name.equals(g.groupinfo.name)) {
                return g.groupid;
            }
        }
        return null;
    }

    @Test
    public void aGroupIsCreatedWithTwoFriends_renamed_andOneIsRemoved() throws Exception {
        MainActivity main = logIn("13800000001", "123456");
        await(() -> DBManager.getInstance().getFriends().size() >= 2);
        GroupListActivity groups = fromAddMenu(main, 1, GroupListActivity.class);
        click(groups, R.id.llToolbarAddGroup);
        CreateGroupActivity pick = follow(CreateGroupActivity.class);
        row(pick, R.id.rvContacts, "李四").performClick();
        row(pick, R.id.rvContacts, "王五").performClick();
        click(pick, R.id.btnToolbarSend);
        CreateGroup2Activity name = follow(CreateGroup2Activity.class);
        type(name, R.id.et, "周末群");
        click(name, R.id.btn_ok);
        await(() -> groupNamed("周末群") != null);
        String id = groupNamed("周末群");
        State.Group group = server.getGroup(id);
        assertEquals("[13800000001, 13800000002, 13800000003]", group.members.toString());

        row(groups, R.id.rvGroupList, "周末群").performClick();
        click(follow(SessionActivity.class), R.id.ibToolbarMore);
        SessionInfoActivity info = follow(SessionInfoActivity.class);
        click(info, R.id.oivGroupName);
        SetGroupNameActivity rename = follow(SetGroupNameActivity.class);
        type(rename, R.id.etName, "周末球队");
        click(rename, R.id.btnToolbarSend);
        await(rename::isFinishing);
        assertEquals("周末球队", group.name);
        returnResult(rename, info);
        assertEquals("周末球队", rightText(info, R.id.oivGroupName));

        clickMember(info, 0);
        RemoveGroupMemberActivity remove = follow(RemoveGroupMemberActivity.class);
        row(remove, R.id.rvMembers, "王五").performClick();
        click(remove, R.id.btnToolbarSend);
        returnResult(remove, info);
        await(() -> group.members.size() == 2);
        assertEquals("[13800000001, 13800000002]", group.members.toString());
    }
}
