/*
 * Gives a caller the friend list, an empty-state layout, a tip text view and a search layout.
 */
package com.norlania.juyouba.ui.view;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.lqr.recyclerview.LQRRecyclerView;

public interface INewFriendAtView {
    LQRRecyclerView getFriendRecyclerView();

    LinearLayout getEmptyLayout();

    TextView getTipView();

    LinearLayout getSearchLayout();
}
