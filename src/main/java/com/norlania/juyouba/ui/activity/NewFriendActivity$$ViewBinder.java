/*
 * Binds NewFriendActivity's search bar, tip text, request list and empty-list layout after the
 * base title bar, and nulls them on unbind.
 */
package com.norlania.juyouba.ui.activity;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;

public class NewFriendActivity$$ViewBinder<T extends NewFriendActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        // The generic result of findRequiredView is assigned directly without castView, so the
        // field type alone decides the cast; a missing id still throws.
        target.mLlSearch = finder.findRequiredView(source, R.id.llSearch, "field 'mLlSearch'");
        target.mTvNewFriendTip = finder.findRequiredView(source, R.id.tvNewFriendTip, "field 'mTvNewFriendTip'");
        target.mRvNewFriend = finder.findRequiredView(source, R.id.rvNewFriend, "field 'mRvNewFriend'");
        target.mLlNoNewFriend = finder.findRequiredView(source, R.id.llNoNewFriend, "field 'mLlNoNewFriend'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mLlSearch = null;
        target.mTvNewFriendTip = null;
        target.mRvNewFriend = null;
        target.mLlNoNewFriend = null;
    }
}
