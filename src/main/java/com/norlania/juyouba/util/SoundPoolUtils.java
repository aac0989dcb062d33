/*
 * Holds one SoundPool, created lazily, that loads four raw sounds on first use. It plays each
 * sound by the id that load returned, once, at full volume on both channels and at normal speed.
 */
package com.norlania.juyouba.util;

import android.media.AudioManager;
import android.media.SoundPool;

import com.norlania.juyouba.R;

/**
 * The short sounds of the game room and the red packets, loaded once.
 */
public class SoundPoolUtils {
    private static SoundPoolUtils sInstance;
    /**
     * At most four sounds play at the same time, on the music stream.
     */
    private final SoundPool mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
    private final int mStartSound;
    private final int mEndSound;
    private final int mRedPacketSound;
    private final int mBombSound;

    private SoundPoolUtils() {
        // load works asynchronously, so a sound played right after the first getInstance may not
        // be ready and may stay silent.
        mStartSound = mSoundPool.load(UIUtils.getContext(), R.raw.sound_start, 1);
        mEndSound = mSoundPool.load(UIUtils.getContext(), R.raw.sound_end, 1);
        mRedPacketSound = mSoundPool.load(UIUtils.getContext(), R.raw.sound_red_packet, 1);
        mBombSound = mSoundPool.load(UIUtils.getContext(), R.raw.sound_boomb, 1);
    }

    public static synchronized SoundPoolUtils getInstance() {
        if (sInstance == null) {
            sInstance = new SoundPoolUtils();
        }
        return sInstance;
    }

    private void play(int soundId) {
        // The arguments are left and right volume 1, priority 1, loop 0 (play once) and rate 1
        // (normal speed).
        mSoundPool.play(soundId, 1f, 1f, 1, 0, 1f);
    }

    public void playStartSound() {
        play(mStartSound);
    }

    public void playEndSound() {
        play(mEndSound);
    }

    public void playRedPacketSound() {
        play(mRedPacketSound);
    }

    public void playBombSound() {
        play(mBombSound);
    }
}
