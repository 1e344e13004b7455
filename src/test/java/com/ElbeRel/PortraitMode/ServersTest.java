package com.ElbeRel.PortraitMode;

import android.graphics.Bitmap;
import android.os.Looper;

import com.ElbeRel.PortraitMode.api.AdsApi;
import com.ElbeRel.PortraitMode.api.FirebaseRetrofit;
import com.ElbeRel.PortraitMode.api.MyExpressRetrofit;
import com.ElbeRel.PortraitMode.api.PhotoService;
import com.ElbeRel.PortraitMode.api.TaskService;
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

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServersTest extends AppTestBase {

    private final PortraitApp app = (PortraitApp) RuntimeEnvironment.getApplication();

    @Test
    public void fetchSongsStoresTheListReversed() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        app.fetchSongs(result::set);
        waitFor(() -> result.get() != null);

        assertEquals(true, result.get());
        assertEquals(15, PortraitApp.songs.size());
        assertEquals("Sample App 15", PortraitApp.songs.get(0).getName());
        assertEquals("com.example.sample.app1", PortraitApp.songs.get(14).getPackageName());
    }

    @Test
    public void fetchHomeAdsGivesRandomIndexWithinThem() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        app.fetchHomeAds(result::set);
        waitFor(() -> result.get() != null);

        assertEquals(true, result.get());
        assertEquals(5, PortraitApp.homeAds.size());
        assertEquals(4, app.songCount);
        for (int i = 0; i < 20; i++) {
            app.pickRandomIndex();
            assertTrue(app.getRandomIndex() >= 0 && app.getRandomIndex() <= 4);
        }
    }

    /** A Retrofit on a server of this machine that answers every request with the status and body. */
    private static Retrofit serverAnswering(int status, String body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return new Retrofit.Builder()
                .baseUrl("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    @Test
    public void errorStatusGivesFalseAndKeepsTheLists() throws Exception {
        // The list that the app fetched at its start lands first.
        OkHttpClient client = (OkHttpClient) FirebaseRetrofit.getRetrofit().callFactory();
        waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        List<AppInfo> songs = new ArrayList<>(Collections.singletonList(new AppInfo()));
        PortraitApp.songs = songs;
        Retrofit failing = serverAnswering(500, "failed");
        app.photoService = failing.create(PhotoService.class);
        app.adsApi = failing.create(AdsApi.class);
        AtomicReference<Object> songsResult = new AtomicReference<>();
        AtomicReference<Object> adsResult = new AtomicReference<>();
        app.fetchSongs(songsResult::set);
        app.fetchHomeAds(adsResult::set);
        waitFor(() -> songsResult.get() != null && adsResult.get() != null);

        assertEquals(false, songsResult.get());
        assertEquals(false, adsResult.get());
        assertSame(songs, PortraitApp.songs);
        assertEquals(1, songs.size());
    }

    @Test
    public void noHomeAdsGiveIndexZero() throws Exception {
        app.adsApi = serverAnswering(200, "[]").create(AdsApi.class);
        AtomicReference<Object> result = new AtomicReference<>();
        app.fetchHomeAds(result::set);
        waitFor(() -> result.get() != null);

        app.pickRandomIndex();

        assertEquals(true, result.get());
        assertEquals(0, app.getRandomIndex());
    }

    @Test
    public void taskIsPostedToTheBaseUrl() {
        Request request = FirebaseRetrofit.getRetrofit().create(TaskService.class).createTask(new AppInfo()).request();

        assertEquals("POST", request.method());
        assertEquals(FirebaseRetrofit.getRetrofit().baseUrl(), request.url());
    }

    @Test
    public void adCheckReadsTheFlag() throws Exception {
        AdCheck check = MyExpressRetrofit.getRetrofit().create(AdsApi.class).getAdCheck().execute().body();

        assertTrue(check.showAd);
    }

    @Test
    public void serverThatIsNotThereGivesFalse() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        app.photoService = new Retrofit.Builder()
                .baseUrl("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(PhotoService.class);
        AtomicReference<Object> result = new AtomicReference<>();
        app.fetchSongs(result::set);
        waitFor(() -> result.get() != null);

        assertEquals(false, result.get());
    }

    @Test
    public void lowMemoryEmptiesGlidesMemoryCaches() {
        BitmapPool pool = Glide.get(app).getBitmapPool();
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        pool.put(bitmap);

        app.onLowMemory();

        assertNotSame(bitmap, pool.get(10, 10, Bitmap.Config.ARGB_8888));
    }
}
