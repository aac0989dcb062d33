/*
 * Shows the user's own id as the account text and routes to other screens. Tapping the search row
 * opens SearchUserActivity, and the toolbar's right-hand "新的朋友" text opens NewFriendActivity. The
 * presenter comes from createFriendPresenter, which a subclass can override to supply a different
 * AddFriendAtPresenter.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.norlania.juyouba.R;
import com.norlania.juyouba.model.cache.UserCache;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.ui.presenter.AddFriendAtPresenter;
import com.norlania.juyouba.util.UIUtils;

public class AddFriendActivity extends BaseActivity{

    @Bind(R.id.llSearchUser)
    LinearLayout mLlSearchUser;
    @Bind(R.id.tvAccount)
    TextView mTvAccount;

    @Override
    protected BasePresenter createPresenter() {
        return createFriendPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_friend;
    }

    @Override
    public void initView() {
        setToolbarTitle( UIUtils.getString(R.string.add_friend));
        // Concatenating with "" makes the argument a String, so setText shows the id as text.
        mTvAccount.setText(UserCache.getId()+"");
        setToolbarRightText("新的朋友");
    }

    @Override
    public void initListener() {
        mLlSearchUser.setOnClickListener(this::onSearchClick);
        setToolbarRightListener(v -> jumpToActivity(NewFriendActivity.class));
    }

    private void onSearchClick(View v) {
        jumpToActivity(SearchUserActivity.class);
    }

    /**
     * createPresenter delegates here, keeping the presenter's construction in one overridable
     * place.
     */
    protected AddFriendAtPresenter createFriendPresenter() {
        return new AddFriendAtPresenter(this);
    }
}
