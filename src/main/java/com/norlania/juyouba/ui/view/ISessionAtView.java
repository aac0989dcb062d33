/*
 * Extends BaseView so a caller can reach the refresh layout, the message list and the text input,
 * and can ask the screen to hide its emotion and more panels.
 */
package com.norlania.juyouba.ui.view;

import android.widget.EditText;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.norlania.juyouba.ui.base.BaseView;
import com.lqr.recyclerview.LQRRecyclerView;

public interface ISessionAtView extends BaseView {
    BGARefreshLayout getRefreshLayout();

    void hideEmotionPanel();

    LQRRecyclerView getMessageRecyclerView();

    void hideMorePanel();

    EditText getInputEdit();
}
