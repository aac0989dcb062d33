// Stand-in for ImageSelector (com.donkingliang.imageselector): opens ImageSelectorActivity, which
// returns the chosen paths under SELECT_RESULT.
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

/**
 * The plain picker has no cropping, camera entry or preview, so those settings are accepted and
 * not acted on.
 */
public class ImageSelector {

    public static final String SELECT_RESULT = "select_result";
    public static final String IS_SINGLE = "is_single";
    public static final String MAX_SELECT_COUNT = "max_select_count";

    public static ImageSelectorBuilder builder() {
        return new ImageSelectorBuilder();
    }

    public static class ImageSelectorBuilder {
        private boolean mSingle = false;
        private int mMaxSelectCount = 0;

        public ImageSelectorBuilder setCrop(boolean isCrop) {
            return this;
        }

        public ImageSelectorBuilder setSingle(boolean isSingle) {
            mSingle = isSingle;
            return this;
        }

        public ImageSelectorBuilder setViewImage(boolean isViewImage) {
            return this;
        }

        public ImageSelectorBuilder useCamera(boolean useCamera) {
            return this;
        }

        /**
         * 0 means no limit.
         */
        public ImageSelectorBuilder setMaxSelectCount(int maxSelectCount) {
            mMaxSelectCount = maxSelectCount;
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, ImageSelectorActivity.class);
            intent.putExtra(IS_SINGLE, mSingle);
            intent.putExtra(MAX_SELECT_COUNT, mMaxSelectCount);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
