/*
 * Extends BaseView with the member list, a text view for showing more members, and a footer view
 * for a caller to update.
 */
package com.norlania.juyouba.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norlania.juyouba.ui.base.BaseView;

public interface ISessionInfoAtView extends BaseView {
    RecyclerView getMemberRecyclerView();

    TextView getShowMoreMemberView();

    View getFooterView();
}
