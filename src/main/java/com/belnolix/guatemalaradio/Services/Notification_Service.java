/*
 * Posts the playback notification from Constant's shared state and handles presses of its
 * play/pause action. Each post reads songname and cityname for the text, and playpause_mess for
 * the icon, label and ongoing state. It also reads imageurl, whose change starts a Picasso load
 * that posts again with the picture. A press toggles first and posts after, so the label shows the
 * new state; destroying the service cancels the notification.
 */
package com.belnolix.guatemalaradio.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.belnolix.guatemalaradio.Constant;
import com.belnolix.guatemalaradio.MainActivity;
import com.belnolix.guatemalaradio.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * The playback notification (id 10): the song and artist, the artist image once last.fm gave one,
 * and a play/pause control. Each ACTION_ENABLE_STICKING start posts it again with the current
 * state; the control's press comes back here as MainActivity.RECIEVER_NOTI_PLAYPAUSE.
 */
public class Notification_Service extends Service {

    /**
     * Used both to post and to cancel, so each post replaces the one before it.
     */
    public static final int NOTIFICATION_ID = 10;
    static final String CHANNEL_ID = "playback";

    private Bitmap artistImage;
    /**
     * The URL that artistImage belongs to. Every post compares it with Constant.imageurl to tell
     * whether a new load is needed.
     */
    private String artistImageUrl = "";
    // Picasso holds its targets weakly, so the service keeps this one.
    private final Target artistTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            artistImage = bitmap;
            // By now artistImageUrl equals Constant.imageurl, so this post shows the bitmap
            // without starting another load.
            showNotification();
        }

        // On failure artistImage stays null, and the notification has no large icon until the URL
        // changes.
        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart may deliver a null intent. That intent matches neither branch and posts
        // nothing.
        String action = intent == null ? null : intent.getAction();
        if (MainActivity.RECIEVER_NOTI_PLAYPAUSE.equals(action)) {
            togglePlayback();
            showNotification();
        } else if (Constant.ACTION_ENABLE_STICKING.equals(action)) {
            showNotification();
        }
        return START_STICKY;
    }

    /** The same toggle as MainActivity.handleplaypause, for the notification's control. */
    private void togglePlayback() {
        if (Constant.playpause_mess) {
            Services.pausefm();
            Constant.isplaying = false;
            Constant.playpause_mess = false;
        } else {
            // Resuming builds a fresh player for the current stream instead of resuming the paused
            // one, and starts Services sticky.
            Services.initialize(this, Constant.streamurl);
            Constant.playpause_mess = true;
            Intent intent = new Intent(this, Services.class);
            intent.setAction(Constant.ACTION_ENABLE_STICKING);
            startService(intent);
        }
    }

    private void showNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // Example: imageurl changes from empty to an artist URL. The two URLs differ, so the old
        // bitmap is dropped and a load starts. This post goes out without a picture, and
        // onBitmapLoaded posts again with it.
        if (!Constant.imageurl.equals(artistImageUrl)) {
            artistImageUrl = Constant.imageurl;
            artistImage = null;
            if (!artistImageUrl.isEmpty()) {
                Picasso.with(this).load(artistImageUrl).into(artistTarget);
            }
        }
        // Newer Android versions require each PendingIntent to state its mutability, and neither
        // intent here is changed after creation.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), flags);
        PendingIntent playPause = PendingIntent.getService(this, 1,
                new Intent(this, Notification_Service.class).setAction(MainActivity.RECIEVER_NOTI_PLAYPAUSE), flags);
        // Ongoing while playing, so the user cannot swipe it away then; while paused it can be
        // dismissed.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(Constant.songname)
                .setContentText(Constant.cityname)
                .setLargeIcon(artistImage)
                .setContentIntent(open)
                .setOngoing(Constant.playpause_mess)
                .addAction(Constant.playpause_mess ? R.drawable.pause_icon : R.drawable.play_icon,
                        Constant.playpause_mess ? "Pausa" : "Play", playPause);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public void onDestroy() {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
