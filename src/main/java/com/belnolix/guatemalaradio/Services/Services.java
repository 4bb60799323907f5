package com.belnolix.guatemalaradio.Services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.belnolix.guatemalaradio.Constant;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

/** Holds the stream's player; started with ACTION_ENABLE_STICKING, it keeps running. */
public class Services extends Service {

    /**
     * Shared by the activity, Notification_Service and the tests. It is null until the first
     * initialize.
     */
    public static ExoPlayer exoPlayer;

    /** Releases any earlier player, then builds one for url and starts it. */
    public static void initialize(Context context, String url) {
        // Each call makes a new player, so the old one is released first and its stream stops.
        if (exoPlayer != null) {
            exoPlayer.release();
        }
        exoPlayer = new ExoPlayer.Builder(context).build();
        exoPlayer.setMediaItem(MediaItem.fromUri(url));
        exoPlayer.prepare();
        // play() is called before buffering ends, so playback starts as soon as enough is
        // buffered.
        exoPlayer.play();
    }

    /** Pauses the player, when there is one. */
    public static void pausefm() {
        if (exoPlayer != null) {
            exoPlayer.pause();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the sticking action keeps the service sticky. A null intent from a restart gives
        // START_NOT_STICKY.
        if (intent != null && Constant.ACTION_ENABLE_STICKING.equals(intent.getAction())) {
            return START_STICKY;
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
