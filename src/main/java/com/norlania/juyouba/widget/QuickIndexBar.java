/*
 * Draws 28 index labels stacked in equal cells down the view and maps a finger's vertical position
 * to the label under it. onSizeChanged sets the cell height that both onDraw and onTouchEvent
 * divide by. A touch reports a label only when the cell under it changes; lifting or cancelling
 * clears the current cell and tells the listener.
 */
package com.norlania.juyouba.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A side index bar of "↑", "☆" and A-Z: reports the letter under the finger while it is touched
 * and tells when the touch ends.
 */
public class QuickIndexBar extends View {

    /**
     * This order is both the top-to-bottom drawing order and the index a touch maps to.
     */
    private static final String[] LETTERS = {
            "↑", "☆", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private Paint mPaint;
    private float mCellHeight;
    private int mTouchIndex = -1;
    private OnLetterUpdateListener mOnLetterUpdateListener;

    public QuickIndexBar(Context context) {
        this(context, null);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#666666"));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setOnLetterUpdateListener(OnLetterUpdateListener listener) {
        mOnLetterUpdateListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a height of 560 px gives cells of 20 px.
        mCellHeight = h * 1.0f / LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down by half the glyph height.
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        float x = getWidth() / 2.0f;
        for (int i = 0; i < LETTERS.length; i++) {
            // baseline that centres the letter in its cell
            float y = mCellHeight * i + mCellHeight / 2 - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(LETTERS[i], x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Example: with 20 px cells, y = 45 gives index 2, the label A. A y at or below
                // the bottom edge gives 28 or more and is ignored.
                int index = (int) (event.getY() / mCellHeight);
                // Comparing with mTouchIndex stops a finger moving within one cell from reporting
                // the same label again.
                if (index != mTouchIndex && index >= 0 && index < LETTERS.length) {
                    mTouchIndex = index;
                    if (mOnLetterUpdateListener != null) {
                        mOnLetterUpdateListener.onLetterUpdate(LETTERS[index]);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so that the next touch on the same label reports it again.
                mTouchIndex = -1;
                if (mOnLetterUpdateListener != null) {
                    mOnLetterUpdateListener.onLetterCancel();
                }
                break;
        }
        // Consuming every event, DOWN included, is what lets the view receive the MOVE and UP
        // events that follow.
        return true;
    }

    public interface OnLetterUpdateListener {
        void onLetterUpdate(String letter);

        void onLetterCancel();
    }
}
