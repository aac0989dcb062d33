/*
 * Gives a caller a group list widget and a groups LinearLayout to update.
 */
package com.norlania.juyouba.ui.view;

import android.widget.LinearLayout;

import com.lqr.recyclerview.LQRRecyclerView;

public interface IGroupListAtView {
    LQRRecyclerView getGroupRecyclerView();

    LinearLayout getGroupsLayout();
}
