// Stand-in for LQRRecyclerViewLibrary (com.lqr.recyclerview): a RecyclerView with a one-column
// vertical GridLayoutManager.
package com.lqr.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * smoothMoveToPosition and moveToPosition bring a position to the top; the scroll listener
 * extension receives the view's scroll events.
 */
public class LQRRecyclerView extends RecyclerView {

    private OnScrollListenerExtension mOnScrollListenerExtension;

    public LQRRecyclerView(Context context) {
        this(context, null);
    }

    public LQRRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LQRRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Always a single vertical column in this stub; the library chooses the layout type and
        // column count from XML attributes.
        setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (mOnScrollListenerExtension != null) {
                    mOnScrollListenerExtension.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mOnScrollListenerExtension != null) {
                    mOnScrollListenerExtension.onScrolled(recyclerView, dx, dy);
                }
            }
        });
    }

    private boolean isValid(int position) {
        return getAdapter() != null && position >= 0 && position < getAdapter().getItemCount();
    }

    /**
     * Scrolls smoothly until the item at the position is at the top (or the end is reached).
     */
    public void smoothMoveToPosition(int position) {
        if (!isValid(position)) {
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(position);
        getLayoutManager().startSmoothScroll(scroller);
    }

    /**
     * Jumps so that the item at the position is at the top.
     */
    public void moveToPosition(int position) {
        if (!isValid(position)) {
            return;
        }
        ((GridLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
    }

    public void setOnScrollListenerExtension(OnScrollListenerExtension listener) {
        mOnScrollListenerExtension = listener;
    }

    public interface OnScrollListenerExtension {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }
}
