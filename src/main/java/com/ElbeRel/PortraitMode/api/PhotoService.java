package com.ElbeRel.PortraitMode.api;

import com.ElbeRel.PortraitMode.model.AppInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Each getApps call returns the whole list of AppInfo entries in one response.
 */
public interface PhotoService {
    @GET(".json?auth=YOUR_DATABASE_SECRET")
    Call<List<AppInfo>> getApps();
}
