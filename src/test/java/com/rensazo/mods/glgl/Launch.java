/*
 * Entry point that starts CatalogServer, runs its own run test through JUnit, and exits with 0 on
 * success, or with 1 after printing each failure's trace. The test opens the launcher with
 * ScreensTest.launch, prints every listed title, then draws the root view into a bitmap and saves
 * it as a PNG. Native graphics mode makes the Canvas produce real pixels.
 */
package com.rensazo.mods.glgl;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import catalog.CatalogServer;

/**
 * The README's run command: starts the catalog stand-in and the app as Android would, prints the
 * titles that the launcher shows and saves the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    public static void main(String[] args) throws Exception {
        CatalogServer.start();
        boolean ok = true;
        // Running the class through JUnit lets RobolectricTestRunner set up the Android
        // environment. Calling run() directly from main would have none.
        for (Failure failure : JUnitCore.runClasses(Launch.class).getFailures()) {
            System.err.println(failure.getTrace());
            ok = false;
        }
        // The exit code carries the result to the shell.
        System.exit(ok ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ListView list = ScreensTest.launch();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println(list.getAdapter().getItem(i));
        }
        View screen = list.getRootView();
        // The bitmap is sized to the root view; ARGB_8888 keeps full color and alpha.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // This relative path is resolved against the working directory, and the target folder must
        // already exist or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // compress returns false when the PNG cannot be written, which fails the test and
            // therefore the exit code.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }
}
