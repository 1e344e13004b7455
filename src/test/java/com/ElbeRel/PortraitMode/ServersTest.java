/*
 * Tests PortraitApp's fetches of the app list and of the home ads. They run against the servers
 * started for the class, against a server that answers with an error, and against a port with
 * nothing listening. resultOf turns the callback into a value by polling while the main looper
 * runs. Several tests replace app.photoService or app.adsApi with a Retrofit bound to a server
 * made inside the test. apps and homeAds are static on PortraitApp, so they are read through the
 * class.
 */
package com.ElbeRel.PortraitMode;

import android.graphics.Bitmap;

import com.ElbeRel.PortraitMode.api.AdsApi;
import com.ElbeRel.PortraitMode.api.FirebaseRetrofit;
import com.ElbeRel.PortraitMode.api.MyExpressRetrofit;
import com.ElbeRel.PortraitMode.api.PhotoService;
import com.ElbeRel.PortraitMode.api.TaskService;
import com.ElbeRel.PortraitMode.callback.ResultCallback;
import com.ElbeRel.PortraitMode.model.AdCheck;
import com.ElbeRel.PortraitMode.model.AppInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ServersTest extends AppTestBase {

    /**
     * The application Robolectric built for the current test, cast so its fetches and services can
     * be reached.
     */
    private final PortraitApp app = (PortraitApp) RuntimeEnvironment.getApplication();

    /** Runs the fetch and the main looper until the fetch's callback gives its result. */
    private static Object resultOf(Consumer<ResultCallback> fetch) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        // The callback stores whatever result it gets; a result of null would look like no answer,
        // and the wait would time out.
        fetch.accept(result::set);
        waitFor(() -> result.get() != null);
        return result.get();
    }

    /** A Retrofit with the app's converter on this machine's port. */
    private static Retrofit retrofitAt(int port) {
        return new Retrofit.Builder()
                .baseUrl("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    @Test
    public void fetchAppsStoresTheListReversed() throws Exception {
        assertEquals(true, resultOf(app::fetchApps));
        // The server's list has 15 entries and is stored reversed, so Sample App 15 comes first
        // and app1 sits at index 14.
        assertEquals(15, PortraitApp.apps.size());
        assertEquals("Sample App 15", PortraitApp.apps.get(0).getName());
        assertEquals("com.example.sample.app1", PortraitApp.apps.get(14).getPackageName());
    }

    @Test
    public void fetchHomeAdsGivesRandomIndexWithinThem() throws Exception {
        assertEquals(true, resultOf(app::fetchHomeAds));
        assertEquals(5, PortraitApp.homeAds.size());
        // With 5 ads, the last index is 4.
        assertEquals(4, app.lastAdIndex);
        // Twenty draws, each of which must land on a valid index of the five ads.
        for (int i = 0; i < 20; i++) {
            app.pickRandomIndex();
            assertTrue(app.getRandomIndex() >= 0 && app.getRandomIndex() <= 4);
        }
    }

    /** A Retrofit on a server of this machine that answers every request with the status and body. */
    private static Retrofit serverAnswering(int status, String body) throws IOException {
        // Port 0 lets the system choose a free port, which getAddress reads back; a backlog of 0
        // takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length header is the UTF-8 byte count rather than the character count, so the
            // whole body is sent.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            // Closing the exchange ends this response; the server itself is not stopped here.
            exchange.close();
        });
        server.start();
        return retrofitAt(server.getAddress().getPort());
    }

    @Test
    public void errorStatusGivesFalseAndKeepsTheLists() throws Exception {
        // The start-up fetch must finish first, or its late result could replace the list set
        // below.
        waitForStartFetch();
        // A mutable list of one entry, so the test can tell whether a failed fetch replaces or
        // empties it.
        List<AppInfo> apps = new ArrayList<>(Collections.singletonList(new AppInfo()));
        PortraitApp.apps = apps;
        Retrofit failing = serverAnswering(500, "failed");
        // Both services point at the same server, which answers 500 to every request.
        app.photoService = failing.create(PhotoService.class);
        app.adsApi = failing.create(AdsApi.class);

        assertEquals(false, resultOf(app::fetchApps));
        assertEquals(false, resultOf(app::fetchHomeAds));
        // The same instance with its one entry still there: a failed fetch leaves the list as it
        // was.
        assertSame(apps, PortraitApp.apps);
        assertEquals(1, apps.size());
    }

    @Test
    public void noHomeAdsGiveIndexZero() throws Exception {
        // An empty JSON array is a successful answer that contains no ads.
        app.adsApi = serverAnswering(200, "[]").create(AdsApi.class);
        assertEquals(true, resultOf(app::fetchHomeAds));

        app.pickRandomIndex();

        // With no ads, the index falls back to 0.
        assertEquals(0, app.getRandomIndex());
    }

    @Test
    public void taskIsPostedToTheBaseUrl() {
        // request() builds the HTTP request without sending it, so only the method and the address
        // are checked.
        Request request = FirebaseRetrofit.getRetrofit().create(TaskService.class).createTask(new AppInfo()).request();

        assertEquals("POST", request.method());
        // Equal URLs mean the task is posted to the base address itself, with no path added.
        assertEquals(FirebaseRetrofit.getRetrofit().baseUrl(), request.url());
    }

    @Test
    public void adCheckReadsTheFlag() throws Exception {
        // execute() runs the call synchronously on the test thread.
        AdCheck check = MyExpressRetrofit.getRetrofit().create(AdsApi.class).getAdCheck().execute().body();

        assertTrue(check.showAd);
    }

    @Test
    public void serverThatIsNotThereGivesFalse() throws Exception {
        int port;
        // Binding port 0 and then closing the socket leaves a port that was free a moment ago and
        // now has no listener, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        app.photoService = retrofitAt(port).create(PhotoService.class);

        // A refused connection reaches the callback as false, the same as an error status.
        assertEquals(false, resultOf(app::fetchApps));
    }

    @Test
    public void lowMemoryEmptiesGlidesMemoryCaches() {
        BitmapPool pool = Glide.get(app).getBitmapPool();
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // Without a trim, the pool could hand this bitmap back for the same size and config.
        pool.put(bitmap);

        app.onLowMemory();

        // onLowMemory emptied the pool, so get returns a different bitmap from the one put in.
        assertNotSame(bitmap, pool.get(10, 10, Bitmap.Config.ARGB_8888));
    }
}
