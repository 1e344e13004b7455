package com.ElbeRel.PortraitMode;

import android.app.Application;

import com.ElbeRel.PortraitMode.api.AdsApi;
import com.ElbeRel.PortraitMode.api.FirebaseRetrofit;
import com.ElbeRel.PortraitMode.api.MyExpressRetrofit;
import com.ElbeRel.PortraitMode.api.PhotoService;
import com.ElbeRel.PortraitMode.callback.ResultCallback;
import com.ElbeRel.PortraitMode.callback.ShareHelper;
import com.ElbeRel.PortraitMode.model.AdCheck;
import com.ElbeRel.PortraitMode.model.AppAd;
import com.ElbeRel.PortraitMode.model.AppInfo;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.MobileAds;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class PortraitApp extends Application {

    public static AdCheck session;

    /**
     * Static, so these lists outlive any activity; each successful response replaces the whole
     * list with the new body. A response with no body, such as an error status, keeps the old list.
     */
    public static List<AppAd> homeAds;
    public static List<AppInfo> apps;

    PhotoService photoService;
    AdsApi adsApi;
    /**
     * Set to the last valid index of homeAds once ads arrive; stays 0 until then.
     */
    int lastAdIndex = 0;

    int randomIndex = 0;

    /********************************************************************************
     * Fetch Apps, Home Ads
     ********************************************************************************/
    public Call<List<AppInfo>> fetchApps() {
        return photoService.getApps();
    }

    public void setLastAdIndex(int index) {
        lastAdIndex = index;
    }

    public void fetchApps(final ResultCallback callback) {
        fetchApps().enqueue(new Callback<List<AppInfo>>() {
            @Override
            public void onResponse(Call<List<AppInfo>> call, Response<List<AppInfo>> response) {
                // Skips the update when no application context is available.
                if (getApplicationContext() == null) {
                    return;
                }
                if (response.body() == null) {
                    callback.onResult(false);
                    return;
                }
                if (apps != null && apps.size() > 0) {
                    // The old list is emptied in place before being replaced, so anything still
                    // holding it sees it empty.
                    apps.removeAll(apps);
                    apps.clear();
                }
                apps = response.body();
                // Reversed in place, so apps holds the server's order backwards.
                Collections.reverse(apps);
                callback.onResult(true);
            }

            @Override
            public void onFailure(Call<List<AppInfo>> call, Throwable t) {
                callback.onResult(false);
            }
        });
    }

    public Call<List<AppAd>> fetchHomeAds() {
        return adsApi.getHomeAds();
    }

    public void fetchHomeAds(final ResultCallback callback) {
        fetchHomeAds().enqueue(new Callback<List<AppAd>>() {
            @Override
            public void onResponse(Call<List<AppAd>> call, Response<List<AppAd>> response) {
                if (getApplicationContext() == null) {
                    return;
                }
                if (response.body() == null) {
                    callback.onResult(false);
                    return;
                }
                if (homeAds != null && homeAds.size() > 0) {
                    homeAds.removeAll(homeAds);
                    homeAds.clear();
                }
                homeAds = response.body();
                // Size minus one, so 5 ads give lastAdIndex 4 and an empty list gives -1.
                setLastAdIndex(homeAds.size() - 1);
                callback.onResult(true);
            }

            @Override
            public void onFailure(Call<List<AppAd>> call, Throwable t) {
                callback.onResult(false);
            }
        });
    }

    /*****************************************************
     * Ad Index Processing Start
     *****************************************************/
    public void pickRandomIndex() {
        // nextInt excludes its bound, so lastAdIndex + 1 yields 0..lastAdIndex inclusive, e.g.
        // 0..4 for five ads. With no ads, lastAdIndex -1, the index stays 0 as before ads arrive.
        randomIndex = new Random().nextInt(Math.max(lastAdIndex, 0) + 1);
    }

    public int getRandomIndex() {
        return randomIndex;
    }

    /*****************************************************
     * Ad Index Processing End
     *****************************************************/

    Runnable trimMemoryTask = new Runnable() {
        @Override
        public void run() {
            Glide.get(PortraitApp.this).clearDiskCache();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Set here because Application.onCreate runs before any activity attaches its context,
        // where BaseActivity applies this default font.
        CalligraphyConfig.initDefault(
                new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/HelveticaNeueLTStd-Lt.otf")
                        .setFontAttrId(R.attr.fontPath)
                        .build()
        );

        MobileAds.initialize(this, getString(R.string.admobAdId));


        /******************************************
         * All Api Here
         ******************************************/
        photoService = FirebaseRetrofit.getRetrofit().create(PhotoService.class);
        // Both services must exist before fetchApps below, which calls photoService.
        adsApi = MyExpressRetrofit.getRetrofit().create(AdsApi.class);

        /******************************************
         * Others Data
         ******************************************/
        session = new AdCheck(false);


        // Apps are fetched once at startup, only with a network, and the result is ignored. Home
        // ads are not fetched here.
        if (ShareHelper.getInstance().isNetworkAvailable(this)) {
            fetchApps(new ResultCallback() {
                @Override
                public void onResult(Object object) {
                }
            });
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }
}
