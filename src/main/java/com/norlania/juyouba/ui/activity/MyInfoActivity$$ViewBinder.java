/*
 * Fills MyInfoActivity's header row, avatar image, name row and account row from the layout, after
 * the base binder has bound the title bar; unbind nulls them in the same order.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;

/**
 * Binds the avatar row and the two option rows on top of the base class bindings.
 */
public class MyInfoActivity$$ViewBinder<T extends MyInfoActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each required lookup throws if its id is absent from the layout.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.llHeader, "field 'mLlHeader'");
        target.mLlHeader = finder.castView(view, R.id.llHeader, "field 'mLlHeader'");
        view = finder.findRequiredView(source, R.id.ivHeader, "field 'mIvHeader'");
        target.mIvHeader = finder.castView(view, R.id.ivHeader, "field 'mIvHeader'");
        view = finder.findRequiredView(source, R.id.oivName, "field 'mOivName'");
        target.mOivName = finder.castView(view, R.id.oivName, "field 'mOivName'");
        // The oivGender view is the one bound to mOivAccount; field name and id differ, so a
        // layout change must keep this id.
        view = finder.findRequiredView(source, R.id.oivGender, "field 'mOivAccount'");
        target.mOivAccount = finder.castView(view, R.id.oivGender, "field 'mOivAccount'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mLlHeader = null;
        target.mIvHeader = null;
        target.mOivName = null;
        target.mOivAccount = null;
    }
}
