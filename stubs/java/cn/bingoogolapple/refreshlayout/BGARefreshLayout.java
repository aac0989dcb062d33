// Stand-in for BGARefreshLayout (cn.bingoogolapple.refreshlayout): a vertical layout with a
// pull-down refresh header above its content.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Its first child is the refresh header, hidden above the top. Pulling the content down while it is
 * scrolled to its top reveals the header; releasing once the header is fully shown starts a
 * refresh and tells the delegate, until endRefreshing hides the header again.
 */
public class BGARefreshLayout extends LinearLayout {

    private BGARefreshLayoutDelegate mDelegate;
    private BGARefreshViewHolder mRefreshViewHolder;
    private View mHeaderView;
    private int mHeaderHeight;
    private boolean mRefreshing;
    private boolean mDragging;
    private float mDownY;
    private final int mTouchSlop;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public void setRefreshViewHolder(BGARefreshViewHolder refreshViewHolder) {
        mRefreshViewHolder = refreshViewHolder;
        mHeaderView = refreshViewHolder.getRefreshHeaderView();
        addView(mHeaderView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mHeaderView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeaderHeight = mHeaderView.getMeasuredHeight();
        setHeaderTop(-mHeaderHeight);
    }

    public void endRefreshing() {
        mRefreshing = false;
        if (mHeaderView != null) {
            setHeaderTop(-mHeaderHeight);
            mRefreshViewHolder.changeToIdle();
        }
    }

    /**
     * Private in this stub. The library's beginRefreshing is public, so code there can start a
     * refresh without a drag.
     */
    private void beginRefreshing() {
        mRefreshing = true;
        setHeaderTop(0);
        mRefreshViewHolder.changeToRefreshing();
        if (mDelegate != null) {
            mDelegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    private void setHeaderTop(int top) {
        LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        params.topMargin = top;
        mHeaderView.setLayoutParams(params);
    }

    private int getHeaderTop() {
        return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
    }

    /**
     * Whether the content (the child below the header) can still scroll towards its top.
     */
    private boolean contentCanScrollUp() {
        View content = getChildCount() > 1 ? getChildAt(1) : null;
        return content != null && content.canScrollVertically(-1);
    }

    private boolean startsDrag(MotionEvent ev) {
        return mHeaderView != null && !mRefreshing && ev.getY() - mDownY > mTouchSlop && !contentCanScrollUp();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startsDrag(ev)) {
                    mDragging = true;
                    mDownY = ev.getY();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && startsDrag(ev)) {
                    mDragging = true;
                    mDownY = ev.getY();
                }
                if (mDragging) {
                    int top = (int) Math.min(-mHeaderHeight + (ev.getY() - mDownY) / 2, mHeaderHeight);
                    setHeaderTop(Math.max(top, -mHeaderHeight));
                    if (getHeaderTop() >= 0) {
                        mRefreshViewHolder.changeToReleaseRefresh();
                    } else {
                        mRefreshViewHolder.changeToPullDown();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (getHeaderTop() >= 0) {
                        beginRefreshing();
                    } else {
                        setHeaderTop(-mHeaderHeight);
                        mRefreshViewHolder.changeToIdle();
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /**
         * This stub never calls onBGARefreshLayoutBeginLoadingMore and has no footer, so reaching
         * the bottom loads nothing. The library calls it when load-more is enabled and the content
         * is scrolled to its end.
         */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }
}
