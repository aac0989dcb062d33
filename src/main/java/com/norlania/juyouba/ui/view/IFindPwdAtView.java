/*
 * Extends BaseView with the account, code and password inputs and the send-code button for a
 * caller to read or update.
 */
package com.norlania.juyouba.ui.view;

import android.widget.Button;
import android.widget.EditText;

import com.norlania.juyouba.ui.base.BaseView;

public interface IFindPwdAtView extends BaseView {
    EditText getAccountEdit();

    Button getSendCodeButton();

    EditText getCodeEdit();

    EditText getPasswordEdit();
}
