/*
 * Drives the app through Robolectric, via RadioTestBase, and checks playback: choosing a station,
 * the two play/pause buttons, pauses for calls and audio focus, the exit dialog and the
 * notification service. Most checks read both Services.exoPlayer and Constant's flags, since the
 * buttons and the notification act on both. Started-service intents pile up in the activity's
 * shadow. The helpers drain them, and tests drain once after startApp so they see only what
 * choosing a station starts.
 */
package com.belnolix.guatemalaradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;

import com.belnolix.guatemalaradio.Services.Notification_Service;
import com.belnolix.guatemalaradio.Services.Services;
import com.google.android.exoplayer2.ExoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

public class PlaybackTest extends RadioTestBase {

    /**
     * Each call empties the shadow's queue of started-service intents, so a second call sees only
     * services started since the first.
     */
    private List<Intent> startedServices() {
        List<Intent> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(activity).getNextStartedService()) != null; ) {
            started.add(i);
        }
        return started;
    }

    /**
     * Returns the last matching intent, or null when that service was not started since the queue
     * was last drained.
     */
    private Intent startedService(Class<?> service) {
        Intent found = null;
        for (Intent i : startedServices()) {
            if (i.getComponent().getClassName().equals(service.getName())) {
                found = i;
            }
        }
        return found;
    }

    /**
     * playWhenReady is the player's own play flag and Constant.playpause_mess is the app's. Both
     * must agree for the buttons and the notification to show the right icon.
     */
    private void assertPlaying(boolean playing) {
        assertEquals(playing, Services.exoPlayer.getPlayWhenReady());
        assertEquals(playing, Constant.playpause_mess);
    }

    @Test
    public void choosingAStationPlaysItsStream() {
        startApp();
        // Discards the services started while the app launched, so the loop below checks only
        // those started by choosing the station.
        startedServices();
        chooseStation(0);
        assertEquals("https://radio-list.example/stream/1", Constant.streamurl);
        assertEquals("https://radio-list.example/stream/1",
                Services.exoPlayer.getCurrentMediaItem().localConfiguration.uri.toString());
        assertPlaying(true);
        assertTrue(visible(R.id.player_lay));
        assertTrue(visible(R.id.mini_player));
        assertEquals("player", Constant.openis);
        // Every service started on choosing a station must be started sticky.
        for (Intent started : startedServices()) {
            assertEquals(Constant.ACTION_ENABLE_STICKING, started.getAction());
        }
        // Both buttons show pause while playing; the main screen's button uses the _2 drawables.
        assertEquals(R.drawable.pause_icon, icon(R.id.play_pause));
        assertEquals(R.drawable.pause_icon_2, icon(R.id.play_pause_main));
        assertEquals("Radio Quetzal", text(R.id.radio_name));
        assertEquals("La canción de la mañana y el café", text(R.id.r_slogan));
    }

    @Test
    public void playPauseButtonsPauseAndPlayAgain() {
        startApp();
        // Chosen from the home list this time: its rows fill the station as the list's rows do.
        this.<RecyclerView>view(R.id.rv_image).findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(100);
        assertEquals("Música sin parar", Constant.SLOGAN);
        assertEquals("Música sin parar", text(R.id.r_slogan));
        click(R.id.play_pause);
        assertPlaying(false);
        assertEquals(R.drawable.play_icon, icon(R.id.play_pause));
        assertEquals(R.drawable.play_icon_2, icon(R.id.play_pause_main));
        ExoPlayer paused = Services.exoPlayer;
        click(R.id.play_pause_main);
        // Playing again builds a new player for the same stream instead of resuming the paused
        // one.
        assertNotSame(paused, Services.exoPlayer);
        assertPlaying(true);
        assertEquals("https://radio-list.example/stream/2",
                Services.exoPlayer.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals(R.drawable.pause_icon, icon(R.id.play_pause));
    }

    @Test
    public void aCallPausesAndItsEndResumes() {
        startApp();
        chooseStation(0);
        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // Ringing and an answered call both pause. Only idle, the call's end, resumes playback and
        // sets the play flag again.
        assertFalse(Services.exoPlayer.getPlayWhenReady());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(Services.exoPlayer.getPlayWhenReady());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertPlaying(true);
    }

    @Test
    public void audioFocusDucksPausesAndResumes() {
        startApp();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        // Losing focus while no station is chosen and Services.exoPlayer is still null must not
        // throw.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS); // before any player exists
        chooseStation(0);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        // Ducking lowers the volume to 0.2 without pausing, and the next gain restores full
        // volume.
        assertEquals(0.2f, Services.exoPlayer.getVolume(), 0.001f);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(1.0f, Services.exoPlayer.getVolume(), 0.001f);
        assertPlaying(true);
        // A transient loss pauses and a gain resumes; a permanent loss pauses.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(Services.exoPlayer.getPlayWhenReady());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(Services.exoPlayer.getPlayWhenReady());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(Services.exoPlayer.getPlayWhenReady());
    }

    @Test
    public void exitAsksAndYesStopsEverything() {
        startApp();
        chooseStation(0);
        click(R.id.exit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Answering no only dismisses the dialog, and the process lives on.
        dialog.findViewById(R.id.tv_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

        click(R.id.exit);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        // Answering yes stops Services before Notification_Service, leaves the player idle and
        // kills the process.
        assertEquals(Services.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertEquals(Notification_Service.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertEquals(com.google.android.exoplayer2.Player.STATE_IDLE, Services.exoPlayer.getPlaybackState());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void notificationShowsTheSongAndTogglesPlayback() {
        startApp();
        startedServices();
        chooseStation(0);
        waitFor("the first stream title", () -> Constant.cityname.equals("Luna de Xela"));
        ServiceController<Notification_Service> service =
                Robolectric.buildService(Notification_Service.class, startedService(Notification_Service.class));
        service.create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // 10 is Notification_Service.NOTIFICATION_ID. The title is Constant.songname and the text
        // is Constant.cityname, both from the stream's first title.
        Notification shown = shadowOf(manager).getNotification(10);
        assertEquals("Marimba Real", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Luna de Xela", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("Pausa", shown.actions[0].title.toString());

        // The saved intent of the action's PendingIntent is what a press would deliver, so each
        // startCommand with it toggles playback once.
        Intent press = shadowOf(shown.actions[0].actionIntent).getSavedIntent();
        service.withIntent(press).startCommand(0, 2);
        assertPlaying(false);
        assertEquals("Play", shadowOf(manager).getNotification(10).actions[0].title.toString());
        service.withIntent(press).startCommand(0, 3);
        assertPlaying(true);

        // Once last.fm gave the artist image, the notification shows it.
        waitFor("the artist image URL", () -> !Constant.imageurl.isEmpty());
        // Only a post made after imageurl changed starts the Picasso load, and its result posts
        // the notification again with the large icon.
        service.withIntent(new Intent(Constant.ACTION_ENABLE_STICKING)).startCommand(0, 4);
        waitFor("the artist image", () -> shadowOf(manager).getNotification(10).getLargeIcon() != null);

        service.destroy();
        assertNull(shadowOf(manager).getNotification(10));
    }
}
