// Stand-in for LQRNineGridImageView (com.lqr.ninegridimageview): a group-avatar mosaic of up to
// nine images.
package com.lqr.ninegridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * The square images are centred in the view: one alone, two to four in two columns, more in
 * three.
 */
public class LQRNineGridImageView<T> extends ViewGroup {

    private static final int MAX_COUNT = 9;

    private LQRNineGridImageViewAdapter<T> mAdapter;
    private final int mGap;

    public LQRNineGridImageView(Context context) {
        this(context, null);
    }

    public LQRNineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    public void setAdapter(LQRNineGridImageViewAdapter<T> adapter) {
        mAdapter = adapter;
    }

    public void setImagesData(List<T> data) {
        removeAllViews();
        if (data == null || mAdapter == null) {
            return;
        }
        int count = Math.min(data.size(), MAX_COUNT);
        for (int i = 0; i < count; i++) {
            ImageView imageView = mAdapter.generateImageView(getContext());
            addView(imageView);
            mAdapter.onDisplayImage(getContext(), imageView, data.get(i));
        }
        requestLayout();
    }

    private int columns() {
        int count = getChildCount();
        return count <= 1 ? 1 : count <= 4 ? 2 : 3;
    }

    private int cellSize() {
        int columns = columns();
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0, (Math.min(width, height) - mGap * (columns - 1)) / columns);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? width : MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int cell = cellSize();
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int columns = columns();
        int rows = (count + columns - 1) / columns;
        int cell = cellSize();
        int gridWidth = columns * cell + (columns - 1) * mGap;
        int gridHeight = rows * cell + (rows - 1) * mGap;
        int left = getPaddingLeft() + (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - gridWidth) / 2;
        int top = getPaddingTop() + (getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - gridHeight) / 2;
        // A short first row is centred, as in a group avatar.
        int firstRowCount = count - (rows - 1) * columns;
        for (int i = 0; i < count; i++) {
            int row = i < firstRowCount ? 0 : 1 + (i - firstRowCount) / columns;
            int columnInRow = i < firstRowCount ? i : (i - firstRowCount) % columns;
            int offset = row == 0 ? (columns - firstRowCount) * (cell + mGap) / 2 : 0;
            int x = left + offset + columnInRow * (cell + mGap);
            int y = top + row * (cell + mGap);
            getChildAt(i).layout(x, y, x + cell, y + cell);
        }
    }
}
