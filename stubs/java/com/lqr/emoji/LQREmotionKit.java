// Stand-in for LQREmojiLibrary (com.lqr.emoji): keeps the context and the app's image loader.
// The emojis themselves are drawn in code (MoonUtils), so there is nothing to unpack.
package com.lqr.emoji;

import android.content.Context;

public class LQREmotionKit {

    private static Context sContext;
    private static IImageLoader sImageLoader;

    public static void init(Context context, IImageLoader imageLoader) {
        sContext = context.getApplicationContext();
        // The loader is kept but never read in this stub; the library uses it to load sticker
        // images.
        sImageLoader = imageLoader;
    }
}
