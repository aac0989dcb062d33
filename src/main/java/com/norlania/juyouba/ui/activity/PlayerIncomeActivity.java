/*
 * Shows one player's income: a header with avatar, name, level, an earnings row and a nested list
 * of DluserinfoBean entries, above a paged list of income records. The player id comes from the
 * intent, and loadData sends the summary request. The reply handled under action 1114 fills the
 * header and then asks for a record page. Replies under action 1115 add record pages, and
 * scrolling to the end asks for more through the adapter's load-more listener. Both requests share
 * the page field, which only appendRecords advances.
 */
package com.norlania.juyouba.ui.activity;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.entity.PlayerIncomeDetailRecordEntity;
import com.norlania.juyouba.model.response.PlayIncomeDetailResponse;
import com.norlania.juyouba.model.response.PlayerIncomeDetailRecordResponse;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.adapter.PlayerIncomeRecordAdapter;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.util.ImageLoader;
import com.norlania.juyouba.util.UIUtils;
import com.norlania.juyouba.widget.NoScrollListView;
import com.lqr.optionitemview.OptionItemView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PlayerIncomeActivity extends BaseActivity {

    @Bind(R.id.rv_list)
    RecyclerView mRvList;
    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;


    /**
     * Set from the aUserId extra, which PlayerListActivity fills with the clicked row's userid; it
     * is sent with both the summary and the page requests.
     */
    private String userId;
    TextView nameView;
    ImageView avatarView;
    TextView levelView;
    OptionItemView moneyItem;
    private NoScrollListView parentList;
    private PlayerIncomeRecordAdapter recordAdapter;
    private View headerView;
    /**
     * Renders parentData into the header's non-scrolling list; because the list object is shared,
     * clearing and refilling parentData and then calling notifyDataSetChanged updates the rows.
     */
    private CommonAdapter<PlayIncomeDetailResponse.BodyBean.DluserinfoBean> parentAdapter;

    private ArrayList<PlayIncomeDetailResponse.BodyBean.DluserinfoBean> parentData = new ArrayList<>();
    /**
     * Next record page to request. It starts at 1 and is incremented once per appended page in
     * appendRecords, so a failed reply leaves it unchanged and the same page is asked for again.
     */
    private int page = 1;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player_income;
    }

    @Override
    public void readIntentExtras() {
        userId = getIntent().getStringExtra("aUserId");
    }

    @Override
    public void initView() {
        setToolbarTitle("玩家");

        // The header is inflated with no parent and then attached to the record adapter, so it
        // scrolls with the records instead of staying fixed.
        headerView = View.inflate(PlayerIncomeActivity.this,
                R.layout.activity_player_income_header, null);
        avatarView = (ImageView) headerView.findViewById(R.id.iv_avatar);
        nameView = (TextView) headerView.findViewById(R.id.tv_name);
        levelView = (TextView) headerView.findViewById(R.id.tv_level);
        parentList = (NoScrollListView) headerView.findViewById(R.id.lv_parent);
        parentAdapter = new CommonAdapter<PlayIncomeDetailResponse.BodyBean.DluserinfoBean>(
                PlayerIncomeActivity.this,
                R.layout.item_activity_player_income_parent, parentData) {
            @Override
            protected void convert(ViewHolder holder,
                                   PlayIncomeDetailResponse.BodyBean.DluserinfoBean item, int position) {
                if (item != null) {
                    // The background depends only on the row's position: row 0 gets bg_level_1,
                    // row 1 gets bg_level_2, and every later row gets bg_level_3, whatever
                    // item.dllv holds.
                    if (position == 0) {
                        holder.setBackgroundRes(R.id.tv_level, R.drawable.bg_level_1);
                    } else if (1 == position) {
                        holder.setBackgroundRes(R.id.tv_level, R.drawable.bg_level_2);
                    } else {
                        holder.setBackgroundRes(R.id.tv_level, R.drawable.bg_level_3);
                    }
                    holder.setText(R.id.tv_level, item.dllv).setText(R.id.tv_name, item.name);
                    ImageLoader.loadImage(mContext, item.icon, (ImageView) holder.getView(R.id.iv_avatar));
                }
            }
        };
        parentList.setAdapter(parentAdapter);
        moneyItem = (OptionItemView) headerView.findViewById(R.id.oiv_money);
        //SwipeRefreshLayout
        mSwipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        // Pull-to-refresh is turned off; the spinner is shown only from code, from the header
        // reply until the next record reply arrives.
        mSwipeLayout.setEnabled(false);
        //RecyclerView
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        recordAdapter = new PlayerIncomeRecordAdapter(null);
        recordAdapter.addHeaderView(headerView);
        mRvList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(UIUtils.getColor(R.color.line))
                .size(1).build()
        );
        mRvList.setAdapter(recordAdapter);
        // Fired when the list reaches its end while loading is still allowed; it reuses the
        // current page value, which appendRecords has already advanced.
        recordAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                SocketRequests.requestAUserPage(userId, page);
            }
        }, mRvList);
    }

    @Override
    public void loadData() {
        showWaitingDialog();
        SocketRequests.requestAUserSummary(userId);
    }

    @Override
    public void onReplyReceived(SendBody body) {
        super.onReplyReceived(body);
        // Action 1114 carries a PlayIncomeDetailResponse. The header is filled only when errcode
        // is 10000, but the record page is requested either way; a parse failure returns before
        // that request is sent.
        if (1114 == body.action) {
            hideWaitingDialog();
            PlayIncomeDetailResponse response;
            try {
                response = JsonManager.parseObject(body.originateString, PlayIncomeDetailResponse.class);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                return;
            }
            if (10000 == response.errcode) {
                ImageLoader.loadImage(PlayerIncomeActivity.this, response.body.userinfo.icon, avatarView);
                nameView.setText(response.body.userinfo.name);
                levelView.setText("代理级别 " + response.body.userinfo.lvstr);
                moneyItem.setRightText(response.body.sy);
                // Clearing before addAll keeps a repeated reply from duplicating the nested rows.
                parentData.clear();
                parentData.addAll(response.body.dluserinfo);
                parentAdapter.notifyDataSetChanged();
            }
            SocketRequests.requestAUserPage(userId, page);
            mSwipeLayout.setRefreshing(true);
        } else if (1115 == body.action) {
            // Action 1115 carries one record page. Every path ends the adapter's loading state,
            // either inside appendRecords or through loadMoreComplete, so later load-more requests
            // can fire.
            mSwipeLayout.setRefreshing(false);
            PlayerIncomeDetailRecordResponse response;
            try {
                response = JsonManager.parseObject(body.originateString, PlayerIncomeDetailRecordResponse.class);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                hideWaitingDialog();
                recordAdapter.loadMoreComplete();
                return;
            }
            if (10000 == response.errcode) {
                if (null != response.body) {
                    // Here response.body is the record list itself; the refresh flag is true only
                    // when page equals 0.
                    appendRecords(page == 0, response.body);
                } else {
                    recordAdapter.loadMoreComplete();
                }
            } else {
                ToastUtils.showShort(response.errmsg);
                recordAdapter.loadMoreComplete();
            }
        }
    }

    /**
     * Advances page before touching the data, so the next load-more asks for the following page. A
     * page with fewer than 10 records is treated as the last: for example, 7 records are added and
     * loadMoreEnd stops further requests, while exactly 10 records call loadMoreComplete and keep
     * loading enabled. A null list counts as 0 records.
     */
    private void appendRecords(boolean refresh, List<PlayerIncomeDetailRecordEntity> newRecords) {
        page++;
        int dataSize = (null == newRecords) ? 0 : newRecords.size();
        if (refresh) {
            recordAdapter.setNewData(newRecords);
        } else {
            if (dataSize > 0) {
                recordAdapter.addData(newRecords);
            }
        }
        if (dataSize < 10) {
            // In BaseQuickAdapter a true argument hides the load-more footer rather than showing
            // its end state, which applies when the whole list was just replaced.
            recordAdapter.loadMoreEnd(refresh);
        } else {
            recordAdapter.loadMoreComplete();
        }
    }
}
