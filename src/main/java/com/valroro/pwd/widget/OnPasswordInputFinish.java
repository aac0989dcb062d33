/*
 * Callback type with no methods, held by PasswordLayoutView through its setter.
 */
package com.valroro.pwd.widget;

public interface OnPasswordInputFinish {

}
