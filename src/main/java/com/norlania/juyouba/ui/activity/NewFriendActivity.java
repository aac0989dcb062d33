/*
 * loadData asks the presenter for the friend requests. The 1013 reply's user list, parsed from the
 * raw JSON, goes back to the presenter. The getters give the presenter the list, empty layout, tip
 * and search bar to fill or switch between.
 */
package com.norlania.juyouba.ui.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.blankj.utilcode.util.LogUtils;
import com.norlania.juyouba.R;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.entity.NewFriendEntity;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.ui.presenter.NewFriendAtPresenter;
import com.norlania.juyouba.ui.view.INewFriendAtView;
import com.lqr.recyclerview.LQRRecyclerView;

/**
 * 新的朋友: the friend requests sent and received (1013); accepting or refusing one (1011) reloads
 * the list.
 */
public class NewFriendActivity extends BaseActivity implements INewFriendAtView {
    @Bind(R.id.llSearch)
    LinearLayout mLlSearch;
    @Bind(R.id.tvNewFriendTip)
    TextView mTvNewFriendTip;
    @Bind(R.id.rvNewFriend)
    LQRRecyclerView mRvNewFriend;
    @Bind(R.id.llNoNewFriend)
    LinearLayout mLlNoNewFriend;

    @Override
    protected BasePresenter createPresenter() {
        return new NewFriendAtPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_friend;
    }

    @Override
    public void initView() {
        setToolbarTitle("新的朋友");
    }

    @Override
    public void loadData() {
        ((NewFriendAtPresenter) mPresenter).loadFriends();
    }

    @Override
    public void onReplyReceived(SendBody body) {
        try {
            if (1013 == body.action) {
                // A missing body passes null to updateList rather than failing here.
                NewFriendEntity entity = JsonManager.parseObject(body.originateString, NewFriendEntity.class);
                ((NewFriendAtPresenter) mPresenter).updateList(entity.body == null ? null : entity.body.userlist);
            } else if (1011 == body.action) {
                loadData();
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * These getters return the views set by the view binder, which the presenter shows, hides or
     * fills.
     */
    @Override
    public LQRRecyclerView getFriendRecyclerView() {
        return mRvNewFriend;
    }

    @Override
    public LinearLayout getEmptyLayout() {
        return mLlNoNewFriend;
    }

    @Override
    public TextView getTipView() {
        return mTvNewFriendTip;
    }

    @Override
    public LinearLayout getSearchLayout() {
        return mLlSearch;
    }
}
