/*
 * On every draw, clips the picture that ImageView draws to a rectangle with 6 dp rounded corners.
 * It can lay a half-transparent black shadow over the picture inside the clip, and it can draw a
 * white three-quarter ring at the centre, on top and outside the clip. Each setter only sets its
 * flag and asks for a redraw.
 */
package com.norlania.juyouba.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * A chat picture clipped to a rounded bubble. While a picture is on its way it can be dimmed by a
 * shadow and show a progress ring over it.
 */
public class BubbleImageView extends ImageView {

    private Path mPath = new Path();
    private RectF mRect = new RectF();
    private RectF mArcRect = new RectF();
    private Paint mShadowPaint;
    private Paint mProgressPaint;
    private float mRadius;
    private boolean mShowShadow;
    private boolean mProgressVisible;

    public BubbleImageView(Context context) {
        this(context, null);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = dp(6);
        mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mShadowPaint.setColor(Color.parseColor("#80000000"));
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(dp(3));
        mProgressPaint.setColor(Color.WHITE);
    }

    public void setProgressVisible(boolean visible) {
        mProgressVisible = visible;
        invalidate();
    }

    public void showShadow(boolean show) {
        mShowShadow = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        canvas.save();
        // Saving first lets restore lift the clip, so the ring drawn after it is not cut by the
        // rounded outline.
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        if (mShowShadow) {
            // The shadow is drawn while the clip is still on, so it darkens only the rounded
            // picture.
            canvas.drawRect(mRect, mShadowPaint);
        }
        canvas.restore();
        if (mProgressVisible) {
            // The ring's radius is a sixth of the shorter side: a 120 by 90 px view gives 15 px, a
            // ring 30 px across.
            float radius = Math.min(getWidth(), getHeight()) / 6.0f;
            mArcRect.set(mRect.centerX() - radius, mRect.centerY() - radius,
                    mRect.centerX() + radius, mRect.centerY() + radius);
            // The ring starts at the top (-90 degrees) and sweeps 270 degrees clockwise, which
            // leaves the upper-left quarter open.
            canvas.drawArc(mArcRect, -90, 270, false, mProgressPaint);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
