/*
 * Binds PostScriptActivity's send button, top message text, message box and clear button by id, on
 * top of the base binder's fields. unbind nulls the same four fields once the base unbind has run.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;

public class PostScriptActivity$$ViewBinder<T extends PostScriptActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // All four views are required; binding fails with the quoted field name if any id is
        // missing from the layout in use.
        view = finder.findRequiredView(source, R.id.btnToolbarSend, "field 'mBtnToolbarSend'");
        target.mBtnToolbarSend = finder.castView(view, R.id.btnToolbarSend, "field 'mBtnToolbarSend'");
        view = finder.findRequiredView(source, R.id.tv_top_message, "field 'mTvTopMessage'");
        target.mTvTopMessage = finder.castView(view, R.id.tv_top_message, "field 'mTvTopMessage'");
        view = finder.findRequiredView(source, R.id.etMsg, "field 'mEtMsg'");
        target.mEtMsg = finder.castView(view, R.id.etMsg, "field 'mEtMsg'");
        view = finder.findRequiredView(source, R.id.ibClear, "field 'mIbClear'");
        target.mIbClear = finder.castView(view, R.id.ibClear, "field 'mIbClear'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Nulling releases the views, so the activity must not touch these fields after unbind.
        target.mBtnToolbarSend = null;
        target.mTvTopMessage = null;
        target.mEtMsg = null;
        target.mIbClear = null;
    }
}
