// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base): an item touch
// listener that turns taps and long presses on a BaseQuickAdapter's rows into callbacks.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    private RecyclerView mRecyclerView;
    private GestureDetector mGestureDetector;

    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemLongClick(BaseQuickAdapter adapter, View view, int position);

    /**
     * Neither this nor onItemChildLongClick is ever called here. The library calls them when a tap
     * or long press lands on a child view registered through BaseViewHolder; this code only checks
     * which row was hit.
     */
    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mRecyclerView != rv) {
            mRecyclerView = rv;
            mGestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                    int position = positionOf(child);
                    if (position >= 0) {
                        onItemClick((BaseQuickAdapter) mRecyclerView.getAdapter(), child, position);
                    }
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                    int position = positionOf(child);
                    if (position >= 0) {
                        onItemLongClick((BaseQuickAdapter) mRecyclerView.getAdapter(), child, position);
                    }
                }
            });
        }
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    /**
     * The data position of a row, or -1 for no row, a header, a footer or the empty view.
     */
    private int positionOf(View child) {
        if (child == null || !(mRecyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return -1;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) mRecyclerView.getAdapter();
        int layoutPosition = mRecyclerView.getChildAdapterPosition(child);
        if (layoutPosition == RecyclerView.NO_POSITION) {
            return -1;
        }
        int type = adapter.getItemViewType(layoutPosition);
        if (type == BaseQuickAdapter.HEADER_VIEW || type == BaseQuickAdapter.FOOTER_VIEW
                || type == BaseQuickAdapter.EMPTY_VIEW) {
            return -1;
        }
        return layoutPosition - adapter.getHeaderLayoutCount();
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
