/*
 * Shows the about screen: BaseActivity inflates activity_about, and createPresenter returns null,
 * so no presenter is attached.
 */
package com.norlania.juyouba.ui.activity;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;

public class AboutActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
