/*
 * These tests drive MainActivity under Robolectric and check what the user sees. They cover back
 * and button navigation between the home, list, player and report layouts, with the current
 * screen's name read from Constant.openis. They also cover the volume bar, mute button and volume
 * keys against the music stream, the report form's checks and its mail chooser, the about and
 * station info popups, and the share chooser. Most tests begin with startApp, and chooseStation(0)
 * is called where the chosen station's data matters.
 */
package com.belnolix.guatemalaradio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ScreensTest extends RadioTestBase {

    /**
     * Back goes through onBackPressed and is followed by idle(100), so that work the press
     * schedules runs before the caller asserts.
     */
    private void back() {
        activity.onBackPressed();
        idle(100);
    }

    /**
     * The four layouts must match exactly: the given one is shown and the other three are hidden.
     * For example, ("list", R.id.lay2) needs lay2 visible and lay, player_lay and report_errors
     * gone. An id outside the four would require all four to be hidden.
     */
    private void assertScreen(String openis, int visibleLayout) {
        assertEquals(openis, Constant.openis);
        for (int layout : new int[]{R.id.lay, R.id.lay2, R.id.player_lay, R.id.report_errors}) {
            assertEquals(layout == visibleLayout, visible(layout));
        }
    }

    @Test
    public void buttonsAndBackMoveBetweenScreens() {
        // The activity is built directly instead of with startApp, so the splash state can be
        // checked before any idle time passes.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        back(); // during the splash back does nothing
        assertTrue(visible(R.id.splash));
        assertFalse(activity.isFinishing());
        // The back press during the splash must not have opened the exit dialog either.
        assertNull(ShadowDialog.getLatestDialog());
        // The idle time lets the splash end and the home screen appear.
        idle(5000);
        assertFalse(visible(R.id.splash));
        assertScreen("home", R.id.lay);

        click(R.id.menu_main);
        assertScreen("list", R.id.lay2);
        back();
        assertScreen("home", R.id.lay);
        click(R.id.radio);
        assertScreen("list", R.id.lay2);
        click(R.id.menu_back);
        assertScreen("home", R.id.lay);

        click(R.id.player);
        assertScreen("player", R.id.player_lay);
        // From the player, back returns to the list, not to home. The next back then goes from the
        // list to home.
        back();
        assertScreen("list", R.id.lay2);
        back();
        click(R.id.player);
        click(R.id.back_list2);
        assertScreen("list", R.id.lay2);
        click(R.id.menu_back);

        click(R.id.report);
        assertScreen("report", R.id.report_errors);
        // Opening the report screen leaves no view focused.
        assertNull(activity.getCurrentFocus());
        click(R.id.mail_back);
        assertScreen("home", R.id.lay);
        click(R.id.report);
        back();
        assertScreen("home", R.id.lay);

        back(); // on the home screen back asks to exit
        // getLatestDialog must not be null here, because the test calls isShowing on it directly.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void volumeBarMuteAndKeysSetTheMusicVolume() {
        startApp();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        SeekBar bar = view(R.id.volume_seek);
        // The bar's range follows the device's music stream, so progress values map one-to-one
        // onto stream volume steps.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
        // Setting the progress alone changes the stream volume, without any further click.
        bar.setProgress(4);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.highvolume_icon, icon(R.id.volume));

        // The first click mutes the stream to 0. The second click restores the earlier level of 4,
        // not the maximum.
        click(R.id.volume);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.mute_icon, icon(R.id.volume));
        click(R.id.volume);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.highvolume_icon, icon(R.id.volume));

        // A volume-up key moves the stream from 4 to 5. Volume-down then brings it back, and the
        // bar's progress follows the key as well.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(4, bar.getProgress());
        // Dragging to 0 shows the mute icon, even without the mute button.
        bar.setProgress(0);
        assertEquals(R.drawable.mute_icon, icon(R.id.volume));
    }

    @Test
    public void reportNeedsEmailAndTextThenMailsSupport() {
        startApp();
        click(R.id.report);
        EditText email = view(R.id.user_email);
        EditText report = view(R.id.report_text);
        // With both fields empty, only the email field is flagged, so the check stops at the first
        // empty field.
        click(R.id.submit);
        assertEquals("should not be empty", email.getError().toString());
        assertNull(report.getError());

        email.setText("ana@example.com");
        click(R.id.submit);
        assertEquals("should not be empty", report.getError().toString());
        // A missing report text starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        report.setText("No suena la radio");
        click(R.id.submit);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals("com.google.android.gm", mail.getPackage());
        assertArrayEquals(new String[]{"support@station.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject carries the email address the user typed, and the body carries the report
        // text.
        assertEquals("ana@example.com", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("No suena la radio", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    private PopupWindow popup() {
        // This reads the latest popup recorded by the application's shadow, so each test calls it
        // right after the click that opens the popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void touch(View view) {
        // A single ACTION_DOWN at (0,0) is what the cancel view reacts to here. No ACTION_UP is
        // sent.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    private static String popupText(PopupWindow popup, int id) {
        return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
    }

    @Test
    public void aboutPopupOpensAndCloses() {
        startApp();
        click(R.id.about);
        PopupWindow about = popup();
        assertTrue(about.isShowing());
        touch(about.getContentView().findViewById(R.id.cancle));
        assertFalse(about.isShowing());
    }

    @Test
    public void stationInfoShowsTheStationWithItsMarkupRendered() {
        startApp();
        chooseStation(0);
        click(R.id.info);
        PopupWindow info = popup();
        assertTrue(info.isShowing());
        assertEquals("Radio Quetzal", popupText(info, R.id.radio_name));
        // The expected strings are plain text, so any markup in the station's fields must be
        // rendered before it reaches these TextViews.
        assertEquals("La canción de la mañana y el café", popupText(info, R.id.slogan));
        assertEquals("Música & noticias desde la Ciudad de Guatemala.", popupText(info, R.id.info));
        assertEquals("https://radioquetzal.example", popupText(info, R.id.website));
        touch(info.getContentView().findViewById(R.id.cancle));
        assertFalse(info.isShowing());
    }

    @Test
    public void shareSendsTheStationAndTheStoreLink() {
        startApp();
        chooseStation(0);
        click(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The text puts the station's name into a fixed sentence, then a newline, then the store
        // link with the app's package id.
        assertEquals("Estoy escuchando Radio Quetzal Descarguela en: \n"
                + "https://play.google.com/store/apps/details?id=com.belnolix.guatemalaradio",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
