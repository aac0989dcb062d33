/*
 * Fills the two RemoveGroupMemberActivity fields from the layout by id, with castView checking
 * each view's type, and nulls them after the base fields on unbind.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;

/**
 * Binds the delete button and the member list on top of the base class bindings.
 */
public class RemoveGroupMemberActivity$$ViewBinder<T extends RemoveGroupMemberActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // The button is the shared toolbar's btnToolbarSend, so the layout must include that
        // toolbar or the required lookup throws.
        view = finder.findRequiredView(source, R.id.btnToolbarSend, "field 'mBtnToolbarSend'");
        target.mBtnToolbarSend = finder.castView(view, R.id.btnToolbarSend, "field 'mBtnToolbarSend'");
        view = finder.findRequiredView(source, R.id.rvMembers, "field 'mRvMembers'");
        target.mRvMembers = finder.castView(view, R.id.rvMembers, "field 'mRvMembers'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mBtnToolbarSend = null;
        target.mRvMembers = null;
    }
}
