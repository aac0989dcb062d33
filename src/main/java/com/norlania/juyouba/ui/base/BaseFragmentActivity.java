package com.norlania.juyouba.ui.base;

/**
 * The base of screens whose presenter is a BaseFragmentPresenter (the chat screen).
 */
public abstract class BaseFragmentActivity extends BaseActivity {
    /**
     * Subclasses must return a BaseFragmentPresenter, or null.
     */
    @Override
    protected abstract BaseFragmentPresenter createPresenter();
}
