package com.belnolix.guatemalaradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.android.volley.NetworkDispatcher;

import org.junit.Test;

/**
 * Checks how the stream's titles reach the labels and Constant, and how they drive last.fm
 * lookups, against the local server's stations.
 */
public class NowPlayingTest extends RadioTestBase {

    @Test
    public void artistAndSongFromTheStreamReachBothLabels() {
        startApp();
        chooseStation(0);
        // The label keeps a trailing space, while Constant.songname holds the trimmed "Marimba
        // Real".
        waitFor("the stream title", () -> text(R.id.song_name_player).equals("Marimba Real "));
        assertEquals("Marimba Real ", text(R.id.song_name));
        assertEquals("Luna de Xela", text(R.id.artist_name_player));
        assertEquals("Luna de Xela", text(R.id.artist));
        assertEquals("Marimba Real", Constant.songname);
    }

    @Test
    public void titleWithoutDashShowsTheStationName() {
        startApp();
        chooseStation(1);
        // The stream's first title has a dash, its second (5 s later) has none.
        waitFor("the title without a dash", () -> Constant.cityname.equals("Fuego Lento")
                && text(R.id.song_name_player).equals("Estereo Volcan"));
        assertEquals("Estereo Volcan", Constant.songname);
    }

    @Test
    public void urlAndStreamUrlMarkerAreTakenOutOfTheTitle() {
        startApp();
        chooseStation(3);
        waitFor("the stream title", () -> text(R.id.artist_name_player).equals("Canción del Lago"));
        assertEquals("Tito & Los Mayas ", text(R.id.song_name_player));
    }

    @Test
    public void titlesWithAnOpenDashAreShownAndLookedUpOnOneRequestQueue() {
        // Counted before the app starts, so only the threads the app adds count.
        long dispatchers = volleyDispatchers();
        startApp();
        chooseStation(3);
        // After "Tito & Los Mayas - Canción del Lago": a dash with nothing after it, one with
        // nothing before it, and one with no space before it, 5 s apart.
        waitFor("the title ending in a dash", () -> text(R.id.song_name_player).equals("Los Chapines "));
        // A dash with nothing after it leaves the artist label empty.
        assertEquals("", text(R.id.artist_name_player));
        waitFor("the title starting with a dash", () -> text(R.id.song_name_player).equals("Son de la Antigua"));
        waitFor("the title with no space before its dash", () -> text(R.id.song_name_player).equals("Marimba Real"));
        waitFor("the artist image", () -> Constant.imageurl.equals("https://radio-list.example/images/marimba_real.png"));
        // Still that title, not the next one ("Marimba Real - Luna de Xela") that finds the image too.
        assertEquals("Marimba Real", text(R.id.song_name_player));
        // One request queue serves every lookup: its four network threads, not four per title.
        assertTrue(volleyDispatchers() - dispatchers <= 4);
    }

    private static long volleyDispatchers() {
        // Counts the live Volley network threads in the whole JVM.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void artistNameWithSpacesAndAmpersandFindsItsImage() {
        startApp();
        chooseStation(3);
        waitFor("the artist image", () -> Constant.imageurl.equals("https://radio-list.example/images/tito_los_mayas.png"));
        ImageView image = view(R.id.main_image);
        // A width of 128 shows that Picasso loaded the server's image, not a placeholder.
        waitFor("Picasso", () -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 128);
    }
}
