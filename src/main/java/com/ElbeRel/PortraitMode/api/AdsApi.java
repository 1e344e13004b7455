/*
 * Retrofit ad endpoints, resolved against the instance's base URL: adCheck.php returns one
 * AdCheck, api.php a list of AppAd.
 */
package com.ElbeRel.PortraitMode.api;

import com.ElbeRel.PortraitMode.model.AdCheck;
import com.ElbeRel.PortraitMode.model.AppAd;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 *
 * It means Advertisement APIs
 *
 */

public interface AdsApi {

    @GET("adCheck.php")
    Call<AdCheck> getAdCheck();

    @GET("api.php")
    Call<List<AppAd>> getHomeAds();
}
