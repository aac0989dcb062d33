/*
 * Exposes the single recycler list that a caller fills with recent messages.
 */
package com.norlania.juyouba.ui.view;

import com.lqr.recyclerview.LQRRecyclerView;

public interface IRecentMessageFgView {
    LQRRecyclerView getMessageRecyclerView();
}
