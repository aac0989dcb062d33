/*
 * Shows a paged, searchable list of players with a letter index bar. loadData and the adapter's
 * load-more listener both request pages of 10 using the shared page counter. Replies under action
 * 1113 are parsed and passed to appendUsers, which sorts each page and adds it to the adapter. The
 * search box filters userList by name, the index bar scrolls to the first player whose szm matches
 * the touched letter, and tapping a row opens PlayerIncomeActivity for that player's userid.
 */
package com.norlania.juyouba.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.entity.UserInfo;
import com.norlania.juyouba.model.response.PlayerListResponse;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.adapter.PlayerListAdapter;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.util.SortUtils;
import com.norlania.juyouba.util.UIUtils;
import com.norlania.juyouba.widget.QuickIndexBar;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class PlayerListActivity extends BaseActivity {

    @Bind(R.id.rv_list)
    RecyclerView mRvList;
    @Bind(R.id.qib)
    QuickIndexBar mQib;
    @Bind(R.id.tv_letter)
    TextView mTvLetter;
    @Bind(R.id.et_search)
    EditText mEtSearch;

    /**
     * Its getData() returns the rows currently shown, either the full list or a filtered copy;
     * both the click handler and the letter handler index into it.
     */
    private PlayerListAdapter listAdapter;

    /**
     * Next page to request. It starts at 1 and only appendUsers increments it, so a reply with an
     * errcode other than 10000 leaves the same page to be requested again.
     */
    private int page = 1;
    /**
     * The full list that search filters from: the adapter's own list until a search, so every page
     * is appended to it.
     */
    private List<UserInfo> userList;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player_list;
    }

    @Override
    public void initView() {
        setToolbarTitle("直属玩家");
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        /**
         * RecylerView添加分割线
         */
        mRvList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(UIUtils.getColor(R.color.gray10))
                .sizeResId(R.dimen.divider)
                .build());

        userList = new ArrayList<>();
        listAdapter = new PlayerListAdapter(userList);
        mRvList.setAdapter(listAdapter);
        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for 10 users per page, the same size appendUsers uses to detect the last
                // page.
                SocketRequests.requestSummaryPage(page, 10);
            }
        }, mRvList);
    }

    @Override
    public void initListener() {
        // RxBinding's textChanges emits the current text as soon as it is subscribed, so filter
        // first runs with the empty box and sets userList as the adapter data.
        RxTextView.textChanges(mEtSearch).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                filter((CharSequence) o);
            }

            /**
             * 过滤
             *
             * @param text
             */
            private void filter(CharSequence text) {

                //模糊匹配
                if (TextUtils.isEmpty(text)) {//如果输入框为空
                    listAdapter.setNewData(userList);
                } else {
                    List<UserInfo> filterDatas = new ArrayList<>();

                    for (int i = 0; i < userList.size(); i++) {
                        // Matching is a case-sensitive substring test on name: for example "ab"
                        // keeps "cab" but not "CAB".
                        if (userList.get(i).name.contains(text)) {
                            filterDatas.add(userList.get(i));
                        }
                    }

                    // Setting the filtered copy as the adapter data leaves userList untouched, so
                    // emptying the box restores the full list.
                    listAdapter.setNewData(filterDatas);

                }
            }
        });

        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, PlayerIncomeActivity.class);
                // position indexes getData(), so during a search it picks from the filtered rows;
                // the userid travels as the aUserId extra that PlayerIncomeActivity reads.
                intent.putExtra("aUserId", listAdapter.getData().get(position).userid);
                startActivity(intent);
            }
        });
        mQib.setOnLetterUpdateListener(new QuickIndexBar.OnLetterUpdateListener() {
            /**
             * 字母更新监听
             *
             * @param letter
             */
            @Override
            public void onLetterUpdate(String letter) {
                // 显示到中间 TextView 上面
                showLetter(letter);
                // 根据字母, 找到集合中首字母是 letter 的联系人, 匹配顶部
                if ("↑".equalsIgnoreCase(letter)) {
                    mRvList.smoothScrollToPosition(0);
                } else if ("☆".equalsIgnoreCase(letter)) {
                    mRvList.smoothScrollToPosition(0);
                } else {
                    // Any other letter scrolls to the first row whose szm equals it ignoring case,
                    // skipping null rows and empty szm values; if no row matches, the list does
                    // not move. Only the shown rows are searched, so an active filter narrows the
                    // jump targets.
                    List<UserInfo> data = listAdapter.getData();
                    for (int i = 0; i < data.size(); i++) {
                        UserInfo userInfo = data.get(i);
                        if (userInfo == null) continue;
                        if (TextUtils.isEmpty(userInfo.szm)) continue;
                        if (userInfo.szm.equalsIgnoreCase(letter)) {
                            mRvList.smoothScrollToPosition(i);
                            return;
                        }
                    }
                }
            }

            @Override
            public void onLetterCancel() {
                // 需要隐藏中间显示的 TextView
                hideLetter();
            }
        });
    }

    @Override
    public void loadData() {
        showWaitingDialog();
        SocketRequests.requestSummaryPage(page, 10);
    }

    @Override
    public void onReplyReceived(SendBody body) {
        super.onReplyReceived(body);
        // Only action 1113 is handled. A parse failure just closes the waiting dialog; on success,
        // response.body.userinfo goes to appendUsers with refresh true only when page equals 0.
        if (1113 == body.action) {//get summary page
            PlayerListResponse response;
            try {
                response = JsonManager.parseObject(body.originateString, PlayerListResponse.class);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                hideWaitingDialog();
                return;
            }
            if (10000 == response.errcode) {
                if (null != response.body) {
                    appendUsers(page == 0, response.body.userinfo);
                } else {
                    listAdapter.loadMoreComplete();
                }
            } else {
                ToastUtils.showShort(response.errmsg);
                listAdapter.loadMoreComplete();
            }
            // Runs after every parsed 1113 reply, so the dialog opened by loadData closes on the
            // first page whatever its errcode.
            hideWaitingDialog();
        }
    }

    /**
     * 显示字母的TextView
     *
     * @param letter
     */
    private void showLetter(String letter) {
        // The overlay stays visible until onLetterCancel calls hideLetter.
        mTvLetter.setVisibility(View.VISIBLE);
        mTvLetter.setText(letter);
    }

    /**
     * 隐藏字母的TextView
     */
    private void hideLetter() {
        mTvLetter.setVisibility(View.GONE);
    }

    /**
     * Increments page first, then sorts the new users with SortUtils.sort before they reach the
     * adapter. Sorting is per page, so a second page is appended after the first instead of being
     * merged into its order. With 10 users, loadMoreComplete keeps loading enabled; with, say, 4
     * users or a null list (counted as 0), loadMoreEnd marks the end.
     */
    private void appendUsers(boolean refresh, List<UserInfo> newUsers) {
        page++;
        int dataSize = (null == newUsers) ? 0 : newUsers.size();
        if (null != newUsers) {//首字母，排序
            SortUtils.sort(newUsers);
        }
        if (refresh) {
            listAdapter.setNewData(newUsers);
        } else {
            if (dataSize > 0) {
                listAdapter.addData(newUsers);
            }
        }
        if (dataSize < 10) {
            listAdapter.loadMoreEnd(refresh);
        } else {
            listAdapter.loadMoreComplete();
        }

    }
}
