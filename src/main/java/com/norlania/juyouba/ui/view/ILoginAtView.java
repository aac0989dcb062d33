/*
 * Extends BaseView with account and password inputs, a send-code button, and a flag telling
 * whether password login is chosen.
 */
package com.norlania.juyouba.ui.view;

import android.widget.Button;
import android.widget.EditText;

import com.norlania.juyouba.ui.base.BaseView;

public interface ILoginAtView extends BaseView {
    EditText getAccountEdit();

    EditText getPasswordEdit();

    boolean isPasswordLogin();

    Button getSendCodeButton();
}
