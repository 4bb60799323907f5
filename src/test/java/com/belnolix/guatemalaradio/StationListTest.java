/*
 * These tests check the station list on both the home grid and the list screen against the four
 * stations LocalServer serves. They also check what happens when that fetch fails. With the server
 * stopped, an error dialog appears: its retry button loads the list once the server is back, and
 * its negative button finishes the activity.
 */
package com.belnolix.guatemalaradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import localserver.LocalServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class StationListTest extends RadioTestBase {

    /**
     * findViewHolderForAdapterPosition returns null for rows that are not laid out, so only rows
     * on screen can be read this way.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void bothListsShowTheServedStationsWithRepairedSlogans() {
        startApp();
        assertTrue(visible(R.id.lay));
        RecyclerView home = view(R.id.rv_image);
        assertEquals(4, home.getAdapter().getItemCount());
        assertEquals("Radio Quetzal", rowText(home, 0, R.id.name));
        assertEquals("Marimba FM", rowText(home, 3, R.id.name));

        click(R.id.menu_main);
        RecyclerView list = view(R.id.rv_main);
        assertEquals(4, list.getAdapter().getItemCount());
        // Even rows show look two, odd rows look one.
        assertEquals("Radio Quetzal", rowText(list, 0, R.id.fm_name));
        assertEquals("La canción de la mañana y el café", rowText(list, 0, R.id.description));
        assertEquals("Estereo Volcan", rowText(list, 1, R.id.fm_name1));
        assertEquals("Música sin parar", rowText(list, 1, R.id.description1));
        assertEquals("Tradición guatemalteca", rowText(list, 3, R.id.description1));
    }

    private AlertDialog failedFetchDialog() {
        // The server is stopped before the activity is built, so the first station fetch fails.
        LocalServer.stop();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The expected title begins with a newline.
        assertEquals("\nError al conectarse al servidor ...",
                org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void failedFetchOffersRetryThatLoadsTheList() throws Exception {
        AlertDialog dialog = failedFetchDialog();
        // The server must be running again before retry is pressed, or the second fetch would fail
        // too.
        LocalServer.start();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // rv_main has no adapter until the list has loaded, so waitFor polls for it.
        waitFor("the list after retry", () -> this.<RecyclerView>view(R.id.rv_main).getAdapter() != null);
        assertEquals(4, this.<RecyclerView>view(R.id.rv_main).getAdapter().getItemCount());
    }

    @Test
    public void failedFetchLaterClosesTheApp() throws Exception {
        try {
            failedFetchDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle(100);
            assertTrue(activity.isFinishing());
        } finally {
            LocalServer.start();
        }
    }
}
