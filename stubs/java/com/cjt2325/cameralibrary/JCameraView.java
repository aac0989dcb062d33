// Stand-in for CameraView (com.cjt2325.cameralibrary): there is no camera device here, so a tap
// "takes" a photo of the plain preview the view shows.
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The view shows a plain dark preview; a tap hands a picture of it to captureSuccess, and "取消"
 * quits. Nothing is recorded, so recordSuccess is never called.
 */
public class JCameraView extends RelativeLayout {

    private CameraViewListener mListener;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0x30, 0x30, 0x30));

        TextView hint = new TextView(context);
        hint.setText("轻触拍照");
        hint.setTextColor(Color.WHITE);
        LayoutParams hintParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hintParams.addRule(CENTER_IN_PARENT);
        addView(hint, hintParams);

        TextView quit = new TextView(context);
        quit.setText("取消");
        quit.setTextColor(Color.WHITE);
        quit.setGravity(Gravity.CENTER);
        quit.setPadding(40, 40, 40, 40);
        LayoutParams quitParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        quitParams.addRule(ALIGN_PARENT_BOTTOM);
        quitParams.addRule(ALIGN_PARENT_LEFT);
        addView(quit, quitParams);
        quit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.quit();
                }
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.captureSuccess(capture());
                }
            }
        });
    }

    private Bitmap capture() {
        // The library hands over a camera frame; this draws the view itself, at 480 by 640 before
        // it is laid out.
        int width = getWidth() > 0 ? getWidth() : 480;
        int height = getHeight() > 0 ? getHeight() : 640;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Nothing is recorded, so the folder is not used.
     */
    public void setSaveVideoPath(String saveVideoPath) {
    }

    /**
     * There is no lens to focus.
     */
    public void setAutoFoucs(boolean autoFocus) {
    }

    public void setCameraViewListener(CameraViewListener listener) {
        mListener = listener;
    }

    /**
     * Would open the camera; there is none.
     */
    public void onResume() {
    }

    /**
     * Would release the camera; there is none.
     */
    public void onPause() {
    }

    public interface CameraViewListener {
        void quit();

        void captureSuccess(Bitmap bitmap);

        void recordSuccess(String url);
    }
}
