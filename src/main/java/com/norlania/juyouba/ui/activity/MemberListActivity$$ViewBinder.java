/*
 * Binds MemberListActivity's member list from rvMember after the base binder's fields, and nulls
 * it on unbind.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;
import com.lqr.recyclerview.LQRRecyclerView;

public class MemberListActivity$$ViewBinder<T extends MemberListActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.rvMember, "field 'mRvMember'");
        target.mRvMember = finder.castView(view, R.id.rvMember, "field 'mRvMember'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mRvMember = null;
    }
}
