package com.ElbeRel.PortraitMode.api;

import com.ElbeRel.PortraitMode.model.AppInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;

/**
 * The empty path targets the base URL of the Retrofit instance itself.
 */
public interface TaskService {
    @GET("")
    Call<AppInfo> createTask(@Body AppInfo ai);
}
