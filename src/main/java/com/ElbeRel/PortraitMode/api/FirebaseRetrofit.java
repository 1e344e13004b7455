/*
 * Lazily builds one shared Retrofit instance with Gson conversion, a 40 s connect timeout and 60 s
 * read and write timeouts. Its base URL comes from the portrait.databaseUrl system property, or a
 * built-in default when unset. The first getRetrofit call fixes this setup, and later property
 * changes have no effect.
 */
package com.ElbeRel.PortraitMode.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FirebaseRetrofit {

    private static Retrofit instance;

    public static Retrofit getRetrofit() {
        if (instance == null) {
            instance = new Retrofit.Builder()
                    .client(createClientBuilder()
                            .connectTimeout(40, TimeUnit.SECONDS)
                            .readTimeout(60, TimeUnit.SECONDS)
                            .writeTimeout(60, TimeUnit.SECONDS)
                            .build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(System.getProperty("portrait.databaseUrl", "https://database.example/"))
                    .build();
        }
        return instance;
    }

    /**
     * Returns a new builder on every call, so adding timeouts never changes another client.
     */
    public static OkHttpClient.Builder createClientBuilder() {
        // Uses the platform's default certificate and hostname checks
        return new OkHttpClient.Builder();
    }
}
