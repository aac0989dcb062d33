/*
 * Gives a caller the account, password, confirm-password and code inputs and the register button.
 */
package com.norlania.juyouba.ui.view;

import android.widget.Button;
import android.widget.EditText;

public interface IRegisterAtView {
    EditText getAccountEdit();

    EditText getPasswordEdit();

    EditText getConfirmPasswordEdit();

    Button getRegisterButton();

    EditText getCodeEdit();
}
