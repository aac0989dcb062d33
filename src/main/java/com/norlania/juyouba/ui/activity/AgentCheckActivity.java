/*
 * Lets the user search by a typed number and act on the listed results over the socket connection
 * instead of through a presenter. initListener wires the input box: each text change switches
 * between a search row echoing the text and a tip. Tapping that row or pressing the keyboard's
 * search key sends searchPlayer. onReplyReceived parses replies by action code and passes search
 * results to showResults, which refills the shared agents list behind one lazily built adapter.
 * Confirming the dialog on a row's button sends setUserStatus(uid, 1), and that reply empties the
 * list.
 */
package com.norlania.juyouba.ui.activity;

import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.response.ApplyAgentListResponse;
import com.norlania.juyouba.model.response.BaseResponse;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.util.DialogHelper;
import com.norlania.juyouba.util.ImageLoader;
import com.lqr.adapter.LQRAdapterForRecyclerView;
import com.lqr.adapter.LQRViewHolderForRecyclerView;
import com.lqr.recyclerview.LQRRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class AgentCheckActivity extends BaseActivity {
    @Bind(R.id.etSearchContent)
    EditText mEtSearchContent;
    @Bind(R.id.tvMsg)
    TextView mTvMsg;
    @Bind(R.id.llSearch)
    LinearLayout mLlSearch;
    @Bind(R.id.rv_result)
    LQRRecyclerView mRvResult;
    @Bind(R.id.rlNoResultTip)
    RelativeLayout mRlNoResultTip;
    @Bind(R.id.llToolbarSearch)
    LinearLayout mLlToolbarSearch;
    @Bind(R.id.tv_noResultTip)
    TextView mTvNoResultTip;
    @Bind(R.id.tv_searchTip)
    TextView mTvSearchTip;
    /**
     * Backing list handed to the adapter: showResults mutates it in place rather than replacing
     * it, so the adapter built over this reference always sees the current rows.
     */
    private List<ApplyAgentListResponse.BodyBean> agents = new ArrayList<>();
    /**
     * Built on the first showResults call and reused afterwards; it stays null until a search
     * reply with errcode 10000 arrives.
     */
    private LQRAdapterForRecyclerView<ApplyAgentListResponse.BodyBean> adapter;

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used: requests go out through SocketRequests, and replies come back
        // through onReplyReceived.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agent_check;
    }

    @Override
    public void initView() {
        mToolbarTitle.setVisibility(View.GONE);
        mLlToolbarSearch.setVisibility(View.VISIBLE);
        mEtSearchContent.setHint(R.string.agent_search_hint);
    }

    @Override
    public void initListener() {
        // Numeric input only, so the search text is made of digits.
        mEtSearchContent.setInputType(InputType.TYPE_CLASS_NUMBER);
        // textChanges also emits the current text when subscribed, so the empty box shows the tip
        // and hides the search row right away. Every edit also hides an earlier no-result message.
        RxTextView.textChanges(mEtSearchContent)
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        String content = getInputText(mEtSearchContent);
                        mRlNoResultTip.setVisibility(View.GONE);
                        // Typing 123 hides the tip and shows the search row with 123 in tvMsg;
                        // clearing the box shows the tip again and hides the row.
                        if (content.length() > 0) {
                            mTvSearchTip.setVisibility(View.GONE);
                            mLlSearch.setVisibility(View.VISIBLE);
                            mTvMsg.setText(content);
                        } else {
                            mTvSearchTip.setVisibility(View.VISIBLE);
                            mLlSearch.setVisibility(View.GONE);
                        }

                    }
                });
        mLlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is only visible while the text is non-empty, so a tap here sends the
                // typed text.
                SocketRequests.searchPlayer(getInputText(mEtSearchContent));
            }
        });

        mEtSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Empty text is ignored, matching the row's visibility rule. Returning false lets
                // the default editor handling run as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (getInputText(mEtSearchContent).length() > 0) {
                        SocketRequests.searchPlayer(getInputText(mEtSearchContent));
                    }
                }
                return false;
            }
        });

        mTvSearchTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tip closes the screen.
                finish();
            }
        });
    }

    private void showResults(List<ApplyAgentListResponse.BodyBean> agents) {
        // A null or empty list clears the rows; otherwise the old rows are replaced. For example,
        // a second search returning 2 agents leaves exactly those 2.
        if (agents != null && agents.size() > 0) {
            this.agents.clear();
            this.agents.addAll(agents);
        } else {
            this.agents.clear();
        }
        // On later calls the existing adapter is told to redraw the refilled list. On the first
        // call it is built below over this.agents rather than the parameter, so later clear and
        // addAll calls reach it.
        if (adapter != null) {
            adapter.notifyDataSetChangedWrapper();
        }
        if (adapter == null) {
            adapter = new LQRAdapterForRecyclerView<ApplyAgentListResponse.BodyBean>(this, this.agents, R.layout.item_agentlist) {

                @Override
                public void convert(LQRViewHolderForRecyclerView helper, ApplyAgentListResponse.BodyBean item, int position) {
                    bindItem(helper, item, position);
                }

                private void bindItem(LQRViewHolderForRecyclerView helper, final ApplyAgentListResponse.BodyBean item, int position) {
                    ImageView header = helper.getView(R.id.ivHeader);
                    // Without userinfo, the icon and name are cleared, so a recycled holder shows
                    // nothing of an earlier row.
                    if (item.userinfo != null) {
                        ImageLoader.loadImage(AgentCheckActivity.this.mContext.getApplicationContext()
                                , item.userinfo.icon, header);
                        helper.setText(R.id.tvName, item.userinfo.name);
                    } else {
                        ImageLoader.loadImage(AgentCheckActivity.this.mContext.getApplicationContext(), null, header);
                        helper.setText(R.id.tvName, "");
                    }
                    // A new listener is set on every bind, so a recycled holder's button acts on
                    // the item of its current row.
                    helper.getView(R.id.btnRefuse).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onRefuseClick(item, v);
                        }
                    });
                }

                private void onRefuseClick(final ApplyAgentListResponse.BodyBean item, View v) {
                    DialogHelper.showConfirmDialogWithDefaultButtons(AgentCheckActivity.this.mContext,
                            "提示", "是否开通（玩家没有主动开通时请不要点击开通）",
                            new DialogHelper.OnOkClickListener() {
                                @Override
                                public void onOk() {
                                    // Only OK sends the request; the null last argument gives
                                    // cancel no action. The reply is handled under action 1106 in
                                    // onReplyReceived.
                                    SocketRequests.setUserStatus(item.uid, 1);
                                }
                            }, null);
                }
            };
        }
        // Set on every call, including when the adapter already existed.
        mRvResult.setAdapter(adapter);
    }

    @Override
    public void onReplyReceived(SendBody sendBody) {
        try {
            // 1108: search result list, 1106: reply to the status change
            if (1108 == sendBody.action) {
                ApplyAgentListResponse response = JsonManager.parseObject(sendBody.originateString, ApplyAgentListResponse.class);
                // errcode 10000 hides the search row and the no-result area and shows the list.
                // Any other code hides the search row and shows the server's errmsg in the
                // no-result area.
                if (response.errcode == 10000) {
                    mRlNoResultTip.setVisibility(View.GONE);
                    mLlSearch.setVisibility(View.GONE);
                    showResults(response.body);
                } else {
                    mLlSearch.setVisibility(View.GONE);
                    mTvNoResultTip.setText(response.errmsg);
                    mRlNoResultTip.setVisibility(View.VISIBLE);
                }
            } else if (1106 == sendBody.action) {
                BaseResponse response = JsonManager.parseObject(sendBody.originateString, BaseResponse.class);
                ToastUtils.showShort(response.errmsg);
                // The list is emptied and redrawn whatever errmsg says, so the user has to search
                // again to see the row.
                agents.clear();
                adapter.notifyDataSetChangedWrapper();
            }
        } catch (Exception e) {
            // A parse failure or a missing field in a reply is only logged, and the reply is
            // dropped.
            LogUtils.e(e.getMessage());
        }
    }
}
