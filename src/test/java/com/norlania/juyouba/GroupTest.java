/*
 * Exercises the group screens under Robolectric. Helpers open the group list through the add menu,
 * open a group's chat and chat info, click cells of the member grid counted from its end, pass
 * activity results back by hand, and make groups over a Peer connection. Each test follows UI
 * steps with checks on the server's State.Group records and on DBManager's local copies. Tests
 * that change shared server data, such as friend lists, a wallet or a big group's members, put it
 * back in finally blocks. The synchronized (server) blocks take the server object's monitor, both
 * while data is edited and while screens are opened.
 */
package com.norlania.juyouba;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norlania.juyouba.db.DBManager;
import com.norlania.juyouba.ui.activity.AddGroupActivity;
import com.norlania.juyouba.ui.activity.CreateGroup2Activity;
import com.norlania.juyouba.ui.activity.CreateGroupActivity;
import com.norlania.juyouba.ui.activity.GroupCheckActivity;
import com.norlania.juyouba.ui.activity.GroupListActivity;
import com.norlania.juyouba.ui.activity.GroupManageActivity;
import com.norlania.juyouba.ui.activity.MainActivity;
import com.norlania.juyouba.ui.activity.MemberListActivity;
import com.norlania.juyouba.ui.activity.PostScriptActivity;
import com.norlania.juyouba.ui.activity.QRCodeCardActivity;
import com.norlania.juyouba.ui.activity.RemoveGroupMemberActivity;
import com.norlania.juyouba.ui.activity.SessionActivity;
import com.norlania.juyouba.ui.activity.SessionInfoActivity;
import com.norlania.juyouba.ui.activity.SetGroupNameActivity;
import com.norlania.juyouba.ui.activity.UserInfoActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import chatserver.State;

import static com.norlania.juyouba.AppTestHelper.await;
import static com.norlania.juyouba.AppTestHelper.click;
import static com.norlania.juyouba.AppTestHelper.follow;
import static com.norlania.juyouba.AppTestHelper.lastToast;
import static com.norlania.juyouba.AppTestHelper.logIn;
import static com.norlania.juyouba.AppTestHelper.server;
import static com.norlania.juyouba.AppTestHelper.type;
import static com.norlania.juyouba.ContactsTest.confirm;
import static com.norlania.juyouba.ContactsTest.fromAddMenu;
import static com.norlania.juyouba.ContactsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Groups (J12, J13 and the group screens): creating, renaming, members in and out, join
 * requests and their review, against the server stand-in.
 */
public class GroupTest extends AppTest {

    /** Opens the group from the list a moment after it shows (the list drops taps that come too fast). */
    static void openFromList(GroupListActivity groups, String name) throws Exception {
        View row = row(groups, R.id.rvGroupList, name);
        // idleFor moves the main looper's clock on by a second and runs what falls due, so the
        // click that follows comes after that interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.performClick();
    }

    /** The group's chat info, from the group list through its chat. */
    static SessionInfoActivity openGroupInfo(MainActivity main, String name) throws Exception {
        // Item 1 of the add menu opens the group list. The group's chat opens from there, and then
        // its info.
        openFromList(fromAddMenu(main, 1, GroupListActivity.class), name);
        click(follow(SessionActivity.class), R.id.ibToolbarMore);
        return follow(SessionInfoActivity.class);
    }

    /** A member cell of the chat info's grid, counted from the last one (the footer follows it), scrolled to. */
    static void clickMember(SessionInfoActivity info, int fromEnd) {
        RecyclerView grid = (RecyclerView) info.findViewById(R.id.rvMember);
        // The last adapter item is the footer, so itemCount-2 is the last cell before it. With 6
        // items, fromEnd 0 gives position 4 and fromEnd 3 gives position 1. In these tests fromEnd
        // 0 opens member removal for an owner and contact picking otherwise, and fromEnd 1 opens
        // picking in the owner's big group.
        int position = grid.getAdapter().getItemCount() - 2 - fromEnd;
        grid.scrollToPosition(position);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // time is passed after the scroll to let the grid lay it out.
        AppTestHelper.passTime(20);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Android hands the result of a screen started for one back to the screen that started it. */
    static void returnResult(Activity from, Activity to) {
        // Reads the result code and intent that from has set through its shadow, and delivers them
        // to the receiving screen. Call it only after from has set its result, for example after
        // its send button.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** A group the user makes through his own connection, with the members; its id. */
    static String makeGroup(String owner, String name, String... members) throws Exception {
        try (Peer peer = new Peer(owner, "123456")) {
            // members may be empty, which gives a group holding only the owner.
            peer.send(1016, "userid", owner, "name", name, "memberList", Arrays.asList(members));
            // The id is the first run of digits after "groupid" in the reply to the 1016 message.
            // assertTrue fails the test when the reply has none.
            Matcher m = Pattern.compile("\"groupid\":\"(\\d+)\"").matcher(peer.await(1016).originateString);
            assertTrue(m.find());
            return m.group(1);
        }
    }

    static String groupNamed(String name) {
        // Scans every locally stored group and returns the id of the first one with the exact
        // name, or null. Tests poll it with await until a new group arrives.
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
        // Waits for at least two friends to be stored so that both contacts can be picked.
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
        // The toString comparison fixes the exact order: the creator first, then the two picked
        // friends.
        assertEquals("[13800000001, 13800000002, 13800000003]", group.members.toString());

        openFromList(groups, "周末群");
        click(follow(SessionActivity.class), R.id.ibToolbarMore);
        SessionInfoActivity info = follow(SessionInfoActivity.class);
        click(info, R.id.oivGroupName);
        SetGroupNameActivity rename = follow(SetGroupNameActivity.class);
        type(rename, R.id.etName, "周末球队");
        click(rename, R.id.btnToolbarSend);
        await(rename::isFinishing);
        // group is the record fetched before the rename. Checking its name again relies on
        // getGroup returning the live record, not a copy.
        assertEquals("周末球队", group.name);
        // Delivers the rename screen's result to the info screen, which then has to redraw the
        // name row.
        returnResult(rename, info);
        assertTrue(AppTestHelper.drawnTexts(info.findViewById(R.id.oivGroupName)).contains("周末球队"));
        click(info, R.id.oivQRCordCard);
        assertEquals("周末球队", ContactsTest.text(follow(QRCodeCardActivity.class), R.id.tvName));
        click(info, R.id.sbToTop);
        click(info, R.id.sb_notDisturb);
        // Both switches are stored on the local conversation for the group's id.
        assertTrue(DBManager.getInstance().findConversation(id).isTop);
        assertTrue(DBManager.getInstance().findConversation(id).isNotDisturb);

        // Counting back from the footer, cell 3 is a picked member here. That member's profile
        // must show how they joined the group.
        clickMember(info, 3);
        UserInfoActivity member = follow(UserInfoActivity.class);
        await(() -> AppTestHelper.shown(member, R.id.ll_groupWay));
        assertEquals("李四", ContactsTest.text(member, R.id.tvName));
        assertTrue(AppTestHelper.drawnTexts(member.findViewById(R.id.oiv_groupWay)).contains("张三邀请入群"));

        clickMember(info, 0);
        RemoveGroupMemberActivity remove = follow(RemoveGroupMemberActivity.class);
        row(remove, R.id.rvMembers, "王五").performClick();
        click(remove, R.id.btnToolbarSend);
        // The member is removed only once the removal screen's result reaches the info screen, so
        // the server is polled afterwards.
        returnResult(remove, info);
        await(() -> group.members.size() == 2);
        assertEquals("[13800000001, 13800000002]", group.members.toString());
    }

    @Test
    public void aPrivateChatGrowsIntoANewGroup() throws Exception {
        MainActivity main = logIn("13800000001", "123456");
        await(() -> DBManager.getInstance().getFriends().size() >= 2);
        ContactsTest.search(main, "13800000002");
        // btnCheat opens a one-to-one chat with the searched friend.
        click(follow(UserInfoActivity.class), R.id.btnCheat);
        click(follow(SessionActivity.class), R.id.ibToolbarMore);
        SessionInfoActivity info = follow(SessionInfoActivity.class);
        // In a one-to-one chat's info, the last cell opens contact picking, and the friend already
        // in the chat is included in the new group.
        clickMember(info, 0);
        CreateGroupActivity pick = follow(CreateGroupActivity.class);
        row(pick, R.id.rvContacts, "王五").performClick();
        click(pick, R.id.btnToolbarSend);
        CreateGroup2Activity name = follow(CreateGroup2Activity.class);
        type(name, R.id.et, "三人行");
        click(name, R.id.btn_ok);
        // The new group's id is read from the chat that opens after naming.
        String id = follow(SessionActivity.class).getIntent().getStringExtra("sessionId");
        assertEquals("三人行 [13800000001, 13800000002, 13800000003]", server.getGroup(id).name + " " + server.getGroup(id).members);
        // The one-to-one chat's info screen must close once the group chat opens.
        assertTrue(info.isFinishing());
    }

    @Test
    public void aGroupFoundByItsIdIsAskedToJoin() throws Exception {
        // The group has only its owner. Its numeric id is what the third account then searches
        // for.
        String id = makeGroup("13800000002", "找群");
        ContactsTest.search(logIn("13800000003", "123456"), id);
        UserInfoActivity group = follow(UserInfoActivity.class);
        assertEquals("找群", ContactsTest.text(group, R.id.tvName));
        click(group, R.id.btnAddToContact);
        PostScriptActivity note = follow(PostScriptActivity.class);
        type(note, R.id.etMsg, "我是王五");
        click(note, R.id.btnToolbarSend);
        await(note::isFinishing);
        // The toast says the request awaits the owner's review, and the owner's connection must
        // then see the request with the group's id.
        assertTrue(lastToast().contains("等待群主审核"));
        try (Peer li = new Peer("13800000002", "123456")) {
            li.send(1022, "userid", "13800000002");
            assertTrue(li.await(1022).originateString.contains("\"userid\":\"13800000003\",\"gid\":\"" + id + "\""));
        }
    }

    @Test
    public void aJoinRequestIsAcceptedByTheOwner_whoAlsoDecidesWhetherMembersInvite() throws Exception {
        String id = makeGroup("13800000002", "审核群");
        try (Peer zhang = new Peer("13800000001", "123456")) {
            zhang.send(1018, "groupid", id, "jointype", "requests", "content", "让我进去");
            // The joiner's request is made over a connection, and the reply must carry errcode
            // 10000.
            assertTrue(zhang.await(1018).originateString.contains("\"errcode\":10000"));
        }
        MainActivity main = logIn("13800000002", "123456");
        openFromList(fromAddMenu(main, 1, GroupListActivity.class), "审核群");
        SessionActivity chat = follow(SessionActivity.class);
        click(chat, R.id.ibToolbarMore);
        SessionInfoActivity info = follow(SessionInfoActivity.class);
        click(info, R.id.oiv_teamManage);
        GroupManageActivity manage = follow(GroupManageActivity.class);
        click(manage, R.id.sb_addPower);
        // Toggling sb_addPower must clear addUserPower on the server's record.
        await(() -> !server.getGroup(id).addUserPower);

        click(manage, R.id.tvToolbarRightText);
        GroupCheckActivity check = follow(GroupCheckActivity.class);
        // The first row call waits for the pending request's accept button, and the second waits
        // until the row shows it as added.
        row(check, R.id.rv_newMembers, "13800000001", "接受").findViewById(R.id.btnAck).performClick();
        row(check, R.id.rv_newMembers, "13800000001", "已添加");
        assertTrue(server.getGroup(id).members.contains("13800000001"));

        // back in the chat, its info lists the stored members once each
        check.finish();
        manage.finish();
        info.finish();
        click(chat, R.id.ibToolbarMore);
        SessionInfoActivity again = follow(SessionInfoActivity.class);
        // Counts how often the owner's name appears among the grid's texts, which catches a member
        // listed twice.
        assertEquals(1, Collections.frequency(AppTestHelper.texts(again.findViewById(R.id.rvMember)), "李四"));

        // the chat opened again fetches the group: its info lists the new member too
        again.finish();
        chat.finish();
        // Opening the chat again from the group list fetches the group, so the grid must come to
        // show the new member, with the owner still once.
        View grid = openGroupInfo(main, "审核群").findViewById(R.id.rvMember);
        await(() -> AppTestHelper.texts(grid).contains("张三"));
        assertEquals(1, Collections.frequency(AppTestHelper.texts(grid), "李四"));
    }

    @Test
    public void theFullListOfABigGroup_listsEveryMemberOnce_afterAReload_andNoneIsOfferedToAdd() throws Exception {
        synchronized (server) {
            // Both sides of the friendship are added under the server's monitor, and the finally
            // block takes them out again the same way.
            server.getUser("13900000011").friends.add("13700000046");
            server.getUser("13700000046").friends.add("13900000011");
        }
        SessionInfoActivity info = openGroupInfo(logIn("13900000011", "123456"), "大群");
        try {
            // a friend listed beyond the grid's 44 is already a member: ticked, not to pick
            await(() -> DBManager.getInstance().isFriend("13700000046"));
            // Cell 1 from the end opens contact picking. The friend is a member already, so its
            // checkbox must be disabled.
            clickMember(info, 1);
            CreateGroupActivity pick = follow(CreateGroupActivity.class);
            assertFalse(row(pick, R.id.rvContacts, "群友46").findViewById(R.id.cbSelect).isEnabled());
            pick.finish();

            // the owner removes one: the group is fetched again and the grid reloaded
            clickMember(info, 0);
            RemoveGroupMemberActivity remove = follow(RemoveGroupMemberActivity.class);
            row(remove, R.id.rvMembers, "群友43").performClick();
            click(remove, R.id.btnToolbarSend);
            returnResult(remove, info);
            // After the removal the local copy of group 100003 must hold 46 members. settle then
            // lets the grid reload.
            await(() -> DBManager.getInstance().getGroup("100003").groupinfo.member.size() == 46);
            AppTestHelper.settle(500);

            RecyclerView grid = (RecyclerView) info.findViewById(R.id.rvMember);
            // Scrolls to the footer so that tv_showMoreMember is laid out before it is clicked.
            grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
            AppTestHelper.passTime(20);
            click(info, R.id.tv_showMoreMember);
            MemberListActivity all = follow(MemberListActivity.class);
            assertEquals("群成员(46)", ContactsTest.text(all, R.id.tvToolbarTitle));
            RecyclerView list = (RecyclerView) all.findViewById(R.id.rvMember);
            assertEquals(46, list.getAdapter().getItemCount());
            // Index 45 is the last of the 46 rows, and it must show the friend's row.
            list.scrollToPosition(45);
            AppTestHelper.passTime(20);
            assertTrue(AppTestHelper.texts(list).contains("群友46"));
        } finally {
            // Puts the removed member back so that the group is unchanged for other tests.
            server.getGroup("100003").members.add("13700000043");
            synchronized (server) {
                server.getUser("13900000011").friends.remove("13700000046");
                server.getUser("13700000046").friends.remove("13900000011");
            }
        }
    }

    @Test
    public void theInfoOfAGroupNotYetStored_isFilledWhenItArrives() throws Exception {
        MainActivity main = logIn("13800000003", "123456");
        // The group is made after login and includes the logged-in account. The owner's message
        // then brings its chat to the app.
        String id = makeGroup("13800000002", "后来的群", "13800000003");
        try (Peer li = new Peer("13800000002", "123456")) {
            li.send(1017, "groupid", id, "userid", "13800000002", "message", "新群来聊");
            li.await(1017);
        }
        SessionInfoActivity info;
        // the server is slow: the chat and its info open before the group reaches the app
        synchronized (server) {
            // The chat and its info open while the server's monitor is held, and the group must
            // still be missing from the local database.
            click(AppTestHelper.openChat(main, "新群来聊"), R.id.ibToolbarMore);
            info = follow(SessionInfoActivity.class);
            assertEquals(null, DBManager.getInstance().getGroup(id));
        }
        View name = info.findViewById(R.id.oivGroupName);
        // Once the monitor is released, the info screen must fill the name and id rows when the
        // group arrives, and the QR card must use that name.
        await(() -> AppTestHelper.drawnTexts(name).toString().contains("后来的群"));
        assertTrue(AppTestHelper.drawnTexts(info.findViewById(R.id.oivGroupId)).contains(id));
        click(info, R.id.oivQRCordCard);
        assertEquals("后来的群", ContactsTest.text(follow(QRCodeCardActivity.class), R.id.tvName));
    }

    @Test
    public void theGroupListOpensTheGameRoomInGameMode() throws Exception {
        try (Peer zhang = new Peer("13800000001", "123456")) {
            // A message is sent to group 100002 first, then the room is opened from the group list
            // and must show its game panel.
            zhang.send(1017, "groupid", "100002", "userid", "13800000001", "message", "开局了");
            zhang.await(1017);
        }
        MainActivity main = logIn("13800000002", "123456");
        openFromList(fromAddMenu(main, 1, GroupListActivity.class), "扫雷游戏群");
        SessionActivity room = follow(SessionActivity.class);
        assertTrue(AppTestHelper.shown(room, R.id.ll_gameInfo));
    }

    @Test
    public void aMemberInvitesOnlyWhereTheOwnerAllowsIt_andQuits() throws Exception {
        String closed = makeGroup("13800000002", "不许邀请群", "13800000003");
        // Invitations are switched off for the closed group directly on its server record, right
        // after the group is made.
        server.getGroup(closed).addUserPower = false;
        String open = makeGroup("13800000002", "邀请群", "13800000003");
        MainActivity main = logIn("13800000003", "123456");
        await(() -> DBManager.getInstance().isFriend("13800000001"));

        SessionInfoActivity info = openGroupInfo(main, "不许邀请群");
        // Two members plus the footer make 3 items: the closed group's grid has no invite cell.
        assertEquals(2 + 1, ((RecyclerView) info.findViewById(R.id.rvMember)).getAdapter().getItemCount());
        info.finish();

        info = openGroupInfo(main, "邀请群");
        clickMember(info, 0);
        CreateGroupActivity pick = follow(CreateGroupActivity.class);
        row(pick, R.id.rvContacts, "张三").performClick();
        click(pick, R.id.btnToolbarSend);
        returnResult(pick, info);
        // Waits until both the server and the local copy list three members.
        await(() -> server.getGroup(open).members.contains("13800000001")
                && DBManager.getInstance().getGroup(open).groupinfo.member.size() == 3);

        click(info, R.id.btnQuit);
        confirm();
        await(info::isFinishing);
        // Quitting must remove the account from the group on the server and drop the group from
        // the local database.
        assertFalse(server.getGroup(open).members.contains("13800000003"));
        assertEquals(null, DBManager.getInstance().getGroup(open));
    }

    @Test
    public void aPaidGameRoomIsMadeFromTheServersGamesAndEnteredThroughTheServer() throws Exception {
        MainActivity main = logIn("13800000003", "123456");
        AddGroupActivity add = fromAddMenu(main, 2, AddGroupActivity.class);
        double before = Double.parseDouble(server.getBalance("13800000003"));
        try {
            // Waits for the price text, which must read 1 coin before any game is ticked.
            await(() -> "需要支付1金币".equals(ContactsTest.text(add, R.id.tv_addGroupMoney)));
            type(add, R.id.etGroupName, "三缺一");
            ((android.view.ViewGroup) add.findViewById(R.id.gv_game)).getChildAt(0).findViewById(R.id.cb_item).performClick();
            assertEquals("需要支付11金币", ContactsTest.text(add, R.id.tv_addGroupMoney));
            click(add, R.id.btn_addGroupPay);
            await(() -> groupNamed("三缺一") != null);
            assertTrue(lastToast().contains("建群申请已提交"));
            // The server balance, parsed from a string, must drop by exactly the shown price,
            // within 0.001.
            assertEquals(before - 11, Double.parseDouble(server.getBalance("13800000003")), 0.001);
            State.Group room = server.getGroup(groupNamed("三缺一"));
            assertEquals("[1] 10 true", room.games + " " + room.numOfPeople + " " + room.authority);
        } finally {
            // Adds 1100 to the account's wallet in finally, whether or not the checks passed.
            server.getUser("13800000003").wallet += 1100;
        }

        openFromList(fromAddMenu(main, 1, GroupListActivity.class), "三缺一");
        // Opening the new room from the group list must start the chat with that room's id.
        assertEquals(groupNamed("三缺一"), follow(SessionActivity.class).getIntent().getStringExtra("sessionId"));
    }
}
