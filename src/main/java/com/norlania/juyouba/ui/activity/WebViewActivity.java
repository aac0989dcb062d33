package com.norlania.juyouba.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;

/**
 * Shows the page of the "url" extra, with the "title" extra in the title bar.
 */
public class WebViewActivity extends BaseActivity {

    @Bind(R.id.webView)
    WebView mWebView;

    private String mUrl;
    private String mTitle;

    @Override
    protected BasePresenter createPresenter() {
        // No presenter: BaseActivity skips attachView and detachView when this is null.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void readIntentExtras() {
        mUrl = getIntent().getStringExtra("url");
        mTitle = getIntent().getStringExtra("title");
    }

    @Override
    public void initView() {
        // mTitle is null when the extra is absent; on a screen without a title bar this call does
        // nothing.
        setToolbarTitle(mTitle);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen rather than in a browser.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void loadData() {
        // mUrl was read in readIntentExtras, which onCreate runs before initView and this.
        mWebView.loadUrl(mUrl);
    }
}
