/*
 * Starts the app the way a launcher would. It looks up the package's launch intent and builds that
 * activity through its whole start lifecycle. It then waits until the window has been laid out and
 * saves the window as a PNG at the path in the "screen" system property, target/screen.png by
 * default.
 */
package com.ElbeRel.PortraitMode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.ElbeRel.PortraitMode.callback.BitmapCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start as its host runs it here (README): the stand-in servers, then the manifest's
 * launcher activity, whose screen it writes to a PNG file that it names.
 */
public class LaunchApp extends AppTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent names its activity only as a class name string, so the class is loaded
        // by reflection; the unchecked cast is what the suppression covers.
        Class<? extends Activity> launcherClass =
                (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        // getBitmapFromView returns null for a window with no size, so the capture waits for
        // layout.
        waitFor(() -> activity.getWindow().getDecorView().getWidth() > 0);

        Bitmap shot = BitmapCache.getInstance().getBitmapFromView(activity.getWindow().getDecorView());
        File file = new File(System.getProperty("screen", "target/screen.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcherClass.getSimpleName() + "; its screen is in " + file);
    }
}
