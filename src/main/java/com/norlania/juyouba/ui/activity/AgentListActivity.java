/*
 * Lists the user's downline agents, fetched page by page over the socket. loadData requests the
 * page numbered by page, with 10 rows per page. onReplyReceived parses each 1104 reply and passes
 * it to showAgents, which sorts the rows, replaces or appends the adapter data, advances page and
 * sets the load-more state. The search box filters agents by name. The index bar scrolls to the
 * first row whose szm matches the touched letter. convert shows an initial header only where a
 * row's szm differs from the previous row's.
 */
package com.norlania.juyouba.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.entity.UserInfo;
import com.norlania.juyouba.model.response.AgentsResponse;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.util.ImageLoader;
import com.norlania.juyouba.util.SortUtils;
import com.norlania.juyouba.util.UIUtils;
import com.norlania.juyouba.widget.QuickIndexBar;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class AgentListActivity extends BaseActivity {
    @Bind(R.id.rv_agents)
    RecyclerView mRvAgents;
    @Bind(R.id.qib)
    QuickIndexBar mQib;
    @Bind(R.id.tv_letter)
    TextView mTvLetter;
    @Bind(R.id.et_search)
    EditText mEtSearch;

    /**
     * The adapter is created over agents. After the first page the two share one list, and that
     * list is also the source the search filter reads.
     */
    private BaseQuickAdapter<AgentsResponse.BodyBean, BaseViewHolder> adapter;
    private List<AgentsResponse.BodyBean> agents = new ArrayList<>();
    /**
     * Number of the next page to request. It starts at 0 and rises once for every page handed to
     * showAgents, so 0 == page identifies the reply to the first request.
     */
    private int page = 0;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agent_list;
    }

    @Override
    public void readIntentExtras() {

    }

    @Override
    public void initView() {
        setToolbarTitle("代理");

        adapter = new BaseQuickAdapter<AgentsResponse.BodyBean, BaseViewHolder>(R.layout.item_agent, agents) {
            @Override
            protected void convert(BaseViewHolder helper, AgentsResponse.BodyBean item) {
                ImageView imgView = helper.getView(R.id.iv_avatar);
                // The avatar is loaded with the application context rather than the activity.
                ImageLoader.loadImage(mContext.getApplicationContext(), item.userinfo.icon, imgView);
                helper.setText(R.id.tv_name, item.userinfo.name)
                        .setText(R.id.tv_lv, item.lvstr)
                        .setVisible(R.id.tv_lv, true)
                        .setVisible(R.id.tv_look, false);

                // 显示或隐藏索引标题
                if (!TextUtils.isEmpty(item.userinfo.szm)) {
                    String currentLetter = item.userinfo.szm;
                    int position = helper.getAdapterPosition();
                    // 与上一项首字母相同时不显示索引
                    if (position != 0) {
                        // Compares with the previous row of the adapter's current data, ignoring
                        // case, so during a search headers follow the filtered list. For example,
                        // rows with szm "a", "A", "b" get headers A, none, B.
                        if (currentLetter.equalsIgnoreCase(mData.get(position - 1).userinfo.szm)) {
                            currentLetter = "";
                        }
                    }

                    if (TextUtils.isEmpty(currentLetter)) {
                        // With false, setGone removes the header from the layout.
                        helper.setGone(R.id.tvIndex, false);
                    } else {
                        helper.setVisible(R.id.tvIndex, true);
                        // The header shows the initial upper-cased whatever case szm has.
                        helper.setText(R.id.tvIndex, currentLetter.toUpperCase());
                    }
                } else {
                    helper.setGone(R.id.tvIndex, false);
                }
            }
        };

        mRvAgents.setLayoutManager(new LinearLayoutManager(this));
        mRvAgents.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(UIUtils.getColor(R.color.gray10)).sizeResId(R.dimen.divider).build());
        mRvAgents.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        // 搜索
        RxTextView.textChanges(mEtSearch)
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                        // The subscriber is untyped, so each emission has to be cast back to
                        // CharSequence. textChanges also emits the box's current text on
                        // subscription, which restores agents at once.
                        CharSequence key = (CharSequence) o;
                        if (TextUtils.isEmpty(key)) {
                            // 填充原始数据
                            adapter.setNewData(agents);
                        } else {
                            // 按名字匹配搜索结果
                            List<AgentsResponse.BodyBean> searchList = new ArrayList<>();
                            for (int i = 0; i < agents.size(); i++) {
                                AgentsResponse.BodyBean data = agents.get(i);
                                // Matching is a case-sensitive substring test on the name. For
                                // example, "Li" matches "Lily" but not "lily".
                                if (data.userinfo.name.contains(key)) {
                                    searchList.add(agents.get(i));
                                }
                            }

                            // 提交搜索结果
                            adapter.setNewData(searchList);
                        }
                    }
                });

        // 设置字母透传
        mQib.setOnLetterUpdateListener(new QuickIndexBar.OnLetterUpdateListener() {
            @Override
            public void onLetterUpdate(String letter) {
                // 展示选中的字母
                showLetter(letter);

                // 移动listView到对应item
                if ("↑".equalsIgnoreCase(letter)) {
                    // The "↑" and "☆" entries both scroll to the top.
                    mRvAgents.smoothScrollToPosition(0);
                } else if ("☆".equalsIgnoreCase(letter)) {
                    mRvAgents.smoothScrollToPosition(0);
                } else {
                    // Searches the adapter's current, possibly filtered, data and scrolls to the
                    // first row whose szm matches, ignoring case. Rows without user info or
                    // without szm are skipped.
                    List<AgentsResponse.BodyBean> data = adapter.getData();
                    for (int i = 0; i < data.size(); i++) {
                        UserInfo user = data.get(i).userinfo;
                        if (null != user && !TextUtils.isEmpty(user.szm)) {
                            if (user.szm.equalsIgnoreCase(letter)) {
                                mRvAgents.smoothScrollToPosition(i);
                                return;
                            }
                        }
                    }
                }
            }

            @Override
            public void onLetterCancel() {
                hideLetter();
            }
        });
    }

    @Override
    public void loadData() {
        showWaitingDialog();
        // The page size of 10 must stay equal to the value showAgents uses to detect the last
        // page.
        SocketRequests.requestAgentsPage(page, 10);
    }

    @Override
    public void onReplyReceived(SendBody message) {
        if (1104 == message.action) {
            AgentsResponse response;
            try {
                response = JsonManager.parseObject(message.originateString, AgentsResponse.class);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                // On a parse failure the dialog is hidden here, because the early return skips the
                // hide at the end.
                hideWaitingDialog();
                return;
            }

            if (10000 == response.errcode) {
                if (null != response.body) {
                    // The first page becomes the search source; the adapter holds that same list
                    // and appends every later page to it.
                    if (0 == page) agents = response.body;
                    // Only the first reply counts as a refresh, which replaces the adapter data.
                    // Every later reply is appended.
                    showAgents(0 == page, response.body);
                }
            } else {
                ToastUtils.showShort(response.errmsg);
                // An error code ends the load-more state without advancing page.
                adapter.loadMoreComplete();
            }
        }
        // Reached for every reply action, not only 1104.
        hideWaitingDialog();
    }

    private void showAgents(boolean isRefresh, List<AgentsResponse.BodyBean> list) {
        // page advances before the data is used, so the next request asks for the following page.
        page++;
        int size = (null == list) ? 0 : list.size();
        if (null != list) {
            // Sorting happens in place, before the list is shown. The header logic in convert
            // assumes that equal initials end up next to each other.
            SortUtils.sortAgents(list);
        }

        if (isRefresh) {
            adapter.setNewData(list);
        } else {
            if (size > 0) {
                adapter.addData(list);
            }
        }

        // A page with fewer than 10 rows counts as the last one. For example, 7 rows call
        // loadMoreEnd, while exactly 10 rows call loadMoreComplete, so more can still be
        // requested. Passing isRefresh hides the end footer when the first page alone is short.
        if (size < 10) {
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    private void showLetter(String letter) {
        mTvLetter.setVisibility(View.VISIBLE);
        // The overlay shows the touched letter until onLetterCancel calls hideLetter.
        mTvLetter.setText(letter);
    }

    private void hideLetter() {
        mTvLetter.setVisibility(View.GONE);
    }
}
