package com.ElbeRel.PortraitMode;

import android.graphics.Bitmap;

import com.ElbeRel.PortraitMode.api.AdsApi;
import com.ElbeRel.PortraitMode.api.MyExpressRetrofit;
import com.ElbeRel.PortraitMode.api.PhotoService;
import com.ElbeRel.PortraitMode.model.AdCheck;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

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
