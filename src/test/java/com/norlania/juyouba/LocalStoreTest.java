/*
 * Checks that messages, conversations and groups written through DBManager.getInstance() read back
 * from the local LitePal store in the way the app relies on. Each test writes with the save
 * methods and then asserts on what the load, find and get methods return. The per-user test
 * switches the active LitePal database with LitePal.use between the write and the reads. The
 * message and group helpers build fully filled entities, and texts reduces loaded messages to
 * their bodies, in order, for list comparisons.
 */
package com.norlania.juyouba;

import com.norlania.juyouba.db.DBManager;
import com.norlania.juyouba.db.model.Conversation;
import com.norlania.juyouba.db.model.GroupEntity;
import com.norlania.juyouba.db.model.GroupInfo;
import com.norlania.juyouba.db.model.GroupSet;
import com.norlania.juyouba.db.model.Member;
import com.norlania.juyouba.model.entity.MessageEntity;
import com.norlania.juyouba.model.entity.SendUserEntity;

import org.junit.Test;
import org.litepal.LitePal;
import org.litepal.LitePalDB;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The local store (DBManager over LitePal) as the app uses it.
 */
public class LocalStoreTest extends AppTest {

    /**
     * Builds a message whose mid equals its text, so each message in a test gets a distinct mid.
     * Its sender name is "name-" plus the sender id, which lets a read-back check that the sender
     * came back with the message.
     */
    private static MessageEntity message(String targetId, String groupid, String text, long time, String sender) {
        MessageEntity message = new MessageEntity();
        message.targetId = targetId;
        message.groupid = groupid;
        message.message = text;
        message.time = time;
        message.mid = text;
        message.sendUser = new SendUserEntity();
        message.sendUser.userid = sender;
        message.sendUser.name = "name-" + sender;
        return message;
    }

    @Test
    public void conversationAndMessagesReadBackNewestFirstAndPageBack() {
        DBManager db = DBManager.getInstance();
        for (int i = 1; i <= 5; i++) {
            // Times run from 1001 to 1005; odd i is sent by friend and even i by me, so m5, the
            // newest, comes from friend.
            db.saveMessage(message("friend", null, "m" + i, 1000 + i, i % 2 == 0 ? "me" : "friend"));
        }
        // This message has the same targetId but groupid g1 and the newest time, 2000. The friend
        // queries, which pass 1 as the last argument, must still leave it out, and the query by g1
        // with 2 must find it.
        db.saveMessage(message("friend", "g1", "in a group", 2000, "friend"));
        Conversation conversation = new Conversation();
        conversation.targetId = "friend";
        conversation.lastMessage = "m5";
        conversation.unRedMessageCount = 2;
        db.saveConversation(conversation);
        // Saving the same conversation a second time must update the stored row rather than add
        // one: the count stays at one and the unread count reads 3.
        conversation.unRedMessageCount = 3;
        db.saveConversation(conversation);

        List<MessageEntity> latest = db.loadMessages("friend", 3, 0, 1);
        assertEquals(Arrays.asList("m5", "m4", "m3"), texts(latest));
        assertEquals("name-friend", latest.get(0).sendUser.name);
        // Passing the time of m3 (1003) as the third argument pages back to older messages, so
        // only m2 and m1 remain even though the limit is 3.
        assertEquals(Arrays.asList("m2", "m1"), texts(db.loadMessages("friend", 3, latest.get(2).time, 1)));
        assertEquals(Arrays.asList("in a group"), texts(db.loadMessages("g1", 3, 0, 2)));
        assertEquals(1, db.getConversations().size());
        assertEquals(3, db.findConversation("friend").unRedMessageCount);
    }

    @Test
    public void eachUserHasADatabaseOfHisOwn() {
        LitePal.use(LitePalDB.fromDefault("13800000001"));
        DBManager.getInstance().saveMessage(message("friend", null, "for user 1", 1000, "friend"));

        LitePal.use(LitePalDB.fromDefault("13800000002"));
        // Another database name opens an empty store, so the message saved under the first number
        // is not found here.
        assertEquals(0, DBManager.getInstance().loadMessages("friend", 10, 0, 1).size());

        LitePal.use(LitePalDB.fromDefault("13800000001"));
        assertEquals(Arrays.asList("for user 1"), texts(DBManager.getInstance().loadMessages("friend", 10, 0, 1)));
    }

    @Test
    public void groupIsFoundAgainWithItsMembersAndReplacedWhenSavedAgain() {
        DBManager db = DBManager.getInstance();
        db.saveGroup(group("100001", "好友群", "a", "b"));
        // The same groupid is saved a second time; the renamed group with three members must
        // replace the first one rather than sit beside it.
        db.saveGroup(group("100001", "改名了", "a", "b", "c"));

        GroupEntity found = db.getGroup("100001");
        assertEquals("改名了", found.groupinfo.name);
        assertEquals(3, found.groupinfo.member.size());
        assertNotNull(found.groupset);
        assertEquals(1, db.getAllGroups().size());
        db.deleteGroup("100001");
        assertNull(db.getGroup("100001"));
    }

    private static GroupEntity group(String groupid, String name, String... memberIds) {
        GroupEntity group = new GroupEntity();
        group.groupid = groupid;
        group.groupinfo = new GroupInfo();
        group.groupinfo.groupid = groupid;
        group.groupinfo.name = name;
        group.groupinfo.member = new ArrayList<>();
        for (String id : memberIds) {
            group.groupinfo.member.add(new Member(id, "", ""));
        }
        group.groupset = new GroupSet();
        group.groupset.groupid = groupid;
        return group;
    }

    /**
     * Keeps the order of the loaded list, so the asserts check order as well as content.
     */
    private static List<String> texts(List<MessageEntity> messages) {
        List<String> texts = new ArrayList<>();
        for (MessageEntity message : messages) {
            texts.add(message.message);
        }
        return texts;
    }
}
