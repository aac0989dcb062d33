// Stand-in for LQROptionItemView (com.lqr.optionitemview): a settings row drawn on a canvas,
// with an image and a text on the left and a text and an image on the right.
package com.lqr.optionitemview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.norlania.juyouba.R;

public class OptionItemView extends View {

    private String mLeftText;
    private String mRightText;
    private Drawable mLeftImage;
    private Drawable mRightImage;

    private final Paint mLeftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSpacing;
    private final int mDefaultHeight;

    public OptionItemView(Context context) {
        this(context, null);
    }

    public OptionItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the texts and images come from XML here; sizes and colours are fixed below, while
        // the library also takes those from attributes.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OptionItemView);
        mLeftText = a.getString(R.styleable.OptionItemView_oiv_leftText);
        mRightText = a.getString(R.styleable.OptionItemView_oiv_rightText);
        mLeftImage = a.getDrawable(R.styleable.OptionItemView_oiv_leftSrc);
        mRightImage = a.getDrawable(R.styleable.OptionItemView_oiv_rightSrc);
        a.recycle();

        mSpacing = dp(15);
        mDefaultHeight = dp(50);
        mLeftPaint.setColor(Color.parseColor("#333333"));
        mLeftPaint.setTextSize(sp(15));
        mRightPaint.setColor(Color.parseColor("#999999"));
        mRightPaint.setTextSize(sp(14));
        mRightPaint.setTextAlign(Paint.Align.RIGHT);
    }

    public void setLeftText(String text) {
        mLeftText = text;
        invalidate();
    }

    public void setLeftText(int stringId) {
        setLeftText(getContext().getString(stringId));
    }

    public void setRightText(String text) {
        mRightText = text;
        invalidate();
    }

    public void setLeftImage(Bitmap bitmap) {
        mLeftImage = bitmap == null ? null : new BitmapDrawable(getResources(), bitmap);
        invalidate();
    }

    public void setRightImage(Bitmap bitmap) {
        mRightImage = bitmap == null ? null : new BitmapDrawable(getResources(), bitmap);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(mDefaultHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        int centerY = (top + bottom) / 2;
        int maxImage = Math.max(0, bottom - top - mSpacing);

        int left = getPaddingLeft() + mSpacing;
        if (mLeftImage != null) {
            left += drawImage(canvas, mLeftImage, left, centerY, maxImage, false) + mSpacing / 2;
        }
        if (!TextUtils.isEmpty(mLeftText)) {
            canvas.drawText(mLeftText, left, baseline(mLeftPaint, centerY), mLeftPaint);
        }

        int right = getWidth() - getPaddingRight() - mSpacing;
        if (mRightImage != null) {
            right -= drawImage(canvas, mRightImage, right, centerY, maxImage, true) + mSpacing / 2;
        }
        if (!TextUtils.isEmpty(mRightText)) {
            canvas.drawText(mRightText, right, baseline(mRightPaint, centerY), mRightPaint);
        }
    }

    /**
     * Draws the image vertically centred, no taller than maxSize, starting at x (or ending at x
     * when fromRight). Returns the drawn width.
     */
    private int drawImage(Canvas canvas, Drawable image, int x, int centerY, int maxSize, boolean fromRight) {
        int w = image.getIntrinsicWidth() > 0 ? image.getIntrinsicWidth() : dp(24);
        int h = image.getIntrinsicHeight() > 0 ? image.getIntrinsicHeight() : dp(24);
        if (h > maxSize && maxSize > 0) {
            w = w * maxSize / h;
            h = maxSize;
        }
        int l = fromRight ? x - w : x;
        image.setBounds(l, centerY - h / 2, l + w, centerY - h / 2 + h);
        image.draw(canvas);
        return w;
    }

    private float baseline(Paint paint, int centerY) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return centerY - (fm.ascent + fm.descent) / 2;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
