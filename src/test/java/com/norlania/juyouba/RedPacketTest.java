/*
 * Checks red packets in the chat screen against the test server. The app's user sends lucky,
 * normal and private packets and grabs them, while Peer connections for other numbers send
 * messages, create groups, send packets and grab through raw frames. Balances are compared in
 * cents before and after each step with cents(server.getBalance(...)), and the server's RedPacket
 * records show the stored shares and grabs. The send helper drives the send screen from a chat.
 * The tests then follow the screens opened by the wallet dialog or by a tap on a packet.
 */
package com.norlania.juyouba;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.activity.MainActivity;
import com.norlania.juyouba.ui.activity.RedPacketDetailActivity;
import com.norlania.juyouba.ui.activity.SendRedPacketActivity;
import com.norlania.juyouba.ui.activity.SessionActivity;
import com.norlania.juyouba.ui.activity.WalletActivity;

import org.junit.Test;

import chatserver.State;

import static com.norlania.juyouba.AppTestHelper.await;
import static com.norlania.juyouba.AppTestHelper.click;
import static com.norlania.juyouba.AppTestHelper.dialogShowing;
import static com.norlania.juyouba.AppTestHelper.follow;
import static com.norlania.juyouba.AppTestHelper.grab;
import static com.norlania.juyouba.AppTestHelper.logIn;
import static com.norlania.juyouba.AppTestHelper.openChat;
import static com.norlania.juyouba.AppTestHelper.passTime;
import static com.norlania.juyouba.AppTestHelper.server;
import static com.norlania.juyouba.AppTestHelper.tapRedPacket;
import static com.norlania.juyouba.AppTestHelper.texts;
import static com.norlania.juyouba.AppTestHelper.type;
import static com.norlania.juyouba.ChatTest.LI;
import static com.norlania.juyouba.ChatTest.PWD;
import static com.norlania.juyouba.ChatTest.WANG;
import static com.norlania.juyouba.ChatTest.ZHANG;
import static com.norlania.juyouba.ChatTest.awaitFrame;
import static com.norlania.juyouba.ChatTest.body;
import static com.norlania.juyouba.ChatTest.cents;
import static com.norlania.juyouba.ChatTest.newestShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sending red packets (J10) and grabbing them (J9), against the server stand-in.
 */
public class RedPacketTest extends AppTest {
    /**
     * Tests read this number's password from the server state instead of using PWD.
     */
    static final String ZHAO = "13800000004";

    /** Opens the send screen from the chat, fills it in and sends. */
    static SendRedPacketActivity send(SessionActivity chat, String count, String money) throws Exception {
        click(chat, R.id.rlRedPacket);
        SendRedPacketActivity send = follow(SendRedPacketActivity.class);
        if (count != null) {
            type(send, R.id.et_red_packet_count, count);
        }
        type(send, R.id.et_money, money);
        passTime(500);
        click(send, R.id.btn_send_red_packet);
        return send;
    }

    @Test
    public void aLuckyGroupPacketIsPaidFromTheBalance_aNormalOneGivesEachTheAmount_tooMuchOffersTheWallet() throws Exception {
        MainActivity main = logIn(LI, PWD);
        try (Peer zhang = new Peer(ZHANG, PWD)) {
            zhang.send(1017, "groupid", "100001", "userid", ZHANG, "message", "发个红包吧");
            SessionActivity chat = openChat(main, "发个红包吧");
            long before = cents(server.getBalance(LI));
            // A lucky packet of 3 shares for 3.00 must cost the sender exactly 300 cents.
            await(send(chat, "3", "3.00")::isFinishing);
            assertEquals(before - 300, cents(server.getBalance(LI)));
            // The group member receives it as a 2028 frame carrying the type, share count, amount
            // and sender.
            awaitFrame(zhang, 2028, m -> m.messageType == 5 && m.redtype == 1 && m.rednum == 3 && "3.00".equals(m.money)
                    && LI.equals(m.sendUser.userid));
            await(() -> newestShown(chat).contains("随机红包"));

            // switched to a normal packet, the amount is each share's
            click(chat, R.id.rlRedPacket);
            SendRedPacketActivity normal = follow(SendRedPacketActivity.class);
            // The switch to a normal packet is a clickable span inside the text, so the test fires
            // the span's onClick directly.
            TextView toNormal = (TextView) normal.findViewById(R.id.tv_red_packet_type_1);
            ((Spanned) toNormal.getText()).getSpans(0, toNormal.length(), ClickableSpan.class)[0].onClick(toNormal);
            type(normal, R.id.et_red_packet_count, "2");
            // An amount with two points must be rejected, leaving the field empty.
            type(normal, R.id.et_money, "1.2.3");
            assertEquals("", ((TextView) normal.findViewById(R.id.et_money)).getText().toString());
            type(normal, R.id.et_money, "0.50");
            passTime(500);
            click(normal, R.id.btn_send_red_packet);
            await(normal::isFinishing);
            // the chat that opened the screen is told a packet was sent
            assertEquals(Activity.RESULT_OK, shadowOf(normal).getResultCode());
            // 0.50 each for 2 shares costs 100 cents, so the total drop since before is 300 + 100
            // = 400 cents. The server stores the two shares as 50 and 50.
            assertEquals(before - 400, cents(server.getBalance(LI)));
            State.RedPacket packet = server.getRedPackets().get(server.getRedPackets().size() - 1);
            assertEquals(2, packet.redtype);
            assertEquals("[50, 50]", packet.shares.toString());

            // The amount is one whole unit more than the balance: a balance of 12345 cents gives
            // 123 + 1 = 124. The send must therefore fail with the charge dialog and leave the
            // balance as it was.
            SendRedPacketActivity tooMuch = send(chat, "1", String.valueOf(before / 100 + 1));
            await(() -> dialogShowing(tooMuch.getString(R.string.go_charge)) != null);
            dialogShowing(tooMuch.getString(R.string.go_charge)).findViewById(R.id.btnOk).performClick();
            follow(WalletActivity.class);
            assertEquals(before - 400, cents(server.getBalance(LI)));
        }
    }

    @Test
    public void threeGrabsShareTheTotal_aFourthFindsItFinished_theDetailListsThem() throws Exception {
        MainActivity main = logIn(LI, PWD);
        try (Peer zhang = new Peer(ZHANG, PWD); Peer wang = new Peer(WANG, PWD);
             Peer zhao = new Peer(ZHAO, server.getUser(ZHAO).password)) {
            // ZHANG creates the group with LI, WANG and ZHAO as members. The chat is then found by
            // the group name, and its id is read from the intent.
            zhang.send(1016, "userid", ZHANG, "name", "抢红包群", "memberList", new String[]{LI, WANG, ZHAO});
            SessionActivity chat = openChat(main, "抢红包群");
            String gid = chat.getIntent().getStringExtra("sessionId");
            // A lucky packet of 0.30 in 3 shares. The peers pass its mid, taken from the 1028
            // answer, when they grab.
            zhang.send(1028, "userid", ZHANG, "groupid", gid, "message", "好运来", "money", "0.30", "rednum", 3,
                    "redtype", 1, "mine", new String[0], "paypsd", "");
            awaitFrame(zhang, 1028, m -> "好运来".equals(m.message));
            String mid = body(zhang.await(1028)).mid;
            long liBefore = cents(server.getBalance(LI));
            long wangBefore = cents(server.getBalance(WANG));

            tapRedPacket(chat, "好运来");
            grab();
            RedPacketDetailActivity mine = follow(RedPacketDetailActivity.class);
            // LI's own grab is the first of the three.
            assertTrue(texts(mine.getWindow().getDecorView()).toString().contains("已领取1/3"));
            mine.finish();
            // 王五 twice (the second time gets nothing more), the sender himself, then 赵六
            for (Peer grabber : new Peer[]{wang, wang, zhang, zhao}) {
                // The frame count is taken before sending, so the wait below only accepts a 1029
                // answer that arrived after this request. Without it, both of WANG's grabs would
                // match the first answer.
                int frames = grabber.received.size();
                grabber.send(1029, "mid", mid, "gid", gid);
                await(() -> grabber.received.subList(frames, grabber.received.size()).stream().anyMatch(b -> b.action == 1029));
            }
            // reduce keeps the last 1029 answer, the one to ZHAO's grab, which must carry errcode
            // 10024 once the packet is used up.
            SendBody fourth = zhao.received.stream().filter(b -> b.action == 1029).reduce((a, b) -> b).get();
            assertTrue(fourth.originateString.contains("\"errcode\":10024"));

            State.RedPacket packet = server.getRedPackets().stream().filter(p -> p.mid.equals(mid)).findFirst().get();
            assertEquals(3, packet.grabs.size());
            // There are only three grabs, by LI, WANG and ZHANG in that order, and they sum to the
            // 30 cents put in. WANG's second try adds nothing to his balance.
            assertEquals(30, packet.grabs.stream().mapToLong(g -> g.money).sum());
            assertEquals(liBefore + packet.grabs.get(0).money, cents(server.getBalance(LI)));
            assertEquals(wangBefore + packet.grabs.get(1).money, cents(server.getBalance(WANG)));
            assertEquals(ZHANG, packet.grabs.get(2).userid);

            // opened again, the packet shows its detail at once: the three who got it
            tapRedPacket(chat, "好运来");
            RedPacketDetailActivity detail = follow(RedPacketDetailActivity.class);
            String shown = texts(detail.getWindow().getDecorView()).toString();
            assertTrue(shown, shown.contains("已领取3/3，共0.30/0.30金币"));
            RecyclerView users = (RecyclerView) detail.findViewById(R.id.rv_users);
            assertEquals(3, users.getAdapter().getItemCount());
            StringBuilder rows = new StringBuilder();
            for (int i = 0; i < 3; i++) {
                // The list lays out only the rows in view, so each position is scrolled to and
                // given time to bind before its text is read.
                users.scrollToPosition(i);
                passTime(20);
                rows.append(texts(users));
            }
            assertTrue(rows.toString(), rows.indexOf("李四") >= 0 && rows.indexOf("王五") >= 0 && rows.indexOf("张三") >= 0
                    && rows.indexOf("赵六") < 0);
        }
    }

    @Test
    public void aMinePacketTooCostlyToGrabOffersTheWallet() throws Exception {
        MainActivity main = logIn(ZHAO, server.getUser(ZHAO).password);
        try (Peer zhang = new Peer(ZHANG, PWD)) {
            zhang.send(1016, "userid", ZHANG, "name", "扫雷小群", "memberList", new String[]{ZHAO});
            SessionActivity chat = openChat(main, "扫雷小群");
            long balance = cents(server.getBalance(ZHAO));
            // grabbing asks for 1.5 times the packet in the wallet
            String money = String.valueOf((balance / 1000 + 1) * 10);
            zhang.send(1028, "userid", ZHANG, "groupid", chat.getIntent().getStringExtra("sessionId"), "message", "",
                    "money", money, "rednum", 1, "redtype", 3, "mine", new char[]{'3'}, "paypsd", "");
            tapRedPacket(chat, "雷:3");
            grab();
            await(() -> dialogShowing(chat.getString(R.string.go_charge)) != null);
            dialogShowing(chat.getString(R.string.go_charge)).findViewById(R.id.btnOk).performClick();
            follow(WalletActivity.class);
            // The refused grab must leave ZHAO's balance unchanged.
            assertEquals(balance, cents(server.getBalance(ZHAO)));
        }
    }

    @Test
    public void aPrivatePacketGoesToTheFriendOnly() throws Exception {
        MainActivity main = logIn(LI, PWD);
        try (Peer zhang = new Peer(ZHANG, PWD); Peer wang = new Peer(WANG, PWD)) {
            // A 1010 frame from ZHANG to LI starts the private chat, which the test then opens by
            // its text.
            zhang.send(1010, "fid", LI, "userid", ZHANG, "message", "借我点钱");
            SessionActivity chat = openChat(main, "借我点钱");
            long before = cents(server.getBalance(ZHANG));
            // A null count means the private send screen is filled with the amount only.
            await(send(chat, null, "1.00")::isFinishing);
            awaitFrame(zhang, 2023, m -> m.messageType == 1 && "1.00".equals(m.money));
            String mid = body(zhang.await(2023)).mid;
            // WANG is not the friend the packet went to, so his grab must be refused with errcode
            // 10025. ZHANG's grab gets 10000 and adds 100 cents to his balance.
            wang.send(1029, "mid", mid, "gid", null);
            assertTrue(wang.await(1029).originateString.contains("\"errcode\":10025"));
            zhang.send(1029, "mid", mid, "gid", null);
            assertTrue(zhang.await(1029).originateString.contains("\"errcode\":10000"));
            assertEquals(before + 100, cents(server.getBalance(ZHANG)));
            // the sender's own packet opens its detail at once
            tapRedPacket(chat, "恭喜发财");
            RedPacketDetailActivity detail = follow(RedPacketDetailActivity.class);
            assertTrue(texts(detail.getWindow().getDecorView()).toString().contains("已领取1/1，共1.00/1.00金币"));
        }
    }
}
