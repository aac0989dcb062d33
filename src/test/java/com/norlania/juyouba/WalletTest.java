/*
 * Drives the wallet screens end to end under Robolectric against the shared test server's State.
 * Each test logs in, opens the wallet from the main activity's "me" tab, follows each started
 * activity with follow, and checks both what the screens show and the server's users, cards,
 * withdrawals and orders. A listener registered before each test records the action of every reply
 * the screens handle, so awaitReply can wait for one request to be answered. Money is kept in
 * hundredths of the amount typed on screen: a top-up of 10 is an order of 1000. Tests change
 * server state, and tearDown puts back what they take or give.
 */
package com.norlania.juyouba;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lqr.optionitemview.OptionItemView;
import com.norlania.juyouba.socket.CIMEventListener;
import com.norlania.juyouba.socket.CIMListenerManager;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.activity.AddBankCard1Activity;
import com.norlania.juyouba.ui.activity.AddBankCard2Activity;
import com.norlania.juyouba.ui.activity.AddBankCard3Activity;
import com.norlania.juyouba.ui.activity.AgentInfoActivity;
import com.norlania.juyouba.ui.activity.BankCardListActivity;
import com.norlania.juyouba.ui.activity.Charge1Activity;
import com.norlania.juyouba.ui.activity.Charge2Activity;
import com.norlania.juyouba.ui.activity.Charge3Activity;
import com.norlania.juyouba.ui.activity.Charge4Activity;
import com.norlania.juyouba.ui.activity.ConvertActivity;
import com.norlania.juyouba.ui.activity.ConvertHistoryActivity;
import com.norlania.juyouba.ui.activity.MainActivity;
import com.norlania.juyouba.ui.activity.SessionActivity;
import com.norlania.juyouba.ui.activity.WalletActivity;
import com.norlania.juyouba.ui.activity.WalletPwdActivity;
import com.norlania.juyouba.ui.activity.WebViewActivity;
import com.norlania.juyouba.ui.adapter.BankAdapter;
import com.norlania.juyouba.ui.fragment.MeFragment;
import com.valroro.pwd.widget.VirtualKeyboardView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import chatserver.State;

import static com.norlania.juyouba.AppTestHelper.await;
import static com.norlania.juyouba.AppTestHelper.click;
import static com.norlania.juyouba.AppTestHelper.follow;
import static com.norlania.juyouba.AppTestHelper.lastToast;
import static com.norlania.juyouba.AppTestHelper.logIn;
import static com.norlania.juyouba.AppTestHelper.server;
import static com.norlania.juyouba.AppTestHelper.texts;
import static com.norlania.juyouba.AppTestHelper.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet (J27, J29–J31): the pay password, bank cards, withdrawals and top-ups against the
 * server stand-in, whose top-up orders stay unpaid until a test marks them paid.
 */
public class WalletTest extends AppTest {

    /** the reply actions the screens have handled, in order */
    private final List<Integer> mReplies = new CopyOnWriteArrayList<>();
    /**
     * Set by the first openWallet call of a test and reused by later calls. JUnit builds a fresh
     * instance per test, so it starts null in each one.
     */
    private MainActivity mMain;
    /**
     * The payer's wallet as read when the instance is built, before the test changes it. tearDown
     * writes it back, and the refusal test picks its amounts from it.
     */
    private final State.User mPayer = server.getUser("13800000001");
    private final long mWallet = mPayer.wallet;

    @Before
    public void listen() {
        // The message callback stays empty because only replies are counted.
        CIMListenerManager.getInstance().registerMessageListener(new CIMEventListener() {
            @Override
            public void onMessageReceived(SendBody body) {
            }

            @Override
            public void onReplyReceived(SendBody body) {
                // The cast narrows the action to fit List<Integer>, so contains(action) in
                // awaitReply compares Integer with Integer.
                mReplies.add((int) body.action);
            }
        });
    }

    /** the stand-in is shared by the test classes: what the tests take or give is given back */
    @After
    @Override
    public void tearDown() throws Exception {
        // The payer's balance is restored because withdrawals and paid top-ups change it. The
        // third user's pay password is cleared because the pay-password test sets it.
        super.tearDown();
        mPayer.wallet = mWallet;
        server.getUser("13800000003").payPwd = null;
    }

    /** waits until the screens have handled a reply of the action; forgets the replies before it */
    private void awaitReply(int action) throws Exception {
        await(() -> mReplies.contains(action));
        // Clearing after a match also drops earlier replies. A later awaitReply for the same
        // action, such as 1701 on the card list and then again on the withdraw screen, therefore
        // needs a fresh reply.
        mReplies.clear();
    }

    /** logs in and taps the wallet row of the "me" tab once the profile is in */
    private <T extends Activity> T openWallet(String phone, Class<T> next) throws Exception {
        // Only the first call of a test logs in. Later calls go back through the same main
        // activity.
        if (mMain == null) {
            mMain = logIn(phone, "123456");
        }
        // Optional.get throws if no MeFragment is attached, which ends the test at once.
        MeFragment me = (MeFragment) mMain.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MeFragment).findFirst().get();
        // The row is tapped only after some text in the fragment contains the phone, that is,
        // after the profile has been shown.
        await(() -> texts(me.getView()).stream().anyMatch(t -> t.contains(phone)));
        me.getView().findViewById(R.id.oivWallet).performClick();
        // In these tests the third user, whose pay password tearDown clears, lands on
        // WalletPwdActivity. The other users land on WalletActivity.
        return follow(next);
    }

    private static boolean toasted(String text) {
        // String.valueOf turns a missing toast into "null", so the check gives false instead of
        // throwing.
        return String.valueOf(lastToast()).contains(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** what an option row draws on its right */
    private static String rightText(Activity activity, int id) throws Exception {
        // The text is read by reflection from OptionItemView's private mRightText field. If the
        // library renamed that field, this would throw NoSuchFieldException.
        Field field = OptionItemView.class.getDeclaredField("mRightText");
        field.setAccessible(true);
        return (String) field.get(activity.findViewById(id));
    }

    /** types the digits on the screen's own keypad */
    private static void keypad(Activity activity, String digits) {
        click(activity, R.id.pwd);
        VirtualKeyboardView keyboard = (VirtualKeyboardView) activity.findViewById(R.id.virtualKeyboardView);
        for (char c : digits.toCharArray()) {
            // Maps digits to grid positions: '1' to '9' go to items 0 to 8 and '0' goes to item
            // 10, so item 9 is never clicked. For example, "120" clicks 0, 1 and 10.
            keyboard.getGridView().performItemClick(null, c == '0' ? 10 : c - '1', 0);
        }
    }

    /** types the pay password into the dialog the screen opened */
    private static void payPassword(String pwd) {
        // Assumes the screen has just opened its pay-password dialog and that it holds a field
        // with id pwd. Only setText is called; nothing else is clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.pwd)).setText(pwd);
    }

    private static void clickRow(RecyclerView list, int position) throws Exception {
        // A RecyclerView has no holder for a position until a layout pass binds it, so the click
        // waits for one.
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void payPassword_typedTwiceAlike_isSetAndTheWalletOpens() throws Exception {
        State.User user = server.getUser("13800000003");
        WalletPwdActivity pwd = openWallet("13800000003", WalletPwdActivity.class);
        type(pwd, R.id.pwd, "135790");
        type(pwd, R.id.pwdConfirm, "135791");
        // Mismatched entries must produce a toast and an emptied confirm field, and nothing may be
        // stored on the server.
        await(() -> toasted("两次输入的密码不一致") && text(pwd, R.id.pwdConfirm).isEmpty());
        assertNull(user.payPwd);

        // Typing the matching confirmation is enough to move on; no button is clicked before
        // WalletActivity starts.
        type(pwd, R.id.pwdConfirm, "135790");
        WalletActivity wallet = follow(WalletActivity.class);
        assertEquals("135790", user.payPwd);
        // The balance text must equal the server's balance string exactly, not just numerically.
        await(() -> server.getBalance("13800000003").equals(text(wallet, R.id.tvBalance)));
    }

    @Test
    public void bankCard_boundWithItsSmsCode_isListed_andUnbound() throws Exception {
        WalletActivity wallet = openWallet("13800000002", WalletActivity.class);
        click(wallet, R.id.oivBankCard);
        BankCardListActivity list = follow(BankCardListActivity.class);
        // Waits for the 1701 reply that follows opening the card list, and clears it so the
        // withdraw screen's later wait needs its own.
        awaitReply(1701);
        RecyclerView cards = (RecyclerView) list.findViewById(R.id.rv_bankCard);
        // findViewById may give null for the add row at first, so the test waits for it.
        await(() -> list.findViewById(R.id.ll_addBankCard) != null);
        list.findViewById(R.id.ll_addBankCard).performClick();

        AddBankCard1Activity pwd = follow(AddBankCard1Activity.class);
        keypad(pwd, "654321");
        // A wrong pay password must bring a toast and a cleared field. Only then is the right one,
        // 123456, typed.
        await(() -> toasted("支付密码错误") && text(pwd, R.id.pwd).isEmpty());
        keypad(pwd, "123456");
        AddBankCard2Activity form = follow(AddBankCard2Activity.class);
        type(form, R.id.et_name, "李四");
        type(form, R.id.et_bank_card_num, "6222020000005678");
        type(form, R.id.et_bind_phone_num, "13900000002");
        type(form, R.id.et_card_id, "110101199202022345");
        click(form, R.id.btn_next);

        AddBankCard3Activity sms = follow(AddBankCard3Activity.class);
        click(sms, R.id.tv_send_code);
        // Waits for two things: the server has recorded a code for the bound phone, and the send
        // button shows its resend text.
        await(() -> server.lastSmsCode("13900000002") != null && text(sms, R.id.tv_send_code).startsWith("重新发送"));
        String code = server.lastSmsCode("13900000002");
        // Dropping the first character gives a wrong code, which must be refused before the real
        // one is typed.
        type(sms, R.id.et_code, code.substring(1));
        click(sms, R.id.btn_next);
        await(() -> toasted("验证码错误"));
        type(sms, R.id.et_code, code);
        click(sms, R.id.btn_next);
        // The adapter holds one row more than the server has cards: 2 with the new card, and 1
        // once it is unbound.
        await(() -> sms.isFinishing() && form.isFinishing() && cards.getAdapter().getItemCount() == 2);
        State.BankCard card = server.getUser("13800000002").cards.get(0);
        // The stored card carries bank id ICBC. Its row must show the bank's Chinese name and the
        // last four digits of 6222020000005678.
        assertEquals("ICBC", card.bankid);
        await(() -> cards.findViewHolderForAdapterPosition(0) != null);
        View row = cards.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(texts(row).containsAll(Arrays.asList("中国工商银行", "5678")));

        float y = row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A leftward swipe across the row's middle: down at x 300, moves to 280 and then 100, and
        // up at 100, all with the same time t. Afterwards the row's item must be marked open.
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 280}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], e[1], y, 0));
        }
        assertTrue(((BankAdapter) cards.getAdapter()).getData().get(0).isOpen);
        row.findViewById(R.id.right_menu_content).performClick();
        // The unbind button reuses AddBankCard1Activity and passes the card id as the "id" extra.
        // Entering the pay password there removes the card and finishes the screen.
        AddBankCard1Activity unbind = follow(AddBankCard1Activity.class);
        assertEquals(card.id, unbind.getIntent().getStringExtra("id"));
        keypad(unbind, "123456");
        await(() -> unbind.isFinishing() && cards.getAdapter().getItemCount() == 1);
        assertTrue(server.getUser("13800000002").cards.isEmpty());
    }

    /** the wallet's withdraw screen with the bound card picked */
    private ConvertActivity openWithdrawal(WalletActivity wallet) throws Exception {
        // The withdraw screen is opened only after the wallet shows the server's balance.
        await(() -> server.getBalance("13800000001").equals(text(wallet, R.id.tvBalance)));
        click(wallet, R.id.oivConvert);
        ConvertActivity convert = follow(ConvertActivity.class);
        awaitReply(1701);
        click(convert, R.id.rb_bank);
        ((ListView) convert.findViewById(R.id.lv_bankCardList)).performItemClick(null, 0, 0);
        return convert;
    }

    @Test
    public void withdrawalToTheCard_takesFromTheBalance_andShowsInTheHistory() throws Exception {
        WalletActivity wallet = openWallet("13800000001", WalletActivity.class);
        ConvertActivity convert = openWithdrawal(wallet);
        String before = server.getBalance("13800000001");
        type(convert, R.id.et_convert, "100");
        click(convert, R.id.btn_convert);
        payPassword("123456");
        await(() -> toasted("兑换申请已提交"));
        // The server's balance string is parsed and must drop by exactly the 100 typed, within
        // 0.001.
        assertEquals(Double.parseDouble(before) - 100, Double.parseDouble(server.getBalance("13800000001")), 0.001);
        // The newest withdrawal is the last one in the server's list.
        State.Withdrawal w = server.getWithdrawals().get(server.getWithdrawals().size() - 1);
        assertEquals(server.getUser("13800000001").cards.get(0).id, w.account);

        // mMain, the main activity openWallet logged in with, is still alive under the wallet
        // screens, so its agent row can be clicked.
        click(mMain, R.id.oivAgent);
        AgentInfoActivity agent = follow(AgentInfoActivity.class);
        await(() -> agent.findViewById(R.id.ll_convertHistory) != null);
        click(agent, R.id.ll_convertHistory);
        ConvertHistoryActivity history = follow(ConvertHistoryActivity.class);
        RecyclerView rows = (RecyclerView) history.findViewById(R.id.rv_list);
        // The newest history row must show the amount with two decimals and the in-progress status
        // text.
        await(() -> rows.findViewHolderForAdapterPosition(0) != null
                && texts(rows.findViewHolderForAdapterPosition(0).itemView).containsAll(Arrays.asList("100.00", "正在兑换")));

        click(history, R.id.tvToolbarRightText);
        SessionActivity kf = follow(SessionActivity.class);
        // The toolbar's right text opens a chat session whose id is 666666.
        assertEquals("666666", kf.getIntent().getStringExtra("sessionId"));
    }

    /** picks a picture of the kind on the screen's QR code row */
    private static void pickQrCode(ConvertActivity convert, String kind) throws Exception {
        click(convert, R.id.ll_qCode);
        File qr = new File(convert.getCacheDir(), "qr." + kind);
        // Writes a real 40×40 image in the given format into the cache dir, so the screen receives
        // a readable file of that kind.
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), kind, qr);
        Intent picked = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(qr.getPath())));
        // getNextStartedActivity takes the intent the QR row just started. The result answers it
        // with RESULT_OK and the file path under select_result.
        shadowOf(convert).receiveResult(shadowOf(convert).getNextStartedActivity(), Activity.RESULT_OK, picked);
    }

    @Test
    public void withdrawalToAnUploadedQrCode_sendsTheUploadsAddress() throws Exception {
        WalletActivity wallet = openWallet("13800000001", WalletActivity.class);
        await(() -> server.getBalance("13800000001").equals(text(wallet, R.id.tvBalance)));
        click(wallet, R.id.oivConvert);
        ConvertActivity convert = follow(ConvertActivity.class);
        awaitReply(1701);
        click(convert, R.id.rb_qrcode);
        // a picture neither JPEG nor PNG is not sent, and the screen is free again
        pickQrCode(convert, "gif");
        // Nothing signals that the GIF was skipped, so the test settles for 1500 and then checks
        // that no please-wait dialog is left showing.
        AppTestHelper.settle(1500);
        assertNull(AppTestHelper.dialogShowing(convert.getString(R.string.please_wait)));
        pickQrCode(convert, "png");
        await(() -> toasted("上传二维码成功"));
        type(convert, R.id.et_convert, "5");
        click(convert, R.id.btn_convert);
        payPassword("123456");
        await(() -> toasted("兑换申请已提交"));
        State.Withdrawal w = server.getWithdrawals().get(server.getWithdrawals().size() - 1);
        assertEquals(2, w.type);
        // The withdrawal is recorded with type 2. Its account is an upload address on the port one
        // above server.getPort().
        assertTrue(w.account.startsWith("http://127.0.0.1:" + (server.getPort() + 1) + "/"));
    }

    @Test
    public void withdrawal_withAWrongPayPasswordOrAboveTheBalance_isRefused() throws Exception {
        ConvertActivity convert = openWithdrawal(openWallet("13800000001", WalletActivity.class));
        type(convert, R.id.et_convert, "10");
        click(convert, R.id.btn_convert);
        payPassword("654321");
        await(() -> toasted("支付密码错误") && text(convert, R.id.et_convert).isEmpty());
        // A wrong pay password must leave the stored wallet untouched.
        assertEquals(mWallet, mPayer.wallet);

        // mWallet is in hundredths, so mWallet / 100 + 1 is one unit above the balance. For
        // example, mWallet 12345 gives 124 against 123.45. The screen refuses as soon as the
        // amount is typed and disables the button.
        type(convert, R.id.et_convert, String.valueOf(mWallet / 100 + 1));
        assertTrue(toasted("余额不足"));
        assertFalse(convert.findViewById(R.id.btn_convert).isEnabled());

        // the screen keeps the balance it opened with: the server refuses and the screen reads it again
        type(convert, R.id.et_convert, String.valueOf(mWallet / 100 - 10));
        // Withdraws all but 10 units of the balance. With mWallet 12345 that is 113, leaving 1045.
        click(convert, R.id.btn_convert);
        payPassword("123456");
        await(() -> toasted("兑换申请已提交"));
        // The screen still holds its opening balance, so 20 passes its own check.
        type(convert, R.id.et_convert, "20");
        click(convert, R.id.btn_convert);
        payPassword("123456");
        // The server refuses with a 1300 reply. The screen then toasts and reads the balance
        // again, which the "all" row shows.
        awaitReply(1300);
        assertTrue(toasted("余额不足"));
        assertEquals(server.getBalance("13800000001"), rightText(convert, R.id.oiv_all));
        // Only the first withdrawal was taken: 12345 − 11300 = 1045, which is mWallet % 100 +
        // 1000.
        assertEquals(mWallet % 100 + 1000, mPayer.wallet);
    }

    /** Charge1 to Charge2 with the payment way checked, and the first amount picked */
    private Charge2Activity chargeWith(int way) throws Exception {
        WalletActivity wallet = openWallet("13800000001", WalletActivity.class);
        click(wallet, R.id.oivCharge);
        Charge1Activity charge1 = follow(Charge1Activity.class);
        // Charge1 is used only after its 1700 reply has been handled.
        awaitReply(1700);
        click(charge1, way);
        if (way == R.id.rb_bank) {
            // The bank way also needs a row picked from Charge1's list; here it is position 1.
            clickRow((RecyclerView) charge1.findViewById(R.id.rv_list), 1);
        }
        click(charge1, R.id.btn_next);
        Charge2Activity charge2 = follow(Charge2Activity.class);
        // The tests expect the first amount on Charge2 to be 10, which becomes an order of 1000.
        clickRow((RecyclerView) charge2.findViewById(R.id.rv_list), 0);
        return charge2;
    }

    @Test
    public void topUpByBankCard_staysUnpaid_untilTheOrderIsMarkedPaid() throws Exception {
        String before = server.getBalance("13800000001");
        Charge2Activity charge2 = chargeWith(R.id.rb_bank);
        click(charge2, R.id.btn_next);
        Charge3Activity charge3 = follow(Charge3Activity.class);
        assertEquals("银行卡支付", rightText(charge3, R.id.oiv_type));
        click(charge3, R.id.btn_confirm);
        AddBankCard3Activity sms = follow(AddBankCard3Activity.class);

        click(sms, R.id.tv_send_code);
        // Sending the code is what creates the order, answered with action 1707. The newest order
        // is checked before any payment.
        awaitReply(1707);
        State.Order order = server.getOrders().get(server.getOrders().size() - 1);
        assertEquals("yhk", order.type);
        assertEquals(1000, order.money);
        type(sms, R.id.et_code, server.lastSmsCode("13800000001"));
        click(sms, R.id.btn_next);
        // Confirming with the SMS code gets a 1708 reply reporting the order unpaid. It stays
        // pending and the balance is unchanged until markOrderPaid.
        awaitReply(1708);
        assertTrue(toasted("未支付"));
        assertEquals("pending", order.status);
        assertEquals(before, server.getBalance("13800000001"));

        assertTrue(server.markOrderPaid(order.id));
        // openWallet reuses mMain and opens a new wallet screen, which must show the credited
        // balance.
        WalletActivity wallet = openWallet("13800000001", WalletActivity.class);
        String after = server.getBalance("13800000001");
        // The order of 1000 hundredths adds 10 to the balance.
        assertEquals(Double.parseDouble(before) + 10, Double.parseDouble(after), 0.001);
        await(() -> after.equals(text(wallet, R.id.tvBalance)));
    }

    @Test
    public void transferAndPayPageTopUps_onlyLeavePendingOrders() throws Exception {
        String before = server.getBalance("13800000001");
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "com.eg.android.AlipayGphone.AlipayLogin");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(alipay);
        // Registers an Alipay launcher activity with the shadow package manager, so the transfer
        // flow has an installed Alipay app to start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(alipay, launcher);

        Charge2Activity charge2 = chargeWith(R.id.rb_ali_transfer);
        type(charge2, R.id.et_account_v, "张三");
        click(charge2, R.id.btn_next);
        Charge4Activity charge4 = follow(Charge4Activity.class);
        click(charge4, R.id.btn_confirm);
        // Confirming on Charge4 must finish both Charge4 and Charge2.
        await(() -> charge4.isFinishing() && charge2.isFinishing());
        State.Order transfer = server.getOrders().get(server.getOrders().size() - 1);
        // The transfer order records the payer name typed on Charge2 and stays pending.
        assertEquals(Arrays.asList("zfbzz", "张三", "pending"), Arrays.asList(transfer.type, transfer.payer, transfer.status));
        // The next activity the application started must belong to the Alipay package.
        assertEquals(alipay.getPackageName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());

        click(chargeWith(R.id.rb_weixin), R.id.btn_next);
        click(follow(Charge3Activity.class), R.id.btn_confirm);
        WebViewActivity web = follow(WebViewActivity.class);
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        // The pay page comes from the port one above the server's and carries the amount 10, the
        // wx tag and the user's phone.
        assertEquals("http://127.0.0.1:" + (server.getPort() + 1) + "/pay?totalAmount=10&zftag=wx&userid=13800000001", url);
        // Robolectric's WebView does not fetch pages, so the test requests the URL itself before
        // reading the newest order.
        new URL(url).openStream().close();
        State.Order wx = server.getOrders().get(server.getOrders().size() - 1);
        assertEquals(Arrays.asList("wx", "pending"), Arrays.asList(wx.type, wx.status));
        assertEquals(before, server.getBalance("13800000001"));
    }
}
