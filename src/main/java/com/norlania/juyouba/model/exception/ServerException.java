/*
 * Exception that carries a message; the int form appends the code to the text UIUtils.getString
 * returns for R.string.error_code.
 */
package com.norlania.juyouba.model.exception;

import com.norlania.juyouba.R;
import com.norlania.juyouba.util.UIUtils;

public class ServerException extends Exception {

    public ServerException(int errorCode) {
        this(UIUtils.getString(R.string.error_code) + errorCode);
    }

    public ServerException(String message) {
        super(message);
    }
}
