package com.norlania.juyouba;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.donkingliang.imageselector.ImageSelectorActivity;
import com.norlania.juyouba.model.data.LocationData;
import com.norlania.juyouba.model.entity.MessageEntity;
import com.norlania.juyouba.model.entity.ReceiveEntity;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.activity.GifDialogActivity;
import com.norlania.juyouba.ui.activity.LotteryActivity;
import com.norlania.juyouba.ui.activity.MainActivity;
import com.norlania.juyouba.ui.activity.MyLocationActivity;
import com.norlania.juyouba.ui.activity.RedPacketDetailActivity;
import com.norlania.juyouba.ui.activity.SendRedPacketActivity;
import com.norlania.juyouba.ui.activity.SessionActivity;
import com.norlania.juyouba.ui.activity.SessionInfoActivity;
import com.norlania.juyouba.ui.activity.ShowBigImageActivity;
import com.norlania.juyouba.ui.activity.TakePhotoActivity;
import com.norlania.juyouba.util.GsonUtils;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import chatserver.State;

import static com.norlania.juyouba.AppTestHelper.await;
import static com.norlania.juyouba.AppTestHelper.click;
import static com.norlania.juyouba.AppTestHelper.dialogShowing;
import static com.norlania.juyouba.AppTestHelper.follow;
import static com.norlania.juyouba.AppTestHelper.grab;
import static com.norlania.juyouba.AppTestHelper.lastToast;
import static com.norlania.juyouba.AppTestHelper.logIn;
import static com.norlania.juyouba.AppTestHelper.openChat;
import static com.norlania.juyouba.AppTestHelper.passTime;
import static com.norlania.juyouba.AppTestHelper.returnResult;
import static com.norlania.juyouba.AppTestHelper.server;
import static com.norlania.juyouba.AppTestHelper.shown;
import static com.norlania.juyouba.AppTestHelper.tapRedPacket;
import static com.norlania.juyouba.AppTestHelper.texts;
import static com.norlania.juyouba.AppTestHelper.type;
import static com.norlania.juyouba.AppTestHelper.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chatting (J8), the game room (J7) and its pushes (J11), against the server stand-in.
 */
public class ChatTest extends AppTest {
    static final String ZHANG = "13800000001", LI = "13800000002", WANG = "13800000003", PWD = "123456";
    static final String ROOM = "100002";

    /** The message a chat frame carries. */
    static MessageEntity body(SendBody frame) {
        // Parses the frame's raw JSON as a ReceiveEntity and keeps only its body.
        return GsonUtils.fromJson(frame.originateString, ReceiveEntity.class).body;
    }

    static void awaitFrame(Peer peer, int action, Predicate<MessageEntity> test) throws Exception {
        // Scans every frame the peer has received so far, so one that arrived before this call
        // also matches.
        await(() -> peer.received.stream().anyMatch(b -> b.action == action && test.test(body(b))));
    }

    static String shownIn(SessionActivity chat) {
        // List.toString joins every row's texts into one string, so contains matches text from any
        // row currently bound.
        return texts(chat.findViewById(R.id.rvMsg)).toString();
    }

    /** What the chat shows once scrolled to its newest message. */
    static String newestShown(SessionActivity chat) {
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.rvMsg);
        // Only bound rows have views, so the list is scrolled to the last item and the layout
        // given 20 ms before reading.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        passTime(20);
        return shownIn(chat);
    }

    static long cents(String money) {
        // Rounding rather than truncating keeps a product that lands just below a whole number on
        // the right cent; for example, "0.01" gives 1 and "10" gives 1000.
        return Math.round(Double.parseDouble(money) * 100);
    }

    @Test
    public void privateText_reachesTheFriend_showsOnBothSides_andOlderMessagesPageIn() throws Exception {
        MainActivity main = logIn(LI, PWD);
        try (Peer zhang = new Peer(ZHANG, PWD)) {
            zhang.send(1010, "fid", LI, "userid", ZHANG, "message", "早上好");
            // Leaves more than a second between the first message and the next five, so it sorts
            // as older and falls outside the newest page.
            Thread.sleep(1100);
            for (int i = 1; i <= 5; i++) {
                zhang.send(1010, "fid", LI, "userid", ZHANG, "message", "消息" + i);
            }
            // a chat that is not open counts what comes in as unread
            await(() -> withText(main.findViewById(R.id.rvRecentMessage), "6") != null);
            SessionActivity chat = openChat(main, "消息5");
            // the newest page of messages (they came within a second: in no set order)
            await(() -> shownIn(chat).contains("消息"));
            // The first page holds the five newer messages only, so the greeting must not be there
            // yet.
            assertFalse(shownIn(chat).contains("早上好"));
            ((RecyclerView) chat.findViewById(R.id.rvMsg)).scrollToPosition(0);
            passTime(20);
            View refresh = chat.findViewById(R.id.refreshLayout);
            long t = SystemClock.uptimeMillis();
            // A drag at x 100 from y 10 down to y 1500, all with one timestamp, pulls the refresh
            // layout far enough to load the older page.
            for (int[] move : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 500},
                    {MotionEvent.ACTION_MOVE, 1500}, {MotionEvent.ACTION_UP, 1500}}) {
                refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, move[0], 100, move[1], 0));
            }
            await(() -> shownIn(chat).contains("早上好"));

            // Whitespace-only input counts as empty, so the send button stays hidden.
            type(chat, R.id.etContent, "   ");
            assertFalse(shown(chat, R.id.btnSend));
            type(chat, R.id.etContent, "收到了");
            click(chat, R.id.btnSend);
            // Zhang must receive a 2010 frame carrying the text, sent by Li.
            awaitFrame(zhang, 2010, m -> "收到了".equals(m.message) && LI.equals(m.sendUser.userid));
            await(() -> newestShown(chat).contains("收到了"));
            // Sending clears the input field.
            assertEquals("", chat.getInputEdit().getText().toString());
        }
    }

    @Test
    public void groupMessageWithAnEmotion_reachesEveryMember_aNoticeShowsAlone() throws Exception {
        MainActivity main = logIn(WANG, PWD);
        try (Peer zhang = new Peer(ZHANG, PWD); Peer li = new Peer(LI, PWD)) {
            // Sent with messageType 8; the group chat shows this one as a notice.
            zhang.send(1017, "groupid", "100001", "userid", ZHANG, "message", "周五聚餐", "messageType", 8);
            zhang.send(1017, "groupid", "100001", "userid", ZHANG, "message", "开会了");
            SessionActivity chat = openChat(main, "开会了");
            // The title joins the group's name and its member count, here 3.
            await(() -> chat.mToolbarTitle.getText().toString().equals("好友群(3)"));
            // a notice is shown as its text alone
            await(() -> shownIn(chat).contains("周五聚餐"));
            // The notice row's parent holds no sender name, unlike an ordinary message row.
            assertFalse(texts((View) withText(chat.findViewById(R.id.rvMsg), "周五聚餐").getParent()).contains("张三"));
            type(chat, R.id.etContent, "好的");
            click(chat, R.id.ivEmo);
            // The emotion panel's first child is the grid; tapping item 0 inserts its tag next to
            // the typed text.
            AdapterView<?> emotions = (AdapterView<?>) ((ViewGroup) chat.findViewById(R.id.elEmotion)).getChildAt(0);
            emotions.performItemClick(null, 0, 0);
            String sent = chat.getInputEdit().getText().toString();
            assertTrue(sent.contains("[微笑]") && sent.contains("好的"));
            click(chat, R.id.btnSend);
            // Both other members must receive the group frame with the exact text and group id.
            for (Peer member : new Peer[]{zhang, li}) {
                awaitFrame(member, 2017, m -> sent.equals(m.message) && "100001".equals(m.groupid));
            }
            await(() -> newestShown(chat).contains(sent));
        }
    }

    /** Picks the picture of that name in the chat's album and hands it back to the chat. */
    @SuppressWarnings("unchecked")
    private static void pickFromAlbum(SessionActivity chat, String name) throws Exception {
        // The album's layout puts the picture list at child 0 and the confirm button at child 1 of
        // the content root.
        click(chat, R.id.rlAlbum);
        ImageSelectorActivity album = follow(ImageSelectorActivity.class);
        ViewGroup albumRoot = (ViewGroup) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0);
        ListView pics = (ListView) albumRoot.getChildAt(0);
        // The position comes from the adapter's list of names, so the file must already be on disk
        // when the album opens.
        pics.performItemClick(null, ((ArrayAdapter<String>) pics.getAdapter()).getPosition(name), 0);
        albumRoot.getChildAt(1).performClick();
        // The album's result is handed to the chat by hand, as no real activity stack does it
        // here.
        returnResult(chat, album);
    }

    @Test
    public void imagesFromTheAlbumAndTheCamera_areUploadedShownAndSavedLarge_aPlaceIsPicked_aGifEndsTheWait() throws Exception {
        MainActivity main = logIn(ZHANG, PWD);
        try (Peer wang = new Peer(WANG, PWD)) {
            wang.send(1010, "fid", ZHANG, "userid", WANG, "message", "发张照片");
            SessionActivity chat = openChat(main, "发张照片");
            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            pictures.mkdirs();
            // A 40 by 30 PNG in the public pictures folder, which launch has marked as mounted
            // storage, so the album lists it.
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(pictures, "pic.png"));

            pickFromAlbum(chat, "pic.png");
            String prefix = "http://127.0.0.1:" + (server.getPort() + 1) + "/img/";
            awaitFrame(wang, 2010, m -> m.messageType == 4 && m.message.startsWith(prefix));
            await(() -> chat.findViewById(R.id.bivPic) != null);

            click(chat, R.id.rlTakePhoto);
            TakePhotoActivity camera = follow(TakePhotoActivity.class);
            camera.findViewById(R.id.cameraview).performClick();
            returnResult(chat, camera);
            // One picture from the album and one from the camera make two frames of messageType 4.
            await(() -> wang.received.stream().filter(b -> b.action == 2010 && body(b).messageType == 4).count() == 2);

            chat.findViewById(R.id.bivPic).performClick();
            ShowBigImageActivity big = follow(ShowBigImageActivity.class);
            assertTrue(big.getIntent().getStringExtra("url").startsWith(prefix));
            click(big, R.id.iv_download);
            // Saving the large picture ends with a toast; String.valueOf turns a null toast into
            // "null" so the check does not throw.
            await(() -> String.valueOf(lastToast()).contains("保存成功"));

            // The location permission and a fix at 39.9, 116.4 must both be in place before the
            // picker opens.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(39.9);
            here.setLongitude(116.4);
            shadowOf((LocationManager) chat.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
            click(chat, R.id.rlLocation);
            MyLocationActivity picker = follow(MyLocationActivity.class);
            // The picker lists the fix as its coordinates with five decimals.
            await(() -> withText(picker.getLocationRecyclerView(), "39.90000,116.40000") != null);
            click(picker, R.id.btnToolbarSend);
            // The result is read from the picker before it is handed back, so the sent frame can
            // be matched against its imgUrl.
            LocationData place = (LocationData) shadowOf(picker).getResultIntent().getSerializableExtra("location");
            assertEquals("39.90000,116.40000", place.poi);
            returnResult(chat, picker);
            awaitFrame(wang, 2010, m -> m.messageType == 4 && place.imgUrl.equals(m.message));

            // a picture that is not sent (a GIF) does not leave the waiting dialog up
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "gif", new File(pictures, "anim.gif"));
            // Lets earlier work settle first, so the dialog seen next belongs to this pick.
            AppTestHelper.settle(500);
            pickFromAlbum(chat, "anim.gif");
            assertTrue(dialogShowing(chat.getString(R.string.please_wait)) != null);
            AppTestHelper.settle(1000);
            assertEquals(null, dialogShowing(chat.getString(R.string.please_wait)));
        }
    }

    @Test
    public void clearingTheChatFromItsInfo_emptiesTheOpenChat() throws Exception {
        MainActivity main = logIn(WANG, PWD);
        try (Peer zhang = new Peer(ZHANG, PWD)) {
            zhang.send(1010, "fid", WANG, "userid", ZHANG, "message", "清掉我");
            SessionActivity chat = openChat(main, "清掉我");
            await(() -> shownIn(chat).contains("清掉我"));
            click(chat, R.id.ibToolbarMore);
            SessionInfoActivity info = follow(SessionInfoActivity.class);
            // Clearing asks for a confirmation, which ContactsTest.confirm answers; the open chat
            // must then empty without being reopened.
            click(info, R.id.oivClearMsgRecord);
            ContactsTest.confirm();
            info.finish();
            await(() -> ((RecyclerView) chat.findViewById(R.id.rvMsg)).getAdapter().getItemCount() == 0);
        }
    }

    /** 李四 is in the game room; being added to a new group makes the app fetch its groups, the room among them. */
    static SessionActivity enterGameRoom(MainActivity main, Peer zhang) throws Exception {
        zhang.send(1017, "groupid", ROOM, "userid", ZHANG, "message", "开局了");
        zhang.send(1016, "userid", ZHANG, "name", "牌友", "memberList", new String[]{LI});
        // Opens the chats-tab row that shows the room's name.
        return openChat(main, "扫雷游戏群");
    }

    @Test
    public void enteringTheGameRoom_showsLuckPoolAndBalance_membersComeAndGo_serviceIsAChatAway() throws Exception {
        MainActivity main = logIn(LI, PWD);
        try (Peer zhang = new Peer(ZHANG, PWD); Peer wang = new Peer(WANG, PWD); Peer service = new Peer("666666", "kf666666")) {
            SessionActivity room = enterGameRoom(main, zhang);
            // The room opens as a chat whose sessionId extra is the room id.
            assertEquals(ROOM, room.getIntent().getStringExtra("sessionId"));
            assertTrue(shown(room, R.id.ll_gameInfo));
            // The room shows its game panel and hides the album entry.
            assertFalse(shown(room, R.id.rlAlbum));
            TextView luck = (TextView) room.findViewById(R.id.tv_luck);
            TextView reward = (TextView) room.findViewById(R.id.tv_reward);
            await(() -> String.valueOf(server.getGroup(ROOM).bonuspool).equals(reward.getText().toString()));
            assertTrue(luck.getText().toString().matches("\\d+"));
            await(() -> room.mToolbarTitle.getText().toString().startsWith("扫雷游戏群("));

            int members = server.getGroup(ROOM).members.size();
            wang.send(1055, "groupid", ROOM);
            // After Wang's 1055 frame the count in the title rises by one; after the 1021 frame
            // naming Wang it falls back to the count read before.
            await(() -> room.mToolbarTitle.getText().toString().equals("扫雷游戏群(" + (members + 1) + ")"));
            wang.send(1021, "groupid", ROOM, "subType", 0, "subUserId", new String[]{WANG});
            await(() -> room.mToolbarTitle.getText().toString().equals("扫雷游戏群(" + members + ")"));

            // The room's 客服 entry opens a chat with the 666666 account.
            withText(room.getWindow().getDecorView(), "客服").performClick();
            SessionActivity kf = follow(SessionActivity.class);
            type(kf, R.id.etContent, "请问怎么充值");
            click(kf, R.id.btnSend);
            awaitFrame(service, 2010, m -> "请问怎么充值".equals(m.message));
        }
    }

    @Test
    public void aRewardPushedInTheGameRoomOpensTheGifDialog() throws Exception {
        MainActivity main = logIn(LI, PWD);
        try (Peer zhang = new Peer(ZHANG, PWD)) {
            SessionActivity room = enterGameRoom(main, zhang);
            // Pool and balance are read before the packet, as the reward changes both.
            int pool = server.getGroup(ROOM).bonuspool;
            long before = cents(server.getBalance(LI));
            // 0.01 split into 2 shares of redtype 2, with no mines and no password.
            zhang.send(1028, "userid", ZHANG, "groupid", ROOM, "message", "分奖池", "money", "0.01", "rednum", 2,
                    "redtype", 2, "mine", new String[0], "paypsd", "");
            tapRedPacket(room, "分奖池");
            grab();
            // two shares of 0.01: the first grabber has the best luck once the sender takes the last one
            zhang.send(1029, "userid", ZHANG, "mid", body(zhang.await(1028)).mid, "gid", ROOM);
            follow(GifDialogActivity.class);
            // Li gains the 1-cent share plus the pool in cents; with a pool of 5, that is before +
            // 1 + 500.
            assertEquals(before + 1 + pool * 100L, cents(server.getBalance(LI)));
            TextView coin = (TextView) room.findViewById(R.id.tv_coin);
            await(() -> server.getBalance(LI).equals(coin.getText().toString()));
        }
    }

    @Test
    public void roomPushes_aMineBombs_anExpiredPacketIsCleared_sendingEarnsADraw() throws Exception {
        MainActivity main = logIn(LI, PWD);
        try (Peer zhang = new Peer(ZHANG, PWD)) {
            SessionActivity room = enterGameRoom(main, zhang);
            long before = cents(server.getBalance(LI));
            // One share of 10 with every digit 0 to 9 marked as a mine, so any amount hits one.
            zhang.send(1028, "userid", ZHANG, "groupid", ROOM, "message", "", "money", "10", "rednum", 1,
                    "redtype", 3, "mine", "0123456789".toCharArray(), "paypsd", "");
            // The packet row lists the mines after 雷:, separated by spaces.
            tapRedPacket(room, "雷:0 1 2 3 4 5 6 7 8 9");
            grab();
            follow(RedPacketDetailActivity.class).finish();
            // the share is 10.00, its last digit a mine: the grabber pays 1.5 times the packet to the sender
            await(() -> dialogShowing(room.getString(R.string.set_draw_overlays)) != null);
            // Li gains the 1000-cent share and pays 1500, a net of -500 cents.
            assertEquals(before + 1000 - 1500, cents(server.getBalance(LI)));
            dialogShowing(room.getString(R.string.set_draw_overlays)).findViewById(R.id.btnOk).performClick();

            long sender = cents(server.getBalance(ZHANG));
            zhang.send(1028, "userid", ZHANG, "groupid", ROOM, "message", "没人抢", "money", "0.50", "rednum", 2,
                    "redtype", 1, "mine", new String[0], "paypsd", "");
            awaitFrame(zhang, 1028, m -> "没人抢".equals(m.message));
            // The mid is taken from the first 1028 frame whose message matches, so the mine
            // packet's frame is skipped.
            String mid = body(zhang.received.stream().filter(b -> b.action == 1028 && "没人抢".equals(body(b).message))
                    .findFirst().get()).mid;
            await(() -> newestShown(room).contains("没人抢"));
            synchronized (server) {
                // Moves the packet's time field 86400 back, under the server object's monitor; the
                // test then waits for a 2060 frame to reach Zhang.
                server.getRedPackets().stream().filter(p -> p.mid.equals(mid)).forEach(p -> p.time -= 86400);
            }
            await(() -> zhang.received.stream().anyMatch(b -> b.action == 2060));
            // Zhang's balance is back to what it was before sending the packet.
            assertEquals(sender, cents(server.getBalance(ZHANG)));
            // the app has had the push too before the tap
            await(() -> LitePal.where("mid = ?", mid).findFirst(MessageEntity.class).isRead);
            // a cleared packet counts as read: a tap shows its detail without the amount
            tapRedPacket(room, "没人抢");
            RedPacketDetailActivity detail = follow(RedPacketDetailActivity.class);
            // The detail screen opens without the amount, and a toast says the packet has expired.
            assertFalse(shown(detail, R.id.tv_money));
            assertTrue(lastToast().contains("红包已过期"));

            click(room, R.id.rlGameRedPacket);
            SendRedPacketActivity send = follow(SendRedPacketActivity.class);
            type(send, R.id.et_red_packet_count, "1");
            type(send, R.id.et_money, "15");
            // 15 is not a multiple of 10, so the first send is refused with a toast.
            type(send, R.id.et_thunder, "7");
            // Lets the clock run on before each tap, as a user's pause would.
            passTime(500);
            click(send, R.id.btn_send_red_packet);
            assertTrue(lastToast().contains("请输入10的整数倍金额"));
            type(send, R.id.et_money, "10");
            passTime(500);
            click(send, R.id.btn_send_red_packet);
            // With 10 the packet is sent and a 抽奖 dialog appears; its OK button opens the lottery
            // screen.
            await(() -> dialogShowing("抽奖") != null);
            dialogShowing("抽奖").findViewById(R.id.btnOk).performClick();
            follow(LotteryActivity.class);
        }
    }
}
