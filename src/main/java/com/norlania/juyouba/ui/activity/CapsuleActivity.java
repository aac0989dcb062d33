/*
 * Shows a fixed screen, the activity_capsule layout under the agent_capsule toolbar title, with no
 * presenter and no listeners or data loading of its own.
 */
package com.norlania.juyouba.ui.activity;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;

public class CapsuleActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_capsule;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.agent_capsule));
    }
}
