// Stand-in for LQRAdapterLibrary (com.lqr.adapter): the row holder of LQRAdapterForRecyclerView.
package com.lqr.adapter;

import android.view.View;

public class LQRViewHolderForRecyclerView extends LQRViewHolder {

    public LQRViewHolderForRecyclerView(View itemView) {
        super(itemView);
    }
}
