/*
 * Callback that PasswordLayoutView invokes when any of its cells is tapped.
 */
package com.valroro.pwd.widget;

public interface PasswordLayoutListener {

    void onPasswordClick();

}
