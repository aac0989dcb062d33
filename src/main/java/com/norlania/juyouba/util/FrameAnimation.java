/*
 * Plays a list of drawable resources as a frame animation on an ImageView by posting one delayed
 * Runnable per frame, each frameDuration after the one before. At the last frame it either wraps
 * to frame 0, calling onRepeat, or stops and calls onEnd. stop only sets a flag, which the next
 * posted step reads to end the chain and call onStop.
 */
package com.norlania.juyouba.util;

import android.widget.ImageView;

public class FrameAnimation {
    private ImageView imageView;
    private int[] frames;
    private int frameDuration;
    private int lastFrameIndex;
    private int state;

    private boolean repeat;

    private boolean stopRequested;

    private AnimationListener listener;

    private int stopIndex;

    /**
     * frames holds resource ids set as the view's background, and lastFrameIndex is taken from its
     * length once here.
     */
    public FrameAnimation(ImageView imageView, int[] frames, int frameDuration,
                          boolean repeat, boolean decodeBitmaps) {
        this.imageView = imageView;
        this.frames = frames;
        this.frameDuration = frameDuration;
        lastFrameIndex = frames.length - 1;
        this.repeat = repeat;

    }

    /**
     * Nothing is drawn at once: frame index shows after one frameDuration. onStart fires only when
     * frame 0 is reached, so starting from a later index skips it until a repeat wraps around.
     */
    public void startFrom(int index) {
        showFrame(index);
    }

    private void showFrame(final int index) {
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A stop takes effect at the next posted step, up to one frameDuration after
                // stop(); that frame is not drawn and stopIndex records it.
                if (stopRequested) {

                    if (stopRequested) {
                        // 停止状态
                        state = 4;
                        stopIndex = index;
                        if (FrameAnimation.this.listener != null)
                            FrameAnimation.this.listener.onStop();
                    }
                } else {
                    if (index == 0 && FrameAnimation.this.listener != null) {
                        FrameAnimation.this.listener.onStart();
                    }

                    imageView.setBackgroundResource(frames[index]);

                    // Example with 3 frames at 100 ms: frame 0 at 100 ms with onStart, frame 1 at
                    // 200, frame 2 at 300, then on repeat onRepeat and frame 0 at 400 with onStart
                    // again.
                    if (index == lastFrameIndex) {
                        if (repeat) {
                            if (FrameAnimation.this.listener != null)
                                FrameAnimation.this.listener.onRepeat();
                            showFrame(0);
                        } else {
                            if (FrameAnimation.this.listener != null)
                                FrameAnimation.this.listener.onEnd();
                        }
                    } else {
                        showFrame(index + 1);
                    }
                }
            }
        }, frameDuration);
    }

    public interface AnimationListener {
        void onStart();

        void onEnd();

        void onRepeat();

        void onStop();
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    /**
     * stopRequested is never cleared in this class, so a later startFrom stops at its first step.
     */
    public void stop() {
        markStopRequested();
    }

    public void markStopRequested() {
        stopRequested = true;
    }
}
