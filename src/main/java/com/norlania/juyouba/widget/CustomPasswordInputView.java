/*
 * An EditText limited to six characters that draws its own frame rather than its text: an outer
 * box split into six equal cells by five lines, with a black dot centred in each cell that holds a
 * character. Every text change redraws the field. Each change that leaves exactly six characters
 * calls the listener with the text, so it fires again when the text is edited and brought back to
 * six.
 */
package com.norlania.juyouba.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

/**
 * A pay-password field of six digits drawn as six boxes with a dot for each digit typed. When the
 * sixth digit is in, it hands the password to its OnPasswordCompleteListener.
 */
public class CustomPasswordInputView extends EditText {

    private static final int PASSWORD_LENGTH = 6;

    private Paint mBorderPaint;
    private Paint mDotPaint;
    private RectF mRect = new RectF();
    private OnPasswordCompleteListener mOnCompleteListener;

    public CustomPasswordInputView(Context context) {
        this(context, null);
    }

    public CustomPasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The length filter caps the text at six characters, so the dot loop never goes past the
        // last cell.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        // With no background, only the frame drawn in onDraw shows.
        setBackground(null);
        setLongClickable(false);
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(dp(1));
        mBorderPaint.setColor(Color.parseColor("#D6D6D6"));
        mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDotPaint.setColor(Color.BLACK);
    }

    public void setOnCompleteListener(OnPasswordCompleteListener listener) {
        mOnCompleteListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
        // The listener is checked for null, so a field without one still takes input and draws
        // normally.
        if (text.length() == PASSWORD_LENGTH && mOnCompleteListener != null) {
            mOnCompleteListener.onPasswordComplete(text.toString());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The box is inset by half the stroke width, so the whole border line stays inside the
        // view.
        float half = mBorderPaint.getStrokeWidth() / 2;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawRect(mRect, mBorderPaint);
        // With a 1 px stroke in a 301 px wide view, the box runs from 0.5 to 300.5, so each cell
        // is 50 px wide and the third dot's centre is at 125.5.
        float cellWidth = mRect.width() / PASSWORD_LENGTH;
        for (int i = 1; i < PASSWORD_LENGTH; i++) {
            float x = mRect.left + cellWidth * i;
            canvas.drawLine(x, mRect.top, x, mRect.bottom, mBorderPaint);
        }
        float radius = dp(5);
        float centerY = mRect.centerY();
        int count = getText().length();
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(mRect.left + cellWidth * i + cellWidth / 2, centerY, radius, mDotPaint);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public interface OnPasswordCompleteListener {
        void onPasswordComplete(String password);
    }
}
