/*
 * Launches the app the way the launcher would, lets it start its service, and saves a PNG of the
 * main screen and of the floating icon window. The launcher activity is looked up from the package
 * manager's launch intent instead of being named in the test. Its class name must resolve to an
 * Activity subclass, or the test fails early. The service the activity asks for is only queued
 * until runStartedServices replays it, so the icon check has to come after that call. writePng
 * draws both pictures.
 */
package com.tordabex.easytouch2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: launches the app through its launcher intent, lets the service put
 * the floating icon up, and writes a picture of each window to target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTestBase {

    @Test
    public void startsMainScreenAndFloatingIcon() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the manifest's launcher entry is not an
        // Activity, which fails the test early.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // setup() runs the activity up to resumed, and any service start it made waits in the
        // shadow application's queue until this call runs it.
        runStartedServices();

        assertNotNull("floating icon on screen", icon());
        File main = writePng(activity.getWindow().getDecorView(), "start-main-screen.png");
        File icon = writePng(icon(), "start-floating-icon.png");
        System.out.println("Main screen: " + main.getAbsolutePath());
        System.out.println("Floating icon: " + icon.getAbsolutePath());
    }

    private static File writePng(View view, String name) throws Exception {
        // Bitmap.createBitmap throws on a zero width or height, so this assert turns an unlaid-out
        // view into a failure that names the file.
        assertTrue(name + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // there.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
