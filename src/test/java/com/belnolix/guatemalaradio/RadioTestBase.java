package com.belnolix.guatemalaradio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnolix.guatemalaradio.Services.Services;
import com.vodyasov.amr.AudiostreamMetadataManager;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as Robolectric starts it, against the stubs' local server. Conscrypt is off: the
 * JDK's TLS serves both the app and the local server (Conscrypt as first provider breaks the JDK's
 * TLS setup in the server).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class RadioTestBase {
    /**
     * Set by startApp and null before it.
     */
    protected MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // One server serves the whole class.
        LocalServer.start();
    }

    /** The app's shared state outlives an activity in this JVM: give each test a fresh start. */
    @Before
    public void freshState() {
        // The station fields are left as they are, because every choice overwrites them.
        Constant.openis = "";
        Constant.volumeup = "yes";
        Constant.isloaded = "no";
        Constant.playpause_mess = false;
        Constant.isplaying = false;
        Constant.imageurl = "";
    }

    @After
    public void stopPlayback() {
        // Stops metadata polling and releases the static player, so the next test starts without a
        // stream.
        AudiostreamMetadataManager.getInstance().stop();
        if (Services.exoPlayer != null) {
            Services.exoPlayer.release();
            // Null, so the next initialize does not release this player a second time.
            Services.exoPlayer = null;
        }
    }

    /** Launches MainActivity and waits until the station list is fetched and the splash is over. */
    protected MainActivity startApp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The adapter is set once the fetch is done. The 5 s idle then lets the splash's timers
        // run out.
        waitFor("the station list", () -> this.<RecyclerView>view(R.id.rv_main).getAdapter() != null);
        idle(5000);
        return activity;
    }

    /** Opens the list screen and taps the station row at position. */
    protected void chooseStation(int position) {
        // menu_main opens the list screen, and only then can a row be found.
        click(R.id.menu_main);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // throws.
        this.<RecyclerView>view(R.id.rv_main).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(100);
    }

    /** Runs the main thread while background work goes on, until done or 20 s. */
    protected static void waitFor(String what, BooleanSupplier done) {
        // 20 s deadline. Each round sleeps 20 ms of real time for background threads, then
        // advances the main looper by 100 ms.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle(100);
        }
    }

    protected static void idle(long millis) {
        // Advances the paused main looper's clock and runs whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    protected String text(int id) {
        return this.<TextView>view(id).getText().toString();
    }

    /** The drawable resource that an ImageView shows. */
    protected int icon(int id) {
        // Works only for drawables created from a resource.
        return shadowOf(this.<ImageView>view(id).getDrawable()).getCreatedFromResId();
    }

    protected void click(int id) {
        view(id).performClick();
        idle(100);
    }

    protected boolean visible(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }
}
