package com.bradatra.badballs;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Background music. While started it loops one track; stopping it stops and frees the player. The
 * screens decide from FLAGMUSIC whether to start it.
 */
public class MusicService extends Service {

    MediaPlayer mPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start while the track plays keeps the one player.
        if (mPlayer == null) {
            mPlayer = MediaPlayer.create(this, R.raw.music);
            if (mPlayer != null) {
                mPlayer.setLooping(true);
                mPlayer.start();
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroy();
    }
}
