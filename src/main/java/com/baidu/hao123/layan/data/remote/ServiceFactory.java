/*
 * Lazily builds one Retrofit instance that every caller shares, and hands out service interfaces
 * generated from it. Requests go through an OkHttp client whose cookies are kept in shared
 * preferences, so they survive restarts. Responses are parsed by a lenient Gson converter, and
 * calls can return RxJava 2 types.
 */
package com.baidu.hao123.layan.data.remote;

import com.baidu.hao123.layan.MyApplication;
import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceFactory {

    /**
     * Seconds. It is applied only to connecting, so read and write timeouts keep OkHttp's
     * defaults.
     */
    private static final int DEFAULT_TIMEOUT = 5;

    private static ServiceFactory mInstance;

    private Retrofit mRetrofit;

    private ServiceFactory() {
        // Needs the application context, so the first getInstance call must come after the
        // application object is available.
        ClearableCookieJar cookieJar =
                new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(MyApplication.getMyApplicationContext()));

        OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder();
        httpClient.cookieJar(cookieJar);

        httpClient.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);

        // Lenient mode accepts slightly malformed JSON instead of throwing while parsing.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        mRetrofit = new Retrofit.Builder()
                .client(httpClient.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                // The system property app.base_url points the app at another server, such as the stub server.
                .baseUrl(System.getProperty("app.base_url", "https://api.example/v1/"))
                .build();
    }

    /**
     * The first call builds the client and Retrofit; later calls return that same object.
     */
    public static ServiceFactory getInstance() {
        if (mInstance == null) {
            mInstance = new ServiceFactory();
        }
        return mInstance;
    }

    /**
     * Retrofit generates an implementation of the given interface, and every such service shares
     * the client, the cookies and the base URL.
     */
    public <T> T create(final Class<T> service) {
        return mRetrofit.create(service);
    }

}
