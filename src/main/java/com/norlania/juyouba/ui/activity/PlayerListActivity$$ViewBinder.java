/*
 * Binds PlayerListActivity's four views (list, quick index bar, letter overlay and search box) by
 * id, after the base binder has bound its own fields. unbind runs the base unbind first and then
 * nulls the same four fields, so the views are no longer held.
 */
package com.norlania.juyouba.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;
import com.norlania.juyouba.widget.QuickIndexBar;

public class PlayerListActivity$$ViewBinder<T extends PlayerListActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.rv_list, "field 'mRvList'");
        target.mRvList = finder.castView(view, R.id.rv_list, "field 'mRvList'");
        // castView casts to the declared field type, here QuickIndexBar, so the view with id qib
        // must be that widget.
        view = finder.findRequiredView(source, R.id.qib, "field 'mQib'");
        target.mQib = finder.castView(view, R.id.qib, "field 'mQib'");
        view = finder.findRequiredView(source, R.id.tv_letter, "field 'mTvLetter'");
        target.mTvLetter = finder.castView(view, R.id.tv_letter, "field 'mTvLetter'");
        view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'");
        target.mEtSearch = finder.castView(view, R.id.et_search, "field 'mEtSearch'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.mRvList = null;
        target.mQib = null;
        target.mTvLetter = null;
        target.mEtSearch = null;
    }
}
