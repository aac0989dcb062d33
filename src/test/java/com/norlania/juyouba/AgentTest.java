/*
 * Drives the agent centre and the screens it opens end to end. Each test logs in a seeded account,
 * taps through to a screen, waits with await for server replies to reach the views, and then
 * checks visible texts, list rows and server state. The row helpers scroll a RecyclerView as a
 * user would, so scrolling to a page's last row is also what makes the next page load. Tests that
 * change the shared server record put it back at the end, so later tests still see the seeded
 * players, agents and totals.
 */
package com.norlania.juyouba;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.PathUtils;
import com.norlania.juyouba.model.entity.UserInfo;
import com.norlania.juyouba.ui.activity.AgentCheckActivity;
import com.norlania.juyouba.ui.activity.AgentInfoActivity;
import com.norlania.juyouba.ui.activity.AgentListActivity;
import com.norlania.juyouba.ui.activity.AgentPlayerRecordActivity;
import com.norlania.juyouba.ui.activity.CapsuleActivity;
import com.norlania.juyouba.ui.activity.ConvertActivity;
import com.norlania.juyouba.ui.activity.ConvertHistoryActivity;
import com.norlania.juyouba.ui.activity.ExpandActivity;
import com.norlania.juyouba.ui.activity.IncomeActivity;
import com.norlania.juyouba.ui.activity.IncomeDetailActivity;
import com.norlania.juyouba.ui.activity.InfiniteActivity;
import com.norlania.juyouba.ui.activity.InfiniteDetailActivity;
import com.norlania.juyouba.ui.activity.MainActivity;
import com.norlania.juyouba.ui.activity.PlayerIncomeActivity;
import com.norlania.juyouba.ui.activity.PlayerListActivity;
import com.norlania.juyouba.ui.activity.ShowBigImageActivity;
import com.norlania.juyouba.ui.activity.UserInfoActivity;
import com.norlania.juyouba.ui.activity.WebViewActivity;
import com.norlania.juyouba.util.SortUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import chatserver.State;

import static com.norlania.juyouba.AppTestHelper.await;
import static com.norlania.juyouba.AppTestHelper.click;
import static com.norlania.juyouba.AppTestHelper.drawnTexts;
import static com.norlania.juyouba.AppTestHelper.follow;
import static com.norlania.juyouba.AppTestHelper.lastToast;
import static com.norlania.juyouba.AppTestHelper.logIn;
import static com.norlania.juyouba.AppTestHelper.server;
import static com.norlania.juyouba.AppTestHelper.shown;
import static com.norlania.juyouba.AppTestHelper.texts;
import static com.norlania.juyouba.AppTestHelper.type;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The agent centre (J20–J26, J28) and the income screens, against the server stand-in. The seed's
 * agent 孙总 (13900000000) has eleven players (two joined yesterday) and the agents 钱一 (with the
 * player 吴十四) and 周二.
 */
public class AgentTest extends AppTest {
    /**
     * The seeded agent account most tests log in as; the expected counts and amounts below are its
     * seed values.
     */
    private static final String BOSS = "13900000000";

    /**
     * Logs in with the seed password and opens the centre from the main screen. Waiting for
     * oiv_superior means the centre has put up its views, which every caller reads next.
     */
    private static AgentInfoActivity centre(String phone) throws Exception {
        MainActivity main = logIn(phone, "123456");
        click(main, R.id.oivAgent);
        AgentInfoActivity centre = follow(AgentInfoActivity.class);
        await(() -> centre.findViewById(R.id.oiv_superior) != null);
        return centre;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Row i of the list, scrolled into view as the user would. */
    private static View rowView(Activity activity, int listId, int i) throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        list.scrollToPosition(i);
        // A RecyclerView returns no holder for a position it has not bound yet, so this wait
        // covers the layout pass after scrolling.
        await(() -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static List<String> row(Activity activity, int listId, int i) throws Exception {
        return texts(rowView(activity, listId, i));
    }

    private static int rowCount(Activity activity, int listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(listId)).getAdapter();
        // A list with no adapter yet counts as 0 rows, so awaits can poll before the list is set
        // up.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Test
    public void agentCentre_showsMyPlayersAndIncome() throws Exception {
        AgentInfoActivity centre = centre(BOSS);
        assertEquals("我的代理", text(centre, R.id.tvToolbarTitle));
        assertEquals("等级：三级代理", text(centre, R.id.tv_level));
        // The progress bar and the oiv items draw their texts rather than holding TextViews, hence
        // drawnTexts instead of text.
        assertEquals(asList("300"), drawnTexts(centre.findViewById(R.id.progressBar)));
        assertEquals(asList("2.00", "1.50", "7.50"),
                asList(text(centre, R.id.tv_today), text(centre, R.id.tv_yesterday), text(centre, R.id.tv_history)));
        assertEquals(asList("下线玩家", "昨日新增2"), drawnTexts(centre.findViewById(R.id.oiv_playerList)));
        assertEquals(asList("下线代理", "昨日新增0"), drawnTexts(centre.findViewById(R.id.oiv_agentList)));

        // ll_income opens the records page while the centre stays open underneath, so later clicks
        // in this test still act on the centre.
        click(centre, R.id.ll_income);
        WebViewActivity records = follow(WebViewActivity.class);
        assertEquals("收益记录", text(records, R.id.tvToolbarTitle));
        String url = shadowOf((WebView) records.findViewById(R.id.webView)).getLastLoadedUrl();
        // Income records are a web page addressed by the logged-in user's id, not a native list.
        assertTrue(url, url.endsWith("/income?userid=" + BOSS));

        click(centre, R.id.tvToolbarRightText);
        assertEquals("代理说明", text(follow(CapsuleActivity.class), R.id.tvToolbarTitle));
    }

    @Test
    public void playerCentre_showsMySuperior_andMyCurrentIncome() throws Exception {
        // This account is a player under the boss, so the centre shows the superior view instead
        // of the agent one.
        AgentInfoActivity centre = centre("13900000001");
        assertEquals("我的上级", text(centre, R.id.tvToolbarTitle));
        assertEquals(asList("我的上级", "孙总"), drawnTexts(centre.findViewById(R.id.oiv_superior)));

        // The income detail view, shown only to players, lists the player's own grab income, 0.00
        // in the seed.
        click(centre, R.id.oiv_incomeDetail);
        IncomeDetailActivity income = follow(IncomeDetailActivity.class);
        await(() -> drawnTexts(income.findViewById(R.id.oiv_incomeGrab)).contains("0.00金币"));

        click(centre, R.id.oiv_superior);
        // The superior's profile reaches the user info screen as a parcelable extra, whose userid
        // must be the boss's.
        UserInfo superior = follow(UserInfoActivity.class).getIntent().getParcelableExtra("userInfo");
        assertEquals(BOSS, superior.userid);
    }

    @Test
    public void bindingMySuperior_makesMeMyOwnSuperior() throws Exception {
        // A seeded account whose bind button is shown; the button must vanish once the bind
        // succeeds.
        AgentInfoActivity centre = centre("13900000013");
        assertTrue(centre.findViewById(R.id.oiv_bindSelf).isShown());
        click(centre, R.id.oiv_bindSelf);
        await(() -> String.valueOf(lastToast()).contains("绑定成功") && !centre.findViewById(R.id.oiv_bindSelf).isShown());
        // Binding sets the account's own number as its fid.
        assertEquals("13900000013", server.getUser("13900000013").fid);
        // Restores the seeded superior for tests that run later.
        server.getUser("13900000013").fid = BOSS;
    }

    @Test
    public void exchangingPoints_refreshesTheCentre() throws Exception {
        AgentInfoActivity centre = centre(BOSS);
        assertEquals("300", text(centre, R.id.tv_converted));
        click(centre, R.id.ll_converted);
        ConvertActivity convert = follow(ConvertActivity.class);
        type(convert, R.id.et_convert, "100");
        // Typing the password into the dialog that btn_convert opens is the last step. The wait
        // then covers the exchange and the centre's refresh from 300 to 200.
        click(convert, R.id.btn_convert);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.pwd)).setText("123456");
        await(() -> "200".equals(text(centre, R.id.tv_converted)));
        // Undoes the 100 points used, so the centre starts at 300 again.
        server.getUser(BOSS).integralUsed = 0;
    }

    @Test
    public void centre_showsOnlyTheViewOfMyRole_whenItChangesWhileOpen() throws Exception {
        State.User boss = server.getUser(BOSS);
        // Saved because the exchanges below change the wallet, which is put back at the end.
        long wallet = boss.wallet;
        AgentInfoActivity centre = centre(BOSS);
        click(centre, R.id.ll_converted);
        ConvertActivity convert = follow(ConvertActivity.class);
        // The role flips on the server between exchanges, and the refresh after each exchange must
        // switch the title and show only the views of the new role. Ending on 1 leaves the boss an
        // agent, as seeded.
        for (int agency : new int[]{0, 1}) {
            boss.isagncy = agency;
            type(convert, R.id.et_convert, "1");
            click(convert, R.id.btn_convert);
            ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.pwd)).setText("123456");
            await(() -> (agency == 1 ? "我的代理" : "我的上级").equals(text(centre, R.id.tvToolbarTitle)));
            assertEquals(agency == 1, shown(centre, R.id.tv_level));
            assertEquals(agency == 0, shown(centre, R.id.oiv_incomeDetail));
        }
        boss.integralUsed = 0;
        boss.wallet = wallet;
    }

    @Test
    public void promotionCode_opensLarge_andIsSaved() throws Exception {
        AgentInfoActivity centre = centre(BOSS);
        click(centre, R.id.oiv_myQrcode);
        ExpandActivity expand = follow(ExpandActivity.class);
        ImageView code = (ImageView) expand.findViewById(R.id.iv_qrcode);
        // The code image arrives after the screen opens; only a BitmapDrawable shows it is in
        // place.
        await(() -> code.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

        code.performClick();
        ShowBigImageActivity big = follow(ShowBigImageActivity.class);
        assertEquals("我的二维码", text(big, R.id.tvToolbarTitle));
        click(big, R.id.iv_download);
        await(() -> String.valueOf(lastToast()).contains("保存成功"));
        File[] saved = new File(PathUtils.getExternalPicturesPath()).listFiles();
        // Expecting exactly one file assumes the pictures directory held nothing before this save.
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void makingAPlayerAnAgent_movesHimToTheAgentList() throws Exception {
        // A different agent, who looks up his own player below. A number that is not one of his
        // players gives the no-result tip.
        AgentInfoActivity centre = centre("13900000012");
        click(centre, R.id.oiv_player_become_agent);
        AgentCheckActivity check = follow(AgentCheckActivity.class);
        type(check, R.id.etSearchContent, "13900000001");
        click(check, R.id.llSearch);
        await(() -> check.findViewById(R.id.rlNoResultTip).isShown());
        assertEquals("未找到该玩家", text(check, R.id.tv_noResultTip));

        type(check, R.id.etSearchContent, "13900000014");
        click(check, R.id.llSearch);
        await(() -> rowCount(check, R.id.rv_result) == 1);
        // The row's btnRefuse button is the one that opens the confirmation to make the player an
        // agent.
        rowView(check, R.id.rv_result, 0).findViewById(R.id.btnRefuse).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // On success, a toast appears and the player drops out of the search result.
        await(() -> String.valueOf(lastToast()).contains("开通成功") && rowCount(check, R.id.rv_result) == 0);
        check.finish();

        click(centre, R.id.oiv_agentList);
        AgentListActivity agents = follow(AgentListActivity.class);
        await(() -> rowCount(agents, R.id.rv_agents) == 1);
        assertTrue(row(agents, R.id.rv_agents, 0).contains("吴十四"));
        State.User made = server.getUser("13900000014");
        // Makes the player a plain player again for later tests.
        made.isagncy = 0;
        made.lv = 0;
    }

    @Test
    public void playerList_pages_searchesEveryPage_andOpensAPlayersIncome() throws Exception {
        AgentInfoActivity centre = centre(BOSS);
        click(centre, R.id.oiv_playerList);
        PlayerListActivity players = follow(PlayerListActivity.class);
        // The first page holds 10 of the 11 players; scrolling to row 9 loads the second page with
        // the eleventh.
        await(() -> rowCount(players, R.id.rv_list) == 10);
        assertEquals(asList("A", "安一"), row(players, R.id.rv_list, 0));
        row(players, R.id.rv_list, 9);
        await(() -> rowCount(players, R.id.rv_list) == 11);
        assertEquals(asList("M", "马十一"), row(players, R.id.rv_list, 10));

        // The search narrows the list to one row. Clearing it must bring back all 11 rows from
        // both pages, not just the first page.
        type(players, R.id.et_search, "安");
        await(() -> rowCount(players, R.id.rv_list) == 1);
        type(players, R.id.et_search, "");
        await(() -> rowCount(players, R.id.rv_list) == 11);

        rowView(players, R.id.rv_list, 0).performClick();
        PlayerIncomeActivity income = follow(PlayerIncomeActivity.class);
        await(() -> rowCount(income, R.id.rv_list) == 4);
        assertTrue(row(income, R.id.rv_list, 0).containsAll(asList("安一", "代理级别 玩家", "孙总")));
        assertTrue(drawnTexts(income.findViewById(R.id.oiv_money)).contains("7.50"));
        assertTrue(row(income, R.id.rv_list, 1).contains("+ 4.00"));
        assertTrue(row(income, R.id.rv_list, 3).contains("+ 2.00"));
    }

    @Test
    public void agentList_isIndexedByLetter_andSearchFindsByName() throws Exception {
        AgentInfoActivity centre = centre(BOSS);
        click(centre, R.id.oiv_agentList);
        AgentListActivity agents = follow(AgentListActivity.class);
        await(() -> rowCount(agents, R.id.rv_agents) == 2);
        // Each row shows the initial, name and level, and the agents come sorted by initial, Q
        // before Z.
        assertEquals(asList("Q", "钱一", "一级代理"), row(agents, R.id.rv_agents, 0).subList(0, 3));
        assertEquals(asList("Z", "周二", "二级代理"), row(agents, R.id.rv_agents, 1).subList(0, 3));

        View index = agents.findViewById(R.id.qib);
        // The index bar has 28 equal cells, so its last pixel row falls in the last cell, Z. DOWN
        // must show that letter in tv_letter, and UP must hide it.
        float z = index.getHeight() - 1;
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, index.getWidth() / 2f, z, 0));
        assertEquals("Z", text(agents, R.id.tv_letter));
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, index.getWidth() / 2f, z, 0));
        assertFalse(agents.findViewById(R.id.tv_letter).isShown());

        type(agents, R.id.et_search, "周");
        await(() -> rowCount(agents, R.id.rv_agents) == 1);
        assertTrue(row(agents, R.id.rv_agents, 0).contains("周二"));
    }

    @Test
    public void playersTopUps_openOnePlayersRecord_ofPaidTopUpsOnly() throws Exception {
        // Two top-up requests from the player's own connection, 100 and then 50, each answered
        // before the next is sent. try-with-resources closes the connection afterwards.
        try (Peer payer = new Peer("13900000014", "123456")) {
            payer.send(1706, "adduserid", "13900000014", "money", "100", "name", "吴十四", "opType", 0);
            payer.await(1706);
            payer.received.clear();
            payer.send(1706, "adduserid", "13900000014", "money", "50", "name", "吴十四", "opType", 0);
            payer.await(1706);
        }
        List<State.Order> orders = server.getOrders();
        // Of the two new orders, only the 100 one, second to last, is marked paid.
        assertTrue(server.markOrderPaid(orders.get(orders.size() - 2).id));

        AgentInfoActivity centre = centre("13900000012");
        click(centre, R.id.oiv_chargeRecord);
        AgentPlayerRecordActivity records = follow(AgentPlayerRecordActivity.class);
        await(() -> rowCount(records, R.id.rv_list) == 1);
        // The record row sums only paid top-ups: 100.00, not 150.00.
        assertEquals(asList("W", "吴十四", "充值总金额", "100.00"), row(records, R.id.rv_list, 0));

        rowView(records, R.id.rv_list, 0).performClick();
        ConvertHistoryActivity history = follow(ConvertHistoryActivity.class);
        assertEquals("代理玩家充值记录", text(history, R.id.tvToolbarTitle));
        assertEquals("100.00金币", text(history, R.id.tv_money));
        await(() -> rowCount(history, R.id.rv_list) == 1);
        assertTrue(row(history, R.id.rv_list, 0).contains("100.00"));

        // After the 50 order is paid, reopening the record must list both top-ups.
        assertTrue(server.markOrderPaid(orders.get(orders.size() - 1).id));
        history.finish();
        rowView(records, R.id.rv_list, 0).performClick();
        ConvertHistoryActivity again = follow(ConvertHistoryActivity.class);
        await(() -> rowCount(again, R.id.rv_list) == 2);
    }

    /**
     * This week's detail and the history detail open the same activity with different titles.
     */
    @Test
    public void endlessTier_opensThisWeeksAndTheHistoryDetail() throws Exception {
        AgentInfoActivity centre = centre(BOSS);
        click(centre, R.id.oiv_infinite);
        InfiniteActivity infinite = follow(InfiniteActivity.class);
        click(infinite, R.id.tv_thisPerformanceDetail);
        InfiniteDetailActivity week = follow(InfiniteDetailActivity.class);
        assertEquals("本周业绩明细", text(week, R.id.tvToolbarTitle));
        assertEquals(asList("本周总业绩"), drawnTexts(week.findViewById(R.id.oiv_top)));
        click(infinite, R.id.tv_historyPerformanceDetail);
        assertEquals("历史业绩", text(follow(InfiniteDetailActivity.class), R.id.tvToolbarTitle));
    }

    @Test
    public void incomeReport_countsMyPlayersAndAgents_andOpensTheList() throws Exception {
        AgentInfoActivity centre = centre(BOSS);
        click(centre, R.id.oiv_income);
        IncomeActivity income = follow(IncomeActivity.class);
        // The report counts the boss's 11 players and 2 agents. Clicking the player count opens
        // the same paged list as the centre does.
        await(() -> drawnTexts(income.findViewById(R.id.oiv_player)).contains("直属玩家11人"));
        assertEquals(asList("代理2人"), drawnTexts(income.findViewById(R.id.oiv_agent)));
        assertEquals(asList("抢包收益", "0.0金币"), drawnTexts(income.findViewById(R.id.oiv_incomeGrab)));
        click(income, R.id.oiv_player);
        PlayerListActivity players = follow(PlayerListActivity.class);
        await(() -> rowCount(players, R.id.rv_list) == 10);
        assertEquals(asList("A", "安一"), row(players, R.id.rv_list, 0));
    }

    @Test
    public void playersRecords_pageOnAsTheUserScrolls() throws Exception {
        AgentPlayerRecordActivity records = scrolledRecords();
        // Row 10 is on the second page, so reading it relies on the scrolling that scrolledRecords
        // did.
        assertTrue(row(records, R.id.rv_list, 10).contains("马十一"));
        type(records, R.id.et_search, "周");
        await(() -> rowCount(records, R.id.rv_list) == 1);
        assertTrue(row(records, R.id.rv_list, 0).contains("周二"));
    }

    @Test
    public void playersRecords_searchEveryPageReceived() throws Exception {
        AgentPlayerRecordActivity records = scrolledRecords();
        type(records, R.id.et_search, "安");
        await(() -> rowCount(records, R.id.rv_list) == 1);
        assertTrue(row(records, R.id.rv_list, 0).contains("安一"));
        type(records, R.id.et_search, "");
        // Getting 13 rows back after clearing shows the filter ran over every received row, not
        // just the first page.
        await(() -> rowCount(records, R.id.rv_list) == 13);
    }

    @Test
    public void playersWithoutAnInitialSortBeforeTheLetteredOnes() {
        List<UserInfo> players = new ArrayList<>();
        // The input order B, empty, A must sort to empty, A, B, so a player with no initial comes
        // first.
        for (String szm : new String[]{"B", "", "A"}) {
            players.add(new UserInfo(szm, szm, null));
            players.get(players.size() - 1).szm = szm;
        }
        SortUtils.sort(players);
        assertEquals(asList("", "A", "B"), players.stream().map(player -> player.szm).collect(Collectors.toList()));
    }

    @Test
    public void lists_showEveryRow_whenSomeoneHasNoInitialLetter() throws Exception {
        // Two seeded users lose their initial letter, and every list must still show all of its
        // rows. The finally block restores the initials H and Q even if an assertion fails.
        server.getUser("13900000007").szm = null;
        server.getUser("13900000012").szm = null;
        try {
            AgentInfoActivity centre = centre(BOSS);
            click(centre, R.id.oiv_playerList);
            assertTrue(allRows(follow(PlayerListActivity.class), R.id.rv_list, 11).toString().contains("胡七"));
            click(centre, R.id.oiv_agentList);
            List<List<String>> agents = allRows(follow(AgentListActivity.class), R.id.rv_agents, 2);
            assertTrue(agents.stream().anyMatch(r -> r.containsAll(asList("Z", "周二"))));
            click(centre, R.id.oiv_chargeRecord);
            assertTrue(allRows(follow(AgentPlayerRecordActivity.class), R.id.rv_list, 13).toString().contains("钱一"));
        } finally {
            server.getUser("13900000007").szm = "H";
            server.getUser("13900000012").szm = "Q";
        }
    }

    /** The texts of every row, as the user scrolls down the list through its pages. */
    private static List<List<String>> allRows(Activity activity, int listId, int count) throws Exception {
        List<List<String>> rows = new ArrayList<>();
        // Rows past the first page appear only after earlier rows are scrolled to, so each read
        // first waits for the list to hold that many rows.
        for (int i = 0; i < count; i++) {
            int n = i;
            await(() -> rowCount(activity, listId) > n);
            rows.add(row(activity, listId, i));
        }
        return rows;
    }

    /** 孙总's top-up records, scrolled to the end so that both pages (13 rows) have loaded. */
    private AgentPlayerRecordActivity scrolledRecords() throws Exception {
        AgentInfoActivity centre = centre(BOSS);
        click(centre, R.id.oiv_chargeRecord);
        AgentPlayerRecordActivity records = follow(AgentPlayerRecordActivity.class);
        await(() -> rowCount(records, R.id.rv_list) == 10);
        // Scrolling to row 9, the last of the first page, loads the remaining 3 rows.
        row(records, R.id.rv_list, 9);
        await(() -> rowCount(records, R.id.rv_list) == 13);
        return records;
    }
}
