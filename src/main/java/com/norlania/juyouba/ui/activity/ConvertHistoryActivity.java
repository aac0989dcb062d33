/*
 * Lists paged charge or exchange history for one user, fetched over the socket and shown through
 * ConvertHistoryAdapter. readIntentExtras picks the user id and the history type, and initView
 * sets up the header and the list. initData asks for the first page, and each later page is
 * requested by the adapter's load-more callback. Replies come back through onReplyReceived, which
 * hands a parsed page to showHistory. The field page is the shared cursor, and showHistory
 * advances it only after a successful reply that has a body.
 */
package com.norlania.juyouba.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.cache.UserCache;
import com.norlania.juyouba.model.entity.ConvertHistoryEntity;
import com.norlania.juyouba.model.response.AgentsResponse;
import com.norlania.juyouba.model.response.ConvertHistoryResponse;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.adapter.ConvertHistoryAdapter;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.util.ImageLoader;
import com.norlania.juyouba.util.UIUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

/**
 * description: 兑换历史记录界面
 */
public class ConvertHistoryActivity extends BaseActivity {

    @Bind(R.id.rv_list)
    RecyclerView mRvList;
    @Bind(R.id.rl_user)
    RelativeLayout mRlUser;
    @Bind(R.id.iv_avatar)
    ImageView mIvAvatar;
    @Bind(R.id.tv_name)
    TextView  mTvName;
    @Bind(R.id.tv_status)
    TextView  mTvStatus;
    @Bind(R.id.tv_money)
    TextView  mTvMoney;


    private ConvertHistoryAdapter adapter;
    /**
     * Next page to request, starting at 1; it equals 1 only until the first page is shown, which
     * is how onReplyReceived tells a refresh from an append.
     */
    private int page = 1;
    private int pageSize = 10;

    // 0:充值 1：兑换
    private int historyType = 1;
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_convert_history;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void readIntentExtras() {
        Intent intent = getIntent();
        userId = intent.getStringExtra("userid");
        // A missing "type" extra keeps the exchange history, type 1.
        historyType = intent.getIntExtra("type",1);

    }

    @Override
    public void initView() {
        // userId must be non-null here; the user's own history hides the user row, while any other
        // user's history needs the "bean" extra to fill the header.
        if(userId.equals(UserCache.getId())){
            setToolbarTitle(getString(R.string.agent_convert_history));
            mRlUser.setVisibility(View.GONE);
            setToolbarRightText("联系客服");
        }else {
            mRlUser.setVisibility(View.VISIBLE);
            AgentsResponse.BodyBean bean  = getIntent().getParcelableExtra("bean");
            ImageLoader.loadImage(this,bean.userinfo.icon,mIvAvatar);
            mTvName.setText(bean.userinfo.name);
            // Type 0 shows the bean's addmoney total; any other type shows its getmoney total.
            if(historyType == 0){
                mTvStatus.setText("已成功充值");
                mTvMoney.setText(bean.addmoney+"金币");
                setToolbarTitle("代理玩家充值记录");
            }else{
                mTvStatus.setText("已成功兑换");
                mTvMoney.setText(bean.getmoney+"金币");
                setToolbarTitle("代理玩家兑换记录");
            }
        }

        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        mRvList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(UIUtils.getColor(R.color.gray10))
                .sizeResId(R.dimen.divider)
                .build());

        // The adapter starts with no data; showHistory fills it as pages arrive.
        adapter = new ConvertHistoryAdapter(null,historyType);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override public void onLoadMoreRequested() {
                requestHistory();
            }
        }, mRvList);
        mRvList.setAdapter(adapter);

        // The empty view is added only for the user's own history, so another user's empty list
        // shows nothing below the header.
        if(userId.equals(UserCache.getId())){
            // empty view
            adapter.setEmptyView(R.layout.empty_view, (ViewGroup) mRvList.getParent());
        }

    }

    @Override
    public void initListener() {
        setToolbarRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,SessionActivity.class);
                intent.putExtra("sessionId","666666");
                intent.putExtra("sessionType",1);
                // FLAG_ACTIVITY_NO_HISTORY keeps the session screen off the back stack once the
                // user leaves it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                jumpToActivity(intent);
            }
        });

    }

    @Override
    public void initData() {
        showWaitingDialog();
        requestHistory();
    }

    @Override
    public void onReplyReceived(SendBody originData) {
        super.onReplyReceived(originData);
        // Handles both the recharge and exchange replies. A null body on success ends the
        // load-more state like an error does.
        if (originData.action == 1900 || originData.action == 1901) {
            hideWaitingDialog();
            ConvertHistoryResponse response;
            try {
                response = JsonManager.parseObject(originData.originateString, ConvertHistoryResponse.class);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                return;
            }

            if (10000 == response.errcode) {
                if (response.body != null) {
                    // page == 1 holds only before any page has been shown, so the first reply
                    // replaces the data and later replies append to it.
                    showHistory(page == 1, response.body);
                } else {
                    adapter.loadMoreComplete();
                }
            } else {
                ToastUtils.showShort(response.errmsg);
                adapter.loadMoreComplete();
            }
        }
    }

    private void showHistory(boolean isRefresh, List<ConvertHistoryEntity> data){
        // page advances before the size check, so even a short last page moves the cursor. For
        // example, 7 items on page 1 set page to 2 and call loadMoreEnd(true), while 10 items on
        // page 2 are appended, set page to 3 and keep loading enabled.
        page ++;
        int size = data == null ? 0 : data.size();

        if(isRefresh){
            adapter.setNewData(data);
        }else {
            // An empty later page is not appended but still ends loading, since 0 is below
            // pageSize.
            if(size > 0){
                adapter.addData(data);
            }
        }
        if(size < pageSize ){
            // 第一页如果不够一页就不显示没有更多数据布局
            adapter.loadMoreEnd(isRefresh);
        }else{
            adapter.loadMoreComplete();
        }
    }



    private void requestHistory(){
        // Type 0 always sends 0 as the last argument, while type 1 sends 1 for the user's own id
        // and 0 for anyone else; any other type sends no request.
        if(historyType == 0){
            SocketRequests.requestChargeHistory(page,userId,0);
        }else if(historyType == 1){
            SocketRequests.requestConvertHistory(page,userId,UserCache.getId().equals(userId) ? 1 : 0);
        }
    }
}
