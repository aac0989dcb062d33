/*
 * Adds the builder's view to the activity's content frame as a square of the given size at a given
 * position, then acts as its touch listener to move it with the finger. A touch that stays inside
 * the touch slop is left to the view, so its click still fires. Once the touch passes the slop,
 * the view is sent a cancel and follows the finger while kept inside the parent. With needNearEdge
 * set, releasing a drag animates the view to whichever side edge its centre is nearer.
 */
package com.norlania.juyouba.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Puts a view of a given size into the activity's content frame at a given place and lets the
 * user drag it; a touch that does not move stays a click. With needNearEdge the view slides to
 * the nearer side edge when let go.
 */
public class SonnyJackDragView implements View.OnTouchListener {

    private Builder mBuilder;
    private float mDownRawX;
    private float mDownRawY;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    /**
     * Distance in pixels a finger must move before a touch counts as a drag.
     */
    private int mTouchSlop;

    private SonnyJackDragView(Builder builder) {
        mBuilder = builder;
        mTouchSlop = ViewConfiguration.get(builder.mActivity).getScaledTouchSlop();
        // Needs the builder's activity and view to have been set before build.
        FrameLayout content = builder.mActivity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(builder.mSize, builder.mSize);
        // Top-left gravity makes the setX and setY calls below measure from the frame's top-left
        // corner.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        content.addView(builder.mView, params);
        builder.mView.setX(builder.mDefaultLeft);
        builder.mView.setY(builder.mDefaultTop);
        builder.mView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewGroup parent = (ViewGroup) v.getParent();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownX = v.getX();
                mDownY = v.getY();
                mDragging = false;
                // Returning false leaves the DOWN to the view, so it can show its pressed state
                // and later click.
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                // While both offsets stay under the slop the touch may still be a click, so the
                // view keeps the event.
                if (!mDragging && Math.abs(dx) < mTouchSlop && Math.abs(dy) < mTouchSlop) {
                    return false;
                }
                if (!mDragging) {
                    mDragging = true;
                    // the view stops treating this touch as a click
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    v.onTouchEvent(cancel);
                    cancel.recycle();
                }
                // Clamps the view to the parent. Example: parent 1080 wide, view 150 wide, start x
                // 900, dx +100 gives min(1000, 930), so x stays at 930.
                float x = Math.max(0, Math.min(mDownX + dx, parent.getWidth() - v.getWidth()));
                float y = Math.max(0, Math.min(mDownY + dy, parent.getHeight() - v.getHeight()));
                v.setX(x);
                v.setY(y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // An undragged touch hands UP to the view, which then performs its click.
                if (!mDragging) {
                    return false;
                }
                mDragging = false;
                if (mBuilder.mNeedNearEdge) {
                    // Example: parent 1080 wide, view 150 wide at x 400: its centre 475 is below
                    // 540, so it slides to x 0.
                    boolean toLeft = v.getX() + v.getWidth() / 2 < parent.getWidth() / 2;
                    v.animate().x(toLeft ? 0 : parent.getWidth() - v.getWidth()).start();
                }
                // Consuming UP after a drag also keeps the view from treating it as a click.
                return true;
        }
        return false;
    }

    /**
     * Collects the settings; any field left unset stays 0, false or null.
     */
    public static class Builder {

        private Activity mActivity;
        private View mView;
        private int mDefaultLeft;
        private int mDefaultTop;
        private int mSize;
        private boolean mNeedNearEdge;

        public Builder setActivity(Activity activity) {
            mActivity = activity;
            return this;
        }

        public Builder setDefaultLeft(int defaultLeft) {
            mDefaultLeft = defaultLeft;
            return this;
        }

        public Builder setDefaultTop(int defaultTop) {
            mDefaultTop = defaultTop;
            return this;
        }

        public Builder setNeedNearEdge(boolean needNearEdge) {
            mNeedNearEdge = needNearEdge;
            return this;
        }

        public Builder setSize(int size) {
            mSize = size;
            return this;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public SonnyJackDragView build() {
            return new SonnyJackDragView(this);
        }
    }
}
