/*
 * Builds one Retrofit instance at class load, pointed at the URL from the velretro.server system
 * property or a default, with Gson parsing, and hands out API implementations from it.
 */
package com.velretro.app.rest;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ClickEOServiceGenerator {
    /**
     * Read once when the class loads; setting the property later has no effect.
     */
    private static final String BASE_URL = System.getProperty("velretro.server", "https://api.sample-events.example/");


    private static final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
            .create();

    /**
     * Static fields initialize in source order, so gson must stay above this line or the converter
     * factory would receive null.
     */
    private static Retrofit.Builder builder = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create(gson));

    public static Retrofit retrofit = builder.build();

    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

    public static <S> S createService(Class<S> serviceClass) {
        return retrofit.create(serviceClass);
    }

    public static Retrofit retrofit() {
        return retrofit;
    }
}
