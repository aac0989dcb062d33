// Stand-in for LQRAdapterLibrary (com.lqr.adapter): a tap on a row of an LQR adapter.
package com.lqr.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener {
    void onItemClick(LQRViewHolder helper, ViewGroup parent, View itemView, int position);
}
