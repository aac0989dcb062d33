/*
 * Gives a caller the name, account and avatar views to fill in.
 */
package com.norlania.juyouba.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

public interface IMeFgView {
    TextView getNameView();

    TextView getAccountView();

    ImageView getAvatarView();
}
