/*
 * Checks the draw screen reached from the discover tab. One test covers a successful draw on the
 * middle tab: its prize, the server's balance and draw count, the reset of the wheel, and the
 * record list. The other covers a draw refused for lack of chances. openDraw waits until the prize
 * grid holds its first entry's text, so both tests start from loaded data. resultDialog finds the
 * result dialog among the dialogs shown.
 */
package com.norlania.juyouba;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.norlania.juyouba.ui.activity.LotteryActivity;
import com.norlania.juyouba.ui.activity.LotteryRecordActivity;
import com.norlania.juyouba.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.norlania.juyouba.AppTestHelper.await;
import static com.norlania.juyouba.AppTestHelper.click;
import static com.norlania.juyouba.AppTestHelper.follow;
import static com.norlania.juyouba.AppTestHelper.logIn;
import static com.norlania.juyouba.AppTestHelper.server;
import static com.norlania.juyouba.AppTestHelper.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lucky draw and its history (J18), from the discover tab, against the server stand-in.
 */
public class LotteryTest extends AppTest {

    private LotteryActivity openDraw(String phone) throws Exception {
        MainActivity main = logIn(phone, "123456");
        click(main, R.id.tvDiscovery);
        click(main, R.id.tv_lottery);
        LotteryActivity lottery = follow(LotteryActivity.class);
        // The grid is filled from the server's answer, so this wait ends only once that answer has
        // been shown.
        await(() -> texts(lottery.findViewById(R.id.gv_reward)).contains("一等奖"));
        return lottery;
    }

    private static String text(LotteryActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The draw's result dialog once the wheel has stopped. */
    private static Dialog resultDialog() {
        // Picks the first dialog that is still showing and has a message view. It returns null
        // while the wheel spins, which lets await poll it.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.tvMessage) != null).findFirst().orElse(null);
    }

    @Test
    public void drawOnTheMiddleTabWinsAPrizeThatIsPaidAndListed() throws Exception {
        String me = "13800000001";
        LotteryActivity lottery = openDraw(me);
        click(lottery, R.id.rb_middle);
        assertEquals("剩余2次", text(lottery, R.id.btn_remain_middle));
        assertTrue(texts(lottery.findViewById(R.id.gv_reward)).contains("500金币"));
        // The balance is a decimal string; it is read before the draw so the prize can be added to
        // it.
        double before = Double.parseDouble(server.getBalance(me));

        click(lottery, R.id.iv_click);
        await(() -> {
            // Each check first runs the main looper 500 ms ahead, so the wheel animation advances
            // in virtual time until the dialog appears.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return resultDialog() != null;
        });
        Dialog result = resultDialog();
        String msg = ((TextView) result.findViewById(R.id.tvMessage)).getText().toString();
        Matcher won = Pattern.compile("恭喜获得(\\d+)金币").matcher(msg);
        assertTrue(msg, won.matches());
        // Here index 1 of the server's draw counts belongs to the middle tab; the refused-draw
        // test reads index 0 for the primary tab.
        assertEquals(1, server.getUser(me).draws[1]);
        // A win of 500 on a balance of 1000.00 must leave 1500.00; the 0.001 margin absorbs double
        // rounding.
        assertEquals(before + Integer.parseInt(won.group(1)), Double.parseDouble(server.getBalance(me)), 0.001);

        result.findViewById(R.id.btnOk).performClick();
        await(() -> "剩余1次".equals(text(lottery, R.id.btn_remain_middle)));
        assertFalse(result.isShowing());
        // Confirming the result must put the wheel back at rotation 0 and lower the middle tab's
        // count from 2 to 1.
        assertEquals(0f, lottery.findViewById(R.id.iv_click).getRotation(), 0f);

        lottery.findViewById(R.id.tvToolbarRightText).performClick();
        LotteryRecordActivity record = follow(LotteryRecordActivity.class);
        RecyclerView list = (RecyclerView) record.findViewById(R.id.rv_list);
        await(() -> list.getChildCount() > 0);
        assertEquals("张三", texts(list.getChildAt(0)).get(0));
        assertTrue(texts(list.getChildAt(0)).contains(won.group(1) + "金币"));
    }

    @Test
    public void drawWithNoChanceLeftIsRefusedWithTheServersMessage() throws Exception {
        LotteryActivity lottery = openDraw("13800000003");
        assertEquals("剩余0次", text(lottery, R.id.btn_remain_primary));
        click(lottery, R.id.iv_click);
        await(() -> String.valueOf(AppTestHelper.lastToast()).contains("抽奖次数不足"));
        // The refused tap must leave the button enabled and the server's primary draw count at 0.
        assertTrue(lottery.findViewById(R.id.iv_click).isEnabled());
        assertEquals(0, server.getUser("13800000003").draws[0]);
    }
}
