/*
 * Shows a reward GIF as a full-screen dialog and closes itself once the animation has played a
 * fixed number of times. On create it reads the sound preference, plays the start sound if
 * allowed, and asks Glide to load the GIF into the image view. When the GIF is ready, reflection
 * reaches the GIF decoder to add up the per-frame delays into one loop's length. A close is then
 * posted for that length times the loop count. When it runs, it plays the end sound if allowed and
 * finishes with a fade-out.
 */
package com.norlania.juyouba.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.norlania.juyouba.R;
import com.norlania.juyouba.util.SoundPoolUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class GifDialogActivity extends AppCompatActivity {

    /**
     * Used both as the GIF's loop count and as the multiplier for the close delay, so the dialog
     * closes after exactly this many plays.
     */
    private int loopCount = 3;

    private boolean soundEnabled;
    private ImageView gifView;

    public interface GifListener {
        void onFinished();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_dialog);

        // Read once per creation, defaulting to true when the key was never stored; both the start
        // and end sounds check this one value.
        soundEnabled = SPUtils.getInstance().getBoolean("voiceSetting", true);

        gifView = (ImageView) findViewById(R.id.iv_gif);

        // Run by the posted close. After finish(), overridePendingTransition(0, fade_out) gives
        // the closing activity a fade-out exit with no enter animation for what is revealed.
        final GifListener listener = new GifListener() {
            @Override
            public void onFinished() {
                if (soundEnabled) {
                    SoundPoolUtils.getInstance().playEndSound();
                }
                finish();
                overridePendingTransition(0, R.anim.fade_out);
            }
        };

        // The start sound fires before the GIF load begins, so it does not wait for the first
        // frame.
        if (soundEnabled) {
            SoundPoolUtils.getInstance().playStartSound();
        }
        Glide.with(this).asGif().load(R.drawable.gif_session_reward)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // Returning false leaves the failure to Glide's normal handling; no close
                        // is posted on this path.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {

                        // The decoder is reached through a chain of private fields: the drawable's
                        // state, its frame loader, then that loader's GIF decoder, whose
                        // getDelay(int) gives each frame's delay.
                        try {
                            // Reads GifDrawable's private "state" field; if that name differs at
                            // runtime a NoSuchFieldException is caught and no close is scheduled.
                            Field stateField = GifDrawable.class.getDeclaredField("state");
                            stateField.setAccessible(true);

                            //获得Field类中的值
                            Field frameLoaderField = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState").getDeclaredField("frameLoader");
                            frameLoaderField.setAccessible(true);
                            Field gifDecoderField = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader").getDeclaredField("gifDecoder");
                            gifDecoderField.setAccessible(true);
                            Class gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");

                            Object gifState = stateField.get(resource);
                            Object gifFrameLoader = frameLoaderField.get(gifState);
                            Object gifDecoder = gifDecoderField.get(gifFrameLoader);

                            Method getDelay = gifDecoderClass.getDeclaredMethod("getDelay", int.class);
                            getDelay.setAccessible(true);

                            // Applied to the drawable so the number of plays matches the loopCount
                            // factor used for the close delay below.
                            resource.setLoopCount(loopCount);

                            // one loop lasts as long as the sum of all frame delays
                            int frameCount = resource.getFrameCount();
                            int duration = 0;
                            for (int i = 0; i < frameCount; i++) {
                                // Example: 10 frames with a delay of 100 each give duration 1000,
                                // and the close is posted 3000 ms later for the default loopCount
                                // of 3.
                                duration += (int) getDelay.invoke(gifDecoder, i);
                            }
                            // Posting through the image view runs the close on the main thread
                            // once the delay has elapsed.
                            gifView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onFinished();
                                    }
                                }
                            }, duration * loopCount);
                        } catch (NoSuchFieldException e) {
                            // Each reflection failure is only printed, so no close is posted and
                            // the dialog stays open.
                            e.printStackTrace();
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }

                        // Returning false lets Glide go on and set the GIF into gifView and start
                        // it.
                        return false;
                    }
                }).into(gifView);
    }
}
