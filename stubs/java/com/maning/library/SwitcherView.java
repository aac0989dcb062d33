// Stand-in for SwitcherView (com.maning.library): a TextSwitcher that, while rolling, moves to
// the next of its strings every few seconds with a slide from bottom to top.
package com.maning.library;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

public class SwitcherView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    /**
     * Fixed at three seconds in this stub; the library reads the rolling time from an XML
     * attribute.
     */
    private static final int ROLLING_TIME = 3000;

    private ArrayList<String> mDatas = new ArrayList<>();
    private int mCurrentIndex = 0;

    private final Runnable mRollingRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDatas.size() > 1) {
                mCurrentIndex = (mCurrentIndex + 1) % mDatas.size();
                setText(mDatas.get(mCurrentIndex));
            }
            postDelayed(this, ROLLING_TIME);
        }
    };

    public SwitcherView(Context context) {
        this(context, null);
    }

    public SwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
        setAnimationBottom2Top();
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(Color.DKGRAY);
        return textView;
    }

    public void setResource(ArrayList<String> datas) {
        mDatas = datas == null ? new ArrayList<String>() : datas;
        mCurrentIndex = 0;
        setCurrentText(mDatas.isEmpty() ? "" : mDatas.get(0));
    }

    public String getCurrentItem() {
        return mDatas.isEmpty() ? "" : mDatas.get(mCurrentIndex);
    }

    public void startRolling() {
        removeCallbacks(mRollingRunnable);
        postDelayed(mRollingRunnable, ROLLING_TIME);
    }

    public void stopRolling() {
        removeCallbacks(mRollingRunnable);
    }

    public void destroySwitcher() {
        stopRolling();
        mDatas = new ArrayList<>();
    }

    /**
     * New text slides in from below while the old one leaves at the top.
     */
    public void setAnimationBottom2Top() {
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }
}
