/*
 * Gives a caller the empty view, content view, tip text view and list widget of one screen.
 */
package com.norlania.juyouba.ui.view;

import android.view.View;
import android.widget.TextView;

import com.lqr.recyclerview.LQRRecyclerView;

public interface IContactsFgView {
    View getEmptyView();

    View getContentView();

    TextView getTipView();

    LQRRecyclerView getRecyclerView();
}
