/*
 * Builds Retrofit instances for two back ends, a server one and a local one. Each uses 30-second
 * connect, read and write timeouts and Gson conversion. Each base URL comes from a JVM system
 * property and falls back to a built-in default. Every call builds a fresh client and Retrofit
 * instance, stores it in the matching static field, and returns it.
 */
package com.example.arjunaapp;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Connection {

    private static Retrofit serverRetrofit = null;
    private static Retrofit localRetrofit = null;

    /**
     * Callers create JsonApi from the result. Retrofit requires the base URL to end in "/", as
     * both defaults do.
     */
    static Retrofit getServer() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);

        // The system property "arjuna.server.url" overrides the default base URL.
        serverRetrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("arjuna.server.url", "https://server-one.example/C_kudalautapi/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();

        return serverRetrofit;
    }

    static Retrofit getLocal() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);

        // The system property "arjuna.local.url" overrides the default base URL.
        localRetrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("arjuna.local.url", "https://server-two.example/api/endpoint/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();

        return localRetrofit;
    }
}
