/*
 * Shows the user's draw history as a paged list. loadData asks for the first page, the adapter's
 * load-more callback asks for the current page, and each 1802 reply either replaces the rows or
 * appends to them. page holds the next page to request and only advances when a reply carries a
 * drawLog. A page with fewer than pageSize rows ends load-more.
 */
package com.norlania.juyouba.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.response.LotteryRecordResponse;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.adapter.LotteryAdapter;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class LotteryRecordActivity extends BaseActivity {
    @Bind(R.id.rv_list)
    RecyclerView mRvList;
    private LotteryAdapter adapter;
    /**
     * Page 1 marks a first load: its reply replaces the adapter's data instead of appending to it.
     */
    private int page = 1;
    private int pageSize = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lottery_record;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.lottery_record));
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new LotteryAdapter(new ArrayList<LotteryRecordResponse.BodyBean.DrawLogBean>());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests page as it stands; showRecords has already advanced it past the last
                // page received.
                SocketRequests.requestDrawPage(page);
            }
        }, mRvList);
        mRvList.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        showWaitingDialog();
        SocketRequests.requestDrawPage(page);
    }

    @Override
    public void onReplyReceived(SendBody body) {
        super.onReplyReceived(body);
        if (1802 == body.action) {
            hideWaitingDialog();
            LotteryRecordResponse response;
            try {
                response = JsonManager.parseObject(body.originateString, LotteryRecordResponse.class);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                // Ending the load-more state even after a parse failure lets the adapter request
                // the same page again.
                adapter.loadMoreComplete();
                return;
            }
            if (10000 == response.errcode) {
                // A missing drawLog leaves page unchanged and ends the load-more state, so the next
                // load asks for the same page again.
                if (response.body != null && response.body.drawLog != null)
                    showRecords(page == 1, response.body.drawLog);
                else
                    adapter.loadMoreComplete();
            } else {
                // A failure code shows the server's message, and page stays where it was.
                ToastUtils.showShort(response.errmsg);
                adapter.loadMoreComplete();
            }
        }
    }

    /**
     * page is advanced before the rows are shown, and isRefresh was computed by the caller from
     * the page before that increment. For example, ten rows on page 1 replace the data, set page
     * to 2 and call loadMoreComplete; four rows would instead call loadMoreEnd, because 4 <
     * pageSize.
     */
    private void showRecords(boolean isRefresh, List<LotteryRecordResponse.BodyBean.DrawLogBean> data) {
        page++;
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            adapter.setNewData(data);
        } else {
            // An empty later page adds nothing but still goes on to end load-more, because 0 <
            // pageSize.
            if (size > 0) {
                adapter.addData(data);
            }
        }
        if (size < pageSize) {
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }
}
