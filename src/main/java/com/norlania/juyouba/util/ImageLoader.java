package com.norlania.juyouba.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Loads pictures (an address, a file path or a resource id) into image views.
 */
public class ImageLoader {

    public static void loadImage(Context context, Object model, ImageView imageView) {
        // The model goes to Glide as given: an address, a file or a resource id.
        Glide.with(context).load(model).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholderRes, int errorRes) {
        // The placeholder shows while loading, the error picture if loading fails.
        RequestOptions options = new RequestOptions().placeholder(placeholderRes).error(errorRes);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /** The picture at the address as a local file, fetched first if needed; call it off the main thread. */
    public static File getImageFile(Context context, String url) throws Exception {
        // get() blocks until the download ends and throws if it failed.
        return Glide.with(context).downloadOnly().load(url).submit().get();
    }
}
