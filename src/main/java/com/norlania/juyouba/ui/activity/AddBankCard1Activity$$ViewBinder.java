/*
 * ButterKnife binder that fills AddBankCard1Activity's view fields. bind lets the base binder run
 * first, then looks up the pwd, virtualKeyboardView and tv_title ids and casts each view to its
 * field type; findRequiredView fails when an id is missing from the inflated layout. unbind
 * likewise runs the base step first and then nulls the same three fields so the views are not held
 * after unbinding.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;
import com.norlania.juyouba.widget.CustomPasswordInputView;
import com.valroro.pwd.widget.VirtualKeyboardView;

public class AddBankCard1Activity$$ViewBinder<T extends AddBankCard1Activity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        // The "field 'mPwd'" text is only the description used in the error if the view is absent
        // or of the wrong type.
        target.mPwd = (CustomPasswordInputView)finder.castView((View)finder.findRequiredView(source, R.id.pwd, "field \'mPwd\'"), R.id.pwd, "field \'mPwd\'");
        target.mVirtualKeyboardView = (VirtualKeyboardView)finder.castView((View)finder.findRequiredView(source, R.id.virtualKeyboardView, "field \'mVirtualKeyboardView\'"), R.id.virtualKeyboardView, "field \'mVirtualKeyboardView\'");
        target.mTvTitle = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_title, "field \'mTvTitle\'"), R.id.tv_title, "field \'mTvTitle\'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Clearing must cover every field set in bind; a field added there needs a matching null
        // here.
        target.mPwd = null;
        target.mVirtualKeyboardView = null;
        target.mTvTitle = null;
    }
}
