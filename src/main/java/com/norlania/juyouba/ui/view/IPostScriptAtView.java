/*
 * Gives a caller the single text input that holds the postscript.
 */
package com.norlania.juyouba.ui.view;

import android.widget.EditText;

public interface IPostScriptAtView {
    EditText getPostScriptEdit();
}
