package com.norlania.juyouba.ui.base;

/**
 * What every presenter may ask of its screen.
 */
public interface BaseView {
    /**
     * BaseActivity's showWaitingDialog(String) has this signature.
     */
    void showWaitingDialog(String tip);
}
