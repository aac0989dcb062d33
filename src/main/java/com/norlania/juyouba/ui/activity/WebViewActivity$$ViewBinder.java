/*
 * The webView id is required and cast to the field's type, so a layout without it makes bind
 * throw; unbind clears the field after the base fields.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;

/**
 * Binds the web view on top of the base class bindings.
 */
public class WebViewActivity$$ViewBinder<T extends WebViewActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
        target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Drops the activity's reference to the web view once unbound.
        target.mWebView = null;
    }
}
