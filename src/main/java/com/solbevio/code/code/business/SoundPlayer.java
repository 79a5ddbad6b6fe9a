/*
 * Loads one asset sound into a single-stream SoundPool and replays it on demand.
 */
package com.solbevio.code.code.business;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

/** Plays one short sound from the app's assets, as often as asked, until released. */
public class SoundPlayer {
    private SoundPool pool;
    private int soundId;

    public SoundPlayer(Context context, String assetName) {
        pool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
        try {
            AssetFileDescriptor file = context.getAssets().openFd(assetName);
            // load runs asynchronously, so a play right after construction may stay silent; if
            // openFd fails, soundId stays 0 and play does nothing.
            soundId = pool.load(file, 1);
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void play() {
        pool.play(soundId, 1f, 1f, 1, 0, 1f);
    }

    public void release() {
        pool.release();
    }
}
