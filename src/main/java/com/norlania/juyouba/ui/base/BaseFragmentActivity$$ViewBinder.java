package com.norlania.juyouba.ui.base;

/**
 * Binds the shared title bar of a BaseFragmentActivity.
 */
public class BaseFragmentActivity$$ViewBinder<T extends BaseFragmentActivity> extends BaseActivity$$ViewBinder<T> {
}
