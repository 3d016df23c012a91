/*
 * A single Robolectric test that starts the launcher activity through Screens and idles the main
 * looper five seconds. It then draws the decor view into a bitmap and writes it as a PNG file.
 */
package com.renvelia.muhabbatdilpedastakpart1;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The app's start: opens the launcher's screen, lets the splash close, and saves a picture of the screen. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        Activity screen = Screens.launch();
        // Five seconds is the time MenuTest allows for the splash to close.
        Screens.wait(Duration.ofSeconds(5));
        View view = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and a missing target directory makes the
        // stream constructor throw.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + file.getAbsolutePath());
    }
}
