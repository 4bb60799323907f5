package com.belnolix.guatemalaradio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start (README): launches MainActivity under Robolectric with the stubs' local server, lets
 * the splash and the station fetch finish, prints the visible screen and the station rows, and
 * saves a screenshot to target/start.png. Plain `mvn test` leaves it out (its name is no test's).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends RadioTestBase {

    @Test
    public void start() throws Exception {
        startApp();
        final RecyclerView home = view(R.id.rv_image);
        // Waits until every row laid out now shows its logo, so the screenshot has the images.
        waitFor("the station logos", () -> {
            for (int i = 0; i < home.getChildCount(); i++) {
                if (((ImageView) home.getChildAt(i).findViewById(R.id.logo)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        // names and screens must stay in the same order.
        String[] names = {"home", "list", "player", "report"};
        int[] screens = {R.id.lay, R.id.lay2, R.id.player_lay, R.id.report_errors};
        for (int i = 0; i < screens.length; i++) {
            if (visible(screens[i])) {
                System.out.println("Visible screen: " + names[i]);
            }
        }
        for (int i = 0; i < home.getAdapter().getItemCount(); i++) {
            View row = home.findViewHolderForAdapterPosition(i).itemView;
            System.out.println("Station row " + (i + 1) + ": " + ((TextView) row.findViewById(R.id.name)).getText());
        }
        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing yields real pixels only under the NATIVE graphics mode set on this class.
        root.draw(new Canvas(shot));
        // The target directory must exist, or FileOutputStream throws.
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }
}
