package com.ElbeRel.PortraitMode.api;

import com.ElbeRel.PortraitMode.model.AppInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The path "." targets the base URL of the Retrofit instance itself.
 */
public interface TaskService {
    @POST(".")
    Call<AppInfo> createTask(@Body AppInfo ai);
}
