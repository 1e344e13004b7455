/*
 * Provides a shared base for the app's Robolectric tests. It starts StandInServer once per test
 * class. Its helpers pump the main looper until a condition holds, wait out the app's start-up
 * fetch, click views and write a test image. Main-thread work runs only when a test idles the
 * looper, so every helper that expects UI work to finish idles it itself.
 */
package com.ElbeRel.PortraitMode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.ElbeRel.PortraitMode.api.FirebaseRetrofit;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import server.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric with real drawing, against the stand-in servers from stubs/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

    @BeforeClass
    public static void startServers() throws IOException {
        // Runs once per test class, before any activity is built or any fetch is started.
        StandInServer.startForApp();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds with a 20 ms sleep make the ten seconds. Each round first runs queued
        // main-thread work, so callbacks posted from network threads get delivered.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a condition met in the last round still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lets the list that the app fetched at its start land, so that it lands before a test's own. */
    public static void waitForStartFetch() throws InterruptedException {
        // Relies on the Retrofit's call factory being an OkHttpClient, which is Retrofit's
        // default.
        OkHttpClient client = (OkHttpClient) FirebaseRetrofit.getRetrofit().callFactory();
        // Zero running calls means the start-up requests have finished on OkHttp's threads; the
        // extra idle then runs the callbacks they posted to the main thread.
        waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the view and lets the main looper run, as ButterKnife's click listeners take no
     * further click until it has.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes a 200x160 PNG of red and blue stripes, 8 px each, to the app's Pictures folder and
     * returns its path.
     */
    public static String stripedImage() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 160; y++) {
                // x / 8 % 2 picks the colour: x from 0 to 7 is red and 8 to 15 is blue. The 200 px
                // width therefore holds 25 stripes, and stripe k spans 8k to 8k+7.
                bitmap.setPixel(x, y, x / 8 % 2 == 0 ? Color.RED : Color.BLUE);
            }
        }
        File folder = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        // Every call writes the same file name, so each test overwrites the one picture.
        File file = new File(folder, "stripes.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
