/*
 * A ProgressBar in the horizontal style that draws itself: a reached line up to the current
 * fraction, then the number, then an unreached line to the end. The fraction comes from
 * getProgress and getMax, while the number comes from setRealProgress, so the text can read higher
 * than the bar shows. When the number would pass the right edge, it is pinned there and the
 * unreached line is dropped.
 */
package com.norlania.juyouba.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.norlania.juyouba.R;

/**
 * A horizontal progress bar that draws its number after the reached part. The number is the real
 * value given by setRealProgress, which may pass the maximum while the bar stops at it.
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {

    private Paint mPaint;
    private int mReachedColor;
    private int mUnreachedColor;
    private float mBarHeight;
    private float mTextOffset;
    private int mRealProgress;

    public HorizontalProgressBarWithNumber(Context context) {
        this(context, null);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        mBarHeight = dp(2);
        mTextOffset = dp(6);
        mReachedColor = ContextCompat.getColor(context, R.color.colorPrimary);
        mUnreachedColor = ContextCompat.getColor(context, R.color.gray10);
    }

    public void setRealProgress(int realProgress) {
        mRealProgress = realProgress;
        invalidate();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        float textHeight = mPaint.descent() - mPaint.ascent();
        // The height fits the taller of a text line and the bar, plus vertical padding. The width
        // takes whatever size the parent offers.
        int height = (int) (Math.max(textHeight, mBarHeight) + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2.0f;
        String text = String.valueOf(mRealProgress);
        float textWidth = mPaint.measureText(text);

        // A max of zero gives a ratio of 0 instead of dividing by zero.
        float ratio = getMax() > 0 ? getProgress() * 1.0f / getMax() : 0;
        float reachedEnd = ratio * width;
        boolean noRoomForText = reachedEnd + textWidth > width;
        if (noRoomForText) {
            // With 200 px of width, progress 95 of 100 and 20 px of text, the reached end would be
            // 190. Since 190 + 20 is more than 200, it moves back to 180 and the text ends at the
            // right edge.
            reachedEnd = width - textWidth;
        }

        float left = getPaddingLeft();
        mPaint.setStrokeWidth(mBarHeight);
        // The bar stops half the text offset before the number to leave a gap. Near zero progress
        // this end is not positive, and no reached line is drawn.
        float barEnd = reachedEnd - mTextOffset / 2;
        if (barEnd > 0) {
            mPaint.setColor(mReachedColor);
            canvas.drawLine(left, centerY, left + barEnd, centerY, mPaint);
        }

        mPaint.setColor(mReachedColor);
        // Subtracting half of descent plus ascent centres the glyphs vertically on the bar's line.
        float textY = centerY - (mPaint.descent() + mPaint.ascent()) / 2;
        canvas.drawText(text, left + reachedEnd, textY, mPaint);

        if (!noRoomForText) {
            float unreachedStart = reachedEnd + textWidth + mTextOffset / 2;
            mPaint.setColor(mUnreachedColor);
            canvas.drawLine(left + unreachedStart, centerY, left + width, centerY, mPaint);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
