/*
 * Binds the search screen's views from the layout into the fields of a SearchUserActivity, and
 * releases them again. bind lets the base binder fill its own fields first, then looks up seven
 * views by id and casts each one to its field's type. unbind clears the same seven fields after
 * the base unbind.
 */
package com.norlania.juyouba.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;

public class SearchUserActivity$$ViewBinder<T extends SearchUserActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The base binder runs first so the inherited toolbar fields are set before this screen's
        // views are bound.
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails with an error if the id is absent from the source, and the quoted
        // field name is used in that error message.
        view = finder.findRequiredView(source, R.id.llToolbarSearch, "field 'mLlToolbarSearch'");
        target.mLlToolbarSearch = finder.castView(view, R.id.llToolbarSearch, "field 'mLlToolbarSearch'");
        view = finder.findRequiredView(source, R.id.etSearchContent, "field 'mEtSearchContent'");
        target.mEtSearchContent = finder.castView(view, R.id.etSearchContent, "field 'mEtSearchContent'");
        view = finder.findRequiredView(source, R.id.rlNoResultTip, "field 'mRlNoResultTip'");
        target.mRlNoResultTip = finder.castView(view, R.id.rlNoResultTip, "field 'mRlNoResultTip'");
        view = finder.findRequiredView(source, R.id.llSearch, "field 'mLlSearch'");
        target.mLlSearch = finder.castView(view, R.id.llSearch, "field 'mLlSearch'");
        view = finder.findRequiredView(source, R.id.tvMsg, "field 'mTvMsg'");
        target.mTvMsg = finder.castView(view, R.id.tvMsg, "field 'mTvMsg'");
        view = finder.findRequiredView(source, R.id.blank, "field 'mBlank'");
        // mBlank is declared as a plain View, so the found view is stored without a cast.
        target.mBlank = view;
        view = finder.findRequiredView(source, R.id.rv_list, "field 'mRvList'");
        target.mRvList = finder.castView(view, R.id.rv_list, "field 'mRvList'");
    }

    @Override
    public void unbind(T target) {
        // Each field is nulled so the activity no longer holds views from a destroyed layout.
        super.unbind(target);
        target.mLlToolbarSearch = null;
        target.mEtSearchContent = null;
        target.mRlNoResultTip = null;
        target.mLlSearch = null;
        target.mTvMsg = null;
        target.mBlank = null;
        target.mRvList = null;
    }
}
