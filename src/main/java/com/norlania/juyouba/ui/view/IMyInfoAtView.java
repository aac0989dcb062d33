/*
 * Gives a caller the avatar image and the name and account option rows to fill in.
 */
package com.norlania.juyouba.ui.view;

import android.widget.ImageView;

import com.lqr.optionitemview.OptionItemView;

public interface IMyInfoAtView {
    ImageView getAvatarView();

    OptionItemView getNameItem();

    OptionItemView getAccountItem();
}
