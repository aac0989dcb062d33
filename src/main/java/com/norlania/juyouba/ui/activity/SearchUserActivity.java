/*
 * Searches the user's local friends and groups as the query is typed, and sends a server search
 * when the keyboard search key or the search row is pressed. Each text change refills the shared
 * entities list from the database, and the SearchAdapter displays that list. Tapping a row opens a
 * chat session directly, except for groups with authority set, which first request access over the
 * socket. Socket replies come back through onReplyReceived: action 1012 carries a user or group
 * search result, and action 1055 carries the group access answer. initData must create entities
 * before initView builds the adapter over it.
 */
package com.norlania.juyouba.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.google.gson.reflect.TypeToken;
import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.constant.SessionType;
import com.norlania.juyouba.db.DBManager;
import com.norlania.juyouba.db.model.GroupEntity;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.entity.SearchResultEntity;
import com.norlania.juyouba.model.entity.UserInfo;
import com.norlania.juyouba.model.response.AccessGroupResponse;
import com.norlania.juyouba.rx.HttpResult;
import com.norlania.juyouba.rx.RxSubscriber;
import com.norlania.juyouba.rx.RxTransformerHelper;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.adapter.SearchAdapter;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.ui.presenter.SearchUserAtPresenter;
import com.norlania.juyouba.ui.view.ISearchUserAtView;
import com.norlania.juyouba.util.DialogHelper;
import com.norlania.juyouba.util.GsonUtils;
import com.norlania.juyouba.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Implements ISearchUserAtView by supplying getSearchEdit, and receives socket replies through
 * onReplyReceived.
 */
public class SearchUserActivity extends BaseActivity implements ISearchUserAtView {

    @Bind(R.id.llToolbarSearch)
    LinearLayout mLlToolbarSearch;
    @Bind(R.id.etSearchContent)
    EditText mEtSearchContent;
    @Bind(R.id.rlNoResultTip)
    RelativeLayout mRlNoResultTip;
    @Bind(R.id.llSearch)
    LinearLayout mLlSearch;
    @Bind(R.id.tvMsg)
    TextView mTvMsg;
    @Bind(R.id.blank)
    View mBlank;
    @Bind(R.id.rv_list)
    RecyclerView mRvList;

    private SearchAdapter adapter;
    /**
     * The adapter is given this same list object. Clearing it, adding to it and then calling
     * notifyDataSetChanged redraws the rows, and the click handler reads rows back from it by
     * position.
     */
    private ArrayList<MultiItemEntity> entities;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter, so the presenter type is chosen in one place.
        return newPresenter();
    }

    @Override
    public void initData() {
        entities = new ArrayList<>();
    }

    @Override
    public void initView() {
        // The base toolbar's title is swapped for the search bar on this screen.
        mToolbarTitle.setVisibility(View.GONE);
        mLlToolbarSearch.setVisibility(View.VISIBLE);

        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new SearchAdapter(entities);
        mRvList.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        mRvList.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter was built on this same list, so the tapped position picks the
                // element shown in that row.
                MultiItemEntity entity = SearchUserActivity.this.entities.get(position);
                Intent intent = new Intent(SearchUserActivity.this.mContext, SessionActivity.class);
                if (entity instanceof UserInfo) {
                    intent.putExtra("sessionId", ((UserInfo) entity).userid);
                    intent.putExtra("sessionType", SessionType.PRIVATE.getSessionType());
                    jumpToActivity(intent);
                } else if (entity instanceof GroupEntity) {
                    GroupEntity group = (GroupEntity) entity;
                    // Groups with authority set cannot be opened directly. Access is requested
                    // over the socket, and the reply arrives as action 1055, which hides the
                    // waiting dialog. When offline, no dialog is shown and only a toast appears.
                    if (group.getGroupInfo().authority) {
                        if (NetworkUtils.isConnected()) {
                            showWaitingDialog(UIUtils.getString(R.string.please_wait));
                            SocketRequests.requestAccessGroup(group.groupid);
                        } else
                            ToastUtils.showShort(UIUtils.getString(R.string.please_check_net));
                    } else {
                        // Groups without authority open straight into a group session keyed by
                        // groupid.
                        intent.putExtra("sessionId", group.groupid);
                        intent.putExtra("sessionType", SessionType.GROUP.getSessionType());
                        jumpToActivity(intent);
                    }
                }
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        mEtSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself and trims it. For example, "  ab " searches for "ab", and
                // input that is only spaces counts as empty.
                String searchStr = mEtSearchContent.getText().toString().trim();
                // The list is cleared on every change so it reflects only the current text.
                entities.clear();
                if (searchStr.length() > 0) {
                    // Friends are added before groups, so users are listed above groups. Null or
                    // empty results add nothing.
                    List<UserInfo> users = DBManager.getInstance().searchFriends(searchStr);
                    if (users != null && users.size() > 0)
                        entities.addAll(users);
                    List<GroupEntity> groups = DBManager.getInstance().searchGroups(searchStr);
                    if (groups != null && groups.size() > 0)
                        entities.addAll(groups);
                    // A non-empty query hides the no-result tip and shows the search row echoing
                    // the query, from which a server search can be started.
                    mRlNoResultTip.setVisibility(View.GONE);
                    mLlSearch.setVisibility(View.VISIBLE);
                    mTvMsg.setText(searchStr);
                } else
                    mLlSearch.setVisibility(View.GONE);
                // Runs in both branches, so an emptied list is redrawn too.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action triggers a server search, and an empty query is
                // ignored. Returning false leaves the action unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (getInputText(mEtSearchContent).length() > 0)
                        ((SearchUserAtPresenter) mPresenter).searchUser();
                }
                return false;
            }
        });
        // The search row starts the same presenter search as the keyboard search key.
        mLlSearch.setOnClickListener(v -> onSearchClick(v));
        mBlank.setOnClickListener(v -> onBackClick(v));
    }

    @Override
    public void onReplyReceived(SendBody response) {
        // Action 1012 is the search reply. The waiting dialog is hidden before parsing.
        if (1012 == response.action) {
            hideWaitingDialog();
            // onNext casts its item to SearchResultEntity, so dataTransformer must turn the parsed
            // HttpResult into that payload.
            Observable.just(response)
                    .map(sendBody -> parseSearchResult(response, sendBody))
                    .compose(RxTransformerHelper.io_main())
                    .compose(RxTransformerHelper.dataTransformer())
                    .subscribe(new RxSubscriber(mContext) {
                        @Override
                        public void onNext(Object o) {
                            handleResult((SearchResultEntity) o);
                        }

                        public void handleResult(SearchResultEntity result) {
                            // 拿到搜索结果，处理结果逻辑...
                            mLlSearch.setVisibility(View.GONE);
                            // Matched users take precedence over groups, and only the first entry
                            // of each list is used. Finding oneself shows a message and opens
                            // nothing.
                            if (result.userlist.size() > 0) {
                                mRlNoResultTip.setVisibility(View.GONE);
                                if (DBManager.getInstance().isSelf(result.userlist.get(0).userid)) {
                                    DialogHelper.showMessageDialog(mContext, "你不能添加自己到通讯录");
                                    return;
                                }
                                Intent intent = new Intent(mContext, UserInfoActivity.class);
                                intent.putExtra("userInfo", result.userlist.get(0));
                                jumpToActivity(intent);
                            } else if (result.chatGroup.size() > 0) {
                                mRlNoResultTip.setVisibility(View.GONE);
                                Intent intent = new Intent(mContext, UserInfoActivity.class);
                                intent.putExtra("chatGroup", result.chatGroup.get(0));
                                jumpToActivity(intent);
                            } else {
                                // With no server match, the tip appears only if the local search
                                // also found nothing. For example, two local friends and no server
                                // hits keep the tip hidden so the list stays visible.
                                if (entities.size() > 0) {
                                    mRlNoResultTip.setVisibility(View.GONE);
                                    mLlSearch.setVisibility(View.GONE);
                                } else {
                                    mRlNoResultTip.setVisibility(View.VISIBLE);
                                    mLlSearch.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
        } else if (response.action == 1055) {
            hideWaitingDialog();
            try {
                AccessGroupResponse accessGroupResponse = JsonManager.parseObject(response.originateString, AccessGroupResponse.class);
                // Only errcode 10000 opens the group session, passing kfId and the returned
                // message list under "content". Any other code shows errmsg as a toast.
                if (accessGroupResponse.errcode == 10000) {
                    Intent intent = new Intent(mContext, SessionActivity.class);
                    intent.putExtra("sessionId", accessGroupResponse.body.groupid);
                    intent.putExtra("sessionType", SessionType.GROUP.getSessionType());
                    intent.putExtra("kfId", accessGroupResponse.body.kfId);
                    intent.putParcelableArrayListExtra("content", accessGroupResponse.body.msglist);
                    jumpToActivity(intent);
                } else{
                    ToastUtils.showShort(accessGroupResponse.errmsg);
                }
            } catch (Exception ex) {
                // Parse or field errors are only logged, and the screen stays as it is.
                LogUtils.e(ex.getMessage());
            }
        }
    }

    private HttpResult parseSearchResult(SendBody response, SendBody sendBody) {
        // The TypeToken keeps the generic type, so the payload is built as a SearchResultEntity
        // instead of a generic map.
        return GsonUtils.fromJsonType(response.originateString,
                new TypeToken<HttpResult<SearchResultEntity>>() {
                }.getType());
    }

    protected SearchUserAtPresenter newPresenter() {
        // The presenter is constructed with this activity as its view.
        return new SearchUserAtPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_user;
    }

    /**
     * 编辑输入框
     */
    @Override
    public EditText getSearchEdit() {
        // Returns the bound query field, the same EditText the listeners above read from.
        return mEtSearchContent;
    }

    /**
     * Used by the search row's click listener.
     */
    private void onSearchClick(View v) {
        ((SearchUserAtPresenter) mPresenter).searchUser();
    }

    private void onBackClick(View v) {
        // Bound to the blank area, so tapping outside the content closes the screen.
        finish();
    }
}
