/*
 * Lists agent records page by page from socket replies, and lets the user filter them by name,
 * jump by initial letter and open one record's history. loadData and the adapter's load-more
 * callback both call requestRecordsPage with the current page. onReplyReceived handles action
 * 1103, and showAgents advances the page, sorts the batch, and either replaces or extends the
 * adapter's data. The name filter rebuilds a sublist from agents, while the index bar and item
 * clicks use whatever the adapter currently shows. initData reads the type intent extra before
 * initView uses it.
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
import com.norlania.juyouba.model.response.AgentsResponse;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.adapter.AgentPlayerAdapter;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.util.SortUtils;
import com.norlania.juyouba.util.UIUtils;
import com.norlania.juyouba.widget.QuickIndexBar;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class AgentPlayerRecordActivity extends BaseActivity {

    @Bind(R.id.rv_list)
    RecyclerView mRvList;
    @Bind(R.id.qib)
    QuickIndexBar mQib;
    @Bind(R.id.tvLetter)
    TextView mTvLetter;
    @Bind(R.id.et_search)
    EditText mEtSearch;

    private AgentPlayerAdapter adapter;
    private List<AgentsResponse.BodyBean> agents;

    /**
     * page is the index of the next page to request: it starts at 0 and is advanced only in
     * showAgents. pageSize is both the requested size and the threshold below which a reply counts
     * as the last page.
     */
    private int page = 0, pageSize = 10;
    /**
     * Chooses the toolbar title and is passed on to the adapter and to ConvertHistoryActivity.
     */
    private int type;

    @Override
    public void initData() {
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    public void initView() {
        // A type of 0, which is also the default when the extra is missing, gets the agent
        // recharge-list title; any other value, such as 1, gets the agent exchange-list title.
        setToolbarTitle(type == 0 ? "代理充值列表" : "代理兑换列表");

        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        mRvList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(UIUtils.getColor(R.color.gray10))
                .sizeResId(R.dimen.divider)
                .build()
        );

        // The adapter starts on an empty list, and the first 1103 reply replaces it through
        // setNewData.
        agents = new ArrayList<>();
        adapter = new AgentPlayerAdapter(agents, type);
        mRvList.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // By the time load-more fires, the previous reply has already advanced page, so
                // the first load-more asks for page 1.
                SocketRequests.requestRecordsPage(page, pageSize);
            }
        }, mRvList);
    }

    @Override
    public void initListener() {
        // RxTextView emits the current text as soon as it is subscribed and then on every edit, so
        // the filter also runs once at start-up.
        RxTextView.textChanges(mEtSearch).subscribe(new Subscriber<CharSequence>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(CharSequence s) {
                filter(s);
            }

            void filter(CharSequence charSequence) {

                // Empty text restores the full agents list itself, not a copy.
                if (TextUtils.isEmpty(charSequence)) {
                    adapter.setNewData(agents);
                } else {
                    List<AgentsResponse.BodyBean> filters = new ArrayList<>();
                    for (int i = 0; i < agents.size(); i++) {
                        // Case-sensitive substring match on the name: typing "ab" keeps "xaby" but
                        // not "XABY".
                        if (agents.get(i).userinfo.name.contains(charSequence)) {
                            filters.add(agents.get(i));
                        }
                    }
                    adapter.setNewData(filters);
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Intent intent = new Intent(mContext, ConvertHistoryActivity.class);
                // Reads from adapter.getData() so that the position points into the filtered list
                // while a search is active.
                intent.putExtra("userid", adapter.getData().get(position).userinfo.userid);
                intent.putExtra("type", type);
                intent.putExtra("bean", adapter.getData().get(position));
                startActivity(intent);
            }
        });
        mQib.setOnLetterUpdateListener(new QuickIndexBar.OnLetterUpdateListener() {
            @Override
            public void onLetterUpdate(String letter) {

                // 显示对应的字母
                showLetter(letter);

                // The arrow entry and the star entry both just scroll to the top.
                if ("↑".equalsIgnoreCase(letter)) {
                    mRvList.smoothScrollToPosition(0);
                } else if ("☆".equalsIgnoreCase(letter)) {
                    mRvList.smoothScrollToPosition(0);
                } else {
                    // Scrolls to the first shown item whose szm equals the letter, ignoring case.
                    // Items with no userinfo or an empty szm are skipped, and if nothing matches
                    // the list stays where it is.
                    List<AgentsResponse.BodyBean> items = adapter.getData();
                    for (int i = 0; i < items.size(); i++) {
                        UserInfo userInfo = items.get(i).userinfo;
                        if (userInfo == null) {
                            continue;
                        }

                        if (!TextUtils.isEmpty(userInfo.szm)) {
                            String szm = userInfo.szm;
                            if (szm.equalsIgnoreCase(letter)) {
                                mRvList.smoothScrollToPosition(i);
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
        // The waiting dialog is hidden only when a 1103 reply arrives.
        showWaitingDialog();
        SocketRequests.requestRecordsPage(page, pageSize);
    }

    @Override
    public void onReplyReceived(SendBody sendBody) {
        super.onReplyReceived(sendBody);
        // Only action 1103 is handled here; all other replies go only to BaseActivity.
        if (1103 == sendBody.action) {
            hideWaitingDialog();
            AgentsResponse response;
            try {
                // If parsing fails, the error is logged and the reply is dropped.
                response = JsonManager.parseObject(sendBody.originateString, AgentsResponse.class);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                return;
            }

            if (10000 == response.errcode) {
                // The first page becomes the search source; the adapter holds that same list and
                // appends every later page to it.
                if (page == 0) agents = response.body;

                if (response.body != null) {
                    // page is checked before showAgents increments it, so only the reply to the
                    // first request is treated as the first page.
                    showAgents(page == 0, response.body);
                }
            } else {
                // For any errcode other than 10000, the server's message is shown and the
                // load-more state is completed, so scrolling to the end can trigger another try.
                ToastUtils.showShort(response.errmsg);
                adapter.loadMoreComplete();
            }
        }
    }

    private void showAgents(boolean isFirstPage, List<AgentsResponse.BodyBean> agents) {
        // page is advanced first, so the next request asks for the following page even when this
        // batch is empty.
        page++;
        int size = agents == null ? 0 : agents.size();

        if (agents != null) {
            // Only this batch is sorted; later pages are appended after it rather than merged into
            // the earlier order.
            SortUtils.sortAgents(agents);
        }

        if (isFirstPage) {
            adapter.setNewData(agents);
        } else {
            if (size > 0) {
                adapter.addData(agents);
            }
        }

        // Example with pageSize 10: a reply of 4 items calls loadMoreEnd and stops further
        // loading, while a reply of 10 calls loadMoreComplete and lets the next scroll to the end
        // request the next page. The argument is true only on the first page, which hides the end
        // footer for a short single page.
        if (size < pageSize) {
            adapter.loadMoreEnd(isFirstPage);
        } else {
            adapter.loadMoreComplete();
        }
    }

    private void showLetter(String letter) {
        // 显示lettter
        mTvLetter.setVisibility(View.VISIBLE);
        mTvLetter.setText(letter);
    }

    private void hideLetter() {
        // 隐藏lettter
        mTvLetter.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agent_player_record;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
