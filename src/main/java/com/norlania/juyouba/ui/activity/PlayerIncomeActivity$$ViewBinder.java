/*
 * Connects PlayerIncomeActivity's list and swipe-layout fields to their layout views. bind looks
 * up each view by id after the base binder has run, and unbind clears the same two fields.
 */
package com.norlania.juyouba.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;

public class PlayerIncomeActivity$$ViewBinder<T extends PlayerIncomeActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with the quoted field name in its message when the id is absent
        // from the layout, so the layout must contain both views.
        view = finder.findRequiredView(source, R.id.rv_list, "field 'mRvList'");
        target.mRvList = finder.castView(view, R.id.rv_list, "field 'mRvList'");
        view = finder.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeLayout'");
        target.mSwipeLayout = finder.castView(view, R.id.swipeLayout, "field 'mSwipeLayout'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.mRvList = null;
        target.mSwipeLayout = null;
    }
}
