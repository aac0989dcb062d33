/*
 * Gives a caller the create button, the loading view and two lists, one for selected entries and
 * one for contacts.
 */
package com.norlania.juyouba.ui.view;

import android.view.View;
import android.widget.Button;

import com.lqr.recyclerview.LQRRecyclerView;

public interface ICreateGroupAtView {
    Button getCreateButton();

    View getLoadingView();

    LQRRecyclerView getSelectedRecyclerView();

    LQRRecyclerView getContactRecyclerView();
}
