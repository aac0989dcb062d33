/*
 * Base binder that the screen binders extend and call before their own lookups; it sets the five
 * title bar fields, and unbind clears them.
 */
package com.norlania.juyouba.ui.base;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;

/**
 * Binds the shared title bar; screens without one (splash, camera) leave the fields null.
 */
public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findOptionalView returns null for a missing id instead of throwing, unlike the required
        // lookups in the screen binders, so code using these fields must allow null.
        target.mRlToolbar = finder.findOptionalView(source, R.id.rlToolbar, "field 'mRlToolbar'");
        target.mToolbarNavigation = finder.findOptionalView(source, R.id.ivToolbarNavigation, "field 'mToolbarNavigation'");
        target.mToolbarDivision = finder.findOptionalView(source, R.id.vToolbarDivision, "field 'mToolbarDivision'");
        target.mToolbarTitle = finder.findOptionalView(source, R.id.tvToolbarTitle, "field 'mToolbarTitle'");
        target.mTvRightText = finder.findOptionalView(source, R.id.tvToolbarRightText, "field 'mTvRightText'");
    }

    @Override
    public void unbind(T target) {
        target.mRlToolbar = null;
        target.mToolbarNavigation = null;
        target.mToolbarDivision = null;
        target.mToolbarTitle = null;
        target.mTvRightText = null;
    }
}
