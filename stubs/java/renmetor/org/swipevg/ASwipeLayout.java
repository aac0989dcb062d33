// Stand-in for swipevg (renmetor.org.swipevg.ASwipeLayout): a row that swipes left to reveal a
// menu.
package renmetor.org.swipevg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import renmetor.org.swipevg.inter.OnSwipeStateChangeListener;

/**
 * The first child is the content and the second a menu laid out to its right. Dragging left
 * reveals the menu; on release the row snaps open or closed and tells the listener whether it is
 * open.
 */
public class ASwipeLayout extends ViewGroup {

    private OnSwipeStateChangeListener mListener;
    private boolean mOpen;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private final int mTouchSlop;

    public ASwipeLayout(Context context) {
        this(context, null);
    }

    public ASwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOpen(boolean open) {
        mOpen = open;
        scrollTo(open ? getMenuWidth() : 0, 0);
    }

    public void setOnSwipeStateChangeListener(OnSwipeStateChangeListener listener) {
        mListener = listener;
    }

    private int getMenuWidth() {
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            int childWidthSpec = i == 0
                    ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0, params.width);
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, params.height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The menu takes the content's height.
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            menu.measure(MeasureSpec.makeMeasureSpec(menu.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        scrollTo(mOpen ? getMenuWidth() : 0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    mLastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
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
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    int x = (int) (getScrollX() + mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
                }
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    boolean open = getScrollX() > getMenuWidth() / 2;
                    setOpen(open);
                    if (mListener != null) {
                        mListener.onSwipeStateChanged(open);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
